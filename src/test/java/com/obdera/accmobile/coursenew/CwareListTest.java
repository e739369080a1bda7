/*
 * Exercises the course-detail requests and the pages built on them in Robolectric, against a local
 * server that answers every hit with status 200 and the current value of answer. setUp points the
 * server override at that server, sets the courseware path, marks user u1 as logged in and adds
 * subject e1 to the CWARE request parameters. tearDown clears the override and stops the server.
 * load sends a MySubjectRequest for CWARE and returns the BuildResult its callback receives, so
 * one test can send several answers in turn and see how the cached list changes.
 */
package com.obdera.accmobile.coursenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.course.request.CwareListRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.coursenew.cware.CourseDetailFragment;
import com.obdera.accmobile.coursenew.database.CwareDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.newexam.base.ClassExerciseFragment;
import com.obdera.accmobile.newexam.comment.ExamUrlManager;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildResult;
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

import java.lang.reflect.Field;

/** A subject's course detail: the user's coursewares come from the course api on 127.0.0.1, are cached, and are grouped by year. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class CwareListTest {

    /**
     * The server's handler reads this on each hit; volatile makes the test's latest write visible
     * to the thread that runs the handler.
     */
    private static volatile String answer;

    @Before
    public void setUp() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json", answer});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("COURSE_CWARE_INTERFACE", "/course/cware");
        AppPreferences.getInstance2().setLogin(true);
        // u1 is also the user the DAO lookups in the last test read for.
        AppPreferences.getInstance2().setUusid("u1");
        // the subject the parser keeps the coursewares under, as the request map holds it
        CourseApiType.CWARE.addParam("eduSubjectID", "e1");
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    private BuildResult<?> load(String body) throws Exception {
        answer = body;
        // A one-element array lets the lambda store the result, since a lambda can only capture
        // effectively final locals. The wait ends once the callback has filled it.
        final BuildResult<?>[] got = new BuildResult<?>[1];
        new MySubjectRequest(CourseApiType.CWARE, result -> got[0] = result).start();
        assertTrue(LocalServer.idleUntil(() -> got[0] != null));
        return got[0];
    }

    /**
     * Builds one courseware's JSON, with cwareID set to "w" plus cwID and downLoad set to "Y". For
     * example, cware("c1", "Tax basics", "2024", 0) gives cwID "c1", cwareID "wc1", cYearName
     * "2024" and the number specialFlag 0.
     */
    private static String cware(String cwID, String name, String year, int specialFlag) {
        return "{\"cwID\":\"" + cwID + "\",\"cwareID\":\"w" + cwID + "\",\"cwareName\":\"" + name + "\",\"cYearName\":\""
                + year + "\",\"specialFlag\":" + specialFlag + ",\"downLoad\":\"Y\"}";
    }

    @Test
    public void coursewaresAreCachedAndGroupedByYear() throws Exception {
        // Three coursewares: c1 in 2024, c2 and c3 in 2025, and c3 with specialFlag 2. The
        // videoList gives c1 a progress of 0.4567.
        BuildResult<?> result = load("{\"code\":\"1\",\"edusubjectID\":\"e1\",\"cwList\":["
                + cware("c1", "Tax basics", "2024", 0) + "," + cware("c2", "Tax 2025", "2025", 0) + ","
                + cware("c3", "Activity", "2025", 2) + "],\"videoList\":[{\"cwid\":\"c1\",\"thisProgress\":0.4567}]}");
        // The request must use the courseware path and carry vflag=1.
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/course/cware?")
                && LocalServer.hits.get(0).uri.contains("vflag=1"));
        // There are two year groups, and the 2025 group holds only c2, so c3 with specialFlag 2 is
        // not listed there.
        assertEquals(2, result.getData().size());
        // The newest year comes first: 2025, then 2024.
        CwareYearList newest = (CwareYearList) result.getData().get(0);
        assertEquals("2025", newest.getYear());
        assertEquals(1, newest.getCwares().size());
        assertEquals("Tax 2025", newest.getCwares().get(0).getCwareName());
        CwareYearList older = (CwareYearList) result.getData().get(1);
        // 0.4567 is expected as 0.46, rounded to two decimals, within a tolerance of 0.0001.
        assertEquals(0.46, older.getCwares().get(0).getProgress(), 0.0001);
        // downLoad "Y" is read as 1.
        assertEquals(1, older.getCwares().get(0).getDownloadOpen());

        // an expired session or a broken answer leaves the cached list as it was
        assertEquals(2, load("{\"code\":\"-8\"}").getData().size());
        // a new list replaces the cached one
        assertEquals(1, load("{\"code\":\"1\",\"edusubjectID\":\"e1\",\"cwList\":[" + cware("c4", "Only", "2026", 0) + "]}")
                .getData().size());
    }

    @Test
    public void aCoursewareWithoutATeacherKeepsTheRestOfTheOpenedList() throws Exception {
        // as a course is opened from the last position: the bought coursewares of the subject
        answer = "{\"code\":\"1\",\"edusubjectID\":\"e2\",\"cwList\":[" + cware("c5", "First", "2025", 0) + ","
                + cware("c6", "Second", "2025", 0) + "]}";
        // CourseUrlType.CWARE is a different request type from the CourseApiType.CWARE used in
        // setUp, so it gets its own subject e2, which matches the answer's edusubjectID.
        CourseUrlType.CWARE.addParam("eduSubjectID", "e2");
        final BuildResult<?>[] got = new BuildResult<?>[1];
        new CwareListRequest(CourseUrlType.CWARE, result -> got[0] = result).start();
        assertTrue(LocalServer.idleUntil(() -> got[0] != null));
        assertEquals(2, got[0].getData().size());
        // Neither courseware names a teacher, yet both stay in the list, and the first one carries
        // the default teacher name.
        assertEquals("网校名师", ((Cware) got[0].getData().get(0)).getTeacherName());
    }

    @Test
    public void studyToolsAnsweredWithoutAListShowTheirErrorInsteadOfLoading() throws Exception {
        // A plain-text body with status 200, with no JSON at all.
        answer = "Service Unavailable";
        // a visitor: the subject's pages list its free coursewares
        AppPreferences.getInstance2().setLogin(false);
        // The question-bank request is built from mobileapi, so its base is set to the local
        // server.
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", LocalServer.base());
        AssetConfig.getInstance().getProperties().setProperty("GET_QUESTION_BANK", "/exam/bank");
        CourseSubject subject = new CourseSubject();
        subject.setEduSubjectID("e1");
        subject.setEduSubjectName("Tax");
        subject.setCourseID("c1");
        Bundle arguments = new Bundle();
        arguments.putSerializable("subject", subject);
        CourseDetailFragment detail = new CourseDetailFragment();
        detail.setArguments(arguments);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commit();
        // Waits until the tools' loading view is gone, then checks that the error view took its
        // place.
        assertTrue(LocalServer.idleUntil(() -> detail.getView() != null
                && detail.getView().findViewById(R.id.tools_partloding).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.tools_parterror).getVisibility());
        // The question-bank request must carry the subject's eduSubjectID.
        assertTrue(LocalServer.hits.stream().anyMatch(hit -> hit.uri.startsWith("/exam/bank?") && hit.uri.contains("eduSubjectID=e1")));
    }

    @Test
    public void theWholePaperPageRetriesFromItsErrorAfterAFailedFirstLoad() throws Exception {
        AssetConfig.getInstance().getProperties().setProperty("examapi", LocalServer.base());
        AssetConfig.getInstance().getProperties().setProperty("EXAM_QZ_CENTER_INTERFACE", "/exam/center");
        // the url manager is made over these settings, and made again after
        Field urls = ExamUrlManager.class.getDeclaredField("instance");
        // instance is a static field. Setting it to null makes the next use build a new manager
        // over the settings above.
        urls.setAccessible(true);
        urls.set(null, null);
        // the first load finds no server, the retry finds it
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:1";
        CourseSubject subject = new CourseSubject();
        subject.setEduSubjectID("e1");
        ClassExerciseFragment page = ClassExerciseFragment.newInstance(subject);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // re_btj is the retry control, and it must be shown before the test clicks it.
        assertTrue(LocalServer.idleUntil(() -> page.getView() != null && page.getView().findViewById(R.id.re_btj).isShown()));
        BaseVolleyApplication.serverOverride = LocalServer.base();
        page.getView().findViewById(R.id.re_btj).performClick();
        urls.set(null, null);
        // A hit on the exam center path proves that the retry sent a request.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(hit -> hit.uri.startsWith("/exam/center?"))));
    }

    @Test
    public void cachedRowsWithoutAHomeShowYearAreStillGroupedByYear() throws Exception {
        load("{\"code\":\"1\",\"edusubjectID\":\"e1\",\"cwList\":["
                + cware("c1", "Tax basics", "2024", 0) + "," + cware("c2", "Tax 2025", "2025", 0) + "]}");
        // Blanks homeShowYear in the cached rows directly through SQL. Both DAO readers must still
        // group c1 and c2 into two years.
        CourseDatabaseManager.getInstance().execSql("update course_cware set homeShowYear = null");
        assertEquals(2, CourseDao.loadCwareYearList("e1", "u1").size());
        assertEquals(2, CwareDao.getCwareYearLists("e1", "u1").size());
    }
}
