/*
 * Callbacks that ConnectNetReceiver invokes, exactly one of the two per broadcast it handles.
 */
package com.obdera.baseplayer.listener;

/**
 * 网络连通、断开的回调
 */
public interface NetworkListener {

    void onConnected();

    void onDisconnected();
}
