package com.prilavik.android.framework.http.cookie;

import okhttp3.CookieJar;

/**
 * A CookieJar whose cookies can also be dropped on demand.
 */
public interface ClearableCookieJar extends CookieJar {

    /**
     * Drops the cookies that carry no expiry (session cookies), in memory and in storage.
     */
    void clearSession();

    /**
     * Drops every cookie, in memory and in storage.
     */
    void clear();
}
