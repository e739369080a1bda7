/*
 * Fills the course cache with one courseware, chapter and lesson for user u1, plus a download
 * record that points at a real temporary file. It then opens the downloads page, which holds a
 * video tab and an audio tab as fragments. The video tab lists the courseware from those records
 * and opens the downloaded-lessons screen for it. The audio tab shows its empty layout, since
 * nothing was saved for audio.
 */
package com.obdera.accmobile.hlsplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.activity.DownloadVideoAndAudioActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * My downloads: the video tab lists the coursewares whose downloaded lessons are on the device and
 * opens one; the audio tab, with nothing downloaded, says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class MyDownloadsTest {

    @Test
    public void downloadedCoursewaresAreListedByMediaType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cache and the preferences below read the application context, so it is set before
        // them.
        BaseVolleyApplication.context = app;
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");
        Cware cware = new Cware();
        cware.setCwID("cw1");
        cware.setCwareID("ware1");
        cware.setCwareName("Tax law");
        VideoPart part = new VideoPart();
        part.setPartID("ch1");
        part.setPartName("Chapter 1");
        Video video = new Video();
        video.setVideoID("v1");
        video.setVideoName("Lesson 1");
        CourseCacheUtils.saveVideoCache(cware, part, video, 0, "u1", "0");
        // createTempFile makes a file that really exists on disk, so the lesson counts as present
        // on the device.
        File lesson = File.createTempFile("lesson", ".m3u8");
        // Records lesson v1 of cw1 for u1 at the temp file's path, giving the same byte count for
        // both sizes.
        CourseCacheUtils.saveDownloadRecord("cw1", "v1", 0, "u1", 1, lesson.getPath(), 1048576L, 1048576L);

        DownloadVideoAndAudioActivity page = Robolectric.buildActivity(DownloadVideoAndAudioActivity.class).setup().get();
        // The fragment manager holds the video tab first and the audio tab second; their views
        // exist because setup() ran the activity to resumed.
        View videoTab = ((Fragment) page.getSupportFragmentManager().getFragments().get(0)).getView();
        View audioTab = ((Fragment) page.getSupportFragmentManager().getFragments().get(1)).getView();
        ListView cwares = videoTab.findViewById(R.id.downloadCwareListView);
        assertEquals(1, cwares.getAdapter().getCount());
        // With nothing saved for audio, the audio tab shows its empty layout.
        assertEquals(View.VISIBLE, audioTab.findViewById(R.id.nullLayout).getVisibility());

        // performItemClick with a null view and position 0 runs the list's click listener without
        // a laid-out row.
        cwares.performItemClick(null, 0, 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadEndActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("cw1", ((Cware) open.getSerializableExtra("downloadCware")).getCwID());
    }
}
