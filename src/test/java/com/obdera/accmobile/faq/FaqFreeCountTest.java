/*
 * Checks how the free-question count loader reads the server's answer, using a small HTTP server
 * on a free local port that always replies with one fixed body. The helper points the app's static
 * server override at that server, starts the loader and pumps the main looper until a callback
 * fires. It then returns the count on success or the marker string on failure. Teardown clears the
 * override and stops the server, so each test starts from a fresh server.
 */
package com.obdera.accmobile.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.faq.ask.FaqFreeCountLoader;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Free questions left (asked before a free user may ask): the count from the server's answer, a
 * failure for any other answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class FaqFreeCountTest {

    /**
     * Kept in a field only so tearDown can stop whichever server the last load started.
     */
    private HttpServer server;

    private Object load(final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        // A one-element array lets the anonymous callback hand back its result, which is either an
        // Integer count or the string "failure", so one assertEquals covers both outcomes.
        final Object[] result = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        FaqFreeCountLoader.loadFreeCount(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                result[0] = count;
                latch.countDown();
            }

            @Override
            public void onFailure() {
                result[0] = "failure";
                latch.countDown();
            }
        });
        // The callbacks are posted to Robolectric's paused main looper, so it must be idled
        // repeatedly; each round idles it and then waits up to 20 ms, giving up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(20, TimeUnit.MILLISECONDS);
        }
        // Fails here when neither callback ran in time, instead of returning null to the caller.
        assertTrue(latch.getCount() == 0);
        return result[0];
    }

    @After
    public void tearDown() {
        // serverOverride is static, so leaving it set would send later tests to a stopped server.
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void countFromAnswer() throws Exception {
        // Code 1 with freeCount 3 reaches onSuccess(3), and the returned Integer 3 equals the
        // boxed expected 3.
        assertEquals(3, load("{\"code\":1,\"freeCount\":3}"));
    }

    @Test
    public void otherAnswersFail() throws Exception {
        assertEquals("failure", load("{\"code\":0,\"msg\":\"no\"}"));
    }
}
