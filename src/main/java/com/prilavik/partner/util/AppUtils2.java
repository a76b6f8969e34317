/*
 * Static helpers for building text views, converting units and colors, checking installed packages
 * and editing the stored push payload. None of them keeps state of its own.
 */
package com.prilavik.partner.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.prilavik.android.framework.http.util.GsonUtil;
import com.prilavik.library_common.bean.PushIncomeExtendBean;
import com.prilavik.library_common.constant.AppConst;
import com.prilavik.library_framework.prefs.SharePrefManager;

public class AppUtils2 {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 3dp at density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static TextView createTextView(Context context, String text, int color, float sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        // The size is in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }

    public static TextView createTextViewFromRes(Context context, int textRes, int color, float sizeSp) {
        // Resolves the string resource and then delegates to createTextView.
        return createTextView(context, context.getString(textRes), color, sizeSp);
    }

    /**
     * A color such as "#FF6600"; an empty or unreadable one gives black.
     */
    public static int parseColor(String color) {
        // Catching RuntimeException covers any runtime failure of the parse, not only an unknown
        // color name.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            // Flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Drops one key from the stored push payload, so its red dot stays hidden.
     */
    public static void removePushKey(Context context, String key) {
        SharePrefManager prefs = SharePrefManager.getMainInstance(context);
        String json = prefs.getString(AppConst.Companion.getPUSH_EXTEND(), "");
        // With no payload stored there is nothing to drop, and nothing is written.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PushIncomeExtendBean bean = GsonUtil.jsonToBean(json, PushIncomeExtendBean.class);
        // The payload is written back only when its data and key list parsed. Otherwise the stored
        // text stays as it was.
        if (bean != null && bean.getData() != null && bean.getData().getPush_keys() != null) {
            bean.getData().getPush_keys().remove(key);
            // The write runs asynchronously and rewrites the whole payload, even when key was not
            // in the list.
            prefs.putStringAsync(AppConst.Companion.getPUSH_EXTEND(), GsonUtil.beanToJson(bean));
        }
    }
}
