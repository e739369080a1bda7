/*
 * Runs the audio screen over the course cached by CourseWarePlayData, with a DLAudioService
 * instance bound by hand. DLAudioManager shows which lesson is current and how the play button
 * changes its state. Each test fills the cache first, then openAudio starts the screen through the
 * launcher's intent. The chapter sheet is built from the intent openMusicTab starts, and its
 * fragment picks the next lesson. Most tests take their screen to destroyed at the end, and the
 * handout test also stops LocalServer.
 */
package com.obdera.accmobile.newplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.musicplayer.activity.MusicBottomTabActivity;
import com.obdera.accmobile.musicplayer.chapter.ChapterFragment;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newplayer.audio.AudioPlayerActivity;
import com.obdera.app.host.HostName;
import com.obdera.dlbizplayer.audio.DLAudioService;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.base.audio.AudioPlayerView;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Listening to a bought courseware: the audio screen binds the audio service and plays the
 * courseware's lessons as audio; the chapter sheet lists them and a picked lesson plays next. A
 * guest is asked to log in first. The handout of the playing lesson comes from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the play controller and audio singletons must not reach other test classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = {"com.obdera.accmobile.hlsplayer", "com.obdera.accmobile.newplayer", "com.obdera.accmobile.musicplayer", "com.obdera.dlplayer"})
public class AudioPlayTest {

    // Takes the next started intent off the application's queue, so each call returns a later one.
    private static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Binds the audio service and opens the audio screen on courseware cw1 as the course page does. */
    private static ActivityController<AudioPlayerActivity> openAudio(Application app) {
        // The service is built and its binder registered for its component, so the screen's
        // bindService connects to this instance.
        DLAudioService service = Robolectric.buildService(DLAudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DLAudioService.class),
                service.onBind(new Intent(app, DLAudioService.class)));
        // The launcher starts the screen on the application, and next takes its intent back.
        MusicPlayerLauncher.startPlayerOnline(app, "cw1", "ware1", "Tax law", "b1", "http://127.0.0.1:1/cware", "Tax",
                "", "s1", "Subject", "0", "s1", "", "Li", true);
        ActivityController<AudioPlayerActivity> screen = Robolectric.buildActivity(AudioPlayerActivity.class, next(app)).setup();
        // 200 ms of main looper time lets the service connection and the screen's posted setup run
        // before the test reads state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    @Test
    public void audioScreenPlaysTheLessonsAndTheChapterSheetSwitchesThem() {
        Application app = RuntimeEnvironment.getApplication();
        CourseWarePlayData.cacheBoughtCourse(app);
        ActivityController<AudioPlayerActivity> screen = openAudio(app);
        // The first cached lesson becomes current, with the audio url saved for it.
        assertEquals("v1", DLAudioManager.getInstance().getCurrentItem().getVideoId());
        assertEquals("http://127.0.0.1:1/v1.mp3", DLAudioManager.getInstance().getCurrentItem().getPlayUrl());

        MusicPlayerLauncher.openMusicTab(app, 0);
        MusicBottomTabActivity sheet = Robolectric.buildActivity(MusicBottomTabActivity.class, next(app)).setup().get();
        ChapterFragment chapters = (ChapterFragment) sheet.getSupportFragmentManager().getFragments().get(0);
        // Part 0, video 1 is lesson v2 of the cached chapter.
        Video second = CoursePlayController.getInstance().getVideoParts().get(0).getVideoList().get(1);
        chapters.playVideo(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("v2", DLAudioManager.getInstance().getCurrentItem().getVideoId());
        // Picking a lesson closes the sheet.
        assertTrue(sheet.isFinishing());
        // the service reports that the lesson starts: the handout's play button shows it playing
        ((AudioPlayerView) screen.get().findViewById(R.id.player_audio_view)).startPlayback();
        // After startPlayback the play button shows drawable yp_jy_btn_zt, the same one the resume
        // test expects once playback resumes.
        assertEquals(R.drawable.yp_jy_btn_zt, shadowOf(((ImageView) screen.get().findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        screen.pause().stop().destroy();
    }

    @Test
    public void pausedLessonPlaysAgainFromTheHandoutsPlayButton() {
        Application app = RuntimeEnvironment.getApplication();
        CourseWarePlayData.cacheBoughtCourse(app);
        // Registered so the shadow player can prepare v1.mp3: 60000 ms long, with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/v1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // cacheBoughtCourse leaves no active network, so non-Wi-Fi playback is allowed here. The
        // setting lives on a singleton, so it is reset at the end.
        PlayerSettings.getInstance().setAllowNotWifi(true);
        ActivityController<AudioPlayerActivity> screen = openAudio(app);
        ImageView play = (ImageView) screen.get().findViewById(R.id.iv_play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first tap and a looper pass the manager reports 2. The second tap gives 3 at
        // once, and the third tap gives 2 again after idle.
        assertEquals(2, DLAudioManager.getInstance().getCurrentPosition());
        play.performClick();
        assertEquals(3, DLAudioManager.getInstance().getCurrentPosition());
        // resuming registers the call-state listener again; its first state (idle) comes later on the main thread
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DLAudioManager.getInstance().getCurrentPosition());
        assertEquals(R.drawable.yp_jy_btn_zt, shadowOf(play.getDrawable()).getCreatedFromResId());
        screen.pause().stop().destroy();
        PlayerSettings.getInstance().setAllowNotWifi(false);
    }

    @Test
    public void guestIsAskedToLogInAndNothingPlays() {
        Application app = RuntimeEnvironment.getApplication();
        CourseWarePlayData.cacheBoughtCourse(app);
        // Logged out after the cache call, which logs in.
        AppPreferences.getInstance2().setLogin(false);
        openAudio(app);
        // No current item and a showing dialog mean the login prompt came instead of playback.
        assertNull(DLAudioManager.getInstance().getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handoutTabShowsTheHandoutAndATapMoreHidesIt() {
        Application app = RuntimeEnvironment.getApplication();
        CourseWarePlayData.cacheBoughtCourse(app);
        ActivityController<AudioPlayerActivity> screen = openAudio(app);
        // The handout is the first child of audio_paper_root and starts hidden.
        View handout = ((ViewGroup) screen.get().findViewById(R.id.audio_paper_root)).getChildAt(0);
        assertFalse(handout.isShown());
        Button note = (Button) screen.get().findViewById(R.id.dlplayer_audio_tab_note);
        assertEquals("讲义", note.getText().toString());
        note.performClick();
        // The tab's change is posted, so the looper is idled before isShown is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handout.isShown());
        note.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handout.isShown());
        screen.pause().stop().destroy();
    }

    @Test
    public void theHandoutOfThePlayingLessonReachesTheHandoutView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseWarePlayData.cacheBoughtCourse(app);
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        // getKcjy calls get an XML handout whose text names the videoID query parameter, so each
        // lesson's handout can be told apart. Every other call gets a JSON play url.
        LocalServer.start(hit -> new Object[]{200, "text/xml", hit.uri.contains("getKcjy")
                ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><ReturnCode>1</ReturnCode><ReturnHTML><node><nodeid>n1</nodeid>"
                + "<videotime>0</videotime><nodeText>Handout of " + Uri.parse(hit.uri).getQueryParameter("videoID") + "</nodeText></node></ReturnHTML></Result>"
                : "{\"code\":1,\"url\":\"http://127.0.0.1:1/v.mp3\"}"});
        // the handout is kept in the lesson's download folder
        AssetConfig.getInstance().getProperties().setProperty("downloadpath", "acc/download");
        // The download folder is on external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/v.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A connected Wi-Fi network replaces the offline state left by cacheBoughtCourse.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<AudioPlayerActivity> screen = openAudio(app);
        DLPaperView paper = (DLPaperView) ((ViewGroup) screen.get().findViewById(R.id.paper_view)).getChildAt(0);
        // Polls until the paper view's last loadDataWithBaseURL holds v1's handout; the null check
        // covers the time before any load.
        assertTrue(LocalServer.idleUntil(() -> shadowOf(paper).getLastLoadDataWithBaseURL() != null
                && shadowOf(paper).getLastLoadDataWithBaseURL().data.contains("Handout of v1")));

        MusicPlayerLauncher.openMusicTab(app, 0);
        MusicBottomTabActivity sheet = Robolectric.buildActivity(MusicBottomTabActivity.class, next(app)).setup().get();
        ((ChapterFragment) sheet.getSupportFragmentManager().getFragments().get(0))
                .playVideo(CoursePlayController.getInstance().getVideoParts().get(0).getVideoList().get(1));
        // Switching to v2 makes the same view load v2's handout.
        assertTrue(LocalServer.idleUntil(() -> shadowOf(paper).getLastLoadDataWithBaseURL().data.contains("Handout of v2")));
        screen.pause().stop().destroy();
        // Stopped here at the end, as this class has no teardown for LocalServer.
        LocalServer.stop();
    }
}
