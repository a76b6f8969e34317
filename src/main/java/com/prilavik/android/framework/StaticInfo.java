package com.prilavik.android.framework;

import com.prilavik.android.framework.model.UserModel;
import com.prilavik.partner.util.UserUtils;

public class StaticInfo {

    /**
     * The session fields of the last sign-in that storage does not keep; the login state itself is
     * the stored one (UserUtils), so it survives a restart.
     */
    public static UserModel sLoginUser = null;

    /**
     * 获取登录用户信息
     *
     * @return 用户信息
     */
    public static UserModel getLoginUser() {
        if (!UserUtils.INSTANCE.isLogin()) {
            return null;
        }
        UserModel user = sLoginUser != null ? sLoginUser : new UserModel();
        user.setUserId(UserUtils.INSTANCE.getUserID());
        user.setPid(UserUtils.INSTANCE.getUserPid());
        user.setNick(UserUtils.INSTANCE.getUserNick());
        user.setAvatarUrl(UserUtils.INSTANCE.getUserAvatar());
        user.setInviteCode(UserUtils.INSTANCE.getInviteCode());
        return user;
    }

    public static boolean isLoginUser() {
        return getLoginUser() != null;
    }

    /**
     * 设置登录用户
     *
     * @param user 用户信息
     */
    public static void setLoginUser(final UserModel user) {
        // The previous user is kept so it can be compared with the new one after the swap.
        final UserModel originUser = sLoginUser;
        sLoginUser = user;
        // The branch is entered only when a different object with the same user id, ignoring case,
        // replaces the old one; its body is empty.
        if (originUser != user && originUser != null && user != null
                && originUser.getUserId().equalsIgnoreCase(user.getUserId())) {
        }
    }

    /**
     * 获取登录用户昵称
     *
     * @return 用户昵称
     */
    public static String getLoginUserNick() {
        // Throws NullPointerException when no user is logged in; check isLoginUser first.
        return getLoginUser().getNick();
    }

    /**
     * 获取登录用户头像url
     *
     * @return 用户头像地址
     */
    public static String getLoginUserAvatarUrl() {
        // Throws NullPointerException when no user is logged in; check isLoginUser first.
        return getLoginUser().getAvatarUrl();
    }

}
