/*
 * Keeps typed key-value settings in one SharedPreferences file through a lazily created singleton.
 * The file is named by the "appname" entry of the asset properties, opened with the application
 * context. Every accessor goes through prefs, which is set only when those properties supply a
 * non-empty appname, so that configuration must exist before first use. Each write commits
 * synchronously; its boolean result is not checked.
 */
package com.obdera.framework.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StringUtil2;

import java.util.Properties;

public class AppPreferences {
    /**
     * Created on first getInstance call and reused afterwards.
     */
    private static AppPreferences instance = null;
    /**
     * Stays null unless init finds a non-empty appname.
     */
    public SharedPreferences prefs = null;
    private static String appName = null;
    private static Context context;

    /**
     * 设置更新忽略时间
     *
     * @param str
     */
    public void setUpdateIgnoreTime(String str) {
        Editor ed = prefs.edit();
        // The key is spelled "update_ingore_time"; it must stay exactly so, or stored values stop
        // being read back.
        ed.putString("update_ingore_time", str);
        ed.commit();
    }

    /**
     * 获取更新忽略时间
     *
     * @return
     */
    public String getUpdateIgnoreTime() {
        return prefs.getString("update_ingore_time", "");
    }

    /**
     * 获取是否忽略更新，true为忽略
     *
     * @return
     */
    public boolean isUpdateIgnore() {
        // Shares its stored spelling with setUpdateIgnore; the default is false when nothing has
        // been stored.
        return prefs.getBoolean("update_ingore", false);
    }

    /**
     * 设置是否忽略更新，flag 为true则忽略，false则不忽略
     *
     * @param flag
     */
    public void setUpdateIgnore(boolean flag) {
        Editor ed = prefs.edit();
        ed.putBoolean("update_ingore", flag);
        ed.commit();
    }

    /**
     * 单一实例
     */
    protected AppPreferences() {
        init(BaseVolleyApplication.appContext);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Writes the static context field through this, so the latest instance's context is shared
        // by all.
        this.context = context;
        Properties properties = AssetConfig.getInstance().getProperties();
        if (properties != null) {
            appName = properties.getProperty("appname");
            if (StringUtil2.isNotEmpty(appName)) {
                // MODE_PRIVATE limits the file to this app.
                prefs = context.getSharedPreferences(appName,
                        Context.MODE_PRIVATE);
            }

        }

    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * 保存long型数据
     *
     * @param key
     * @param value
     */
    public void saveLong(String key, long value) {
        Editor ed = prefs.edit();
        ed.putLong(key, value);
        ed.commit();
    }

    /**
     * 获取long型数据
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 保存Boolean型数据
     *
     * @param key
     * @param value
     */
    public void saveBoolean(String key, boolean value) {
        Editor ed = prefs.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }

    /**
     * 获取boolean型数据
     *
     * @param key
     * @param defaultvalue
     * @return
     */
    public boolean getBoolean(String key, boolean defaultvalue) {
        return prefs.getBoolean(key, defaultvalue);
    }

    /**
     * 保存int型数据
     *
     * @param key
     * @param intValue
     */
    public void saveInt(String key, int intValue) {
        Editor ed = prefs.edit();
        ed.putInt(key, intValue);
        ed.commit();
    }

    /**
     * 获取int型数据
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * 下载文件校验失败的次数（按文件标识记录）
     */
    public int getVerifyCount(String fileKey) {
        // Counts are stored per file under a prefixed key; for example, fileKey "apk" uses
        // "verify_count_apk". Missing entries read as 0.
        return getInt("verify_count_" + fileKey, 0);
    }

    public void setVerifyCount(String fileKey, int count) {
        saveInt("verify_count_" + fileKey, count);
    }

    public void clearVerifyCount(String fileKey) {
        // After removal, getVerifyCount returns 0 again.
        Editor ed = prefs.edit();
        ed.remove("verify_count_" + fileKey);
        ed.commit();
    }

    /**
     * 获取String型数据
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 存入String型数据
     *
     * @param key
     * @param value
     */
    public void saveString(String key, String value) {
        Editor ed = prefs.edit();
        ed.putString(key, value);
        ed.commit();
    }

    /**
     * 删除相应数据
     *
     * @param key
     */
    public void remove2(String key) {
        Editor ed = prefs.edit();
        ed.remove(key);
        ed.commit();
    }

    /**
     * 存入mid
     *
     * @param mid
     */
    public void setMid(String mid) {
        Editor ed = prefs.edit();
        ed.putString("mid", mid);
        ed.commit();
    }

    /**
     * 获取mid
     *
     * @return
     */
    public String getMid() {
        return prefs.getString("mid", "");
    }

    /**
     * 获取mid类型
     *
     * @return
     */
    public String getMidType() {
        // Returns "unknow" when no value is stored under "mid_type".
        return prefs.getString("mid_type", "unknow");
    }

    /**
     * 保存token、longtime和timeout
     *
     * @param token
     * @param longtime
     * @param timeout
     */
    public void saveToken(String token, String longtime ,String timeout) {
        // All three values go into one editor and one commit, so they are stored together.
        // getToken and getLongtime read the same "_new" keys back.
        Editor ed = prefs.edit();
        ed.putString("token_new", token);
        ed.putString("longtime_new", longtime);
        ed.putString("token_timeout_new", timeout);
        ed.commit();
    }

    /**
     * 设置4g网络下是否允许观看直播
     *
     * @param flag
     */
    public void setAllow4gWebcast(boolean flag) {
        Editor ed = prefs.edit();
        ed.putBoolean("allow_4g_webcast", flag);
        ed.commit();
    }


    public boolean isAllow4gWebcast() {
        // Defaults to false, so 4G viewing is off until set.
        return prefs.getBoolean("allow_4g_webcast", false);
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getToken() {
        return prefs.getString("token_new", "");
    }

    /**
     * 获取longtime
     *
     * @return
     */
    public String getLongtime() {
        return prefs.getString("longtime_new", "");
    }


    public String getPhoneKey() {
        // Like the other string getters, it returns an empty string when the key is absent.
        return prefs.getString("phone_key", "");
    }

    public String getUser() {
        return prefs.getString("user", "");
    }

}
