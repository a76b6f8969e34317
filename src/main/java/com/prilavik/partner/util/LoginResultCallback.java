package com.prilavik.partner.util;

/**
 * Shared by LoginHelper.login and logout. On login failure, msg is always a fixed prompt rather
 * than the SDK's message.
 */
public interface LoginResultCallback {

    /**
     * 登录或退出成功
     */
    void onSuccess(int code);

    /**
     * 登录或退出失败
     */
    void onFailure(int code, String msg);

}
