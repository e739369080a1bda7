/*
 * Checks that the message centre screen fetches the subscribed topics from a local HTTP server and
 * that tapping a topic starts the topic page with that topic attached. A JDK HttpServer on a
 * random loopback port stands in for the backend. The static serverOverride and the shared
 * AssetConfig properties route the screen's request to it. The test builds the activity and pumps
 * the main looper until the adapter holds two rows, then checks the first row's texts and clicks
 * it. tearDown clears the static override and stops the server so later tests never reach a dead
 * port.
 */
package com.obdera.accmobile.timchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.message.ui.activities.ServiceInfoActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The message centre (the IM conversation list; no IM service here, so no chats) lists the
 * subscribed service topics from the server, and a topic opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class MessageCenterTest {

    /**
     * Created per test and held in a field so tearDown can stop it even when an assertion fails
     * partway through.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // serverOverride is static and outlives the test in the same JVM, so it must be reset
        // here.
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void serviceTopicsListedAndOpened() throws Exception {
        // Canned reply with code "1" and two topics, A then B; the test expects two rows and
        // inspects only row 0, so A must stay first.
        final String answer = "{\"code\":\"1\",\"subscribedSnTopicList\":["
                + "{\"topicID\":\"A\",\"title\":\"考试通知\",\"msgID\":\"3\",\"msgReleaseTime\":\"2026-12-01\"},"
                + "{\"topicID\":\"B\",\"title\":\"课程更新\",\"msgID\":\"0\",\"msgReleaseTime\":\"2026-11-30\"}]}";
        // Port 0 lets the OS pick a free port, read back when the override URL is built; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the configured topic path gets the topic list; any other path gets a bare code
            // "0" body, so a wrong path shows up as a list that never fills.
            byte[] out = (exchange.getRequestURI().getPath().equals("/sn/topics") ? answer : "{\"code\":\"0\"}")
                    .getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The length is the byte count of the UTF-8 encoding; the titles are multibyte, so the
            // string's char count would be too small and cut the body short.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // Must be set before the activity is built, because the request starts during setup.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        // The request URL is formed from this base and the path below; the server still sees the
        // path "/sn/topics", which is the only thing its handler matches on.
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("MESSAGE_GET_SN_TOPIC_LIST", "/sn/topics");
        // Session state is static and read while the screen sets up, so it is set before the
        // build.
        UserSession.setLoggedIn(true);
        UserSession.setUid("u9");

        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        // Runs tasks posted during setup; the HTTP reply arrives on another thread later, hence
        // the polling loop below.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Up to 500 rounds of 10 ms, about 5 seconds, each pumping the main looper so a reply
        // callback posted there can fill the adapter; it stops early once an adapter with at least
        // two rows exists.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row; title and release time are
        // expected in the platform ids text1 and text2.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("考试通知", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2026-12-01", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // Adding the header count makes the click land on data item 0 even if the list has header
        // views.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        // Robolectric records started intents; the topic travels as a Serializable extra named
        // "snTopic".
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A", ((SNTopic) opened.getSerializableExtra("snTopic")).getTopicID());
    }
}
