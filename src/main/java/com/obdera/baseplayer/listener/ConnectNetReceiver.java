/*
 * Broadcast receiver that turns each broadcast it gets into exactly one NetworkListener call,
 * chosen by whether the system reports an active, connected network. With no callback set it does
 * nothing. The intent's contents are never read, so every registered action triggers the same
 * check.
 */
package com.obdera.baseplayer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化接收者：按当前是否有连通的网络回调
 */
public class ConnectNetReceiver extends BroadcastReceiver {

    private NetworkListener callback;

    public void setCallback(NetworkListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network, so onDisconnected is
        // called.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            callback.onConnected();
        } else {
            callback.onDisconnected();
        }
    }
}
