/*
 * Tracks a player's dragging flag and mode, and shows progress and brightness dialogs on the given
 * Activity, creating each on first use and reusing it afterwards. setServicesEnabled fetches or
 * clears the audio and power services, so getAudioManager returns null until it is called with
 * true. isActive combines the dragging flag, the mode and the disabled flag.
 */
package com.bokecc.livemodule.live.b;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import com.bokecc.livemodule.live.dialog.BrightnessDialog;
import com.bokecc.livemodule.live.dialog.ProgressDialog2;

/**
 * 封装播放器一些功能，主要处理已经封装好Dialog的部分内容。
 * updateState 方法用于将播放器状态刷新到对应状态上。
 * 
 */
public class PlayerController {
    private Activity activity;
    private boolean dragging = false;

    protected PowerManager powerManager;
    protected AudioManager audioManager;
    protected ProgressDialog2 progressDialog;
    protected BrightnessDialog brightnessDialog;

    protected int mode = 10;
    protected int state = 0;
    protected boolean disabled = false;

    public PlayerController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The int goes into mode, not state, so state keeps its initial 0; mode 11 is the value
     * isActive checks.
     */
    public void updateState(boolean dragging, int state) {
        this.dragging = dragging;
        this.mode = state;
    }

    public void setServicesEnabled(boolean enable) {
        if (enable) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        } else {
            audioManager = null;
            powerManager = null;
        }
    }

    public boolean isActive() {
        // True when not disabled and either dragging or mode equals 11; for example, not dragging
        // with the default mode 10 gives false.
        return !(!dragging & mode != 11) && !disabled;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public boolean showProgressDialog(int progress, int currPosition) {
        // Created on first use, so later calls only update the same dialog instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(activity);
        }
        progressDialog.show(progress, currPosition);
        return true;
    }

    public boolean showBrightnessDialog(int progress, int oldProgress) {
        if (brightnessDialog == null) {
            brightnessDialog = new BrightnessDialog(activity);
        }
        brightnessDialog.show(progress, oldProgress);
        return true;
    }

    /**
     * Does nothing when the dialog was never shown, and returns true in every case.
     */
    public boolean dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return true;
    }

    public boolean dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
        return true;
    }
}
