/*
 * Keys cookies by "name|domain|path", so a new cookie with the same key replaces the old one and
 * keeps its original position.
 */
package com.prilavik.android.framework.http.cookie.cache;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        // Iterates the map's values, so remove() deletes the entry from the map.
        return cookies.values().iterator();
    }
}
