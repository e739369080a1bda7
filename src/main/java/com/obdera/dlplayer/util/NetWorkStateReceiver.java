/*
 * Reacts to connectivity broadcasts when a mobile network is connected without Wi-Fi, and then
 * pauses or stops playback. Below Lollipop, onReceive checks the Wi-Fi and mobile NetworkInfo by
 * type. From Lollipop on, it walks getAllNetworks. Both paths end in handleNetworkChange. That
 * method acts on the controller given at construction when there is one, and otherwise on the
 * DLAudioManager singleton. There it shows a network dialog or runs checkLimit and then pauses, or
 * it stops playback, depending on Wi-Fi and the PlayerSettings non-Wi-Fi flag.
 */
package com.obdera.dlplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.obdera.app.AppContext;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.base.BasePlayerController;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlplayer.base.audio.dialog.AudioNetDialog;

/**
 * 网络状态变化的监听
 * wifi与移动网络的切换
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * May be null. A null controller sends handleNetworkChange down the audio-manager branch.
     */
    private BasePlayerController playerController = null;
    private AudioNetDialog netDialog;

    public NetWorkStateReceiver(BasePlayerController pc) {
        this.netDialog = AudioNetDialog.getInstance(AppContext.getContext());
        this.playerController = pc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = null;
            if (cm != null) {
                wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            NetworkInfo mobileNetInfo = null;
            if (cm != null) {
                mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            // Before Lollipop, only Wi-Fi disconnected plus mobile connected triggers handling. A
            // null info for either type does nothing.
            if (wifiNetInfo != null && mobileNetInfo != null
                    && !wifiNetInfo.isConnected() && mobileNetInfo.isConnected()) {
                handleNetworkChange();
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = new Network[0];
            if (cm != null) {
                networks = cm.getAllNetworks();
            }
            if (networks == null) {
                return;
            }
            // Order matters: a connected Wi-Fi network ends the loop, but any connected mobile
            // network listed before it has already triggered handleNetworkChange, once for each
            // such network.
            for (Network network : networks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                // 已连接 WiFi，不做处理
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.isConnected()) {
                    break;
                }
                // 已连接移动网络
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        && networkInfo.isConnected()) {
                    handleNetworkChange();
                }
            }
        }
    }

    public void handleNetworkChange() {
        // Starts from the controller's player type but is overwritten by the buffered position
        // whenever the audio singleton exists, so the tests below usually see the buffered
        // position.
        int positionSeek = -1;
        if (playerController != null) {
            positionSeek = playerController.getBasePlayerType();
        }
        if (DLAudioManager.getInstance() != null) {
            positionSeek = DLAudioManager.getInstance().getBufferedPosition();
        }
        //播放控制器为空时处理音频播放
        if (playerController == null && positionSeek <= 10) {
            if (!PlayerUtil.isWifiConnected(AppContext.getContext())
                    && !PlayerSettings.getInstance().isAllowNotWifi()) {
                if (DLAudioManager.getInstance().playerView == null
                        && positionSeek != 0
                        && netDialog != null) {
                    netDialog.show();
                } else if (DLAudioManager.getInstance().playerView != null
                        && positionSeek != 0) {
                    DLAudioManager.getInstance().playerView.checkLimit();
                }
                DLAudioManager.getInstance().pause();
            } else {
                // Wi-Fi is connected or non-Wi-Fi play is allowed: dialogs are dismissed, and
                // playback is reset if it is at position 0 and stopped otherwise.
                if (netDialog != null) {
                    netDialog.dismiss();
                }
                if (DLAudioManager.getInstance().playerView != null) {
                    DLAudioManager.getInstance().playerView.dismissDialog();
                }
                if (DLAudioManager.getInstance().getCurrentPosition() == 0) {
                    DLAudioManager.getInstance().reset();
                } else {
                    DLAudioManager.getInstance().stop();
                }
            }
        } else if (playerController != null) {
            // With a controller, only a pending play is stopped. Playback already running is left
            // alone.
            if (playerController.isPendingPlay()) {
                playerController.stop();
            }
        }
    }
}
