/*
 * Runs BaseAudioService and DLAudioManager together in Robolectric, with two 20-second shadow
 * audio files. Each test builds the service and hands its binder to the shadow application, so
 * bindAudioService connects to that instance; it then sets a play list and moves the main looper
 * clock. The tests cover playing through the list with a notification and continued play, opening
 * MusicLockActivity on screen off while audio plays, and a start intent that has an action but no
 * command. PlayerSettings and DLAudioManager are singletons, so setUp resets the settings each
 * test depends on, and one test puts back the setting it changed.
 */
package com.obdera.dlplayer.base.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.obdera.app.AppContext;
import com.obdera.dlplayer.PlayerSettings;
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    private Application app;
    /**
     * Set by the connection callback; it is an array so the anonymous class can write to it.
     */
    private final boolean[] connected = new boolean[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // the clock starts again in each test; a later tap time that another test left makes playNext a "fast click"
        com.obdera.framework.util.ClickUtil.lastClickTime = 0;
        Bundle metaData = new Bundle();
        metaData.putString("audio_jump_path", "com.obdera.accmobile.AUDIO_PLAYER");
        // Puts audio_jump_path into the app's meta-data, replacing any bundle that was there
        // before.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        for (int i = 1; i <= 2; i++) {
            // Both list items get a 20000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/audio/" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        PlayerSettings.getInstance().disableSystemPlayer();
        // Continued play is on, so finishing one item moves on to the next.
        PlayerSettings.getInstance().setAudioPlayerType(4);
        PlayerSettings.getInstance().setContinuedPlay(true);
    }

    private static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static PlayerItem item(int i) {
        PlayerItem item = new PlayerItem("http://127.0.0.1/audio/" + i + ".mp3");
        item.setPlayTitle("Lesson " + i);
        item.setVideoId(String.valueOf(i));
        return item;
    }

    @Test
    public void playsTheListShowsTheNotificationAndMovesToTheNextItem() {
        BaseAudioService service = Robolectric.buildService(BaseAudioService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, BaseAudioService.class));
        // Without this, the shadow application would not deliver this service's binder on
        // bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseAudioService.class), binder);

        DLAudioManager manager = DLAudioManager.getInstance();
        assertTrue(manager.bindAudioService(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected[0] = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BaseAudioService.class));
        // The connection callback is posted, so the looper has to run before connected is checked.
        runFor(10);
        assertTrue(connected[0]);

        List<PlayerItem> items = Arrays.asList(item(1), item(2));
        // Starts at index 0; 200 ms gives time for preparation, after which status 2 is expected.
        manager.setPlayerItems(items, 0);
        runFor(200);
        assertEquals("Lesson 1", manager.getCurrentItem().getPlayTitle());
        assertEquals(2, manager.getCurrentPosition());
        assertEquals(20000, manager.getDuration());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to have posted its notification under id 700480.
        assertNotNull(shadowOf(nm).getNotification(700480));

        // 21000 ms passes the first item's 20000 ms end, and continued play leaves the second item
        // playing.
        runFor(21000);
        assertEquals("Lesson 2", manager.getCurrentItem().getPlayTitle());
        assertEquals(2, manager.getCurrentPosition());

        manager.unbindAudioService(app);
    }

    @Test
    public void screenOffWhileTheAudioPlaysOpensTheLockScreen() {
        // Makes startActivity fail when nothing resolves the intent, so the lock screen launch
        // must target a registered activity.
        shadowOf(app).checkActivities(true);
        // the audio screen's player view, on a phone where playing over mobile data was allowed
        PlayerSettings.getInstance().setAllowNotWifi(true);
        new AudioPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        BaseAudioService service = Robolectric.buildService(BaseAudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseAudioService.class),
                service.onBind(new Intent(app, BaseAudioService.class)));
        DLAudioManager manager = DLAudioManager.getInstance();
        manager.bindAudioService(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BaseAudioService.class);
        runFor(10);
        manager.setPlayerItems(Arrays.asList(item(1)), 0);
        runFor(200);
        assertEquals(2, manager.getCurrentPosition());

        // The lock screen opening shows up as the next started activity after screen off.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        runFor(10);
        assertEquals(MusicLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        manager.unbindAudioService(app);
        // Puts the setting back because PlayerSettings outlives the test.
        PlayerSettings.getInstance().setAllowNotWifi(false);
    }

    @Test
    public void startWithAnActionButNoCommandIsIgnored() {
        // An intent with only the action and no extras must not stop the service from being
        // created and from handling the start command.
        BaseAudioService service = Robolectric.buildService(BaseAudioService.class,
                new Intent("com.obdera.accmobile.AUDIO_SERVICE")).create().startCommand(0, 1).get();
        assertNotNull(service);
    }
}
