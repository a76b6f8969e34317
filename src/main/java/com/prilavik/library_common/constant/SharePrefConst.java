/*
 * Gathers shared-preference key names for the stored user values. The first three alias
 * HeMaSPConst keys, so code using either class reaches the same entries; the rest are literals
 * with the sp_key_ prefix.
 */
package com.prilavik.library_common.constant;

import com.prilavik.android.framework.constant.HeMaSPConst;

public class SharePrefConst {
    public static final String SP_KEY_PID = HeMaSPConst.SP_KEY_PID;
    public static final String SP_KEY_INVITE_CODE = HeMaSPConst.SP_KEY_INVITE_CODE;
    public static final String SP_KEY_NICK = HeMaSPConst.SP_KEY_NICK;
    public static final String SP_KEY_USERID = "sp_key_userid";
    public static final String SP_KEY_ROLE = "sp_key_role";
    public static final String SP_KEY_USER_AVATAR = "sp_key_user_avatar";
    public static final String SP_KEY_USER_PHONTALIAS = "sp_key_user_phone_alias";
    public static final String SP_KEY_USER_EXTRA = "sp_key_user_extra";
    public static final String SP_KEY_USER_FLAG = "sp_key_user_flag";
}
