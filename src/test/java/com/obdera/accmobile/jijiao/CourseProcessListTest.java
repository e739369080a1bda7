/*
 * Checks that the course-process page fills its expandable list from a server reply and shows the
 * empty-list bar when the reply has no studies. Each test runs `open`, which serves one fixed body
 * from a local HTTP server, points the app at it through the static `serverOverride` and builds
 * the activity. `open` then waits for the request and pumps the main looper so the reply reaches
 * the views. `tearDown` clears the override and stops the server, so no later test talks to a
 * stopped port.
 */
package com.obdera.accmobile.jijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.ui.CourseProcessActivity;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Continuing education: the list of process tests loads from the server into the expandable list;
 * a reply without studies shows the empty-list bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class CourseProcessListTest {

    /**
     * Created anew by each `open` call and stopped in `tearDown`; it stays null if a test fails
     * before `open` runs, which is why `tearDown` checks for null.
     */
    private HttpServer server;

    /**
     * Answers every path with the same body and status 200, so the test does not depend on which
     * URL the activity asks for.
     */
    private CourseProcessActivity open(final String answer) throws Exception {
        final AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system choose a free port; the chosen port is read back through
        // `getAddress()` below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            // Counted only after the body is written and closed, so the wait loop below ends once
            // a full reply has gone out.
            served.incrementAndGet();
        });
        server.start();
        // Must be set before the activity is built, because the request starts during `setup()`.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        CourseProcessActivity activity = Robolectric.buildActivity(CourseProcessActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Waits at most 10000 ms for the first hit; a timeout does not fail here, the test's
        // assertions do.
        while (served.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // 30 rounds of idle plus 20 ms sleep give roughly 600 ms for the network thread to post
        // its result, which the main-looper idle then runs.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    /**
     * `bottomBar` is a private field of `BaseActivity`, so it is read by reflection; the bar's
     * view comes from `get_view()`.
     */
    private static View bottomBar(CourseProcessActivity activity) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("bottomBar");
        field.setAccessible(true);
        return ((BottomBarView) field.get(activity)).get_view();
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void studiesFromTheServerFillTheList() throws Exception {
        CourseProcessActivity activity = open("{\"code\":1,\"studyProcessTests\":[{\"studyName\":\"2026 会计\","
                + "\"courseProcessTests\":[{\"courseTitle\":\"税法\",\"studyId\":3,\"courseId\":4}]}]}");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_course_process);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // The one study's group must also be expanded after loading, not only present.
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void replyWithoutStudiesShowsTheEmptyBar() throws Exception {
        // Code 0 with an empty `studyProcessTests` array is the case that must bring up the bottom
        // bar.
        CourseProcessActivity activity = open("{\"code\":0,\"studyProcessTests\":[]}");
        assertEquals(View.VISIBLE, bottomBar(activity).getVisibility());
    }
}
