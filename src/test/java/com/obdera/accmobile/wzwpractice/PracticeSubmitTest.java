/*
 * Checks that opening the practice detail screen with a questionID extra sends exactly one save
 * request carrying that id, and that opening it without the extra sends none. The helper open
 * starts a local server that answers every request with code "1" and records each request URI. It
 * then routes the app there through the static serverOverride and the AssetConfig properties,
 * builds the activity, and pumps the main looper until a toast shows or 3 seconds pass. tearDown
 * resets the override and stops the server.
 */
package com.obdera.accmobile.wzwpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdera.accmobile.wzwpractice.activity.TrainDetailActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Opening a practice records the question as done on the server and says so when it is saved;
 * a practice opened without a question records nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class PracticeSubmitTest {

    private HttpServer server;
    /**
     * Request URIs as the server received them, path plus query; JUnit makes a new instance per
     * test, so the list starts empty in each.
     */
    private final List<String> asked = new ArrayList<>();

    private void open(Intent intent) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = "{\"code\":\"1\",\"msg\":\"ok\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            asked.add(exchange.getRequestURI().toString());
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        // The save URL is formed from the "courseapi" base and the "SAVEQUESTIONANWSER" path key,
        // spelled as the app reads it.
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("SAVEQUESTIONANWSER", "/wzw/save");
        // The save request is sent while the activity sets up, so everything it reads is
        // configured above.
        Robolectric.buildActivity(TrainDetailActivity.class, intent).setup();
        // When no question is given, no toast appears and the loop runs the full 3 seconds; that
        // wait gives any stray request time to arrive before the list is checked.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && ShadowToast.getTextOfLatestToast() == null) {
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
    public void openedQuestionIsRecordedAndConfirmed() throws Exception {
        // questionID is put as an int extra.
        open(new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class)
                .putExtra("questionID", 7));
        assertEquals(1, asked.size());
        // The id travels in the query string of the save path, e.g.
        // "/wzw/save?...questionID=7...".
        assertTrue(asked.get(0), asked.get(0).startsWith("/wzw/save?"));
        assertTrue(asked.get(0), asked.get(0).contains("questionID=7"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void practiceWithoutQuestionRecordsNothing() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class));
        assertEquals(0, asked.size());
    }
}
