package com.prilavik.partner.storage;

import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.BaseApplication;

/**
 * The search history, in the same store as SearchHelper writes it (the default preferences).
 */
public class SearchHistoryStore {

    public static String get(String key) {
        // A missing key gives "" rather than null.
        return SharePrefManager.getDefaultInstance(BaseApplication.appContext).getString(key, "");
    }

    public static void put(String key, String value) {
        SharePrefManager.getDefaultInstance(BaseApplication.appContext).putStringAsync(key, value);
    }
}
