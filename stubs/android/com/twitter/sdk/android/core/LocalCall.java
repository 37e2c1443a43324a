// Part of the Twitter Kit stand-in (com.twitter.sdk.android.core), for this project's build and tests.
package com.twitter.sdk.android.core;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit2.Call whose answer is worked out in this process rather than fetched over HTTP.
 * enqueue runs the work at once and answers on the caller's thread.
 */
final class LocalCall<T> implements Call<T> {

    private final Callable<T> work;
    private boolean executed;
    private boolean canceled;

    LocalCall(Callable<T> work) {
        this.work = work;
    }

    @Override
    public Response<T> execute() throws IOException {
        // Unlike Retrofit's calls, which throw IllegalStateException on a second execute or
        // enqueue, this reruns the work each time. cancel never stops it.
        executed = true;
        try {
            return Response.success(work.call());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void enqueue(Callback<T> callback) {
        Response<T> response;
        try {
            response = execute();
        } catch (IOException e) {
            callback.onFailure(this, e);
            return;
        }
        callback.onResponse(this, response);
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new LocalCall<T>(work);
    }

    @Override
    public Request request() {
        throw new UnsupportedOperationException("no HTTP request behind this call");
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
