/*
 * Checks that a list of permissions is granted. When any one of them is missing, it requests the
 * whole list again, so the results in onRequestPermissionsResult keep the caller's order and
 * length.
 */
package com.mivotor.permissionUtils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Like PermissionClass.checkPermission, but when any permission is missing it asks for the whole
 * list, so the results line up with the list the caller passed.
 */
public class PermissionClass1 {

    public static boolean checkPermission(Activity activity, int requestCode, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // This stops at the first missing permission and asks for every permission in the
                // list, including the granted ones, which the system grants again without a
                // dialog.
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
                return false;
            }
        }
        return true;
    }
}
