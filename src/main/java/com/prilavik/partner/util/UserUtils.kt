/*
 * Stores and reads the signed-in user's profile fields (pid, user id, nick, avatar, role, invite
 * code, phone alias) as strings in the default SharePrefManager instance. Writes go through
 * putStringAsync, and reads return an empty string when a key is missing. Being logged in means a
 * non-empty pid. clearUserInfo empties every field, resets extra values in the main preferences
 * instance, hands null to StaticInfo and calls logout on HttpProxy. getUserAgent builds a
 * pipe-separated identity string once and keeps it in a field for later calls.
 */
package com.prilavik.partner.util

import android.content.Context
import android.text.TextUtils
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.prilavik.android.framework.StaticInfo
import com.prilavik.library_common.constant.SharePrefConst
import com.prilavik.library_common.f.StringUtils
import com.prilavik.library_framework.prefs.SharePrefManager
import com.prilavik.partner.BaseApplication
import com.prilavik.android.framework.http.HttpProxy
import com.prilavik.android.framework.http.builder.GetBuilder

object UserUtils {

    /**
     * Assigned on the first getUserAgent call and reused afterwards; nothing in this object resets
     * it.
     */
    private var userAgentStatic: String? = null

    /**
     * True once a non-empty pid is stored; clearUserInfo writes an empty pid, which makes it
     * false.
     */
    val isLogin: Boolean
        get() = !TextUtils.isEmpty(SharePrefManager.getDefaultInstance(BaseApplication.appContext).getString(SharePrefConst.SP_KEY_PID, ""))

    /**
     * Independent of the stored pid: it asks LoginHelper, so the two login flags can differ.
     */
    val isLoginTb: Boolean
        get() = LoginHelper.isLoggedIn()

    fun saveInviteCode(inviteCode: String) {
        SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .putStringAsync(SharePrefConst.SP_KEY_INVITE_CODE, inviteCode)
    }

    fun getInviteCode(): String {
        return SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .getString(SharePrefConst.SP_KEY_INVITE_CODE, "")
    }

    fun saveUserAvatar(avatar: String) {
        SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .putStringAsync(SharePrefConst.SP_KEY_USER_AVATAR, avatar)
    }

    fun getUserAvatar(): String {
        return SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .getString(SharePrefConst.SP_KEY_USER_AVATAR, "")
    }

    fun getUserNick(): String {
        return SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .getString(SharePrefConst.SP_KEY_NICK, "")
    }

    fun saveUserNick(nick: String) {
        SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .putStringAsync(SharePrefConst.SP_KEY_NICK, nick)
    }

    fun getUserPid(): String {
        return SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .getString(SharePrefConst.SP_KEY_PID, "")
    }

    fun saveUserPid(pid: String) {
        SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .putStringAsync(SharePrefConst.SP_KEY_PID, pid)
    }

    fun getUserID(): String {
        return SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .getString(SharePrefConst.SP_KEY_USERID, "")
    }

    fun saveUserID(userId: String) {
        SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .putStringAsync(SharePrefConst.SP_KEY_USERID, userId)
    }

    fun saveUserRole(role: String) {
        SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .putStringAsync(SharePrefConst.SP_KEY_ROLE, role)
    }

    fun getUserRole(): String {
        return SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .getString(SharePrefConst.SP_KEY_ROLE, "")
    }

    fun getUserPhoneAlias(): String {
        return SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .getString(SharePrefConst.SP_KEY_USER_PHONTALIAS, "")
    }

    fun saveUserPhoneAlias(phoneAlias: String) {
        SharePrefManager
                .getDefaultInstance(BaseApplication.appContext)
                .putStringAsync(SharePrefConst.SP_KEY_USER_PHONTALIAS, phoneAlias)
    }

    /**
     * Reads the nick from the AlibcLogin session only when LoginHelper reports a login; otherwise
     * it returns an empty string.
     */
    fun getAliUserNick(): String {
        return if (LoginHelper.isLoggedIn()) {
            val session = AlibcLogin.getInstance().session
            session.nick
        } else {
            ""
        }
    }

    fun clearUserInfo() {
        // Overwrites each profile field with an empty string rather than removing the key, which
        // the getters cannot tell apart from a missing value.
        saveInviteCode("")
        saveUserAvatar("")
        saveUserID("")
        saveUserNick("")
        saveUserPhoneAlias("")
        saveUserPid("")
        saveUserRole("")


        // The extra data, the flag and push_extend are stored in the main preferences instance, not
        // the default one used above.
        SharePrefManager.getMainInstance(BaseApplication.appContext).putStringAsync(SharePrefConst.SP_KEY_USER_EXTRA, "")
        SharePrefManager.getMainInstance(BaseApplication.appContext).putIntAsync(SharePrefConst.SP_KEY_USER_FLAG, 0)
        SharePrefManager.getMainInstance(BaseApplication.appContext).putStringAsync("push_extend", "")
        // Runs after the stored fields are reset: passes null to StaticInfo.setLoginUser, then
        // calls logout on the HttpProxy instance.
        StaticInfo.setLoginUser(null)


        HttpProxy.getInstance(BaseApplication.appContext).logout()
    }

    fun insertUserInfoToParams(httpBuilder: GetBuilder) {
        // Adds the stored role only while a pid is present; without a login the builder gets no
        // urole parameter at all, not an empty one.
        if (UserUtils.isLogin) {
            httpBuilder.addParam("urole", getUserRole())
        }
    }

    fun insertUserInfoToParams(params: HashMap<String, String>) {
        if (UserUtils.isLogin) {
            // Same rule for a plain parameter map; an existing urole entry is overwritten with the
            // stored role.
            params["urole"] = getUserRole()
        }
    }

    // Built once: app|device id|platform|channel|version|user id
    fun getUserAgent(context: Context): String {
        // Example result: partner|<device id>|Android|<channel meta-data>|<version name>|<user
        // id>, where the device id comes from the IMEI, IMSI and MAC fallback in DeviceUtils.
        if (StringUtils.isEmpty(userAgentStatic)) {
            val sb = StringBuilder()
            sb.append("partner").append("|")
            sb.append(DeviceUtils.deviceId).append("|")
            sb.append("Android").append("|")
            sb.append(AppUtils.getAppMetaData(context, "UMENG_CHANNEL")).append("|")
            var versionName: String
            try {
                // If the package lookup throws, the version segment becomes the literal text
                // "null", so the string keeps all six fields.
                val pi = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = pi.versionName
            } catch (e: Exception) {
                e.printStackTrace()
                versionName = "null"
            }

            sb.append(versionName).append("|")
            // The user id is read through the given context's default preferences; with no user id
            // stored, the last field is empty and the string ends with the separator.
            userAgentStatic = sb.append(SharePrefManager.getDefaultInstance(context).getString(SharePrefConst.SP_KEY_USERID, "")).toString()
        }

        return userAgentStatic!!
    }
}
