/*
 * Keeps small pieces of app state by reading and writing fixed preference keys through the shared
 * AppPreferences singleton that getPrefs returns. The state is the version code, uid, phone, start
 * time and a comma-separated run record. Each accessor reads or writes straight through, so this
 * lazily created singleton holds no state of its own.
 */
package com.obdera.startup.appstate;

import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.core.AppPreferences;

public class AppStateStore {

    private static AppStateStore instance;

    /**
     * Creates the instance on first use without synchronization; the object has no fields, and
     * every call ends up in the same preferences.
     */
    public static AppStateStore getInstance() {
        if (instance == null) {
            instance = new AppStateStore();
        }
        return instance;
    }

    public void setAppVersionCode(int value) {
        getPrefs().saveInt("preference_app_ver_code", value);
    }

    public int getAppVersionCode() {
        // Returns 0 when no version code was ever saved.
        return getPrefs().getInt("preference_app_ver_code", 0);
    }

    public void setUid(String value) {
        getPrefs().saveString("preference_uid", value);
    }

    public String getUid() {
        // Returns an empty string when no uid is stored; clear() also writes an empty string.
        return getPrefs().getString("preference_uid", "");
    }

    public void setPhone(String value) {
        getPrefs().saveString("preference_phone", value);
    }

    /** 清除记下的会话：uid 与手机号 */
    public void clear() {
        setUid("");
        setPhone("");
    }

    /**
     * Appends a time to the run record as comma-separated entries, so "t1" then "t2" gives
     * "t1,t2". An empty time wipes the record. Once the stored text is longer than 32 * 1024 =
     * 32768 characters, the record is reset to empty and that call's time is not kept.
     */
    public void appendRunRecord(String time) {
        if (StringUtil2.isEmpty(time)) {
            getPrefs().saveString("preference_app_run", "");
            return;
        }
        String old = getRunRecord();
        if (StringUtil2.isEmpty(old)) {
            getPrefs().saveString("preference_app_run", time);
        } else if (old.length() > 32 * 1024) {
            getPrefs().saveString("preference_app_run", "");
        } else {
            old += "," + time;
            getPrefs().saveString("preference_app_run", old);
        }
    }

    public void setStartTime(long time) {
        getPrefs().saveLong("preference_app_start_time", time);
    }

    public long getStartTime() {
        // Returns 0 until a start time has been saved.
        return getPrefs().getLong("preference_app_start_time", 0);
    }

    public String getRunRecord() {
        return getPrefs().getString("preference_app_run", "");
    }

    /**
     * Returns the app's AppPreferences subclass typed as its framework base class, so callers see
     * only the base accessors.
     */
    public com.obdera.framework.dialog.AppPreferences getPrefs() {
        return AppPreferences.getInstance();
    }
}
