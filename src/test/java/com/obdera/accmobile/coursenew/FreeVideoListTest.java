/*
 * Requests the free-video list from a local server and checks the parsed videos and the home-page
 * cache. The single test starts the server, sets the path and the startIndex, endIndex and disID
 * parameters, and then loads twice. A successful answer yields FreeVideo items and is stored as
 * the raw body under the disID. A refused answer yields null data.
 */
package com.obdera.accmobile.coursenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 免费好课: the free videos come from the course api on 127.0.0.1, the answer is kept for the home page; a refusal gives no list. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class FreeVideoListTest {

    /**
     * Read by the server thread on each hit while the test writes it, hence volatile.
     */
    private static volatile String answer;

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    /**
     * Same callback-array wait as elsewhere: the lambda fills the one slot, and idleUntil runs the
     * main looper until it is filled.
     */
    private static BuildResult<?> load() throws Exception {
        final BuildResult<?>[] got = new BuildResult<?>[1];
        new MySubjectRequest(CourseApiType.FREE_VIDEO_LIST, result -> got[0] = result).start();
        assertTrue(LocalServer.idleUntil(() -> got[0] != null));
        return got[0];
    }

    @Test
    public void freeVideosAreListedAndKeptForTheHomePage() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", answer});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("COURSE_FREE_VIDEO_INTERFACE", "/course/freeVideos");
        CourseApiType.FREE_VIDEO_LIST.addParam("startIndex", "0");
        CourseApiType.FREE_VIDEO_LIST.addParam("endIndex", "2");
        // disID d9 is also the key that the raw answer is cached under.
        CourseApiType.FREE_VIDEO_LIST.addParam("disID", "d9");

        answer = "{\"code\":\"1\",\"freeVideoList\":[{\"id\":\"f1\",\"title\":\"Tax in 10 minutes\","
                + "\"creattime\":{\"year\":\"126\",\"month\":\"11\"}},{\"id\":\"f2\",\"title\":\"Audit\"}]}";
        BuildResult<?> result = load();
        // The query must carry a pkey parameter, which the test never sets itself.
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/course/freeVideos?")
                && LocalServer.hits.get(0).uri.contains("pkey="));
        assertEquals(2, result.getData().size());
        FreeVideo first = (FreeVideo) result.getData().get(0);
        assertEquals("Tax in 10 minutes", first.getTitle());
        // The whole body string is cached, not the parsed list.
        assertEquals(answer, HomeCacheDao.getHomeCache("d9"));

        answer = "{\"code\":\"0\"}";
        // code 0 leaves getData null rather than returning an empty list.
        assertNull(load().getData());
    }
}
