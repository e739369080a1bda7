/*
 * Drives the Welcome loading screen and the MainScene room under Robolectric against an in-process
 * HTTP server whose answers each test sets up. startServer binds a loopback server on a free port
 * before each test and points UrlDefine at it. Its handler answers from the replies map by request
 * path and logs each path into asked; stopServer shuts it down afterwards. Tests fill replies and
 * Global fields, then build Welcome and poll with nextScreenOfWelcome or welcomeUntilFinishing,
 * which sleep and drain the main looper so the screen's requests and their callbacks can complete.
 * The last test also feeds socket-style broadcasts built by roomMessage into an opened room.
 */
package com.obdera.webcast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.obdera.testing.EmptyConfigTestApp;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EmptyConfigTestApp.class)
public class WebcastTest {
    private HttpServer server;
    /**
     * Canned bodies keyed by exact request path; a path absent here gets 404 with no body. JUnit
     * makes a new instance per test method, so each test starts with an empty map.
     */
    private final Map<String, String> replies = new HashMap<>();
    /**
     * Every path the server was asked for, in arrival order; synchronized because the handler
     * appends on a server thread while the test thread reads it.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, so repeated runs don't collide; a backlog of 0
        // leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                asked.add(path);
                // Unknown paths answer with an empty body, which the next line turns into a 404.
                String body = replies.containsKey(path) ? replies.get(path) : "";
                byte[] bytes = body.getBytes("UTF-8");
                // A length of -1 tells HttpServer that no body follows. For example, with
                // /api/roomInfo unset the reply is 404 with -1, which is how
                // welcomeGivesUpWhenTheRoomCannotBeLoaded makes the room lookup fail.
                ex.sendResponseHeaders(replies.containsKey(path) ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) {
                    OutputStream out = ex.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
                // Closing the exchange ends it even when no body stream was opened.
                ex.close();
            }
        });
        server.start();
        // Reads back the port actually bound, since 0 was requested.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        UrlDefine.setServer(base);
        // Every key the tests put into replies starts with /api/, the prefix given to SOCKET_API
        // here.
        UrlDefine.SOCKET_API = base + "/api/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Welcome loads room, socket servers, server time and course from the server, then opens the room. */
    @Test
    public void welcomeLoadsTheRoomAndMainSceneOpensWithItsFragments() throws Exception {
        replies.put("/api/roomInfo", "{\"rtn\":1,\"roomid\":42}");
        replies.put("/api/getListenUrl", "{\"code\":\"200\",\"list\":[{\"addr\":\"127.0.0.1\",\"port\":9}]}");
        // Server time is answered as a bare millisecond number, not JSON.
        replies.put("/api/getServerTime", String.valueOf(System.currentTimeMillis()));
        replies.put("/api/courseInfo", "{\"code\":\"1\",\"teacherName\":\"王老师\",\"intro\":\"第一讲\",\"roomName\":\"经济法直播\",\"teacherImgUrl\":\"\"}");
        // Globals are static and outlive a test, so each field read here is set explicitly rather
        // than left from an earlier test.
        Global.userId = "7";
        Global.userName = "stu";
        Global.course_code = "c1";

        Intent next = nextScreenOfWelcome();
        // Putting asked in the message shows which requests went out if Welcome started nothing
        // within the polling window.
        assertNotNull("asked " + asked, next);
        assertEquals(MainScene.class.getName(), next.getComponent().getClassName());
        assertEquals("42", Global.roomId);
        // Checks that roomInfo was requested before any other path; its roomid 42 is what became
        // Global.roomId above.
        assertTrue(asked.toString(), asked.get(0).equals("/api/roomInfo"));

        // The Intent Welcome started is replayed into a real MainScene, so whatever extras it
        // carries reach the room.
        MainScene room = Robolectric.buildActivity(MainScene.class, next).setup().get();
        // Drains posted main-thread work so the course info is in the views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(room.getSupportFragmentManager());
        TextView course = (TextView) room.findViewById(R.id.courseName_txt);
        assertEquals("经济法直播", course.getText().toString());
        // The teacher line is the prefix 主讲: followed by teacherName from the courseInfo reply.
        assertEquals("主讲:王老师", ((TextView) room.findViewById(R.id.teacher_txt)).getText().toString());
    }

    /** Without the server's time the room still opens, on local time. */
    @Test
    public void welcomeOpensTheRoomWhenServerTimeFails() throws Exception {
        // roomWithoutServerTime puts no getServerTime reply, so that request gets 404.
        Intent next = roomWithoutServerTime();
        assertEquals(MainScene.class.getName(), next.getComponent().getClassName());
    }

    /** A room the server does not know ends the loading screen with result 4. */
    @Test
    public void welcomeGivesUpWhenTheRoomCannotBeLoaded() throws Exception {
        Welcome welcome = welcomeUntilFinishing();
        assertTrue(welcome.isFinishing());
        assertEquals(4, shadowOf(welcome).getResultCode());
        // With replies empty, roomInfo answers 404 and no other request follows it.
        assertEquals("[/api/roomInfo]", asked.toString());
    }

    /** A room info answer other than rtn 1 also ends the loading screen with result 4. */
    @Test
    public void welcomeGivesUpWhenTheRoomInfoIsRefused() throws Exception {
        replies.put("/api/roomInfo", "{\"rtn\":0}");
        Welcome welcome = welcomeUntilFinishing();
        assertTrue(welcome.isFinishing());
        assertEquals(4, shadowOf(welcome).getResultCode());
    }

    /** The room's own state message turns the document page; the same page turn broadcast by another app does not. */
    @Test
    public void onlyTheRoomsOwnMessagesTurnTheDocument() throws Exception {
        // Cleared so that the check after the first broadcast can only pass if nothing set the
        // name.
        Global.docName = null;
        Intent next = roomWithoutServerTime();
        Robolectric.buildActivity(MainScene.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A flip message sent as an ordinary application-wide broadcast rather than through the
        // in-process channel; docName staying null shows the room ignored it.
        RuntimeEnvironment.getApplication().sendBroadcast(roomMessage("flip",
                "{\"url\":\"http://127.0.0.1:9/doc2\",\"name\":\"第二讲\",\"page_num\":1,\"page_count\":0}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, Global.docName);

        // A state message sent through LocalBroadcastManager carries the document inside a doc
        // object, and its name is expected in Global.docName.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(roomMessage("state",
                "{\"doc\":{\"url\":\"http://127.0.0.1:9/doc3\",\"name\":\"第三讲\",\"page_num\":1,\"page_count\":0}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第三讲", Global.docName);
    }

    /** The room's screen that the loading screen opens when the server answers all but its time. */
    private Intent roomWithoutServerTime() throws InterruptedException {
        replies.put("/api/roomInfo", "{\"rtn\":1,\"roomid\":42}");
        // An empty socket server list, and no getServerTime entry, so that request gets 404.
        replies.put("/api/getListenUrl", "{\"code\":\"200\",\"list\":[]}");
        replies.put("/api/courseInfo", "{\"code\":\"1\",\"teacherName\":\"王老师\",\"intro\":\"第一讲\",\"roomName\":\"经济法直播\",\"teacherImgUrl\":\"\"}");
        Global.course_code = "c1";
        Intent next = nextScreenOfWelcome();
        assertNotNull("asked " + asked, next);
        return next;
    }

    /** A message of the room's socket, as its socket service broadcasts it. */
    private static Intent roomMessage(String cmd, String content) {
        GroupMsg msg = new GroupMsg();
        msg.setCmd(cmd);
        msg.setContent(content);
        Bundle bundle = new Bundle();
        // The extras nest a Bundle under websocketMsg that holds the type tag and the serialized
        // GroupMsg.
        bundle.putString("webscoketType", "websokcetReceiver");
        bundle.putSerializable("websocketContent", msg);
        return new Intent("com.app.websocketReceive").putExtra("websocketMsg", bundle);
    }

    private static Intent nextScreenOfWelcome() throws InterruptedException {
        Welcome welcome = Robolectric.buildActivity(Welcome.class,
                new Intent().putExtra("loginTime", "1700000000")).setup().get();
        Intent next = null;
        // Up to 200 rounds of 20 ms, about 4 seconds, letting requests finish off the main thread
        // and their posted callbacks run on idle; returns null if nothing was started in that
        // time.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the started Intent in place, so a later read still finds it.
            next = shadowOf(welcome).peekNextStartedActivity();
        }
        return next;
    }

    private static Welcome welcomeUntilFinishing() throws InterruptedException {
        Welcome welcome = Robolectric.buildActivity(Welcome.class,
                new Intent().putExtra("loginTime", "1700000000")).setup().get();
        // Same 4-second budget, ending early as soon as Welcome is finishing.
        for (int i = 0; i < 200 && !welcome.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return welcome;
    }
}
