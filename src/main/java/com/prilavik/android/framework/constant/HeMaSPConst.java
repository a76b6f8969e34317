/*
 * Preference key strings for the invite code, the partner flag, the pid and the nick. Each value
 * is its constant's name in lower case.
 */
package com.prilavik.android.framework.constant;

public class HeMaSPConst {
    public static final String SP_KEY_INVITE_CODE = "sp_key_invite_code";
    public static final String SP_KEY_IS_PARTNER = "sp_key_is_partner";
    public static final String SP_KEY_PID = "sp_key_pid";
    public static final String SP_KEY_NICK = "sp_key_nick";
}
