/*
 * Fills the course cache for a given user id through CourseCacheUtils, then builds the download
 * screens and checks what they list, the empty state, the intents they start and the delete count.
 * The lists follow the stored uusid, so switching it to an id with nothing saved shows the empty
 * layout. Import tests create files in a shadowed external storage folder named by the zippath
 * property. No network is used.
 */
package com.obdera.accmobile.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.common.util.task.TaskRunner;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** 我的下载: downloaded coursewares are listed and open their videos; unfinished ones show the paused "downloading" entry. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class DownloadMyScreenTest {

    /**
     * Every video goes under the same chapter "ch1" with order "1", so two calls with one cwId
     * yield a single courseware with two videos in one chapter.
     */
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
        // Only v1 gets a download record. v2 stays saved in the cache without one.
        CourseCacheUtils.saveDownloadRecord("cw1", "v1", 0, "u3", 1, "/sd/cw1/v1", 1048576L, 1048576L);

        DownloadMyActivity screen = Robolectric.buildActivity(DownloadMyActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.downloadCwareListView);
        // There is one row, because both videos belong to cw1.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloadingButton).getVisibility());
        assertEquals("暂停中", ((TextView) screen.findViewById(R.id.downloadingText)).getText().toString());

        // A null view at position 0 stands for a tap on the first row. The courseware travels as a
        // Serializable extra named downloadCware.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadEndActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cw1", ((Cware) next.getSerializableExtra("downloadCware")).getCwID());

        // Nothing was saved under this id, so a second screen shows the empty layout and hides the
        // downloading entry.
        AppPreferences.getInstance2().setUusid("nobody");
        DownloadMyActivity empty = Robolectric.buildActivity(DownloadMyActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.downloadingButton).getVisibility());
    }

    @Test
    public void aPackageInTheImportFolderIsListedForActivation() throws Exception {
        AppPreferences.getInstance2().setLogin(true);
        // Storage has to be mounted for the screen to look for the import folder at all.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the import folder: <sd>/<zippath>, unless the path screen set another
        AssetConfig.getInstance().getProperties().setProperty("zippath", "accmobile/zip");
        File folder = new File(Environment.getExternalStorageDirectory(), "accmobile/zip");
        folder.mkdirs();
        // An empty file is enough here, because the test only checks that it is listed.
        new File(folder, "tax.zip").createNewFile();

        DownloadMyActivity screen = Robolectric.buildActivity(DownloadMyActivity.class).setup().get();
        ArrayList<View> importButton = new ArrayList<>();
        // The import button is found by its visible text, and the first match is tapped.
        screen.getWindow().getDecorView().findViewsWithText(importButton, "导入", View.FIND_VIEWS_WITH_TEXT);
        importButton.get(0).performClick();
        Intent activation = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        // the packages are listed as the screen is created
        ListView packages = Robolectric.buildActivity(ActivationActivity.class, activation).create().get().findViewById(R.id.activationList);
        assertEquals(1, packages.getAdapter().getCount());
    }

    @Test
    public void aFileThatIsNoPackageIsMarkedAFileErrorInActivation() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // room on the card, so the screen reads what it lists
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        AssetConfig.getInstance().getProperties().setProperty("zippath", "accmobile/zip");
        File folder = new File(Environment.getExternalStorageDirectory(), "accmobile/zip");
        folder.mkdirs();
        // An empty file named like a package. Its row is expected to report 文件错误.
        new File(folder, "notes.zip").createNewFile();

        ListView packages = Robolectric.buildActivity(ActivationActivity.class).setup().get().findViewById(R.id.activationList);
        // The row is built straight from the adapter, with no layout pass on the list.
        View row = packages.getAdapter().getView(0, null, packages);
        assertEquals("文件错误", ((TextView) row.findViewById(R.id.infoTextView)).getText().toString());
    }

    @Test
    public void checkingAChapterAfterOneOfItsVideosCountsEachVideoOnce() {
        AppPreferences.getInstance2().setUusid("u4");
        download("cw2", "v1", "u4");
        download("cw2", "v2", "u4");
        CourseCacheUtils.saveDownloadRecord("cw2", "v1", 0, "u4", 1, "/sd/cw2/v1", 1048576L, 1048576L);
        // Both videos now have download records, so both appear on the finished list.
        CourseCacheUtils.saveDownloadRecord("cw2", "v2", 0, "u4", 1, "/sd/cw2/v2", 1048576L, 1048576L);
        Cware cware = new Cware();
        cware.setCwID("cw2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadEndActivity.class).putExtra("downloadCware", cware);
        DownloadEndActivity screen = Robolectric.buildActivity(DownloadEndActivity.class, intent).setup().get();
        ArrayList<View> edit = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(edit, "删除", View.FIND_VIEWS_WITH_TEXT);
        // The 删除 title button switches the screen into edit mode, where rows can be checked.
        edit.get(0).performClick();

        // one video of the chapter, then the chapter's box: both videos, counted once each
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.endListView);
        // Flat position 1, just after the chapter header at 0, is the chapter's first video.
        list.performItemClick(null, 1, 0);
        // The group view is built fresh from the adapter, and its chapter box is tapped after that
        // video is already checked.
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.chapterImageView).performClick();
        // The count reads 2, not 3, so the video checked twice is counted once.
        assertEquals("删除 ( 2 )", ((TextView) screen.findViewById(R.id.delete_button)).getText().toString());
    }

    @Test
    public void deletingACheckedDownloadChangesTheListOnlyOnTheScreensThread() throws Exception {
        AppPreferences.getInstance2().setUusid("u5");
        download("cw5", "v1", "u5");
        download("cw5", "v2", "u5");
        DownloadMyActivity mine = Robolectric.buildActivity(DownloadMyActivity.class).setup().get();
        mine.findViewById(R.id.downloadingButton).performClick();
        // The downloading entry started that screen, and its intent is replayed here.
        DownloadingActivity screen = Robolectric.buildActivity(DownloadingActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.downloadingList);
        // With nothing recorded as downloaded, both saved videos appear on this list, which has
        // four rows.
        assertEquals(4, list.getAdapter().getCount());

        // edit mode, the first video checked, 删除
        screen.getTitleBar().getRight_button().performClick();
        list.performItemClick(null, 2, 0);
        screen.findViewById(R.id.delete_button).performClick();
        // the screen's worker has done the delete; the list view's rows are as it last drew them
        Field field = DownloadingActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((TaskRunner) field.get(screen)).execute(done::countDown);
        // The latch is released by the marker task queued after the delete. Waiting for it bounds
        // the test to 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The count is still 4 because the list change has not yet run on the main looper.
        assertEquals(4, list.getAdapter().getCount());

        // Running the main looper's pending tasks applies the change, leaving three rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
    }
}
