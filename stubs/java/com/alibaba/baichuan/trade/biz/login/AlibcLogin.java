// Stand-in for Alibaba Baichuan login (a sign-in service, not served by any registry): a plain in-memory session, callbacks on the main thread.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

import java.util.UUID;

/**
 * Gives an in-memory session in this stub: showLogin posts a fixed session with a random auth code
 * and reports success, with no sign-in screen, and logout clears it.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Session s = new Session();
                s.nick = "taobao_user";
                s.avatarUrl = "";
                s.topAuthCode = UUID.randomUUID().toString();
                session = s;
                callback.onSuccess(0);
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session = null;
                callback.onSuccess(0);
            }
        });
    }
}
