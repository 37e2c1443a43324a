/*
 * Callback contract for a request: success delivers the parsed reply, failure delivers an error
 * message and status code, and each is tagged with its RequestCode.
 */
package com.mivotor.api;

import java.io.IOException;

public interface RequestListener {
    public void onRequestComplete(RequestCode requestCode, Object response) throws IOException, ClassNotFoundException;

    public void onRequestError(String errorMessage, int statusCode, RequestCode requestCode);
}
