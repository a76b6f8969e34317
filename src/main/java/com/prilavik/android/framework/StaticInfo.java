package com.prilavik.android.framework;

import com.prilavik.android.framework.model.UserModel;

public class StaticInfo {

    /**
     * Process-wide login state; null means nobody is logged in.
     */
    public static UserModel sLoginUser = null;

    /**
     * 获取登录用户信息
     *
     * @return 用户信息
     */
    public static UserModel getLoginUser() {
        return sLoginUser;
    }

    public static boolean isLoginUser() {
        // True whenever a user object is set; the trailing "&& true" does not change the result.
        return getLoginUser() != null && true;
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
    public static String getLoginUserNike() {
        // Throws NullPointerException when no user is logged in; check isLoginUser first.
        return sLoginUser.getNick();
    }

    /**
     * 获取登录用户头像url
     *
     * @return 用户头像地址
     */
    public static String getLoginUserAvatarUrl() {
        // Throws NullPointerException when no user is logged in; check isLoginUser first.
        return sLoginUser.getAvatarUrl();
    }

}
