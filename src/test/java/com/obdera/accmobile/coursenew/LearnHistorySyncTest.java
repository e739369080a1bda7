package com.obdera.accmobile.coursenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.NextBeginTimeEntity;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.hlsplayer.cache.CourseHistoryDbManager;
import com.obdera.accmobile.hlsplayer.cache.VideoHistoryDao;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;

/** Where to go on: the last play positions of a subject come from the course api on 127.0.0.1; a position not yet uploaded stays as it is. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class LearnHistorySyncTest {

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    private static String position(String cware, String video, int seconds) {
        return "{\"uid\":\"u5\",\"cwareid\":\"" + cware + "\",\"videoid\":\"" + video + "\",\"nextBeginTime\":" + seconds
                + ",\"eduSubjectID\":\"e1\",\"cwid\":\"x" + cware + "\"}";
    }

    @Test
    public void serverPositionsAreSavedUnlessALocalOneWaitsForUpload() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"1\",\"history\":["
                + position("h1", "v1", 120) + "," + position("h2", "v2", 300) + "]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE", "/history/next");
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u5");
        CourseHistoryDbManager.getInstance().execSql("insert into LAST_POSITION(uid,cwareid,videoid,nextBegineTime,synstatus,eduSubjectID)"
                + " values(?,?,?,?,?,?)", new Object[]{"u5", "h2", "v2", 50, "0", "e1"});
        VideoHistoryDao.saveNextBeginTime("h2", "v2", 50);

        final boolean[] done = {false, false};
        LearnHistoryUtil.fetchNextBeginTime("e1", new LearnHistoryUtil.HistoryCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[1] = true;
            }
        }, null);
        assertTrue(LocalServer.idleUntil(() -> done[0]));
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/history/next?")
                && LocalServer.hits.get(0).uri.contains("userID=u5"));
        assertEquals(120, VideoHistoryDao.getNextBeginTime("h1", "v1"));
        assertEquals(50, VideoHistoryDao.getNextBeginTime("h2", "v2"));
    }

    @Test
    public void aWatchedPositionIsStoredEvenIfMemoryIsCollectedBeforeItsSave() throws Exception {
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u5");
        UserSession.setBuy(true);
        // two lessons watched one after the other: the second position is saved a second after the first
        for (String id : new String[]{"3", "4"}) {
            Cware cware = new Cware();
            cware.setCwareID("h" + id);
            cware.setCwID("xh" + id);
            Video video = new Video();
            video.setVideoID("v" + id);
            NextBeginTimeEntity time = new NextBeginTimeEntity();
            time.setNextBeginTime(75);
            LearnHistoryUtil.saveLastPosition(time, cware, video, "e1");
            Thread.sleep(200);
        }
        // memory is collected before that save
        WeakReference<Object> collected = new WeakReference<>(new Object());
        while (collected.get() != null) {
            System.gc();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(LocalServer.idleUntil(() -> VideoHistoryDao.getNextBeginTime("h4", "v4") == 75));
        assertEquals(75, VideoHistoryDao.getNextBeginTime("h3", "v3"));
    }

    @Test
    public void theSubjectGoesOutUnderItsName() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"1\",\"history\":[]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE", "/history/next");
        final boolean[] done = {false};
        LearnHistoryUtil.fetchNextBeginTime("e7", new LearnHistoryUtil.HistoryCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
            }
        }, null);
        assertTrue(LocalServer.idleUntil(() -> done[0]));
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.contains("eduSubjectID=e7"));
    }
}
