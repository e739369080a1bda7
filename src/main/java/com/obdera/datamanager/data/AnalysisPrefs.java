/*
 * Holds the upload settings in a private SharedPreferences file named "analysis": app key,
 * platform source, version and user id. The ltime and server key are read through AppPreferences
 * instead. One lazily created instance is shared by the DAO and both upload requests, which read
 * these values to filter rows and to sign requests.
 */
package com.obdera.datamanager.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.startup.core.AppPreferences;

public class AnalysisPrefs {
    private SharedPreferences prefs;
    private static AnalysisPrefs instance;

    private AnalysisPrefs(Context context) {
        prefs = context.getSharedPreferences("analysis",
                Context.MODE_PRIVATE);
    }

    /**
     * 获得实例
     */
    public static AnalysisPrefs getInstance() {
        // Created on first use from the application context, so BaseVolleyApplication.context must
        // be set before any call.
        if (instance == null) {
            instance = new AnalysisPrefs(BaseVolleyApplication.context);
        }
        return instance;
    }

    public String getLtime() {
        // Not stored in this file; the value comes from AppPreferences.
        return AppPreferences.getInstance().getLongtime();
    }

    public String getServerKey() {
        return AppPreferences.getInstance().getPrivateKey();
    }

    public String getAppkey() {
        return prefs
                .getString("appkey", "");
    }

    public void setAppkey(String appkey) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appkey", appkey);
        // commit writes synchronously before returning, so a following read sees the new value.
        editor.commit();
    }


    public String getPlatformSource() {
        return prefs
                .getString("platfromsource", "");
    }

    public void setPlatformSource(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("platfromsource", value);
        editor.commit();
    }


    public String getVersion() {
        return prefs
                .getString("version", "");
    }

    public void setVersion(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("version", value);
        editor.commit();
    }


    public String getUid() {
        return prefs
                .getString("uid", "");
    }

    public void setUid(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", value);
        editor.commit();
    }

}
