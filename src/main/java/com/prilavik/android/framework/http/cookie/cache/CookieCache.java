package com.prilavik.android.framework.http.cookie.cache;

import okhttp3.Cookie;

import java.util.Collection;

/**
 * In-memory cookies; its iterator supports remove().
 */
public interface CookieCache extends Iterable<Cookie> {

    /**
     * A cookie replaces the one with the same name, domain and path.
     */
    void addAll(Collection<Cookie> cookies);

    /**
     * Clears memory only; removing stored cookies is the persistor's job.
     */
    void clear();
}
