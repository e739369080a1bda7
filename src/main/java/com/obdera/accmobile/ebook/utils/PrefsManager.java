/*
 * Lazily created single wrapper that reads and writes strings through one shared
 * SharedPreferences.
 */
package com.obdera.accmobile.ebook.utils;

import android.content.SharedPreferences;

/**
 * @desc Shared Preference
 */
public class PrefsManager {
    private static PrefsManager instance;
    /**
     * Must be assigned before getString or putString runs, since both dereference it directly;
     * getString gives "" for a missing key.
     */
    public static SharedPreferences preferences;

    private static String SYNC_UPDATE_TIME_KEY = "SYNC_UPDATE_TIME";

    protected PrefsManager() {
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value deletes the key instead of storing it; commit writes synchronously.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }
}
