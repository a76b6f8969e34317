package com.prilavik.partner.appstate;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Whether the system keeps the app restricted, so it should not read the user's data on its own.
 */
public class AppStateChecker {

    /**
     * True when the user has put the app under background restrictions (Android 9 and later).
     */
    public static boolean isRestricted(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The version check comes first so isBackgroundRestricted, added in API 28, is never
        // called on older systems; those count as unrestricted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && manager.isBackgroundRestricted();
    }
}
