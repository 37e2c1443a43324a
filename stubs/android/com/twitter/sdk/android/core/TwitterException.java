// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterException, for this project's build and tests.
package com.twitter.sdk.android.core;

/**
 * Why a Twitter call failed.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
