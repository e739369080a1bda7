/*
 * Receives broadcasts and, only when the screen turns off, calls onRelease on the ReleaseListener
 * given at construction; the code that registers it chooses which broadcasts reach it.
 */
package com.obdera.dlplayer.base.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.dlplayer.api.ReleaseListener;

/**
 * 锁屏广播：屏幕关闭时交给播放宿主（打开锁屏播放页）
 */
public class LockScreenReceiver extends BroadcastReceiver {

    private final ReleaseListener playerHost;

    public LockScreenReceiver(ReleaseListener playerHost) {
        this.playerHost = playerHost;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, a null intent or a null listener is ignored.
        if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && playerHost != null) {
            playerHost.onRelease();
        }
    }
}
