package com.obdera.accmobile.newplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.newplayer.video.CourseWareActivity;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.p1.P1TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Playing a bought courseware offline: the launcher opens the player screen, which shows the
 * cached chapter list with its tabs and hands the first video to the player.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the play controller and player manager singletons must not reach other test classes
@Config(application = P1TestApp.class, instrumentedPackages = {"com.obdera.accmobile.hlsplayer", "com.obdera.accmobile.newplayer", "com.obdera.dlbizplayer"})
public class CourseWarePlayTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseVolleyApplication.context = app;
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");
        com.obdera.accmobile.app.config.UserSession.setBuy(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoPart part = new VideoPart();
        part.setCwID("cw1");
        part.setPartID("ch1");
        part.setPartName("Chapter 1");
        part.setOrder("1");
        VideoDao.saveChapter(part, "0");
        for (String id : new String[]{"v1", "v2"}) {
            Video video = new Video();
            video.setCwID("cw1");
            video.setVideoID(id);
            video.setVideoName("Lesson " + id);
            video.setChapterID("ch1");
            video.setVideoOrder(id.substring(1));
            video.setVideoHDUrl("http://127.0.0.1:1/" + id + ".m3u8");
            VideoDao.saveVideo(video);
        }
    }

    private CourseWareActivity open() {
        PlayerLauncher.startCourseWareAutoResume(app, "cw1", "ware1", "Tax law", "b1", "http://127.0.0.1:1/cware",
                "Tax", "", "s1", "Subject", "c1", "sub1", "", true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseWareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CourseWareActivity.class, intent).setup().get();
    }

    @Test
    public void playerScreenShowsChaptersAndPlaysFirstVideo() {
        CourseWareActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        assertNotNull(pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_bottomView).getVisibility());
        assertEquals("v1", BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getVideoId());
    }
}
