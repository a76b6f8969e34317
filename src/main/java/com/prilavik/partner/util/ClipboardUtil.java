/*
 * Puts plain text on the system clipboard with ClipboardManager.setText and, when toast text is
 * given, shows it as a short toast.
 */
package com.prilavik.partner.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtil {

    public static void copyToClipboard(Activity activity, String content) {
        // An empty toast text means no toast is shown.
        copyToClipboard(activity, content, "");
    }

    public static void copyToClipboard(Activity activity, String content, String toast) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assert clipboard != null;
        clipboard.setText(content);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showShortToast(activity, toast);
        }
    }
}
