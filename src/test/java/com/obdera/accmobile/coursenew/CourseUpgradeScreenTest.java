/*
 * Checks the course-upgrade list and the continue-study fill-in row in Robolectric against
 * GatewayServer, which is started with the answers map keyed by "+" and a path. A test fills
 * answers, starts the gateway and calls open. open builds a new CourseUpgrade and waits until a
 * request has arrived and either rows appear or the empty view shows. The first test changes the
 * answer between opens and expects each new screen to show the answer that was current when it
 * opened.
 */
package com.obdera.accmobile.coursenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.coursenew.activity.ContinueStudyInfoFillIn;
import com.obdera.accmobile.coursenew.activity.CourseUpgrade;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.accmobile.coursenew.fillin.MultiLineFillInHolder;
import com.obdera.accmobile.coursenew.keys.ExtraKeys;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** 课程升级: the courses that can be upgraded come from the gateway on 127.0.0.1; a refusal shows its message with a retry. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class CourseUpgradeScreenTest {

    /**
     * Keys are "+" followed by the request path. JUnit makes a new test instance for each test, so
     * each test gets an empty map.
     */
    private final Map<String, String> answers = new HashMap<>();

    @After
    public void tearDown() {
        // There is no setup method. Each test starts the gateway itself after filling answers.
        LocalServer.stop();
    }

    private CourseUpgrade open() throws Exception {
        // The hits are cleared so the wait below needs a hit from this screen, not one left over
        // from an earlier open.
        LocalServer.hits.clear();
        CourseUpgrade screen = Robolectric.buildActivity(CourseUpgrade.class).setup().get();
        assertTrue(LocalServer.idleUntil(() -> !LocalServer.hits.isEmpty()
                && (rows(screen) > 0 || emptyView(screen).get_view().getVisibility() == View.VISIBLE)));
        return screen;
    }

    private static int rows(CourseUpgrade screen) {
        return ((RecyclerView) screen.findViewById(R.id.rlv_course_upgrade)).getAdapter().getItemCount();
    }

    /**
     * Reads the private emptyView field, declared on BaseActivity, through reflection. A missing
     * field fails the test with an AssertionError instead of a checked exception.
     */
    private static NetErrorView emptyView(CourseUpgrade screen) {
        try {
            Field field = BaseActivity.class.getDeclaredField("emptyView");
            field.setAccessible(true);
            return (NetErrorView) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void upgradableCoursesAreListedAndRefusalsShown() throws Exception {
        // Sets the uusid to u1 before any screen is opened.
        AppPreferences.getInstance2().setUusid("u1");
        answers.put("+/upgrade/getCanUpgradeCourse", "{\"success\":true,\"result\":[{\"selCourseTitle\":\"Tax basic class\","
                + "\"selEduSubjectName\":\"Tax\",\"canUpgradeClassesList\":[{}]}]}");
        GatewayServer.start(answers);
        // One upgradable course gives one row.
        assertEquals(1, rows(open()));

        answers.put("+/upgrade/getCanUpgradeCourse", "{\"success\":true,\"result\":[]}");
        CourseUpgrade empty = open();
        assertEquals(0, rows(empty));
        // An empty result list shows no rows and the no_data text in the empty view.
        assertEquals(empty.getString(R.string.no_data), emptyView(empty).getMessageView().getText().toString());

        // success false: the empty view shows errorMsg word for word.
        answers.put("+/upgrade/getCanUpgradeCourse", "{\"success\":false,\"errorCode\":-1,\"errorMsg\":\"not logged in\"}");
        CourseUpgrade refused = open();
        assertEquals("not logged in", emptyView(refused).getMessageView().getText().toString());
    }

    @Test
    public void aRowBoundAgainToATopClassCourseOpensNoUpgradeChoice() throws Exception {
        AppPreferences.getInstance2().setUusid("u1");
        answers.put("+/upgrade/getCanUpgradeCourse", "{\"success\":true,\"result\":[{\"selCourseTitle\":\"Tax basic class\","
                + "\"selEduSubjectName\":\"Tax\",\"canUpgradeClassesList\":[{\"selCourseTitle\":\"Tax plus class\"}]}]}");
        GatewayServer.start(answers);
        CourseUpgrade screen = open();

        // the list loads again and its row now holds a course already at the top class
        answers.put("+/upgrade/getCanUpgradeCourse", "{\"success\":true,\"result\":[{\"selCourseTitle\":\"Tax plus class\","
                + "\"selEduSubjectName\":\"Tax\",\"canUpgradeClassesList\":[]}]}");
        // loadData is private. Invoking it reloads the list on the same screen, so the existing
        // row is bound again instead of a new screen being built.
        Method loadData = CourseUpgrade.class.getDeclaredMethod("loadData");
        loadData.setAccessible(true);
        loadData.invoke(screen);
        RecyclerView list = screen.findViewById(R.id.rlv_course_upgrade);
        // Waits until the single row shows the is_top_class text in its upgrade tip.
        assertTrue(LocalServer.idleUntil(() -> list.getChildCount() == 1
                && screen.getString(R.string.is_top_class).equals(((TextView) list.getChildAt(0).findViewById(R.id.upgrade_tip)).getText().toString())));
        list.getChildAt(0).findViewById(R.id.root).performClick();
        // Clicking a top-class row should open no dialog, because it has no upgrade to choose.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEditedMultiLineFieldKeepsItsCommaList() throws Exception {
        // The map is still empty; the fill-in screen only needs a started gateway to be built.
        GatewayServer.start(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContinueStudyInfoFillIn.class)
                .putExtra("from", ExtraKeys.continueStudy);
        ContinueStudyInfoFillIn screen = Robolectric.buildActivity(ContinueStudyInfoFillIn.class, intent).setup().get();
        // The row is inflated with no parent and is bound straight through the holder, without any
        // list.
        View row = LayoutInflater.from(screen).inflate(R.layout.course_new_continue_study_fillin_big_tv, null);
        ContinueStudyFillInBean.ResultBean.FillInbean bean = new ContinueStudyFillInBean.ResultBean.FillInbean();
        // The stored value is a comma list.
        bean.setShowValue("Tax,Law");
        new MultiLineFillInHolder(row).bind(bean);
        EditText content = row.findViewById(R.id.content);
        // Each comma becomes a line break when the list is shown, so "Tax,Law" reads as two lines.
        assertEquals("Tax\nLaw", content.getText().toString());
        content.append("\nAudit");
        // Appending a line is written back into the bean as a comma-joined value; the test calls
        // no save step.
        assertEquals("Tax,Law,Audit", bean.getShowValue());
    }
}
