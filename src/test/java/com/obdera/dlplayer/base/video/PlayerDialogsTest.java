/*
 * Runs a VideoPlayerView inside a bare Robolectric Activity. setUp registers a 60-second media
 * source with ShadowMediaPlayer, fixes the shared PlayerSettings, starts playback and runs the
 * main looper for 200 ms, so the player is prepared before any test touches it. One test checks
 * that the fast-play gesture raises the speed only while the gesture lasts. The other checks that
 * picking an entry in the definition dialog closes the dialog and relabels the definition button.
 */
package com.obdera.dlplayer.base.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.app.AppContext;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.domain.PlayerItem;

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
public class PlayerDialogsTest {

    private static final String URL = "http://127.0.0.1/course/2.mp4";
    private VideoPlayerView view;

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // The source must be registered before playItem, or the shadow player has no media info
        // for this URL; MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // PlayerSettings is a process-wide singleton, so every value the tests rely on is set
        // again here instead of being left from another test.
        PlayerSettings.getInstance().disableSystemPlayer();
        PlayerSettings.getInstance().setVideoPlayerType(14);
        PlayerSettings.getInstance().setSpeed(1.0f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VideoPlayerView(activity);
        activity.setContentView(view);
        view.playItem(new PlayerItem(URL), 2);
        // Robolectric's paused main looper runs nothing posted until it is idled; 200 ms lets the
        // callbacks posted during playItem run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void doubleSpeedGestureDoublesTheSpeedUntilItEnds() {
        // Fast play is switched on before the gesture, and the speed is still the 1.0 set in setUp
        // until hideCenterHint runs.
        PlayerSettings.getInstance().setFastPlay(true);
        assertEquals(1.0f, view.getSpeed(), 0.001f);

        assertTrue(view.hideCenterHint());
        assertEquals(2.0f, view.getSpeed(), 0.001f);

        // Ending the gesture must bring back the speed from before it, here 1.0, not leave the
        // doubled 2.0.
        view.finishGesture();
        assertEquals(1.0f, view.getSpeed(), 0.001f);
    }

    @Test
    public void definitionDialogNamesTheChosenDefinition() {
        TextView label = view.findViewById(R.id.dlplayer_video_definition);
        label.performClick();
        assertTrue(view.definitionDialog.isShowing());

        // Clicking the SD option inside the popup's content view should both dismiss the dialog
        // and write "标清" (standard definition) onto the label opened in the previous step.
        view.definitionDialog.getContentView().findViewById(R.id.dlplayer_dialog_video_sd).performClick();
        assertFalse(view.definitionDialog.isShowing());
        assertEquals("标清", label.getText().toString());
    }
}
