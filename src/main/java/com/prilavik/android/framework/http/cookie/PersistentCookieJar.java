package com.prilavik.android.framework.http.cookie;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import com.prilavik.android.framework.http.cookie.cache.CookieCache;
import com.prilavik.android.framework.http.cookie.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps cookies in the cache and writes each one through to the persistor, session cookies
 * included, because the server's session cookie is the app's login and must outlive a restart.
 * Expired cookies are dropped when a request looks them up.
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private CookieCache cache;
    private CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Stored cookies are loaded at once, so the first request after a restart already carries
        // them.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        // The persistor replaces cookies by name, domain and path, so a cookie the server
        // refreshes stays a single entry.
        persistor.saveAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // expiresAt is in epoch milliseconds. A cookie that expires in this exact millisecond
            // is still kept.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
                // Removal goes through the iterator, so the cache is never changed beneath the
                // loop.
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Expired cookies are also removed from storage, so they are not loaded again on the next
        // start.
        persistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clearSession() {
        List<Cookie> session = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // persistent() is false for cookies that came without Expires or Max-Age.
            if (!cookie.persistent()) {
                session.add(cookie);
                it.remove();
            }
        }
        persistor.removeAll(session);
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
