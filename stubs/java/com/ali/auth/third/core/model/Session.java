// Stand-in for Alibaba Baichuan login (a sign-in service, not served by any registry): a plain in-memory session, callbacks on the main thread.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String topAuthCode;
}
