/*
 * Broadcast action strings for token refresh, one for the partner app and one for the vip app.
 */
package com.prilavik.android.framework.constant;

public class HeMaBroadcastConst {
    public static final String ACTION_PARTNER_REFRESH_TOKEN = "com.prilavik.partner.refresh.token";
    public static final String ACTION_VIP_REFRESH_TOKEN = "com.prilavik.vip.refresh.token";
}
