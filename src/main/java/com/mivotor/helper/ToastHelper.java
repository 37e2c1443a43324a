/*
 * Lazily creates one shared helper that holds the application context and shows short toasts
 * through it.
 */
package com.mivotor.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages as toasts through the application context.
 */
public class ToastHelper {

    private static ToastHelper toastHelper;
    private final Context context;

    private ToastHelper(Context context) {
        // Keeping the application context means the singleton never holds an activity; only the
        // first caller's context is used, since later calls return the existing instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastHelper getInstance(Context context) {
        if (toastHelper == null) {
            toastHelper = new ToastHelper(context);
        }
        return toastHelper;
    }

    public void displayCustomToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
