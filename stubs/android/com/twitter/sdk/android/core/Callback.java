// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Callback (no registry here serves Twitter Kit),
// for this project's build and tests.
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Answer of a Twitter call: success with a {@link Result}, or failure with a {@link TwitterException}.
 * Also a retrofit2.Callback, so it can be handed to {@code Call.enqueue}.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<T>(response.body()));
        } else {
            // A failed status gives a plain TwitterException naming the code, where Twitter Kit
            // gives a TwitterApiException.
            failure(new TwitterException("HTTP " + response.code()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(t.getMessage(), t));
    }
}
