/*
 * Drives the class-choice purchase screen against a local HTTP server that answers every request
 * with the JSON held in answer. setUp starts that server and points the app's base URL and the
 * course-detail path at it, and tearDown clears the override and stops it. Each test sets answer
 * and then calls open(), which reaches the screen through its own start helper. open() waits until
 * either the content layout or the error layout is visible, so one helper serves both the loaded
 * case and the refused case.
 */
package com.obdera.accmobile.coursefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 选班购买: a class's course detail comes from the mobile api on 127.0.0.1; the pay state names the cart button; no detail shows the error page. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class ChooseClassBuyTest {

    /**
     * Written by the test thread and read by the server's handler on each hit, hence volatile; the
     * value set before open() is the one that screen receives.
     */
    private static volatile String answer;

    @Before
    public void setUp() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", answer});
        // Sends the app's requests to the local server; tearDown resets it to null so that later
        // test classes are not redirected.
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.site-test.example");
        // This path has to match the first recorded hit, which the first test checks together with
        // its query string.
        AssetConfig.getInstance().getProperties().setProperty("GET_FREE_COURSE_DETAIL", "/free/courseDetail");
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    private static ChooseClassBuyActivity open() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes through the activity's own start helper so the intent carries its extras as the app
        // builds them; the intent is then taken from the shadow and not started.
        ChooseClassBuyActivity.start(home, "s1", "c1", "e1", "Tax");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final ChooseClassBuyActivity screen = Robolectric.buildActivity(ChooseClassBuyActivity.class, intent).setup().get();
        // Returns only after the answer has been handled: rl_rcl visible means the detail loaded,
        // and lel_error visible means it was refused. If idleUntil gives false, the test fails.
        assertTrue(LocalServer.idleUntil(() -> screen.findViewById(R.id.rl_rcl).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.lel_error).getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void courseDetailIsShownWithItsPayState() throws Exception {
        answer = "{\"code\":1,\"courseDetail\":{\"courseid\":\"c1\",\"double11PayStatus\":2},"
                + "\"freeCourseList\":[{\"courseID\":\"k1\",\"price\":9.5}]}";
        ChooseClassBuyActivity screen = open();
        // The uri is passed as the failure message, so a wrong request shows what was actually
        // sent.
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/free/courseDetail?")
                && LocalServer.hits.get(0).uri.contains("courseID=c1"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_rcl).getVisibility());
        // One entry in freeCourseList gives one row.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.lrc_choose_class)).getAdapter().getItemCount());
        // double11PayStatus 2 is expected to label the cart button with payed_deposit.
        assertEquals(screen.getString(R.string.payed_deposit), ((TextView) screen.findViewById(R.id.tv_car_four)).getText().toString());

        // code 0 with no courseDetail, so the second screen must show the error layout and keep
        // the content layout gone.
        answer = "{\"code\":0}";
        ChooseClassBuyActivity missing = open();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.lel_error).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.rl_rcl).getVisibility());
    }
}
