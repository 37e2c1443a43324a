/*
 * Generic wrappers around findViewById for activities, dialogs and views. The view type is
 * inferred from the variable the result is assigned to.
 */
package com.mivotor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * findViewById typed by the assignment, so callers need no cast.
 */
public class GenericView {

    public static <T extends View> T findViewById(Activity activity, int id) {
        // The result is not checked against T; a wrong target type throws ClassCastException at
        // the caller's assignment.
        return activity.findViewById(id);
    }

    public static <T extends View> T findViewById(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    public static <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
