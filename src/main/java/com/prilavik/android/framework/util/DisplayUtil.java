/*
 * Converts dp to pixels with the context's density. WIDTH and HEIGHT are the system screen size in
 * pixels, read once when the class loads.
 */
package com.prilavik.android.framework.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dipToPX(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(Context context, float dp) {
        return dipToPX(context, dp);
    }
}
