package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.doquestion.action.SubmitQuestionUtils;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.p1.P1TestApp;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Papers done offline are sent together once the network is there: the saved records go up as one
 * json and are cleared when the server takes them; a server error keeps them for the next try.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class OfflinePaperSubmitTest {

    private HttpServer server;
    private volatile String body;

    private void submit(final int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
            byte[] out = "{\"code\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            body = data.toString("UTF-8");
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://exam.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("REVERSE_SYNC", "/sync");
        UserSession.setUserId("u1");
        NewExamResultBean paper = new NewExamResultBean();
        paper.setBizID("b1");
        paper.setEduSubjectID("s1");
        paper.setSpendTime(60);
        NoNetSubmitDao.saveNoNetSubmit("u1", paper, "{\"paperID\":\"p1\",\"answers\":\"A\"}", "2026-12-13 01:00:00");
        SubmitQuestionUtils.submitOfflinePapers(RuntimeEnvironment.getApplication(), "s1");
        long end = System.currentTimeMillis() + 10000;
        while (body == null && System.currentTimeMillis() < end) {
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
    public void savedPapersGoUpAndAreCleared() throws Exception {
        submit(200);
        JSONObject sent = new JSONObject(body);
        assertEquals("s1", sent.getString("eduSubjectID"));
        assertEquals("p1", sent.getJSONArray("paperShows").getJSONObject(0).getString("paperID"));
        assertTrue(NoNetSubmitDao.getNoNetSubmitStrings("u1", "s1").isEmpty());
    }

    @Test
    public void serverErrorKeepsThePapers() throws Exception {
        submit(500);
        assertEquals(1, NoNetSubmitDao.getNoNetSubmitStrings("u1", "s1").size());
    }
}
