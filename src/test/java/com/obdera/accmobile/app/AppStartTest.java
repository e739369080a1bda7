/*
 * Drives the app's start under Robolectric, from the launcher intent to the screen the start lands
 * on. Each test begins from a fresh preferences singleton and reloaded settings, and sends the
 * app's network calls to a local HttpServer that answers every path with the same small JSON body.
 * Tests set preference flags, optionally run agreedStart, launch SplashActivity, and advance the
 * main looper in timed steps with run. follow then builds whichever activity was started, the way
 * the system would, and the test asserts on it. print and collect write each screen's visible
 * texts to standard output.
 */
package com.obdera.accmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ImageGuideActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.app.ui.widget.GuideWebView;
import com.obdera.accmobile.home.activities.TutorshipActivity;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.bumptech.glide.request.target.ViewTarget;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;

/**
 * The app's start: ModelApplication, then the launcher SplashActivity and the screens it leads to.
 * Each screen reached is printed, so `mvn -q test-compile surefire:test@app-start` starts the app and shows it.
 * The start sets process-wide state (what ModelApplication.initMainProcess sets up): the class runs in
 * its own sandbox (its own instrumented package) so that other test classes don't inherit it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdera.accmobile.app.ui")
public class AppStartTest {

    /**
     * Created and started anew in setUp and stopped in tearDown, so each test has its own server
     * on its own port.
     */
    private HttpServer server;

    /** Stands for a fresh process: the settings file read again, the preference singletons unbound. */
    static class Settings extends AssetConfig {
        /**
         * Setting the inherited static cache to null means the next AssetConfig read starts from
         * nothing, rather than from properties an earlier test changed.
         */
        static void reload() {
            cachedProperties = null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // This runs first, so that everything else in the test, including the preferences
        // singleton built later, sees settings read fresh.
        Settings.reload();
        // Clears the static singleton through reflection, so the first getInstance2 call in the
        // test cannot return an object that carries an earlier test's flags.
        clear(AppPreferences.class, "instance2", null);
        // the splash's own requests (advertisement, private key, ...) go to a local server that has nothing for them
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler for the root context covers every request path, so each call the splash
        // makes gets status 200 and the same body.
        server.createContext("/", exchange -> {
            byte[] out = "{\"code\":\"0\"}".getBytes("UTF-8");
            // The length passed is the byte count, 12 for {"code":"0"}, so the response goes out
            // with a fixed Content-Length rather than chunked.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            // Closing the body stream completes the exchange. Without it, the client would wait
            // for more bytes.
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        // These permissions are marked granted on the shadow application before any activity
        // starts, so the start's permission checks find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** What one process holds once (the preferences singleton, Glide's view tag) is let go, so the next app starts fresh. */
    @After
    public void tearDown() throws Exception {
        // The override is cleared before the server stops, so nothing left running in the app is
        // pointed at a port that is about to close.
        BaseVolleyApplication.serverOverride = null;
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
        endProcess();
    }

    /**
     * Puts three static fields back to the values passed here: null for the preferences singleton
     * and Glide's tag id, and false for its used flag.
     */
    static void endProcess() throws Exception {
        clear(AppPreferences.class, "instance2", null);
        clear(ViewTarget.class, "tagId", null);
        clear(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /** The app as it starts once privacy was agreed (what ModelApplication.onCreate runs then). */
    static void agreedStart() {
        // The privacy flag is stored before initMainProcess runs, so that process setup sees the
        // same agreed state it would see in onCreate.
        AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
        ((ModelApplication) RuntimeEnvironment.getApplication()).initMainProcess();
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones, and
     * throws NoSuchFieldException if the name is absent. The null receiver works because every
     * field passed here is static.
     */
    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A depth-first, pre-order search. The view itself is checked first, then each child in index
     * order, and the first match wins. It returns null when nothing in the tree matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each step moves the looper's clock 100 ms, then sleeps 10 ms of real time so background
     * threads can post their results. run(2) makes 20 steps: 2 s of simulated time and about 200
     * ms of wall time.
     */
    private static void run(long seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The output reads "screen: <full class name>" followed by " | text" for each visible text, in
     * tree order.
     */
    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getName() + texts);
    }

    private static void print(Dialog dialog) {
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("dialog:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Returning here skips the whole subtree of any view that is GONE or INVISIBLE, so texts
        // inside a hidden layout are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews as well, so their labels appear too. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static SplashActivity launch() throws InterruptedException {
        // MAIN with LAUNCHER and an explicit component is the same intent a launcher sends, so the
        // splash takes its ordinary start path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // setup() takes the activity through create, start and resume before anything is printed.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        print(splash);
        // The screen is printed before the looper moves, so the output shows it as first drawn.
        // The 2 s that follow let its posted work run.
        run(2);
        return splash;
    }

    /** Follows the screen the activity started, as the system would, and prints it. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call returns the next
        // one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no next screen from " + from.getClass().getSimpleName(), next);
        // The class is loaded from the intent's explicit component, so this only works when the
        // activity started its next screen by class.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        run(1);
        print(activity);
        return activity;
    }

    @Test
    public void firstStartAsksForPrivacyThenShowsTheGuideThenTheTabs() throws Exception {
        // Confirms that the manifest's application class is the one in use, since agreedStart and
        // the start flow cast to it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ModelApplication);
        SplashActivity splash = launch();
        // On a first start, the most recent dialog after launch is the privacy prompt.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        print(privacy);
        // The agree button. The assertion after the 1 s run confirms the choice was stored.
        privacy.findViewById(R.id.tv_setting).performClick();
        run(1);
        assertTrue(AppPreferences.getInstance2().isAgreePrivacyPrivileges());
        // the guide page loads (its asset acc74/index.shtml) and is shown over the splash
        Field guideField = SplashActivity.class.getDeclaredField("guideWebView");
        guideField.setAccessible(true);
        GuideWebView guide = (GuideWebView) guideField.get(splash);
        WebView page = find(guide, WebView.class);
        assertEquals("file:///android_asset/acc74/index.shtml", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the page's finished callback is called by hand with
        // the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ViewGroup root = splash.findViewById(R.id.rl_splash_root_layout);
        assertEquals(guide, root.getChildAt(0));
        System.out.println("screen: guide page " + shadowOf(page).getLastLoadedUrl());
        // its button calls the page bridge: the start goes on to the course choice
        Object bridge = shadowOf(page).getJavascriptInterface("JavaScriptInterface");
        // getMethod finds only public methods. setAccessible lets the call go through even when
        // the bridge's own class is not public.
        java.lang.reflect.Method close = bridge.getClass().getMethod("closeHtmlGuild");
        close.setAccessible(true);
        close.invoke(bridge);
        // Four seconds let the bridge's follow-up work start the next screen before follow reads
        // it.
        run(4);
        Activity next = follow(splash);
        assertTrue(next instanceof TutorshipActivity);
    }

    @Test
    public void returningUserGoesStraightToTheTabs() throws Exception {
        // Privacy agreed and tutorship turned off. Compared with the first test, which ends on
        // TutorshipActivity, this start is expected to end on MainActivity.
        AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
        AppPreferences.getInstance2().setFirstLogin(true);
        AppPreferences.getInstance2().setFirstRequestPermission(true);
        AppPreferences.getInstance2().setShowTutorship(false);
        agreedStart();
        SplashActivity splash = launch();
        run(4);
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        // The splash finishes itself once it has handed over to the tabs.
        assertTrue(splash.isFinishing());
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        // Five tabs, each required to have a non-empty label in tv_message.
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertTrue(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_message)).getText().length() > 0);
        }
        // the server's bottom menu finds each tab inside its holder (MainActivity.getBottomImgFromNet)
        assertTrue(((LinearLayout) tabs.getChildAt(4)).getChildAt(0) instanceof IndicatorWrapperRelativeLayout);
        // tapping the selected Home tab again (its refresh reaches the tab's icon)
        tabs.getChildAt(0).performClick();
        // the tabs' first start shows the home guide once
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every intent MainActivity has started so far, each read once, until the shadow
        // returns null.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        System.out.println("screens started over the tabs: " + started);
        assertTrue(started.contains(ImageGuideActivity.class.getName()));
    }

    @Test
    public void reTappingTheOpenTabRefreshesItAndGivesItsIconBack() throws Exception {
        AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
        AppPreferences.getInstance2().setFirstLogin(true);
        AppPreferences.getInstance2().setFirstRequestPermission(true);
        AppPreferences.getInstance2().setShowTutorship(false);
        agreedStart();
        SplashActivity splash = launch();
        run(4);
        Activity main = follow(splash);
        // The third of the five tabs, 学习 by the comment below.
        View study = ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(2);
        ImageView icon = study.findViewById(R.id.iv_tabmain);
        // The first tap selects the tab. The icon is recorded only after the 1 s run, once the tab
        // shows its normal drawable.
        study.performClick();
        run(1);
        int tabIcon = shadowOf(icon.getDrawable()).getCreatedFromResId();
        // 学习 is open: tapped again, its icon turns while the page refreshes, and comes back when the refresh ends
        study.performClick();
        // idle() runs only tasks already due, without moving the clock, so the refresh icon is
        // checked before its animation can finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.refresh_circle_small, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Polls until the animation is cleared, which marks the end of the refresh, and only then
        // compares against the recorded icon.
        assertTrue(LocalServer.idleUntil(() -> icon.getAnimation() == null));
        assertEquals(tabIcon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theTabsStartedOnATabOpenThatTab() throws Exception {
        AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
        AppPreferences.getInstance2().setFirstLogin(true);
        AppPreferences.getInstance2().setFirstRequestPermission(true);
        agreedStart();
        // The tab name is passed in the intent. The application's shadow records the start, and
        // the intent is replayed by hand.
        MainActivity.startMainActivity(RuntimeEnvironment.getApplication(), "tab_my");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(1);
        // "tab_my" maps to index 4, the last of the five tabs.
        assertEquals(4, ((FixedIndicatorView) main.findViewById(R.id.tabmain_indicator)).getCurrentItem());
    }

    @Test
    public void aSessionWhoseLoginIsNotStoredIsClearedAndTheStartGoesOn() throws Exception {
        AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
        AppPreferences.getInstance2().setFirstLogin(true);
        AppPreferences.getInstance2().setFirstRequestPermission(true);
        AppPreferences.getInstance2().setShowTutorship(false);
        // The session claims a logged-in user while the preferences hold no login, and agreedStart
        // is deliberately not called.
        UserSession.setUid("u9");
        UserSession.setLoggedIn(true);
        SplashActivity splash = launch();
        run(4);
        assertFalse(UserSession.isLoggedIn());
        // The uid is reset to an empty string, not null.
        assertEquals("", UserSession.getUid());
        assertTrue(follow(splash) instanceof MainActivity);
    }

    @Test
    public void refusingPrivacyTwiceLeavesTheApp() throws Exception {
        SplashActivity splash = launch();
        // The first cancel does not close the splash. It opens a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Dialog tourist = ShadowDialog.getLatestDialog();
        assertTrue(tourist.isShowing());
        print(tourist);
        tourist.findViewById(R.id.tv_cancel).performClick();
        run(1);
        // After the second cancel, the deny hint is shown as a toast, the splash finishes, and the
        // privacy flag stays false.
        assertEquals(splash.getString(R.string.privacy_policy_deny_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertFalse(AppPreferences.getInstance2().isAgreePrivacyPrivileges());
    }
}
