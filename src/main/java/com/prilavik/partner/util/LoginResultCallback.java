package com.prilavik.partner.util;

/**
 * Shared by LoginHelper.login and logout2. On login failure, s is always a fixed prompt rather
 * than the SDK's message.
 */
public interface LoginResultCallback {

    /**
     * 登录或退出成功
     */
    void onSuccess(int i);

    /**
     * 登录或退出失败
     */
    void onFailure(int i, String s);

}
