package com.obdera.accmobile.coursenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.coursenew.cware.StudyMainFragment;
import com.obdera.accmobile.coursenew.database.CourseSubjectDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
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

import java.util.List;

/** "My subjects": the signed list request goes to the course api on 127.0.0.1; its answer becomes the user's saved subjects. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class MySubjectListTest {

    private static volatile Object[] reply;

    @Before
    public void setUp() throws Exception {
        LocalServer.start(hit -> reply);
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("COURSE_MYSUBJECT_INTERFACE", "/course/mysubjects");
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    private BuildResult<?> load(int status, String body) throws Exception {
        reply = new Object[]{status, "application/json", body};
        final BuildResult<?>[] got = new BuildResult<?>[1];
        new MySubjectRequest(CourseApiType.MYSUBJECT_LIST, result -> got[0] = result).start();
        assertTrue(LocalServer.idleUntil(() -> got[0] != null));
        return got[0];
    }

    @Test
    public void subjectListIsSavedForTheUser() throws Exception {
        BuildResult<?> result = load(200, "{\"code\":\"1\",\"myCourseInfo\":[{\"eduSubjectID\":\"e1\","
                + "\"eduSubjectName\":\"Tax &amp; law\",\"courseEduID\":\"c1\",\"dispOrder\":\"1\"},"
                + "{\"eduSubjectID\":\"e2\",\"eduSubjectName\":null}]}");
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/course/mysubjects?")
                && LocalServer.hits.get(0).uri.contains("pkey="));
        assertTrue(result.getSuccess());
        assertEquals(1, result.getData().size());
        assertEquals("Tax & law", ((CourseSubject) result.getData().get(0)).getEduSubjectName());
        List<CourseSubject> saved = CourseSubjectDao.getCourseSubjects("u1");
        assertEquals(1, saved.size());
        assertEquals("c1", saved.get(0).getCourseEduID());
        assertTrue(CourseSubjectDao.isCoursePurchased("u1", "e2"));
    }

    @Test
    public void failedAnswersGiveNoListAndAReason() throws Exception {
        BuildResult<?> missing = load(200, "{\"code\":\"1\"}");
        assertNull(missing.getData());
        assertEquals("课程详情异常，点击重试", missing.getMessage());
        assertEquals("sid过期，请重新登录", load(200, "{\"code\":\"-8\"}").getMessage());
        assertEquals("获取课程异常，点击重试", load(200, "{\"code\":\"0\"}").getMessage());
        assertFalse(load(500, "boom").getSuccess());
    }

    @Test
    public void theStudyTabOfASignedInUserShowsItsTools() throws Exception {
        reply = new Object[]{200, "application/json", "{\"code\":\"0\"}"};
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyMainFragment<Object> study = new StudyMainFragment<>();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, study).commit();
        assertTrue(LocalServer.idleUntil(() -> study.getView() != null && study.getView().findViewById(R.id.study_top_tools) != null));
        assertEquals(5, ((RecyclerView) study.getView().findViewById(R.id.study_top_tools)).getAdapter().getItemCount());
    }
}
