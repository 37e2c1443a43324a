/*
 * Writes log lines under the default or a given tag, but only when BuildConfig.DEBUG is true.
 */
package com.mivotor.utils;

import android.util.Log;

import com.mivotor.BuildConfig;

/**
 * Debug log lines, written only in debug builds.
 */
public class Debug {

    private static final String TAG = "MiVotor";

    public static void trace(String message) {
        trace(TAG, message);
    }

    public static void trace(String tag, String message) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.d(tag, String.valueOf(message));
        }
    }
}
