/*
 * Callbacks an implementation supplies for connection events: login results, logout notices and
 * group messages arrive as parsed domain objects, closes report a code, a reason and a remote
 * flag, and failures carry the exception.
 */
package com.pritaren.websocketclient.websocket.interfaces;

import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;

/**
 * 长连接事件回调
 */
public interface WebSocketHandler {

    void onConnected();

    void onLogin(LoginResp loginResp);

    void onLogout(LogoutNotice logoutNotice);

    void onMsg(GroupMsg groupMsg);

    /**
     * @param message the raw frame that could not be handled, or null
     */
    void onError(Exception e, String message);

    void onClose(int code, String reason, boolean remote);
}
