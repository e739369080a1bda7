/*
 * Connects to a socket server over a compressed JSON protocol. Every outgoing text frame is
 * LZString-compressed to UTF-16 in send(String). Every incoming frame is decompressed, parsed as a
 * JSON array, and dispatched element by element to a WebSocketHandler according to its "cmd"
 * field. Callers construct it with a handler, call start() to open the connection, then call
 * login() and sendMsg()/sendGroupMsg() once onOpen has fired. The handler receives every
 * connection, close, error, login, logout and message event.
 */
package com.pritaren.websocketclient.websocket;

import com.pritaren.websocketclient.util.BeanUtil;
import com.pritaren.websocketclient.util.LZString;
import com.pritaren.websocketclient.util.ObjUtil;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.exception.WebSocketException;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.NotYetConnectedException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 网络访问线程
 */
public class CDELWebSocketClient extends WebSocketClient {

    /**
     * Values of "cmd" that onMessage routes to onLogin and onLogout; any other non-blank cmd is
     * handled as a group message.
     */
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    private LoginReq loginReq;
    private GroupMsg groupMsg = new GroupMsg();
    private WebSocketHandler handler;

    public CDELWebSocketClient(WebSocketHandler handler, String websocketAddress, int port, boolean isWss) throws URISyntaxException {
        super(getURI(websocketAddress, port, isWss));
        this.handler = handler;
    }

    public CDELWebSocketClient(URI uri, WebSocketHandler handler) {
        super(uri);
        this.handler = handler;
    }

    private static URI getURI(String websocketAddress, int port, boolean isWss) throws URISyntaxException {
        StringBuffer uriBuffer = new StringBuffer();
        if (isWss) {
            uriBuffer.append("wss://");
        } else {
            uriBuffer.append("ws://");
        }
        uriBuffer = uriBuffer.append(websocketAddress).append(":").append(port);
        return new URI(uriBuffer.toString());
    }

    /**
     * Deprecated so callers go through start(), which refuses to connect without a handler.
     */
    @Deprecated
    @Override
    public void connect() {
        super.connect();
    }

    /**
     * 登录
     *
     * @param loginReq
     * @throws WebSocketException
     */
    public void login(LoginReq loginReq) throws WebSocketException {
        if (loginReq == null) {
            throw new WebSocketException("LoginReq is null!");
        }
        if (handler == null) {
            throw new WebSocketException("WebSocketHandler is null!");
        }
        this.loginReq = loginReq;
        send(this.loginReq.toString());
    }

    /**
     * 开始连接
     */
    public void start() throws WebSocketException {
        if (handler == null) {
            throw new WebSocketException("WebSocketHandler is null!");
        }
        // Java-WebSocket's connect() returns before the handshake finishes; success is reported
        // later through onOpen and handler.onConnected().
        super.connect();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        handler.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception e) {
        // No frame is tied to a transport error, so the message argument is null.
        handler.onError(e, null);
    }

    @Override
    public void onMessage(String message) {
        try {
            // Because of this reassignment, the error callbacks below get the raw frame when
            // decompression throws, and the decompressed text when a later step fails.
            message = LZString.decompressFromUTF16(message);
            System.out.println(message);
            JSONArray jsonArray = new JSONArray(message);
            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws when "cmd" is absent, which ends the loop and skips the
                // remaining elements of the array.
                final String cmd = jsonObject.getString("cmd");

                //为空判断
                if (ObjUtil.isStrBlank(cmd)) {
                    continue;
                }

                switch (cmd) {
                    case LOGIN:
                        //长连接登录成功回调
                        LoginResp loginResp = BeanUtil.transMap2Bean2(jsonObject.toString(), LoginResp.class);
                        handler.onLogin(loginResp);
                        break;

                    case LOGOUT:
                        //长连接退出登录成功回调
                        LogoutNotice loginNotice = BeanUtil.transMap2Bean2(jsonObject.toString(), LogoutNotice.class);
                        handler.onLogout(loginNotice);
                        break;

                    default:
                        //消息回调
                        GroupMsg groupMsg = BeanUtil.transMap2Bean2(jsonObject.toString(), GroupMsg.class);
                        handler.onMsg(groupMsg);
                        break;
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            //解压消息出错
            handler.onError(e, message);
        } catch (Exception e) {
            //其它异常错误
            handler.onError(e, message);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        handler.onConnected();
    }

    /**
     * Binary frames bypass the compression applied to text.
     */
    @Override
    public void send(byte[] data) throws NotYetConnectedException {
        super.send(data);
    }

    @Override
    public void send(String text) throws NotYetConnectedException {
        // All text traffic, including login and sendMsg, passes through here.
        super.send(LZString.compressToUTF16(text));
    }

    /**
     * 给群发消息
     *
     * @param content
     * @throws NotYetConnectedException
     */
    public void sendGroupMsg(JSONObject content) throws NotYetConnectedException {
        if (content != null) {
            sendMsg("chat", content);
        }
    }

    /**
     * 发送消息
     */
    public void sendMsg(String cmd, JSONObject content) throws NotYetConnectedException {
        // Builds {"cmd": cmd, "content": ...} with content nested as a JSON string rather than an
        // object. Null content or a JSONException means nothing is sent.
        if (content != null) {
            try {
                JSONObject body = new JSONObject();
                body.put("cmd", cmd);
                body.put("content", content.toString());
                send(body.toString());
            } catch (JSONException e) {
            }
        }
    }

    public WebSocketHandler getHandler() {
        return handler;
    }

}
