package com.prilavik.android.framework.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Every permission listed here is checked and, if missing, requested by initPermission.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Asks for the runtime permissions the app reads with that it lacks: the phone state for the
     * device id (storage is asked by the update check).
     */
    public static void initPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, no request is made and no dialog is shown.
        if (!missing.isEmpty()) {
            // The request code is 0. The answer arrives in the activity's
            // onRequestPermissionsResult with that code.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
    }
}
