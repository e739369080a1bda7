package com.obdera.accmobile.daytest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.daytest.calendar.ex.CalendarView;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/** The day's-test calendar: days answered right and wrong come from the server and are marked apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class DaytestCalendarTest {

    private HttpServer server;

    private CalendarView open(final int status, final String answer) throws Exception {
        final AtomicInteger served = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            served.incrementAndGet();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("DAYTEST_GETCALENDARINFO_INTERFACE", "/calendar");
        UserSession.setUserId("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayTestCalendarActivity.class)
                .putExtra("subjectid", "s1").putExtra("subjectname", "会计").putExtra("practiceDate", "2026-12-13");
        DayTestCalendarActivity activity = Robolectric.buildActivity(DayTestCalendarActivity.class, intent)
                .setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (served.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return (CalendarView) activity.findViewById(R.id.daytest_calendar_view);
    }

    private static Calendar day(String date) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        return c;
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void rightAndWrongDaysAreMarkedApart() throws Exception {
        CalendarView calendar = open(200, "{\"code\":\"1\",\"calendarInfo\":["
                + "{\"isRight\":\"1\",\"createTime\":\"2026-12-01\",\"userID\":\"u1\"},"
                + "{\"isRight\":\"0\",\"createTime\":\"2026-12-02\",\"userID\":\"u1\"}]}");
        assertEquals(1, calendar.computeValue(day("2026-12-01")));
        assertEquals(0, calendar.computeValue(day("2026-12-02")));
        assertEquals(-1, calendar.computeValue(day("2026-12-03")));
    }

    @Test
    public void serverErrorSaysTheCalendarFailed() throws Exception {
        CalendarView calendar = open(500, "{}");
        assertEquals(-1, calendar.computeValue(day("2026-12-01")));
        assertEquals("获取日历信息失败", ShadowToast.getTextOfLatestToast());
    }
}
