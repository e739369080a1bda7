/*
 * Plays a 60-second shadow media file through BaseVideoPlayerViewController and moves the main
 * looper clock by hand to check position, pause, seek, completion and resume. PlayerSettings
 * chooses the player class: the video player type picks between FallbackPlayer and AltPlayer, and
 * enabling the system player gives a NativeSurfacePlayer. The tests expect status 2 after start, 3
 * after clickPlay, 4 at the end and -1 when completion comes early.
 */
package com.obdera.dlplayer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obdera.app.AppContext;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.player.exo.FallbackPlayer;
import com.obdera.player.ijk.AltPlayer;
import com.obdera.player.mediaplayer.NativeSurfacePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    private static final String URL = "http://127.0.0.1/course/1.mp4";
    private Activity activity;

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Registers the URL with a 60000 ms duration and no preparation delay, so playback starts
        // within the first looper run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the main looper's clock, which is what moves the shadow player's position forward.
     */
    private static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Disables the system player first so that the type alone decides the player; the 100 ms run
     * lets preparation and start finish.
     */
    private BaseVideoPlayerViewController play(int videoPlayerType) {
        PlayerSettings.getInstance().disableSystemPlayer();
        PlayerSettings.getInstance().setVideoPlayerType(videoPlayerType);
        BaseVideoPlayerViewController controller = new BaseVideoPlayerViewController(activity);
        controller.playItem(new PlayerItem(URL), 2);
        runFor(100);
        return controller;
    }

    @Test
    public void playsPausesSeeksAndCompletesWithThePlayerTheSettingsChoose() {
        BaseVideoPlayerViewController controller = play(14);
        assertTrue(controller.mediaPlayer instanceof FallbackPlayer);
        assertEquals(2, controller.getPlayStatus());
        assertEquals(60000, controller.getDuration());

        runFor(10000);
        // About 10 s of playback; the 300 ms margin covers the 100 ms already run inside play.
        assertTrue(Math.abs(controller.getPosition() - 10000) < 300);

        controller.clickPlay();
        assertEquals(3, controller.getPlayStatus());
        // While paused, the position must not move during 5 s of clock.
        int paused = controller.getPosition();
        runFor(5000);
        assertEquals(paused, controller.getPosition());

        // changeStatus with a position is expected to seek there and go back to status 2.
        controller.changeStatus(50000);
        runFor(100);
        assertEquals(2, controller.getPlayStatus());
        assertTrue(controller.getPosition() >= 50000);

        // From 50000, an 11000 ms run passes the 60000 end, so the status becomes 4.
        runFor(11000);
        assertEquals(4, controller.getPlayStatus());
        controller.release();
    }

    @Test
    public void otherSettingsChooseTheIjkAndTheSystemPlayer() {
        BaseVideoPlayerViewController ijk = play(3);
        assertTrue(ijk.mediaPlayer instanceof AltPlayer);
        assertEquals(2, ijk.getPlayStatus());
        runFor(3000);
        assertTrue(ijk.getPosition() >= 2900);
        ijk.release();

        // With the system player enabled, the player type no longer matters.
        PlayerSettings.getInstance().enableSystemPlayer();
        BaseVideoPlayerViewController system = new BaseVideoPlayerViewController(activity);
        system.playItem(new PlayerItem(URL), 2);
        runFor(100);
        assertTrue(system.mediaPlayer instanceof NativeSurfacePlayer);
        assertEquals(2, system.getPlayStatus());
        system.release();
    }

    @Test
    public void resumesFromTheSavedPositionUnlessItIsNearTheEndAndTreatsAnEarlyEndAsAnError() {
        PlayerSettings.getInstance().setVideoPlayerType(14);
        BaseVideoPlayerViewController controller = new BaseVideoPlayerViewController(activity);
        PlayerItem item = new PlayerItem(URL);
        item.setPosition(20000);
        controller.playItem(item, 2);
        runFor(100);
        // A saved position of 20000 is honoured.
        assertTrue(controller.getPosition() >= 20000);

        PlayerItem nearEnd = new PlayerItem(URL);
        // 57000 is 3 s from the 60000 end. That close to the end, the controller starts from 0 and
        // resets the item's saved position.
        nearEnd.setPosition(57000);
        controller.playItem(nearEnd, 2);
        runFor(100);
        assertTrue(controller.getPosition() < 1000);
        assertEquals(0, nearEnd.getPosition());

        runFor(10000);
        // Completion reported at about 10 s into a 60 s file is handled as an error, giving status
        // -1.
        controller.onCompletion(controller.mediaPlayer);
        assertEquals(-1, controller.getPlayStatus());
        controller.release();
    }
}
