// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter, for this project's build and tests.
package com.twitter.sdk.android.core;

/**
 * Entry point of the kit. The stand-in has no service to start: sign-in goes through
 * {@link SessionManager#setUpSession(TwitterSession)} and tweets through {@link TwitterApi}.
 */
public class Twitter {

    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
