/*
 * Entries live in the private "CookiePersistence" preferences file. saveAll and removeAll each
 * batch their changes into one editor and one apply(), which commits to memory at once and writes
 * to disk in the background. loadAll rebuilds every entry, skipping any that no longer parse.
 */
package com.prilavik.android.framework.http.cookie.persistence;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * One SharedPreferences entry per cookie: the key is "domain/path|name", the value the cookie in
 * Set-Cookie form (Cookie.toString()), which Cookie.parse reads back against https://domain/path.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            HttpUrl url = HttpUrl.parse("https://" + key.substring(0, key.indexOf('|')));
            // Cookie.parse returns null for text it cannot read or a domain that does not match
            // the URL; such entries are skipped but stay stored.
            Cookie cookie = Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Same key overwrites, so saving a cookie again replaces its stored form.
            editor.putString(createCookieKey(cookie), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createCookieKey(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        // Clears the whole preferences file, not only keys this class wrote.
        sharedPreferences.edit().clear().apply();
    }

    private static String createCookieKey(Cookie cookie) {
        return cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
