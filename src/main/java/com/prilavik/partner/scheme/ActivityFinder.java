package com.prilavik.partner.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a context by unwrapping ContextWrappers; null when there is none.
 */
public class ActivityFinder {

    public static Activity findActivity(Context context) {
        // An Activity is itself a ContextWrapper, so it is caught inside the loop. A null or
        // non-wrapper context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
