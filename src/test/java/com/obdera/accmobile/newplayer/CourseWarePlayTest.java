/*
 * Tests the courseware player screen end to end, from PlayerLauncher through to the singleton
 * BizVideoPlayerManager. setUp starts a local server that answers every request with code 1, and
 * it caches a bought course. Each test then opens the screen through the launcher and asserts on
 * the controller's current PlayerItem, the chapter fragment, the menu popup or dialogs. The record
 * store and the course cache keep data between tests, which is why some tests set a user id of
 * their own. The online test swaps in a server that serves an encrypted chapter list and marks the
 * network as connected.
 */
package com.obdera.accmobile.newplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.cache.FreeCourseDao;
import com.obdera.accmobile.hlsplayer.entity.PointPlay;
import com.obdera.accmobile.hlsplayer.activity.PlayerBottomTabActivity;
import com.obdera.accmobile.hlsplayer.activity.TeacherAppiresActivity;
import com.obdera.accmobile.hlsplayer.chapter.ChapterListFragment;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.newplayer.video.CourseWareActivity;
import com.obdera.accmobile.newplayer.video.PlayerDataManager;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DesCipher;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.time.Duration;

/**
 * Playing a bought courseware offline: the launcher opens the player screen, which shows the
 * cached chapter list with its tabs and hands the first video to the player.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the play controller and player manager singletons must not reach other test classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = {"com.obdera.accmobile.hlsplayer", "com.obdera.accmobile.newplayer", "com.obdera.dlbizplayer"})
public class CourseWarePlayTest {

    // The application context, set in setUp and used to launch the screen and reach system
    // services.
    private Context app;

    @After
    public void tearDown() {
        // the screen a test leaves open is closed, as a user leaves it, so that a play-URL request
        // still running cannot answer into the next test's screen
        BizVideoPlayerManager.getInstance().onDestroy();
        // The server override and the local server are cleared so that no redirect or handler
        // carries into the next test.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the record uploads go to 127.0.0.1
        LocalServer.configureApp();
        // Every hit, whatever its path, gets a 200 JSON body {"code":1}.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":1}"});
        // Fills the cache that the offline screen reads, and per the offline test also leaves the
        // user logged in.
        CourseWarePlayData.cacheBoughtCourse(app);
    }

    private ActivityController<CourseWareActivity> open() {
        // The usual case is a bought course.
        return open(true);
    }

    private ActivityController<CourseWareActivity> open(boolean bought) {
        // Only the ids cw1 and ware1 matter to later checks: records are keyed on ware1 and the
        // download and free-lesson caches on cw1. The final flag says whether the course is
        // bought.
        PlayerLauncher.startCourseWareAutoResume(app, "cw1", "ware1", "Tax law", "b1", "http://127.0.0.1:1/cware",
                "Tax", "", "s1", "Subject", "c1", "s1", "", bought);
        // The launcher is given the application context, so the started intent is read from the
        // application's shadow rather than an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseWareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CourseWareActivity.class, intent).setup();
    }

    @Test
    public void playerScreenShowsChaptersAndPlaysFirstVideo() {
        CourseWareActivity activity = open().get();
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        assertNotNull(pager);
        // The pager is expected to hold three tab pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_bottomView).getVisibility());
        // With nothing chosen, the first cached lesson, v1, is the one handed to the player.
        assertEquals("v1", BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getVideoId());
    }

    @Test
    public void positionOfTheLastVideoIsSavedAndResumed() throws Exception {
        // a user of its own: the play records stay in the record store across the tests of this class
        AppPreferences.getInstance2().setUusid("u2");
        ActivityController<CourseWareActivity> screen = open();
        ChapterListFragment chapters = null;
        // The last ChapterListFragment found wins. If there is none, chapters stays null and the
        // selection below throws.
        for (android.support.v4.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChapterListFragment) chapters = (ChapterListFragment) f;
        }
        // the second lesson is picked in the chapter list and plays to 95.5 s, then the screen closes
        chapters.onVideoSelected(PlayerDataManager.getInstance().getVideoParts().get(0).getVideoList().get(1));
        assertEquals("v2", BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getVideoId());
        // 95500 ms is reported as the reached position. The record stores whole seconds, so it
        // reads back as 95, and the reopened item starts at 95000 ms.
        BizVideoPlayerManager.getInstance().listener.onIndexSelected(95500);
        // Closing through pause, stop and destroy, then idling the main looper for 2 s, lets any
        // delayed save posted during close run.
        screen.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // idleUntil keeps polling until the record store shows 95 for ware1/v2/u2.
        assertTrue(LocalServer.idleUntil(() -> RecordDBManager.getInstance().getNextBeginTime2("ware1", "v2", "u2") == 95));

        // opened again without a video: the launcher resumes the saved lesson at its position
        open();
        PlayerItem item = BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem();
        assertEquals("v2", item.getVideoId());
        // The position comes from the saved record: 95 s becomes 95000 ms, not the original 95500.
        assertEquals(95000, item.getPosition());
    }

    @Test
    public void playerMenuOpensNotesAndTeacherRatingAndAsksNonBuyersToBuy() {
        CourseWareActivity activity = open().get();
        activity.findViewById(R.id.iv_menu).performClick();
        // The menu is a PopupWindow, so it is found as the application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(R.id.tab_main_note).performClick();
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerBottomTabActivity.class.getName(), notes.getComponent().getClassName());
        // The notes page is told which tab to show through the type extra, expected to be 3.
        assertEquals(3, notes.getIntExtra("type", 0));
        assertFalse(menu.isShowing());

        // The menu closed after the notes click, but its content view is still clicked, so its
        // buttons are expected to work while it is hidden.
        menu.getContentView().findViewById(R.id.tab_main_judge).performClick();
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherAppiresActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("ware1", rating.getStringExtra("coursewareID"));

        // not bought: notes, downloads and exercises stay closed
        UserSession.setBuy(false);
        menu.getContentView().findViewById(R.id.tab_main_download).performClick();
        menu.getContentView().findViewById(R.id.tab_main_exercise).performClick();
        // Neither click starts a page; a dialog, asserted next, asks the user to buy instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void guestPlaysTheTrialLessonAndMustLogInForOthers() {
        // A guest on an unbought course sees only lessons saved in the free-course cache, here one
        // chapter ch1 holding one trial lesson f1 with demotype "1".
        AppPreferences.getInstance2().setLogin(false);
        VideoPart trial = new VideoPart();
        trial.setCwID("cw1");
        trial.setPartID("ch1");
        trial.setPartName("Chapter 1");
        FreeCourseDao.saveFreePart(trial, "1");
        Video free = new Video();
        free.setCwID("cw1");
        free.setVideoID("f1");
        free.setVideoName("Trial lesson");
        free.setChapterID("ch1");
        free.setDemotype("1");
        FreeCourseDao.saveFreeVideo(free, "1");

        // Not bought, so the player takes its first lesson from the free cache: f1.
        CourseWareActivity activity = open(false).get();
        assertEquals("f1", BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getVideoId());

        ChapterListFragment chapters = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChapterListFragment) chapters = (ChapterListFragment) f;
        }
        // a lesson that is not a trial: the guest is asked to log in and the trial keeps playing
        Video locked = new Video();
        locked.setVideoID("f2");
        locked.setDemotype("0");
        // The locked lesson carries only an id and demotype "0", enough for the chapter list to
        // refuse it for a guest.
        chapters.onVideoSelected(locked);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("f1", BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getVideoId());
    }

    @Test
    public void cachedTrialLessonKeepsItsVideoTypeNotItsOrder() {
        // a third lesson read back as type "3" would be taken for a lesson with only a handout
        Video free = new Video();
        free.setCwID("cw1");
        free.setVideoID("f3");
        // Order "3" and type "1" are deliberately different, so a read-back that took the order
        // for the type would return "3".
        free.setVideoOrder("3");
        free.setVideoType("1");
        FreeCourseDao.saveFreeVideo(free, "1");
        assertEquals("1", FreeCourseDao.findFreeVideo("cw1", "f3").getVideoType());
    }

    @Test
    public void openedOfflineWithoutACourseWareTheScreenStillShowsItsPanel() {
        // logged in (cacheBoughtCourse) and offline; the launching intent carries no cware
        CourseWareActivity activity = Robolectric.buildActivity(CourseWareActivity.class, new Intent(app, CourseWareActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_bottomView).getVisibility());
    }

    @Test
    public void knowledgePointOfAnotherLessonSwitchesToThatLesson() {
        open();
        PointPlay point = new PointPlay();
        // The point's lesson is the second cached lesson, v2, which is not the one playing, with a
        // 30 to 60 span.
        point.video = PlayerDataManager.getInstance().getVideoParts().get(0).getVideoList().get(1);
        point.timeStart = 30;
        point.timeEnd = 60;
        // The event is posted under the tag potin_click, and the main looper is idled so the
        // screen's handler runs before the check.
        EventBus.getDefault().post(point, "potin_click");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("v2", BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getVideoId());
    }

    @Test
    public void playerMovingToTheSecondLessonTakesThePlayingMarkOffTheFirst() {
        ChapterListFragment chapters = null;
        for (android.support.v4.app.Fragment f : open().get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChapterListFragment) chapters = (ChapterListFragment) f;
        }
        java.util.List<Video> lessons = PlayerDataManager.getInstance().getVideoParts().get(0).getVideoList();
        // The Video objects in PlayerDataManager are the ones whose flags are checked, so
        // refreshing to lesson two must clear the mark on lesson one and set it on lesson two.
        chapters.refreshChapterVideo(lessons.get(1).getPlayerItem());
        assertFalse(lessons.get(0).isHasPlay());
        assertTrue(lessons.get(1).isHasPlay());
    }

    @Test
    public void downloadedLessonPlaysFromItsFile() throws Exception {
        // a user of its own: the download record stays in the course cache across the tests of this class
        AppPreferences.getInstance2().setUusid("u3");
        String folder = new File(app.getFilesDir(), "cw1/v1").getPath();
        // A download record for cw1/v1 under user u3 points to the folder files/cw1/v1 and gives
        // two equal sizes.
        CourseCacheUtils.saveDownloadRecord("cw1", "v1", 0, "u3", 1, folder, 1048576L, 1048576L);
        open();
        // The play URL is expected to be that folder plus /videofile.mp4, so the file name comes
        // from the recorded folder, not from the record.
        assertTrue(LocalServer.idleUntil(() -> (folder + "/videofile.mp4").equals(
                BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getPlayUrl())));
    }

    @Test
    public void onlineOpenListsTheLessonsTheServerSendsAndPlaysTheFirst() throws Exception {
        // The chapter list JSON, with two lessons n1 and n2 under chapter p1, is DES-encrypted and
        // Base64-encoded. '+', '/' and '=' are then swapped for '.', '-' and '_', and the result
        // is wrapped in a code-1 response under ret.
        final String answer = "{\"code\":1,\"ret\":\"" + Base64Decoder.encode(new DesCipher().encrypt(("{\"chapterlist\":["
                + "{\"chapterid\":\"p1\",\"chaptertname\":\"Chapter 1\",\"videoChapterList\":[{\"NodeID\":\"n1\",\"videoname\":\"Intro\"},"
                + "{\"NodeID\":\"n2\",\"videoname\":\"Rates\"}]}]}").getBytes("UTF-8")))
                .replace("+", ".").replace("/", "-").replace("=", "_") + "\"}";
        LocalServer.stop();
        // The new handler serves the encrypted list only to paths starting /course/videos; every
        // other hit gets code 1.
        LocalServer.start(hit -> new Object[]{200, "application/json", hit.uri.startsWith("/course/videos") ? answer : "{\"code\":1}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // The course video interface is pointed at that path before the factory and the screen are
        // made.
        AssetConfig.getInstance().getProperties().setProperty("COURSE_MYVIDEO_INTERFACE", "/course/videos");
        new CourseUrlFactory();
        // A connected Wi-Fi network makes the screen take the online path instead of the cache.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        CourseWareActivity activity = open().get();
        // The controller may not exist until the server answers, so the poll checks for null
        // before reading its item.
        assertTrue(LocalServer.idleUntil(() -> BizVideoPlayerManager.getInstance().getPlayerController() != null
                && "n1".equals(BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem().getVideoId())));
        // The server's list, not the cached course, now fills the first part, with two lessons.
        assertEquals(2, PlayerDataManager.getInstance().getVideoParts().get(0).getVideoList().size());
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
