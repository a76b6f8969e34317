package com.prilavik.partner.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.util.LoginHelper;
import com.prilavik.partner.util.UserInfo;

/**
 * Helpers SchemeProxy uses while it turns a link into a started screen.
 */
class SchemeHelper {

    /**
     * Links the app answers without a screen of the route table: the Taobao orders link opens the
     * orders page through LoginHelper.
     */
    static boolean canHandleInternally(Context context, String targetUrl) {
        // The constant is the receiver, so a null targetUrl just does not match.
        if (SchemeConst.INSTANCE.getALIBC_ORDERS().equals(targetUrl)) {
            // This is null when no Activity lies behind the context.
            LoginHelper.openOrders(ActivityFinder.findActivity(context));
            return true;
        }
        return false;
    }

    /**
     * The four routes to MainActivity tell it which tab to show through the "main_tab" extra.
     */
    static void putRouteExtras(String targetUrl, String url, Intent intent) {
        // Any other target gets no main_tab extra.
        if (SchemeConst.INSTANCE.getHOME().equals(targetUrl)) {
            intent.putExtra("main_tab", MainActivity.TAB_HOME);
        } else if (SchemeConst.INSTANCE.getCOMMISSION_HOME().equals(targetUrl)) {
            intent.putExtra("main_tab", MainActivity.TAB_MONEY);
        } else if (SchemeConst.INSTANCE.getMESSAGE_LIST().equals(targetUrl)) {
            intent.putExtra("main_tab", MainActivity.TAB_MESSAGE);
        } else if (SchemeConst.INSTANCE.getUSER_HOME().equals(targetUrl)) {
            intent.putExtra("main_tab", MainActivity.TAB_USER);
        }
    }

    /**
     * Each "name=value" of the query becomes a string extra with the value decoded, e.g. "url" for
     * the common web page.
     */
    static void putQueryExtras(String query, Intent intent) {
        // A null or empty query adds nothing.
        if (TextUtils.isEmpty(query)) return;
        for (String pair : query.split("&")) {
            int index = pair.indexOf("=");
            // index > 0 skips pairs with no '=' or an empty name, such as "flag" or "=x". "a="
            // gives "a" an empty value. The name is not decoded. A repeated name keeps its last
            // value. Uri.decode turns "%20" into a space but leaves '+' as it is.
            if (index > 0) {
                intent.putExtra(pair.substring(0, index), Uri.decode(pair.substring(index + 1)));
            }
        }
    }

    /**
     * Fills the "%user_pid%" placeholder with the logged-in user's pid.
     */
    static String resolveUserPid(Context context, String url) {
        // Every occurrence is replaced. With pid "123", "p=%user_pid%" becomes "p=123".
        return url.replace("%user_pid%", UserInfo.INSTANCE.getPid());
    }
}
