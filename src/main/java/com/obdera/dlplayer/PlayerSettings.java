/*
 * Stores player preferences (speed, network permission, aspect ratio, player type and kind,
 * continued play, switch status, guide flag, fast play) under fixed keys. Each typed read or write
 * goes to a static SettingsDelegate when one is set; otherwise it goes to a private
 * SharedPreferences file named "PlayerSetting". Writes to SharedPreferences use commit, so they
 * finish before the setter returns. A single shared instance is created lazily through a holder
 * class.
 */
package com.obdera.dlplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obdera.app.AppContext;

public class PlayerSettings {
    /**
     * Loaded in the constructor even when a delegate is set; it is then used only while the
     * delegate is null.
     */
    private SharedPreferences prefs;
    /**
     * Static, so one delegate serves every instance; it is checked on each read and write, so
     * setting or clearing it switches storage for later calls at once.
     */
    private static SettingsDelegate delegate;

    public PlayerSettings() {
        // Requires AppContext to return a context by the time the first instance is built, which
        // happens on the first getInstance call.
        prefs = AppContext.getContext().getSharedPreferences("PlayerSetting", Context.MODE_PRIVATE);
    }

    public static PlayerSettings getInstance() {
        // The Holder class is initialized on first access, so the instance is built lazily and the
        // JVM's class initialization makes that creation happen once.
        return Holder.INSTANCE;
    }

    public static void setDelegate(SettingsDelegate delegate) {
        PlayerSettings.delegate = delegate;
    }


    /**
     * The delegate takes precedence; the default value is passed through to it unchanged.
     */
    private float readFloat(String key, float defValue) {
        return delegate != null ? delegate.readFloat(key, defValue) : prefs.getFloat(key, defValue);
    }

    @SuppressLint("ApplySharedPref")
    private void writeFloat(String key, float value) {
        if (delegate != null) {
            delegate.writeFloat(key, value);
        } else {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putFloat(key, value);
            // commit writes synchronously on the calling thread, which is why the lint warning
            // about apply is suppressed.
            edit.commit();
        }
    }

    private boolean readBoolean(String key, boolean defValue) {
        return delegate != null ? delegate.readBoolean(key, defValue) : prefs.getBoolean(key, defValue);
    }

    @SuppressLint("ApplySharedPref")
    private void writeBoolean(String key, boolean value) {
        if (delegate != null) {
            delegate.writeBoolean(key, value);
        } else {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    private int readInt(String key, int defValue) {
        return delegate != null ? delegate.readInt(key, defValue) : prefs.getInt(key, defValue);
    }

    @SuppressLint("ApplySharedPref")
    private void writeInt(String key, int value) {
        if (delegate != null) {
            delegate.writeInt(key, value);
        } else {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    public void setSpeed(float speed) {
        writeFloat("dlPlayerSpeed", speed);
    }

    public float getSpeed() {
        // Returns 1.0 when no speed has been stored.
        return readFloat("dlPlayerSpeed", 1.0f);
    }

    public void setAllowNotWifi(boolean allow) {
        writeBoolean("allowNotWifi", allow);
    }

    public boolean isAllowNotWifi() {
        return readBoolean("allowNotWifi", false);
    }

    public int getAspectRatio() {
        return readInt("aspectRatio", 0);
    }

    public void setAspectRatio(int ratio) {
        writeInt("aspectRatio", ratio);
    }

    public void enableSystemPlayer() {
        if (Build.VERSION.SDK_INT < 23) {
            // On API levels below 23, choosing the system player also resets the stored speed to
            // 1.0 before setting the flag.
            setSpeed(1.0f);
        }
        writeBoolean("dlIsSystemPlayer", true);
    }

    public void disableSystemPlayer() {
        writeBoolean("dlIsSystemPlayer", false);
    }

    public boolean isSystemPlayer() {
        return readBoolean("dlIsSystemPlayer", false);
    }

    public void setVideoPlayerType(int playerType) {
        writeInt("dlVideoPlayerType", playerType);
    }

    public int getVideoPlayerType() {
        // The video type defaults to 14 and the audio type to 4 when nothing is stored.
        return readInt("dlVideoPlayerType", 14);
    }

    public void setAudioPlayerType(int playerType) {
        writeInt("dlAudioPlayerType", playerType);
    }

    public int getAudioPlayerType() {
        return readInt("dlAudioPlayerType", 4);
    }

    public boolean isContinuedPlay() {
        // Continued play is on until it is explicitly turned off.
        return readBoolean("dlPlayerContinuedPlay", true);
    }

    public void setContinuedPlay(boolean isContinued) {
        writeBoolean("dlPlayerContinuedPlay", isContinued);
    }

    public void setSwitchVideoStatus(boolean status) {
        writeBoolean("dlPlayerSwitchVideoStatus", status);
    }

    public void setSwitchAudioStatus(boolean status) {
        writeBoolean("dlPlayerSwitchAudioStatus", status);
    }

    public boolean isSwitchAudioStatus() {
        return readBoolean("dlPlayerSwitchAudioStatus", false);
    }

    public void setVideoShowGuide(boolean isShow) {
        // setVideoShowGuide and setVideoGuideShown write the same key, and isVideoShowGuide and
        // isVideoGuideShownDefault both read it with default true, so either setter changes both
        // getters.
        writeBoolean("dlplayerVideoShowGuide", isShow);
    }

    public boolean isVideoShowGuide() {
        return readBoolean("dlplayerVideoShowGuide", true);
    }

    public void setVideoGuideShown(boolean shown) {
        writeBoolean("dlplayerVideoShowGuide", shown);
    }

    public boolean isVideoGuideShownDefault() {
        return readBoolean("dlplayerVideoShowGuide", true);
    }

    public boolean isSwitchVideoStatus() {
        return readBoolean("dlPlayerSwitchVideoStatus", false);
    }

    public void setFastPlay(boolean isFast) {
        writeBoolean("dlPlayerFastPlay", isFast);
    }

    public boolean isFastPlay() {
        return readBoolean("dlPlayerFastPlay", false);
    }

    private static final class Holder {
        private static final PlayerSettings INSTANCE = new PlayerSettings();
    }
}
