/*
 * Singleton front for the player's boolean switches, storing each value through this package's
 * MMKV-backed PlayerSettings. These are the debug widget, audio-permission check, URL type and HLS
 * checks, and auto switching. setDebugMode sets up that store's root directory and registers this
 * object as the delegate of its com.obdera.dlplayer.PlayerSettings parent. Each getter passes a
 * fixed default, which comes back when the key is absent or the store cannot be opened.
 */
package com.obdera.dlbizplayer.util;

import com.obdera.app.AppContext;
import com.obdera.dlbizplayer.base.DebugWidget;
import com.obdera.dlplayer.SettingsDelegate;

/**
 * @Description 播放器设置
 */
public class PlayerConfig extends com.obdera.dlplayer.PlayerSettings implements SettingsDelegate {


    public static PlayerConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class creates the instance on the first getInstance() call, and JVM class
     * initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        private static final PlayerConfig instance = new PlayerConfig();
    }

    private PlayerConfig() {
    }

    public void setDebugMode(boolean isDebug) {
        // debugMode is a static field, so the flag is set for the whole process rather than for
        // one widget.
        DebugWidget.debugMode = isDebug;
        // Unqualified PlayerSettings resolves to this package's class, not the com.obdera.dlplayer
        // parent, so init places MMKV's root under the app's files directory.
        PlayerSettings.getInstance().init(AppContext.getContext());
        com.obdera.dlplayer.PlayerSettings.setDelegate(this);
    }


    /**
     * 设置调试悬浮窗开关
     *
     * @param isOpen 是否开启调试悬浮窗
     */
    public void setDebugWidget(boolean isOpen) {
        // The key strings are the stored identifiers; renaming one leaves values already saved
        // under the old key unread.
        writeBoolean("dlPlayerDebugWidget", isOpen);
    }

    /**
     * 获取调试悬浮窗开关
     *
     * @return 是否开启调试悬浮窗
     */
    public boolean getDebugWidget() {
        return readBoolean("dlPlayerDebugWidget", false);
    }


    /**
     * 设置录音权限检查开关
     *
     * @param isOpen 是否开启录音权限检查
     */
    public void setAudioPermissionCheck(boolean isOpen) {
        writeBoolean("dlPlayerAudioPermissionCheck", isOpen);
    }

    /**
     * 获取权限检查开关
     *
     * @return 是否开启录音权限检查
     */
    public boolean getAudioPermissionCheck() {
        // Defaults to true, as do the HLS check and auto switching, while the debug widget and URL
        // type check default to false.
        return readBoolean("dlPlayerAudioPermissionCheck", true);
    }

    /**
     * 设置路径类型验证开关
     *
     * @param isOpen 是否开启
     */
    public void setUrlTypeCheck(boolean isOpen) {
        writeBoolean("dlPlayerUrlTypeCheck", isOpen);
    }

    /**
     * 获取路径类型验证开关
     *
     * @return 是否开启
     */
    public boolean getUrlTypeCheck() {
        return readBoolean("dlPlayerUrlTypeCheck", false);
    }

    /**
     * 设置M3U8路径验证开关
     *
     * @param isOpen 是否开启
     */
    public void setUrlTypeHlsCheck(boolean isOpen) {
        writeBoolean("dlPlayerUrlTypeHlsCheck", isOpen);
    }

    /**
     * 获取M3U8路径验证开关
     *
     * @return 是否开启
     */
    public boolean getUrlTypeHlsCheck() {
        return readBoolean("dlPlayerUrlTypeHlsCheck", true);
    }

    /**
     * 设置是否自动切换
     *
     * @param isOpen 是否开启
     */
    public void setAutoChange(boolean isOpen) {
        writeBoolean("dlPlayerAutoChange", isOpen);
    }

    /**
     * 获取是否自动切换
     *
     * @return 是否开启自动切换
     */
    public boolean getAutoChange() {
        return readBoolean("dlPlayerAutoChange", true);
    }


    /**
     * 读写均委托给PlayerSettings
     */
    @Override
    public boolean readBoolean(String key, boolean defaultValue) {
        return PlayerSettings.getInstance().readBoolean(key, defaultValue);
    }

    @Override
    public int readInt(String key, int defaultValue) {
        return PlayerSettings.getInstance().readInt(key, defaultValue);
    }

    @Override
    public float readFloat(String key, float defaultValue) {
        return PlayerSettings.getInstance().readFloat(key, defaultValue);
    }

    @Override
    public void writeBoolean(String key, boolean defaultValue) {
        PlayerSettings.getInstance().writeBoolean(key, defaultValue);
    }

    @Override
    public void writeInt(String key, int defaultValue) {
        PlayerSettings.getInstance().writeInt(key, defaultValue);
    }

    @Override
    public void writeFloat(String key, float defaultValue) {
        PlayerSettings.getInstance().writeFloat(key, defaultValue);
    }
}
