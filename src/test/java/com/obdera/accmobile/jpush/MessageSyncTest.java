/*
 * Checks that the push-message sync posts an unread flag on the event bus tagged for the main tab.
 * The flag is true when the list has messages and false when it is empty or the request fails with
 * status 500. Each `sync` call starts its own HTTP server, registers this test as subscriber, runs
 * `syncAll` and pumps the main looper until the flag arrives or 10 seconds pass. It then
 * unregisters and stops that server before the next call.
 */
package com.obdera.accmobile.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.message.model.MessageFlag;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The push-message sync tells the pages whether unread messages are waiting: yes when the list
 * brings messages, no when it is empty or the request fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class MessageSyncTest {

    private HttpServer server;
    /**
     * Null means no event has come yet; `sync` returns null on a timeout.
     */
    private Boolean unread;

    /**
     * Called on the event bus for events posted with this tag; it only records the flag.
     */
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onUnread(MessageFlag flag) {
        unread = flag.getFlag();
    }

    private Boolean sync(final int status, final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            // The status is chosen per call, so the same path covers both success and failure
            // replies.
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        // Reset before registering, so a value left from the previous call cannot end this call's
        // wait early.
        unread = null;
        EventBus.getDefault().register(this);
        try {
            new MessageSyncManager<Object>().syncAll();
            long end = System.currentTimeMillis() + 10000;
            while (unread == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // Unregistering in `finally` keeps a failed call from leaving this instance subscribed
            // to the next one's events.
            EventBus.getDefault().unregister(this);
            server.stop(0);
        }
        return unread;
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
    }

    @Test
    public void unreadFlagFollowsTheList() throws Exception {
        // as ModelApplication.initJPush does at start
        PushPreferences.init(RuntimeEnvironment.getApplication());
        // One message gives true, an empty list gives false, and a 500 also gives false rather
        // than no event at all.
        assertEquals(Boolean.TRUE, sync(200, "{\"code\":\"1\",\"pushMsgList\":[{\"pushID\":\"p1\",\"pushTitle\":\"t\","
                + "\"pushContent\":\"c\",\"pushDate\":\"2020-01-01 10:00:00\",\"uid\":\"u1\"}]}"));
        assertEquals(Boolean.FALSE, sync(200, "{\"code\":\"1\",\"pushMsgList\":[]}"));
        assertEquals(Boolean.FALSE, sync(500, "{}"));
    }
}
