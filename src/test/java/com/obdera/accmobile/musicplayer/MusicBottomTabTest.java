/*
 * Robolectric test that opens the audio player's bottom sheet through `MusicPlayerLauncher` and
 * checks which fragment each type shows. It first fills the course data and initialises
 * `CoursePlayController` for one cware, then loads its videos. The sheet is then opened with type
 * 0 and type 2.
 */
package com.obdera.accmobile.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.chapter.DownloadVideoFragment;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.musicplayer.activity.MusicBottomTabActivity;
import com.obdera.accmobile.musicplayer.chapter.ChapterFragment;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newplayer.CourseWarePlayData;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The audio player's bottom sheet: type 0 lists the chapters, type 2 the lessons to download.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the play controller singleton must not reach other test classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = {"com.obdera.accmobile.hlsplayer", "com.obdera.accmobile.musicplayer"})
public class MusicBottomTabTest {

    // `openMusicTab` only starts an activity, so the started intent is taken from the application
    // shadow and built by hand. The sheet's content is the first fragment in the manager.
    private static Fragment sheet(Application app, int type) {
        MusicPlayerLauncher.openMusicTab(app, type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MusicBottomTabActivity activity = Robolectric.buildActivity(MusicBottomTabActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void sheetShowsChaptersOrTheDownloadList() {
        Application app = RuntimeEnvironment.getApplication();
        CourseWarePlayData.cacheBoughtCourse(app);
        Cware cware = new Cware();
        cware.setCwID("cw1");
        cware.setCwareID("ware1");
        cware.setEduSubjectID("s1");
        // The controller must be initialised and its videos loaded before a sheet opens, because
        // both sheets read from this singleton.
        CoursePlayController.getInstance().initFromIntent(new Intent().putExtra("cware", cware), app, 1);
        // An empty callback is passed, so the test does not wait on it before opening the sheets.
        CoursePlayController.getInstance().loadVideos(() -> { });

        assertTrue(sheet(app, 0) instanceof ChapterFragment);
        Fragment downloads = sheet(app, 2);
        // `String.valueOf` puts the actual fragment into the failure message.
        assertTrue(String.valueOf(downloads), downloads instanceof DownloadVideoFragment);
        ExpandableListView list = downloads.getView().findViewById(R.id.videoListView);
        // The download list for this setup is one group holding two lessons.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }
}
