package com.prilavik.android.framework.http.cookie.persistence;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.List;

/**
 * Stored cookies. A cookie replaces the stored one with the same name, domain and path.
 */
public interface CookiePersistor {

    /**
     * Expired cookies are returned as well; the jar drops them on lookup.
     */
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
