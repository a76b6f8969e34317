/*
 * Builds the app's user model from a sign-in session, taking nick, avatar and auth code from the
 * session but the user id from UserUtils rather than from the session.
 */
package com.prilavik.android.framework.util;

import com.ali.auth.third.core.model.Session;
import com.prilavik.android.framework.model.UserModel;
import com.prilavik.partner.util.UserUtils;

public class Utils {

    /**
     * The Taobao sign-in session as the app's user model.
     */
    public static UserModel convertToUserModel(Session session) {
        UserModel user = new UserModel();
        user.setUserId(UserUtils.INSTANCE.getUserID());
        user.setNick(session.nick);
        user.setAvatarUrl(session.avatarUrl);
        user.setTopAuthCode(session.topAuthCode);
        return user;
    }
}
