/*
 * Tests the web socket client against a local Java-WebSocket server that decompresses each text
 * frame with LZString and replies. A frame that contains the login command gets one compressed
 * batch of three commands: login, join and logout. Any other frame gets uncompressed text. The
 * client's handler pushes each callback into a queue, so tests read events in arrival order, each
 * with a five-second limit. startServer waits for the server to start and takes the client's
 * connected event before any test runs.
 */
package com.pritaren.websocketclient.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pritaren.websocketclient.util.LZString;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.exception.WebSocketException;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CDELWebSocketClientTest {

    /**
     * Decompressed frames the server received, in order, as JSON text.
     */
    private final BlockingQueue<String> serverGot = new LinkedBlockingQueue<>();
    /**
     * Handler callbacks added on the client's thread and polled by the test. onClose adds nothing.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private WebSocketServer server;
    private CDELWebSocketClient client;

    private final WebSocketHandler handler = new WebSocketHandler() {
        public void onConnected() { events.add("connected"); }
        public void onLogin(LoginResp loginResp) { events.add(loginResp); }
        public void onLogout(LogoutNotice logoutNotice) { events.add(logoutNotice); }
        public void onMsg(GroupMsg groupMsg) { events.add(groupMsg); }
        public void onError(Exception e, String message) { events.add("error:" + message); }
        public void onClose(int code, String reason, boolean remote) { }
    };

    @Before
    public void startServer() throws Exception {
        int port;
        // A short-lived ServerSocket finds a free port and then closes, so the web socket server
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onError(WebSocket conn, Exception ex) { }
            public void onStart() { started.countDown(); }

            public void onMessage(WebSocket conn, String message) {
                String text = LZString.decompressFromUTF16(message);
                serverGot.add(text);
                // Matches the quoted word login anywhere in the decompressed JSON.
                if (text.contains("\"login\"")) {
                    // Three commands in one array. The client must split them and call onLogin,
                    // then onMsg for join, then onLogout, in that order.
                    conn.send(LZString.compressToUTF16("[{\"cmd\":\"login\",\"code\":0,\"cnum\":3},"
                            + "{\"cmd\":\"join\",\"username\":\"t1\",\"role\":\"teacher\",\"cnum\":4},"
                            + "{\"cmd\":\"logout\",\"username\":\"t1\"}]"));
                } else {
                    // Sent without compression, so the client cannot decode it and must report it
                    // through onError.
                    conn.send("not a compressed frame");
                }
            }
        };
        // Address reuse lets the port be bound again right after the probe socket closed.
        server.setReuseAddr(true);
        server.start();
        // Waits for onStart so the client does not connect before the server listens.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        client = new CDELWebSocketClient(handler, "127.0.0.1", port, false);
        client.start();
        // Every test begins with this connected event already taken from the queue.
        assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
    }

    @After
    public void stop() throws Exception {
        // Blocks until the client connection is closed, then gives the server up to 1000 ms to
        // stop.
        client.closeBlocking();
        server.stop(1000);
    }

    @Test
    public void loginSendsCompressedRequestAndRoutesEachCommand() throws Exception {
        LoginReq req = new LoginReq();
        req.setUsername("s1");
        req.setRoom("r9");
        client.login(req);

        // The server decompressed the request into JSON whose cmd is login and whose room comes
        // from the LoginReq.
        JSONObject sent = new JSONObject(serverGot.poll(5, TimeUnit.SECONDS));
        assertEquals("login", sent.getString("cmd"));
        assertEquals("r9", sent.getString("room"));
        LoginResp resp = (LoginResp) events.poll(5, TimeUnit.SECONDS);
        // cnum 3 comes from the login entry of the batch and cnum 4 from the join entry.
        assertEquals(Integer.valueOf(3), resp.getCnum());
        GroupMsg join = (GroupMsg) events.poll(5, TimeUnit.SECONDS);
        assertEquals("join", join.getCmd());
        assertEquals("teacher", join.getRole());
        assertEquals(Integer.valueOf(4), join.getCnum());
        assertEquals("t1", ((LogoutNotice) events.poll(5, TimeUnit.SECONDS)).getUsername());
    }

    @Test
    public void groupMessageCarriesContentAsTextAndBadFrameGoesToOnError() throws Exception {
        // The object sent here must arrive inside content as a JSON string rather than a nested
        // object, which is why the assert parses it a second time.
        client.sendGroupMsg(new JSONObject().put("msg", "hello [em2_01]"));

        JSONObject sent = new JSONObject(serverGot.poll(5, TimeUnit.SECONDS));
        assertEquals("chat", sent.getString("cmd"));
        assertEquals("hello [em2_01]", new JSONObject(sent.getString("content")).getString("msg"));
        // The server answers the chat frame with plain text, which must arrive as an event
        // beginning with "error:".
        Object error = events.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(error), String.valueOf(error).startsWith("error:"));
    }

    @Test(expected = WebSocketException.class)
    public void loginWithoutRequestIsRefused() throws Exception {
        client.login(null);
    }
}
