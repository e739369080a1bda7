/*
 * Checks the local replay screen by launching it the way a course page does. open hands
 * LivePlaybackLauncher a Video whose download path is a temporary folder, takes the intent the
 * launcher started, and builds the replay activity from that intent. The first test checks that
 * the player's data source is the folder's r.mp4, and that a fresh launch finishes with the
 * download-again toast once that file is gone. The second test drives a brightness drag and reads
 * the popup the controller holds, through reflection.
 */
package com.obdera.accmobile.newliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.widget.PopupWindow;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.newliving.activity.localreplay.NewLiveLocalReplayActivity;
import com.obdera.accmobile.newliving.replay.LivePlaybackLauncher;
import com.obdera.accmobile.newliving.replay.ReplayUtil;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A downloaded replay plays from its folder (the video and its document images); a folder whose
 * video was deleted closes the screen with a hint to download again.
 */
@RunWith(RobolectricTestRunner.class)
// the live tests' own sandbox (see ReplayChapterTest): their screens' player timers stay out of the others'
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.common")
public class LocalReplayTest {

    /**
     * Each test gets folders of its own that are deleted afterwards, so replay1 and replay2 never
     * share files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The launcher call is checked to target the replay screen before that screen is built. A
     * launch that goes elsewhere therefore fails here rather than later, inside setup().
     */
    private NewLiveLocalReplayActivity open(File folder) {
        Video video = new Video();
        video.setDownloadPath(folder.getAbsolutePath());
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LivePlaybackLauncher.openLocalReplay(course, video);
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(NewLiveLocalReplayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewLiveLocalReplayActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedReplayPlaysFromItsFolder() throws Exception {
        File folder = temp.newFolder("replay1");
        File mp4 = new File(folder, "r.mp4");
        // An empty r.mp4 plus an image folder is the layout these tests treat as a download. The
        // file's content is never read, because ShadowMediaPlayer supplies the media info.
        assertTrue(mp4.createNewFile() && new File(folder, "image").mkdir());
        NewLiveLocalReplayActivity activity = open(folder);
        assertFalse(activity.isFinishing());
        // ShadowMediaPlayer only plays sources it has media info for. This registers the mp4's
        // path with a 60000 ms duration and no preparation delay, before any surface is offered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The surface callback is called by hand with a 1 by 1 size, and the next check expects
        // the player to hold its source after it.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        // player is a private field, so it is read through reflection with setAccessible.
        Field player = NewLiveLocalReplayActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertEquals(mp4.getPath(), ((IjkMediaPlayer) player.get(activity)).getDataSource());

        assertTrue(mp4.delete());
        // The same folder, now without its video, is opened again, and the screen is expected to
        // be finishing already when setup returns.
        assertTrue(open(folder).isFinishing());
        assertEquals("文件可能被删除啦，请重新下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brightnessDragEndHidesTheBrightnessDialog() throws Exception {
        File folder = temp.newFolder("replay2");
        assertTrue(new File(folder, "r.mp4").createNewFile() && new File(folder, "image").mkdir());
        NewLiveLocalReplayActivity activity = open(folder);
        Field controller = NewLiveLocalReplayActivity.class.getDeclaredField("playerController");
        controller.setAccessible(true);
        Field dialog = ReplayUtil.class.getDeclaredField("brightnessDialog");
        dialog.setAccessible(true);
        // Gesture code 2 goes through detected, progress 0.2 and end, which is the order a drag
        // reports.
        activity.onGestureDetected(2);
        activity.onGestureProgress(2, 0.2f);
        // The popup lives in a brightnessDialog field declared on ReplayUtil, read from the
        // activity's playerController. The same object is checked again after the end step, so it
        // must be hidden rather than replaced.
        PopupWindow brightness = (PopupWindow) dialog.get(controller.get(activity));
        assertTrue(brightness.isShowing());
        activity.onGestureEnd(2, 0.2f);
        assertFalse(brightness.isShowing());
    }
}
