/*
 * MMKV-backed key-value store for player settings, used as a singleton. init must receive a
 * non-null Context to set MMKV's root to files/playerSetting. Each read or write then opens the
 * multi-process MMKV instance with ID playerSetting. If that instance cannot be obtained, reads
 * return the caller's default and writes are skipped.
 */
package com.obdera.dlbizplayer.util;

import android.content.Context;

import com.obdera.dlplayer.SettingsDelegate;
import com.tencent.mmkv.MMKV;

/**
 * @Description 播放器设置缓存，基于MMKV存储
 */
public class PlayerSettings implements SettingsDelegate {


    public static PlayerSettings getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final PlayerSettings instance = new PlayerSettings();
    }

    private PlayerSettings() {
    }

    @Override
    public boolean readBoolean(String key, boolean defaultValue) {
        // A null store means MMKV could not be opened, so the caller's default is returned instead
        // of an error.
        if (getStore() == null) {
            return defaultValue;
        }
        return getStore().getBoolean(key, defaultValue);
    }

    @Override
    public int readInt(String key, int defaultValue) {
        if (getStore() == null) {
            return defaultValue;
        }
        return getStore().getInt(key, defaultValue);
    }

    @Override
    public float readFloat(String key, float defaultValue) {
        if (getStore() == null) {
            return defaultValue;
        }
        return getStore().getFloat(key, defaultValue);
    }

    @Override
    public void writeBoolean(String key, boolean defaultValue) {
        // When no store can be opened the value is not saved and nothing signals it.
        if (getStore() == null) {
            return;
        }
        getStore().putBoolean(key, defaultValue);
    }

    @Override
    public void writeInt(String key, int defaultValue) {
        if (getStore() == null) {
            return;
        }
        getStore().putInt(key, defaultValue);
    }

    @Override
    public void writeFloat(String key, float defaultValue) {
        if (getStore() == null) {
            return;
        }
        getStore().putFloat(key, defaultValue);
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        String rootDir = context.getFilesDir().getAbsolutePath() + "/playerSetting";
        MMKV.initialize(rootDir);
        // MMKV.initialize returns the root directory in use, which is logged through PlayerLog.
        String s = MMKV.initialize(rootDir);
        PlayerLog.logDebug("DLPlayerKVHelper", "init: " + s);
    }


    /**
     * 获取kv存储类
     */
    private MMKV getStore() {
        MMKV mmkv = null;
        try {
            // MULTI_PROCESS_MODE lets other processes of the app read and write the same
            // playerSetting data.
            mmkv = MMKV.mmkvWithID("playerSetting", MMKV.MULTI_PROCESS_MODE);
        } catch (Exception e) {
            // Exceptions, such as a lookup before MMKV has been initialized, are logged and turned
            // into a null result.
            e.printStackTrace();
            PlayerLog.logDebug("DLPlayerKVHelper", "getKV: " + e.toString());
        }
        return mmkv;
    }

}
