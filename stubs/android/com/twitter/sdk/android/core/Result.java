// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Result, for this project's build and tests.
package com.twitter.sdk.android.core;

/**
 * The data a successful Twitter call answers.
 */
public final class Result<T> {

    /**
     * Twitter Kit's Result also carries the HTTP response; this one does not.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
