/*
 * Callback reporting a request's success, or failure with a message.
 */
package com.mivotor.interfaces;

import com.mivotor.api.RequestCode;

public interface DataObserver {
    void OnSuccess(RequestCode requestCode);

    void OnFailure(RequestCode requestCode, String errorMessage);
}
