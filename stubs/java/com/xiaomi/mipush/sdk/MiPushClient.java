// Stand-in for Xiaomi push (not served by any registry): keeps the user account, registers nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String userAccount;

    public static void setUserAccount(Context context, String account, String category) {
        userAccount = account;
    }
}
