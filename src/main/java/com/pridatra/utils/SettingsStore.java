/*
 * Lazily created singleton over SharedPreferences, reached through AppInfo's context, so
 * AppInfo.init must run before any call. Methods without a section use the settings file. Every
 * write commits synchronously, blocking the calling thread on disk and ignoring the result.
 */
package com.pridatra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences store; a section is its own preferences file. */
public class SettingsStore {
    private static final String DEFAULT_FILE = "settings";
    private static SettingsStore instance;

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /**
     * Fetched anew on every call; Android caches SharedPreferences per file name, so this stays
     * cheap.
     */
    private SharedPreferences prefs(String section) {
        return AppInfo.getContext().getSharedPreferences(section, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return getPrefInt(DEFAULT_FILE, key, def);
    }

    public void putInt(String key, int value) {
        putPrefInt(DEFAULT_FILE, key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs(DEFAULT_FILE).getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs(DEFAULT_FILE).edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String def) {
        return getPrefString(DEFAULT_FILE, key, def);
    }

    /** Returns the value replaced, null when none. */
    public synchronized String putString(String key, String value) {
        // The read and the write are locked together only against other putString calls; the other
        // setters can still interleave.
        String old = getPrefString(DEFAULT_FILE, key, null);
        putPrefString(DEFAULT_FILE, key, value);
        return old;
    }

    public int getPrefInt(String section, String key, int def) {
        return prefs(section).getInt(key, def);
    }

    public void putPrefInt(String section, String key, int value) {
        prefs(section).edit().putInt(key, value).commit();
    }

    public String getPrefString(String section, String key, String def) {
        return prefs(section).getString(key, def);
    }

    public void putPrefString(String section, String key, String value) {
        prefs(section).edit().putString(key, value).commit();
    }
}
