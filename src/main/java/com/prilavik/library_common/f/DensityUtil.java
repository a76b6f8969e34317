/*
 * Converts dp to pixels through one rounding method that the other three names call. screenWidth
 * is read once when the class loads, and getViewScreenY gives a view's top on screen.
 */
package com.prilavik.library_common.f;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class DensityUtil {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2pxSpacing(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * The view's top edge in screen coordinates.
     */
    public static int getViewScreenY(Context context, View view) {
        int[] location = new int[2];
        // getLocationOnScreen puts x at index 0 and y at index 1, so only index 1 is returned.
        view.getLocationOnScreen(location);
        return location[1];
    }
}
