/*
 * Prepares the shared state the player tests start from. It sets the static application context,
 * the login and purchase flags, and no network. It writes one chapter with two lessons through
 * VideoDao, and the tests assert their ids and urls.
 */
package com.obdera.accmobile.newplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.framework.BaseVolleyApplication;

/** Test data of the player tests. */
public final class CourseWarePlayData {

    /** A logged-in buyer, offline, with courseware cw1 (chapter ch1: lessons v1, v2) in the course cache. */
    public static void cacheBoughtCourse(Context app) {
        BaseVolleyApplication.context = app;
        // a device always has a screen brightness (the player's brightness gesture reads it)
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");
        UserSession.setBuy(true);
        // No active network, so the app reads as offline; tests that fetch set Wi-Fi themselves.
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
            // The order comes from the id: "v1" gives "1" and "v2" gives "2".
            video.setVideoOrder(id.substring(1));
            video.setVideoHDUrl("http://127.0.0.1:1/" + id + ".m3u8");
            video.setAudioUrl("http://127.0.0.1:1/" + id + ".mp3");
            VideoDao.saveVideo(video);
        }
    }
}
