/*
 * Each factory call wraps the SharedPreferences taken through the application context, so the
 * wrapper holds no activity. Reads pass their defaults straight through, and each write opens a
 * fresh editor for its one key. Within a process Android shares one store object per name, so
 * separate wrappers over the same store see each other's writes.
 */
package com.prilavik.library_framework.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences wrapper: the default store (also the "default system" one) and the main store.
 * The put forms write at once; the put...Async forms write in the background.
 */
public class SharePrefManager {

    /**
     * Name of the private file behind getMainInstance, kept apart from the default store.
     */
    private static final String MAIN_NAME = "main";

    private final SharedPreferences preferences;

    private SharePrefManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharePrefManager getDefaultInstance(Context context) {
        return new SharePrefManager(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public static SharePrefManager getDefaultSystemInstance(Context context) {
        // Returns the same store as getDefaultInstance; the two names are interchangeable.
        return getDefaultInstance(context);
    }

    public static SharePrefManager getMainInstance(Context context) {
        return new SharePrefManager(context.getApplicationContext().getSharedPreferences(MAIN_NAME, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // commit blocks the calling thread until the write reaches disk, and its success result is
        // dropped here.
        preferences.edit().putString(key, value).commit();
    }

    public void putStringAsync(String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after already
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putIntAsync(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putBooleanAsync(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
