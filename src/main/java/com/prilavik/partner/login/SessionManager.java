/*
 * Writes the pid, invite code and nick through UserUtils at login and clears the stored user info
 * at logout. Both clearing methods make the same single call.
 */
package com.prilavik.partner.login;

import android.content.Context;

import com.prilavik.partner.util.UserUtils;

/**
 * Saves and clears the one login state, which UserUtils keeps in storage.
 */
public class SessionManager {

    /**
     * Created when the class loads; the class keeps no state of its own, so every caller works on
     * the same UserUtils storage.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void saveLoginInfo(Context context, String pid, String inviteCode, String nick) {
        UserUtils.INSTANCE.saveUserPid(pid);
        UserUtils.INSTANCE.saveInviteCode(inviteCode);
        UserUtils.INSTANCE.saveUserNick(nick);
    }

    public void clearLoginInfo(Context context) {
        UserUtils.INSTANCE.clearUserInfo();
    }

    public void clearSession(Context context) {
        UserUtils.INSTANCE.clearUserInfo();
    }
}
