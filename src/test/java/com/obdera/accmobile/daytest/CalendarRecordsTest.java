package com.obdera.accmobile.daytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.daytest.request.CalendarRequest;
import com.obdera.accmobile.daytest.url.DaytestUrl;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * The daily-practice calendar: one record per practised day (its date, and "1" when it was
 * answered right); an answer with another code gives no records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class CalendarRecordsTest {

    private HttpServer server;
    private volatile String request;

    private List<DaytestRecord> load(final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("DAYTEST_GETCALENDARINFO_INTERFACE", "/daytest/calendar");
        RequestParams params = DaytestUrl.DAYTEST_GETCALENDARINFO;
        params.addParam("subjectID", "s1");
        params.addParam("startDate", "2026-12-01");
        params.addParam("endDate", "2026-12-31");
        final BuildResult<?>[] result = {null};
        new CalendarRequest(params, r -> result[0] = r).start();
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(request, request.startsWith("GET /daytest/calendar?") && request.contains("eduSubjectID=s1"));
        @SuppressWarnings("unchecked")
        List<DaytestRecord> records = (List<DaytestRecord>) result[0].getData();
        return records;
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void practisedDays() throws Exception {
        List<DaytestRecord> records = load("{\"code\":\"1\",\"calendarInfo\":["
                + "{\"isRight\":\"1\",\"createTime\":\"2026-12-02\",\"userID\":\"u1\"},"
                + "{\"isRight\":\"0\",\"createTime\":\"2026-12-03\",\"userID\":\"u1\"}]}");
        assertEquals(2, records.size());
        assertEquals("1", records.get(0).getId());
        assertEquals("2026-12-02", records.get(0).getName());
        assertEquals("0", records.get(1).getId());
    }

    @Test
    public void otherCodeGivesNoDays() throws Exception {
        assertEquals(0, load("{\"code\":\"0\",\"calendarInfo\":[{\"isRight\":\"1\"}]}").size());
    }
}
