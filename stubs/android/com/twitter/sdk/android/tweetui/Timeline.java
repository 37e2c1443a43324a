// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetui.Timeline, for this project's build and tests.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

import java.util.List;

/**
 * A list of items read a page at a time, newest first.
 */
public interface Timeline<T> {

    /**
     * Reads the next page: the newest items when maxId is null, else those whose id is at most
     * maxId. The callback runs on the main thread.
     */
    void next(Long maxId, Callback<List<T>> callback);
}
