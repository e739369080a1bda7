/*
 * Checks the continuing-education course screens against a local HTTP server whose handler each
 * test sets up. open() starts CourseActivity for study s9, waits for the counted course request
 * and drains the main looper, then returns the course list. The shared counter and courseStatus
 * let one test change the server's reply between two opens. tearDown clears the server override
 * and stops the server after every test. The last test needs no server: it stores a course and a
 * checkpoint and drives the player model directly.
 */
package com.obdera.accmobile.jijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.newplayer.model.EduPlayerModel;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.ExamDataDao;
import com.obdera.accmobile.jijiao.ui.CourseActivity;
import com.obdera.accmobile.jijiao.ui.CourseFreeActivity;
import com.obdera.accmobile.jijiao.ui.JijiaoH5Activity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Continuing education: a study's course list comes from the server by class and is kept; when the
 * server fails later the kept list is shown. The player loads the checkpoints of the video it switches to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class CourseListTest {

    /**
     * Two classes: c1 with two courses, c2 with an empty courseList, so the expected counts are 2
     * groups, 2 children in group 0 and 0 in group 1.
     */
    private static final String COURSES = "{\"code\":\"1\",\"courseClass\":["
            + "{\"classId\":\"c1\",\"className\":\"必修\",\"showOrder\":1,\"courseList\":["
            + "{\"cwId\":\"w1\",\"cwareID\":\"11\",\"courseName\":\"税法一\",\"mobileopen\":\"1\"},"
            + "{\"cwId\":\"w2\",\"cwareID\":\"12\",\"courseName\":\"税法二\",\"mobileopen\":\"1\"}]},"
            + "{\"classId\":\"c2\",\"className\":\"选修\",\"showOrder\":2,\"courseList\":[]}]}";

    /**
     * Written by the test thread and read inside the server handler; the sleep-polling in open()
     * shows the handler runs apart from the test thread, and volatile makes it see the latest
     * value.
     */
    private volatile int courseStatus;
    /**
     * Counts course requests across both opens so open() can wait for a request newer than the
     * ones before it.
     */
    private final AtomicInteger courseRequests = new AtomicInteger();

    /**
     * Waits up to 10 s for a new course request, then idles the main looper 30 times at 20 ms
     * (about 600 ms) so the reply reaches the adapter; if no request comes, the loop just times
     * out and the assertions decide.
     */
    private ExpandableListView open() throws Exception {
        // The count taken before the activity starts; comparing against it rather than zero lets a
        // second open wait for its own request.
        int before = courseRequests.get();
        Subject subject = new Subject();
        subject.setStudyId("s9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                .putExtra("subject", subject);
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        controller.get().onWindowFocusChanged(true);
        long end = System.currentTimeMillis() + 10000;
        while (courseRequests.get() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Sleeping between idles gives the server thread time to deliver the reply, which idling
        // alone would not wait for.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return (ExpandableListView) controller.get().findViewById(R.id.cwareListView);
    }

    @After
    public void tearDown() {
        // Reset so a later test does not send requests to a stopped server.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void coursesShownByClassAndKeptForAFailedRefresh() throws Exception {
        LocalServer.start(hit -> {
            // The query string is cut off first, so endsWith matches the path alone whatever
            // parameters follow it.
            boolean courses = hit.uri.split("\\?")[0].endsWith("GetUserStudyCourse");
            if (courses) {
                courseRequests.incrementAndGet();
            }
            // Reply as {status, content type, body}; only course requests follow courseStatus,
            // every other path gets 200 with code "0".
            return new Object[]{courses ? courseStatus : 200, "application/json; charset=utf-8", courses ? COURSES : "{\"code\":\"0\"}"};
        });
        BaseVolleyApplication.serverOverride = LocalServer.base();
        PageExtra.setUid("7");
        PageExtra.setAreaId("3");

        courseStatus = 200;
        ExpandableListView list = open();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // The server still counts this request but answers 500, so the two groups below can only
        // come from the list kept after the first open.
        courseStatus = 500;
        list = open();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aClassWithoutACourseListIsShownWithTheOthers() throws Exception {
        // Drops c2's empty courseList key entirely; the pattern occurs once in COURSES, since c1's
        // list ends in "]}," instead.
        final String courses = COURSES.replace(",\"courseList\":[]}", "}");
        LocalServer.start(hit -> {
            boolean isCourses = hit.uri.split("\\?")[0].endsWith("GetUserStudyCourse");
            if (isCourses) {
                courseRequests.incrementAndGet();
            }
            return new Object[]{200, "application/json; charset=utf-8", isCourses ? courses : "{\"code\":\"0\"}"};
        });
        BaseVolleyApplication.serverOverride = LocalServer.base();
        PageExtra.setUid("7");
        PageExtra.setAreaId("3");

        ExpandableListView list = open();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // The class without a courseList keeps its group and reports zero children, rather than
        // being dropped or failing the parse.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void titleTapWithoutSubjectsKeepsTheFreeCoursesOpen() throws Exception {
        AtomicInteger subjectRequests = new AtomicInteger();
        LocalServer.start(hit -> {
            // Every path gets the same empty subjectList reply; only GetAreaStudy requests are
            // counted.
            if (hit.uri.split("\\?")[0].endsWith("GetAreaStudy")) {
                subjectRequests.incrementAndGet();
            }
            return new Object[]{200, "application/json; charset=utf-8", "{\"code\":\"1\",\"subjectList\":[]}"};
        });
        BaseVolleyApplication.serverOverride = LocalServer.base();
        Region region = new Region();
        region.setId("5");
        region.setAreaId("4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeActivity.class)
                .putExtra("region", region);
        CourseFreeActivity page = Robolectric.buildActivity(CourseFreeActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (subjectRequests.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one subject request is made while the page opens.
        assertEquals(1, subjectRequests.get());

        // Tapping the title with an empty subject list leaves the free-course page open.
        page.findViewById(R.id.bar_title).performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void webPageShowsItsTitleBarAboveThePage() throws Exception {
        // Every request gets a JSON code "0" reply; only the title bar's place in the layout is
        // checked.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // as SubjectActivity opens a continuing-education page: the region, the page's url, title and isRetSub
        Region region = new Region();
        region.setAreaId("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JijiaoH5Activity.class)
                .putExtra("region", region)
                .putExtra("url", BaseVolleyApplication.serverOverride + "/h5/study")
                .putExtra("title", "学习")
                .putExtra("isRetSub", true);
        JijiaoH5Activity page = Robolectric.buildActivity(JijiaoH5Activity.class, intent).setup().get();
        FrameLayout title = (FrameLayout) page.findViewById(R.id.base_web_title);
        // The title bar's own view must be the first child of the web page's title frame.
        assertEquals(page.titleBar.get_view(), title.getChildAt(0));
    }

    @Test
    public void switchingToAnotherVideoLoadsThatVideosCheckpoints() {
        // a course with checkpoints on, and one checkpoint at 30 s in its second video
        Cware cware = new Cware();
        cware.setCwId("w1");
        cware.setPointOpenMode("1");
        // Stored under uid 7, study s9 and class c1, with checkpoints switched on by point open
        // mode "1".
        CourseStore.saveCware("7", "s9", "c1", cware);
        Knowledge point = new Knowledge();
        point.setPointID("p2");
        point.setVideoID("v2");
        point.setPointTime("30");
        // The only checkpoint belongs to video v2, so a hit at 30 s depends on the model having
        // loaded v2's points.
        ExamDataDao.insertKnowledge("w1", point);
        Video first = new Video();
        first.setVideoID("v1");
        Video second = new Video();
        second.setVideoID("v2");

        EduPlayerModel model = new EduPlayerModel();
        // Playback starts on the first video, v1, which has no checkpoints.
        model.setupPlayback(cware, Arrays.asList(first, second), first, null);
        model.changeVideo("v2");
        // 30 matches the stored point time "30" for v2.
        assertTrue(model.onCheckPointTime(30));
    }
}
