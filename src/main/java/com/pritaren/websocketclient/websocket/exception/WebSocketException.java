/*
 * Checked exception holding only a message; callers must catch or declare it.
 */
package com.pritaren.websocketclient.websocket.exception;

/**
 * 长连接使用中的错误（参数缺失等）
 */
public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
