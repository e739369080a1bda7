/*
 * Tests for the study report. One test runs a real HTTP server on a free local port and checks how
 * `ReportApi.getWeekListenLine` turns a reply into seven weekly points, both when the reply
 * succeeds and when it fails. Another test opens the report screen through its `start` helper, and
 * a third checks one parser edge case. The server's reply and the query it last saw sit in
 * AtomicReferences, so the test thread can change the reply between calls and read the query back.
 */
package com.obdera.accmobile.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.report.bean.WeekListenLineInfo;
import com.obdera.accmobile.report.parser.ReportParser;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The study report's week line: the user's and the others' listening minutes of the last seven
 * weeks, oldest first, a missing week shown as 0; a failed answer or no server still gives seven empty weeks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class WeekListenLineTest {

    /**
     * Set only by the first test; `tearDown` checks for null because the other tests never start
     * it, and the first test stops it itself.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void sevenWeeksFromTheAnswer() throws Exception {
        // The handler runs on the server's own thread, so the reply and the captured query are
        // passed through thread-safe holders.
        final AtomicReference<String> answer = new AtomicReference<>();
        final AtomicReference<String> query = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            // The reply is read fresh on every request, so changing `answer` before each call
            // changes what that call receives.
            byte[] out = answer.get().getBytes("UTF-8");
            // The length is the UTF-8 byte count, which is what `sendResponseHeaders` needs, not
            // the string's character count.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://127.0.0.1:" + server.getAddress().getPort());
        AssetConfig.getInstance().getProperties().setProperty("GET_WEEK_CLASSROOM_COURSE_PORT", "/report/week");

        // Dates are built relative to today, so the result does not depend on when the test runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        // My entry is dated seven days ago and the others' entry today; with seven weeks oldest
        // first, today's week is index 6 and the week before is index 5.
        answer.set("{\"code\":1,\"msg\":\"ok\",\"myList\":[{\"date\":\"" + format.format(weekAgo.getTime())
                + "\",\"value\":35}],\"otherList\":[{\"date\":\"" + format.format(Calendar.getInstance().getTime())
                + "\",\"value\":20}]}");
        // The call is synchronous: it returns the parsed info on the test thread, so no looper
        // idling is needed.
        WeekListenLineInfo info = ReportApi.getInstance().getWeekListenLine("u1", "c9", "");
        assertTrue(query.get(), query.get().contains("userID=u1") && query.get().contains("subjectID=c9"));
        assertTrue(info.isSuccess);
        assertEquals(7, info.myTimeLine.points.size());
        assertEquals(35f, info.myTimeLine.points.get(5).value, 0);
        // My list has nothing in the current week, so that point is filled with 0 rather than left
        // out; the list stays at seven points.
        assertEquals(0f, info.myTimeLine.points.get(6).value, 0);
        assertEquals(20f, info.otherTimeLine.points.get(6).value, 0);
        assertTrue(info.myTimeLine.points.get(0).cal.before(info.myTimeLine.points.get(6).cal));

        // A code of 0 marks the reply as failed and the message becomes `errMsg`, but both lines
        // still get seven empty weeks.
        answer.set("{\"code\":0,\"msg\":\"no data\"}");
        info = ReportApi.getInstance().getWeekListenLine("u1", "c9", "");
        assertFalse(info.isSuccess);
        assertEquals("no data", info.errMsg);
        assertEquals(7, info.otherTimeLine.points.size());

        // server unreachable: one retry, then the same empty weeks
        server.stop(0);
        // Cleared so that `tearDown` does not stop the server a second time.
        server = null;
        info = ReportApi.getInstance().getWeekListenLine("u1", "c9", "");
        assertFalse(info.isSuccess);
        // With nothing listening, the call ends with `errMsg` "err:null" and still returns seven
        // weeks.
        assertEquals("err:null", info.errMsg);
        assertEquals(7, info.myTimeLine.points.size());
    }

    @Test
    public void learningReportOpensWithItsTitleBar() {
        Application app = RuntimeEnvironment.getApplication();
        LearnReportActivity.start(app, "c1", "财务管理");
        // `start` only records an intent in the shadow application; the test builds the report
        // screen from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity report = Robolectric.buildActivity(LearnReportActivity.class, started).setup().visible().get();
        View screen = report.getWindow().getDecorView();
        // A visible window is measured and laid out at 1080x1920, so the title bar inside
        // `fl_title` is set up before its text is read.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        View bar = report.findViewById(R.id.fl_title);
        assertEquals("财务管理", ((TextView) bar.findViewById(R.id.bar_title)).getText().toString());
    }

    @Test
    public void courseProgressWithAnEmptyPercentIsAnError() {
        // code 1 but no study time yet: the cell says error instead of the parse throwing
        assertTrue(ReportParser.parseCourseProgress(
                "{\"code\":\"1\",\"studyTimePercent\":\"\",\"prompt\":\"\"}").isError());
    }
}
