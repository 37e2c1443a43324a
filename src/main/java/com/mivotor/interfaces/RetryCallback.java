/*
 * Callback asking the implementer to retry the request for a RequestCode.
 */
package com.mivotor.interfaces;

import com.mivotor.api.RequestCode;

public interface RetryCallback {
    void onRetryRequest(RequestCode requestCode);

}
