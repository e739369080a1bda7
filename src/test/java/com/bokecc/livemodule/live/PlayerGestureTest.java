/*
 * Drives touch events through a LiveRoomLayout whose gesture handler records each gesture it
 * reports, and for type 3 shows and dismisses the controller's level dialog. setUp logs the viewer
 * in, puts the layout on screen and idles the main looper so the layout has a real width and
 * height. touch() then places its events as fractions of that size. The tap tests advance looper
 * time to show that a single tap is reported as type 5 only after a delay, while a quick second
 * tap turns it into type 4.
 */
package com.bokecc.livemodule.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.b.PlayerController;
import com.bokecc.livemodule.live.b.TouchGestureHandler;
import com.bokecc.livemodule.live.room.LiveRoomLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerGestureTest {

    /**
     * Gestures in the order they were reported, as "start <type>", "move <type> <level>" or "end
     * <type>"; the tests compare against these strings.
     */
    private final List<String> gestures = new ArrayList<>();
    private Activity activity;
    private LiveRoomLayout room;
    private PlayerController controller;

    @Before
    public void setUp() {
        LiveTestRoom.enter(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new PlayerController(activity);
        // With its first argument true, isActive() holds even at mode 10, which the move handler
        // below needs before it shows the dialog.
        controller.updateState(true, 10);
        controller.setServicesEnabled(true);
        room = new LiveRoomLayout(activity, null);
        // as the live page does: the right-hand drag sets the volume through the controller's dialog
        room.setHandleTouchEvent(new TouchGestureHandler(new TouchGestureHandler.GestureListener() {
            public void onGestureStart(int type, MotionEvent e) {
                gestures.add("start " + type);
            }

            public void onGestureMove(int type, float level, MotionEvent e) {
                gestures.add("move " + type + " " + level);
                // Only type 3 drives the dialog. The level, from 0 to 1, is scaled to a step out
                // of 15, so 0.5 gives (int) 7.5 = 7.
                if (controller.isActive() && type == 3) {
                    controller.showBrightnessDialog((int) (level * 15), 15);
                }
            }

            public void onGestureEnd(int type, float level, MotionEvent e) {
                gestures.add("end " + type);
                if (type == 3) {
                    controller.dismissBrightnessDialog();
                }
            }
        }));
        activity.setContentView(room);
        // Layout runs only when the looper idles; before that, w and h would be 0 and every touch
        // would land at the corner.
        shadowOf(Looper.getMainLooper()).idle();
        w = room.getWidth();
        h = room.getHeight();
    }

    private int w;
    private int h;

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void rightSideDragUpRaisesVolumeDialog() {
        touch(MotionEvent.ACTION_DOWN, w * 0.9f, h * 0.5f);
        // A drag from half the height to 0.15 of it, a distance of 0.35 of the height, is expected
        // to report level 0.5.
        touch(MotionEvent.ACTION_MOVE, w * 0.9f, h * 0.15f);
        assertEquals("start 3", gestures.get(0));
        assertEquals("move 3 0.5", gestures.get(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Level 0.5 becomes 7 of 15, which is 46.7%, and the dialog is expected to show it cut
        // down to 46%.
        assertEquals("46%", ((TextView) dialog.findViewById(R.id.live_gesture_value)).getText().toString());

        touch(MotionEvent.ACTION_UP, w * 0.9f, h * 0.15f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("end 3", gestures.get(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tapIsReportedOnlyAfterItsDelay() {
        touch(MotionEvent.ACTION_DOWN, w * 0.5f, h * 0.5f);
        touch(MotionEvent.ACTION_UP, w * 0.5f, h * 0.5f);
        // Nothing is logged on release, since a tap waits to see whether a second one follows.
        assertTrue(gestures.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals("[end 5]", gestures.toString());
    }

    @Test
    public void secondTapWithinDelayMakesDoubleTapInstead() {
        touch(MotionEvent.ACTION_DOWN, w * 0.5f, h * 0.5f);
        touch(MotionEvent.ACTION_UP, w * 0.5f, h * 0.5f);
        touch(MotionEvent.ACTION_DOWN, w * 0.5f, h * 0.5f);
        touch(MotionEvent.ACTION_UP, w * 0.5f, h * 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        // Only one gesture is logged for both taps: the pending single tap is replaced by the
        // double tap.
        assertEquals("[end 4]", gestures.toString());
    }

    @Test
    public void controllerIsActiveWhileDraggingOrInModeElevenOnly() {
        controller.updateState(false, 10);
        assertFalse(controller.isActive());
        controller.updateState(false, 11);
        assertTrue(controller.isActive());
        controller.setServicesEnabled(false);
        // Turning services off leaves the controller without an audio manager.
        assertEquals(null, controller.getAudioManager());
    }
}
