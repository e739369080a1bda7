package com.obdera.accmobile.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.p1.P1TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 我的下载: downloaded coursewares are listed and open their videos; unfinished ones show the paused "downloading" entry. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = P1TestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class DownloadMyScreenTest {

    private static void download(String cwId, String videoId, String user) {
        Cware cware = new Cware();
        cware.setCwID(cwId);
        cware.setCwareID("ware-" + cwId);
        cware.setCwareName("Course " + cwId);
        VideoPart part = new VideoPart();
        part.setPartID("ch1");
        part.setPartName("Chapter 1");
        part.setOrder("1");
        Video video = new Video();
        video.setVideoID(videoId);
        video.setVideoName("video " + videoId);
        CourseCacheUtils.saveVideoCache(cware, part, video, 0, user, "0");
    }

    @Test
    public void downloadsAreListedAndOpenTheirCourseware() {
        AppPreferences.getInstance2().setUusid("u3");
        download("cw1", "v1", "u3");
        download("cw1", "v2", "u3");
        CourseCacheUtils.saveDownloadRecord("cw1", "v1", 0, "u3", 1, "/sd/cw1/v1", 1048576L, 1048576L);

        DownloadMyActivity screen = Robolectric.buildActivity(DownloadMyActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.downloadCwareListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloadingButton).getVisibility());
        assertEquals("暂停中", ((TextView) screen.findViewById(R.id.downloadingText)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadEndActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cw1", ((Cware) next.getSerializableExtra("downloadCware")).getCwID());

        AppPreferences.getInstance2().setUusid("nobody");
        DownloadMyActivity empty = Robolectric.buildActivity(DownloadMyActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.downloadingButton).getVisibility());
    }
}
