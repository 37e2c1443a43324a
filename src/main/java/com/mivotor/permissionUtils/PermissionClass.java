/*
 * Helpers for Android run-time permissions. An activity calls checkPermission before using a
 * feature. When that returns false, the system dialog is already showing, and the activity passes
 * the grant results it gets in onRequestPermissionsResult to verifyPermission. When the user keeps
 * refusing, openSettingBar sends them to the app's settings page. The class holds no state, so the
 * request code is the only link between a request and its answer.
 */
package com.mivotor.permissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions. The answer to a request comes to the activity's
 * onRequestPermissionsResult under the request code.
 */
public class PermissionClass {

    /**
     * @return true when every permission is granted already; otherwise asks for the missing ones
     * and returns false
     */
    public static boolean checkPermission(Activity activity, int requestCode, List<String> permissions) {
        // Only the permissions not yet granted are collected, so the dialog never asks again for
        // one the user already allowed.
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.isEmpty()) {
            return true;
        }
        // Because only the missing subset is requested, the grant results line up with that subset
        // and not with the caller's list.
        ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * @return true when there are results and all of them are grants
     */
    public static boolean verifyPermission(int[] grantResults) {
        // Android delivers empty result arrays when the request is interrupted, so an empty array
        // counts as a refusal.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the app's page in the system settings, where denied permissions can be granted.
     */
    public static void openSettingBar(Activity activity) {
        // The "package" URI with this app's package name makes the system open the details page of
        // this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
