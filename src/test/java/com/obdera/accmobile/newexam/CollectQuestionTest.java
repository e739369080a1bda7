/*
 * Drives the favourite-question manager against a local HTTP server that records each request URI
 * and replies with whatever JSON the test last put in answer. serve starts the server and fills in
 * the URL settings and the user id. Each step sets answer before it calls the manager. waitFor
 * then blocks until the expected number of requests has arrived and drains the main looper, so the
 * reply handling writes to the database before FavQuestionDao is checked. The last test only
 * checks the question bar and needs no server.
 */
package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.database.FavQuestionDao;
import com.obdera.accmobile.newexam.doquestion.action.CollectQuestionManager;
import com.obdera.accmobile.newexam.widget.bar.NewExamCurrentQuestionBar;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Favourite questions: a collect the server accepts is kept on the device, a cancel it accepts
 * removes it, a refused one changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class CollectQuestionTest {

    /**
     * Bound to a free port on loopback; created in serve and stopped in tearDown, so it is null in
     * tests that never call serve.
     */
    private HttpServer server;
    /**
     * Request URIs in arrival order, appended by the server's handler; index 0 is the collect and
     * later indexes are the cancels, in the order the manager was called.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Body of the next reply, read on the server's thread after the test thread writes it, hence
     * volatile.
     */
    private volatile String answer;

    private void serve() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back when the override
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Throws if answer is still null, so every test must set a reply before its first
            // manager call.
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // The host in courseapi is not the one the test waits on; the asserts expect the request
        // on this local server, with a path starting with the COLLECT_QUESTION value.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://exam.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("COLLECT_QUESTION", "/collect");
        AssetConfig.getInstance().getProperties().setProperty("CANCEL_COLLECT_QUESTION", "/cancel");
        // The favourite rows are looked up under this id, matching the "u1" passed to
        // isFavQuestion.
        UserSession.setUserId("u1");
    }

    private void waitFor(int requests) throws Exception {
        // First phase: up to 10 seconds for the count of received requests to reach the target.
        // Second phase: 30 rounds of idling plus 20 ms, about 0.6 s, so callbacks posted for the
        // reply can run.
        long end = System.currentTimeMillis() + 10000;
        while (asked.size() < requests && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void collectThenCancelAQuestion() throws Exception {
        serve();
        CollectQuestionManager manager = CollectQuestionManager.getInstance(RuntimeEnvironment.getApplication());
        answer = "{\"code\":\"1\",\"msg\":\"ok\"}";
        // Question "q7" with "0" here is the same pair the DAO lookups use, so a stored favourite
        // is found.
        manager.collectQuestion("q7", "0", "s1");
        waitFor(1);
        assertTrue(asked.get(0).startsWith("/collect?"));
        assertTrue(asked.get(0).contains("questionID=q7"));
        assertTrue(FavQuestionDao.isFavQuestion("0", "q7", "u1"));

        // Code "0" refuses the cancel, so after the second request the favourite must still be
        // stored.
        answer = "{\"code\":\"0\",\"msg\":\"no\"}";
        manager.cancelCollectQuestion("q7", "0", "s1");
        waitFor(2);
        assertTrue(FavQuestionDao.isFavQuestion("0", "q7", "u1"));

        answer = "{\"code\":\"1\",\"msg\":\"ok\"}";
        manager.cancelCollectQuestion("q7", "0", "s1");
        waitFor(3);
        // Exactly three requests: one collect and two cancels, with none sent twice.
        assertEquals(3, asked.size());
        assertFalse(FavQuestionDao.isFavQuestion("0", "q7", "u1"));
    }

    @Test
    public void aQuestionMarkedCollectedOnTheBarReadsAsCollected() {
        NewExamCurrentQuestionBar bar = new NewExamCurrentQuestionBar(RuntimeEnvironment.getApplication());
        // A Question built with its defaults is enough for setCollect to mark the bar's current
        // question as collected.
        bar.setCollect(new Question());
        assertTrue(bar.currentQuesIsCollected());
    }
}
