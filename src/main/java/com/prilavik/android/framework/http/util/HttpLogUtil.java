/*
 * Logs errors to Logcat under the tag "HttpProxy" for the HTTP code.
 */
package com.prilavik.android.framework.http.util;

import android.util.Log;

public class HttpLogUtil {

    private static final String TAG = "HttpProxy";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
