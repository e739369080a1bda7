/*
 * Opens the course list screens against one LocalServer started before each test. Every hit gets
 * the current value of `answer`, which each test sets before opening a screen. The screens are the
 * visit records, the errata, the free videos and the new-visit form. A test waits until some
 * TextView anywhere in the window shows the expected text, whether a row or the server's refusal
 * message. It then checks the recorded request paths, whose order follows the order the screens
 * were opened. One test also turns connectivity off and on around two pulls to refresh.
 */
package com.obdera.accmobile.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.ui.AddAppointmentActivity;
import com.obdera.accmobile.course.ui.AppointmentRecordActivity;
import com.obdera.accmobile.course.ui.CorrectListActivity;
import com.obdera.accmobile.course.ui.FreeVideoActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A class's visit records and a subject's errata: list pages from the member api on 127.0.0.1; a refusal shows the server's message. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class CourseListScreensTest {

    /**
     * Written by the test thread and read by the server's thread on each hit, so volatile makes a
     * new answer visible to the next request.
     */
    private static volatile String answer;

    @Before
    public void setUp() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", answer});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // An outside member host; the tests still expect every hit on LocalServer, so they rely on
        // serverOverride taking effect ahead of it.
        AssetConfig.getInstance().getProperties().setProperty("memberapi", "http://member.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("GET_APPOINTMENT", "/class/appointments");
        AssetConfig.getInstance().getProperties().setProperty("GET_ERRATA_LIST", "/subject/errata");
        // The user id the list requests go out under.
        AppPreferences.getInstance2().setUusid("u1");
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    /**
     * Depth-first search for a TextView whose whole text equals `text`; a partial match does not
     * count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // For a leaf view the loop condition is false at once, so only ViewGroups are walked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the screen and waits until it shows the text (a row's or the refusal's). */
    private static <A extends android.app.Activity> RecyclerView open(Class<A> screen, String key, String id, final String text)
            throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id);
        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.lrv_temp);
        // Searches from the root view, so text shown outside the list, such as a refusal message,
        // is found too.
        assertTrue(text, LocalServer.idleUntil(() -> shows(list.getRootView(), text)));
        return list;
    }

    @Test
    public void visitRecordsAndErrataAreListed() throws Exception {
        // Two records: the first has a remark and the second has only a call type.
        answer = "{\"code\":1,\"reCallList\":[{\"callType\":1,\"reserveRemark\":\"call me\"},{\"callType\":2}]}";
        // The first record's remark "call me" is expected behind the screen's label and two
        // spaces.
        RecyclerView visits = open(AppointmentRecordActivity.class, "classID", "k1", "预约说明:  call me");
        // The first hit is this screen's request, with the class id from the intent as a query
        // parameter.
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/class/appointments?")
                && LocalServer.hits.get(0).uri.contains("classID=k1"));
        // Both records reached the adapter.
        assertTrue(String.valueOf(visits.getAdapter().getItemCount()), visits.getAdapter().getItemCount() >= 2);

        answer = "{\"code\":1,\"errataList\":[{\"corrigendumID\":\"7\",\"corrigendumName\":\"Page 12\",\"num\":\"1\"}]}";
        // The errata row is expected to show corrigendumID "7" behind the screen's label.
        open(CorrectListActivity.class, "eduSubjectID", "e1", "编号： 7");
        // Hits build up across screens within a test, so the errata request is the second one.
        assertTrue(LocalServer.hits.get(1).uri.startsWith("/subject/errata?"));
    }

    @Test
    public void refusedListShowsTheServerMessage() throws Exception {
        // Code 0 with a message: the screen must show the message as it is.
        answer = "{\"code\":0,\"msg\":\"班级不存在\"}";
        open(AppointmentRecordActivity.class, "classID", "k1", "班级不存在");
    }

    @Test
    public void aPullWhileOfflineLeavesTheNextPullFree() throws Exception {
        // The first opening makes hit 1.
        answer = "{\"code\":1,\"errataList\":[{\"corrigendumID\":\"7\",\"corrigendumName\":\"Page 12\",\"num\":\"1\"}]}";
        LRecyclerView errata = (LRecyclerView) open(CorrectListActivity.class, "eduSubjectID", "e1", "编号： 7");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the pull below should not reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // This pull is made offline; the final count shows it added no hit.
        errata.refresh();
        // Back on Wi-Fi before the second pull.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // back online, the next pull asks the server again
        errata.refresh();
        // Exactly 2: the opening's hit plus the online pull's. The offline pull made no request
        // and did not stop the later one from going out.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 2));
    }

    @Test
    public void freeVideosAreListedWithTheirLearners() throws Exception {
        // as the home page's free videos' 更多 opens the screen: a plain intent
        answer = "{\"code\":\"1\",\"freeVideoList\":[{\"id\":\"f1\",\"subtitle\":\"10分钟看懂增值税\",\"pageview\":\"120\"}]}";
        // Only the free video screen reads this key, so it is set in this test alone.
        AssetConfig.getInstance().getProperties().setProperty("COURSE_FREE_VIDEO_INTERFACE", "/course/freeVideos");
        // The decor view is searched because the rows need not be inside R.id.lrv_temp on this
        // screen.
        final View root = Robolectric.buildActivity(FreeVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class))
                .setup().get().getWindow().getDecorView();
        // The pageview "120" is expected with the screen's suffix appended, as "120人已学习".
        assertTrue(LocalServer.idleUntil(() -> shows(root, "10分钟看懂增值税") && shows(root, "120人已学习")));
    }

    @Test
    public void theDateRowOfANewVisitOpensItsPickerBeforeAnyFieldIsTouched() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAppointmentActivity.class).putExtra("classID", "k1");
        AddAppointmentActivity screen = Robolectric.buildActivity(AddAppointmentActivity.class, intent).setup().get();
        // Clicked right after setup, before any field is filled in; the click must not depend on
        // earlier input.
        screen.findViewById(R.id.rl_date).performClick();
        // the date picker's confirm button is on screen
        assertNotNull(screen.findViewById(R.id.tv_right));
    }
}
