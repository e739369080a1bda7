/*
 * Wraps one SharedPreferences file with typed getters and putters, plus helpers for the member id,
 * token and start time. The file name is the APP_NAME option, so AppContext.setApplication and
 * AppConfig.setAppName must both have run before the first getInstance or getPreferences call.
 * Every write uses commit, which writes to disk synchronously on the calling thread.
 */
package com.obdera.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.app.AppContext;

public class PreferenceStore {
    private final String joinAdKey = "join_ad";
    private final String firstLoginKey = "is_first_login";
    private final String adFirstLoginKey = "is_ad_first_login";
    private final String firstAdKey = "is_first_ad";
    String appVersionCodeKey = "preference_app_ver_code";
    String uidKey = "preference_uid";
    String appRunKey = "preference_app_run";
    String appStartTimeKey = "preference_app_start_time";
    String updateLevelKey = "preference_updateLevel";


    private static class InstanceHolder {
        /**
         * Resolved once, when the holder class first loads. If the context is not set yet, the
         * NullPointerException here fails class initialisation, and every later call throws
         * NoClassDefFoundError.
         */
        private static final SharedPreferences preferences = AppContext.getContext().getSharedPreferences((String) AppContext.getValue("APP_NAME"), Context.MODE_PRIVATE);
        private static final PreferenceStore instance = new PreferenceStore();
    }

    /**
     * Protected so subclasses can exist, but getInstance always returns the base instance.
     */
    protected PreferenceStore() {

    }

    public static PreferenceStore getInstance() {
        return InstanceHolder.instance;
    }

    public static SharedPreferences getPreferences() {
        return InstanceHolder.preferences;
    }

    public void putLong(String key, long value) {
        // Each put opens its own editor and commits, so several puts in a row mean several disk
        // writes.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }


    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }


    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void setMid(String mid) {
        putString("mid", mid);
    }

    public String getMid() {
        // The empty default makes an unset mid look the same as a stored empty one.
        return getPreferences().getString("mid", "");
    }

    public void setMidType(String tyId) {
        putString("mid_type", tyId);
    }

    /**
     * All three token values go through one editor and a single commit, so they are stored
     * together.
     */
    public void saveToken(String token, String lt, String timeout) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("token_new", token);
        editor.putString("longtime_new", lt);
        editor.putString("token_timeout_new", timeout);
        editor.commit();
    }

    public String getToken() {
        return getPreferences().getString("token_new", "");
    }

    public String getLongTime() {
        return getPreferences().getString("longtime_new", "");
    }


    public String getUid() {
        String uid = getString(uidKey, "");
        return uid;
    }

    public void setAppStartTime(long time) {
        putLong(appStartTimeKey, time);
    }

    public long getAppStartTime() {
        // Returns 0 when no start time has been saved.
        return getLong(appStartTimeKey, 0);

    }


}
