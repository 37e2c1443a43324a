/*
 * Builds one Volley StringRequest per call: the JSON body is sent as UTF-8 with ApiList's content
 * type, the authentication header is added when asked, and the application applies its timeout and
 * queues the request under the function name. A success runs ResponseManager.parse, while a parse
 * failure, an HTTP error or no connection all end in listener.onRequestError. The progress dialog,
 * shown only for an Activity context, is hidden before either callback runs.
 */
package com.mivotor.api;

import android.app.Activity;
import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.custom.CustomDialog;
import com.mivotor.utils.Debug;
import com.mivotor.utils.Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a function's JSON body to the server through the application's Volley queue and hands the
 * parsed answer (ResponseManager.parse) or the server's "message" to the listener. The system
 * property "mivotor.server.url" points it at another server than ApiList.SERVER_URL.
 */
public class RestClient {

    /**
     * One Gson instance, passed to ResponseManager for every answer.
     */
    public static Gson gson = new Gson();
    private static RestClient restClient;

    /**
     * Synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized RestClient getInstance() {
        if (restClient == null) {
            restClient = new RestClient();
        }
        return restClient;
    }

    public void post(final Context context, int method, String function, final JSONObject body, final RequestListener listener, final RequestCode requestCode, final boolean showProgress, final boolean withHeaders) {
        // A progress dialog needs an Activity; with any other context the request runs without
        // one.
        final boolean progress = showProgress && context instanceof Activity;
        if (progress) {
            CustomDialog.getInstance().showProgressBar(context, Util.getAppKeyValue(context, R.string.lblPleaseWait));
        }
        Debug.trace(BaseConstant.DEBUG_KEY_POST_PARAM + body);
        // The function name is appended to the base URL, e.g. "loginV1" for LoginActivity.
        String url = System.getProperty("mivotor.server.url", ApiList.SERVER_URL) + function;
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress) {
                    CustomDialog.getInstance().hide();
                }
                Object data;
                try {
                    data = ResponseManager.parse(requestCode, response, gson);
                } catch (Exception e) {
                    // An answer that does not parse is treated as an error with status 200, so a
                    // "message" in its body still reaches the listener.
                    onError(context, listener, requestCode, response, 200);
                    return;
                }
                if (listener != null) {
                    try {
                        listener.onRequestComplete(requestCode, data);
                    } catch (Exception e) {
                        // An exception thrown by the listener is printed and dropped here, so it
                        // does not reach Volley.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress) {
                    CustomDialog.getInstance().hide();
                }
                if (error instanceof NoConnectionError) {
                    if (listener != null) {
                        // No connection gives status 0 and the app's own text, without looking at
                        // any body.
                        listener.onRequestError(Util.getAppKeyValue(context, R.string.errorMsgInternetConnUnavailable), 0, requestCode);
                    }
                    return;
                }
                // Without a network response, e.g. on a timeout, the text is null, onError fails
                // to parse it and falls back to the app's message.
                String response = error.networkResponse == null ? null : new String(error.networkResponse.data, StandardCharsets.UTF_8);
                onError(context, listener, requestCode, response, error.networkResponse == null ? 0 : error.networkResponse.statusCode);
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is built when Volley asks for it, from the JSONObject passed in.
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return ApiList.KEY_CONTENT_TYPE;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (withHeaders) {
                    headers.put(ApiList.KEY_AUTHENTICATE, BaseConstant.AUTHENTICATE_VALUE);
                }
                return headers;
            }
        };
        BaseApplication.getInstance().setRequestTimeout(request);
        BaseApplication.getInstance().addToRequestQueue(function, request);
    }

    /**
     * Hands the server's "message" on verbatim; an answer without one gives the app's own text.
     */
    private void onError(Context context, RequestListener listener, RequestCode requestCode, String response, int statusCode) {
        if (listener == null) {
            return;
        }
        String message = null;
        try {
            // optString with a null fallback returns null when the key is missing, which selects
            // the app's message below.
            message = new JSONObject(response).optString(ApiList.KEY_ERROR_MSG, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message == null) {
            message = Util.getAppKeyValue(context, R.string.errorMsgSomethingWentWrong);
        }
        listener.onRequestError(message, statusCode, requestCode);
    }
}
