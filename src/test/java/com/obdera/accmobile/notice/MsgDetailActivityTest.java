/*
 * Tests MsgDetailActivity against the JDK's HttpServer on a free loopback port, so each test
 * supplies its own HttpHandler. openNotice42ServedBy starts that server, sends the app's requests
 * to it, sets the detail path and opens the notice with id 42. The success test records the raw
 * query and checks the shown fields, and the failure test answers with status 500 and waits for
 * the retry layout. Loops with ten-second wall-clock limits connect the server thread to the main
 * looper.
 */
package com.obdera.accmobile.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.notice.ui.MsgDetailActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/** A notice opened by id is fetched from the server and its teacher, date and text are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class MsgDetailActivityTest {

    /**
     * Kept so tearDown can stop the server, and null if a test failed before starting it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            // A delay of zero stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Starts a server answering with handler, points the notice detail's address at it and opens the notice with id 42. */
    private MsgDetailActivity openNotice42ServedBy(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        // The port is only known after the bind, so it is read back from the running server.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("GETMESSAGEDETAIL", "/notice/detail");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailActivity.class).putExtra("id", 42);
        return Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheNoticeFetchedById() throws Exception {
        final AtomicReference<String> query = new AtomicReference<>();
        // The context field is JSON escaped inside a JSON string, and the screen parses it a
        // second time to get the teacher name and the content.
        final String answer = "{\"code\":\"1\",\"message\":{\"createTime\":\"2026-12-01 08:00\","
                + "\"context\":\"{\\\"teacherName\\\":\\\"王老师\\\",\\\"messageContent\\\":\\\"明天停课\\\"}\"}}";
        MsgDetailActivity activity = openNotice42ServedBy(exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The exact body length is sent ahead, so the response isn't chunked.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            // The query is stored only after the body is written and closed, so once it is
            // non-null the reply has been sent.
            query.set(exchange.getRequestURI().getRawQuery());
        });
        // Waits up to ten seconds for the request to reach the server.
        long end = System.currentTimeMillis() + 10000;
        while (query.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Fifty rounds of idling plus a 10 ms sleep, about half a second, let the reply reach the
        // main thread and fill the views.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The query is the failure message, so a wrong request shows what was actually sent. It
        // must hold ID=42 and type=2.
        assertTrue(query.get(), query.get().contains("ID=42") && query.get().contains("type=2"));
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("2026-12-01 08:00", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("明天停课", ((TextView) activity.findViewById(R.id.tv_conent)).getText().toString());
        // The error layout stays hidden after a good fetch.
        assertEquals(View.GONE, activity.findViewById(R.id.LoadErr).getVisibility());
    }

    @Test
    public void aFailedFetchShowsTheRetryLayout() throws Exception {
        MsgDetailActivity activity = openNotice42ServedBy(exchange -> {
            // A length of -1 sends status 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        View retry = activity.findViewById(R.id.LoadErr);
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper until the retry layout shows or ten seconds pass. The assertion
        // below decides the result.
        while (retry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
