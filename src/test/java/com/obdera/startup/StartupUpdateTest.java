/*
 * Runs Updater.checkUpdate against a TestServer that returns a fixed upgrade answer, then checks
 * the request, the status code the updater reports and whether the update dialog appears. The
 * version in the answer is built from the installed version code: one higher for a newer release,
 * equal for the same one. Updater reports through statusHandler on the main looper, which stores
 * msg.what and releases the answered latch, so waiting on the latch means a status has arrived.
 */
package com.obdera.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.startup.core.AppPreferences;
import com.obdera.startup.update.UpdateDateUtil;
import com.obdera.startup.update.Updater;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class StartupUpdateTest {
    private Activity activity;
    private int versionCode;
    private String versionName;
    /**
     * A one-element array so the handler can write the status; JUnit creates a new instance for
     * each test, so this and the latch start fresh every time.
     */
    private final int[] status = {0};
    private final CountDownLatch answered = new CountDownLatch(1);
    private Handler statusHandler;

    @Before
    public void setUp() {
        versionCode = PhoneUtil.getVersionCode(RuntimeEnvironment.getApplication());
        versionName = PhoneUtil.getVersionName(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        statusHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                status[0] = msg.what;
                answered.countDown();
            }
        };
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // vercode one above the installed code makes the answer a newer release.
        String body = "{\"code\":\"1\",\"update\":\"1\",\"vercode\":\"" + (versionCode + 1) + "\",\"vername\":\"6.0\","
                + "\"info\":\"faster\",\"Downloadpath\":\"http://dl.example/app.apk\",\"ignoreday\":\"\"}";
        try (TestServer server = new TestServer(200, body)) {
            BaseVolleyApplication.serverOverride = server.address();
            new Updater(activity, statusHandler, "SETTING").checkUpdate();
            TestServer.await(answered);
            String request = server.requests.poll();
            assertTrue(request, request.startsWith("GET /analysisApi/upgrade/constraintUpgradeNew.shtm?"));
            // As the checks require, the versioncode parameter carries the version name and appkey
            // carries the app key.
            assertTrue(request, request.contains("versioncode=" + versionName) && request.contains("appkey=" + PhoneUtil.getAppKey(activity)));
            // 7 is the status this test expects for a newer release; the same-version test expects
            // 8.
            assertEquals(7, status[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("V6.0", ((TextView) dialog.findViewById(Resources2.Id.update_version)).getText().toString());
            assertEquals("faster", ((TextView) dialog.findViewById(Resources2.Id.update_message)).getText().toString());
        }
    }

    @Test
    public void updateSkippedTodayIsNotOfferedAgainWithinTheIgnoreDays() throws Exception {
        // Marks the update as skipped today; with ignoreday 3 in the answer, the dialog must stay
        // hidden.
        AppPreferences.getInstance().setUpdateIgnoreTime(UpdateDateUtil.getTodayDate());
        AppPreferences.getInstance().setUpdateIgnore(true);
        String body = "{\"code\":\"1\",\"update\":\"1\",\"vercode\":\"" + (versionCode + 1) + "\",\"vername\":\"6.0\","
                + "\"info\":\"faster\",\"Downloadpath\":\"http://dl.example/app.apk\",\"ignoreday\":\"3\"}";
        try (TestServer server = new TestServer(200, body)) {
            BaseVolleyApplication.serverOverride = server.address();
            new Updater(activity, statusHandler, "SPLASH").checkUpdate();
            TestServer.await(answered);
            // Only the absence of a dialog is checked here, not the status the updater reported.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // vercode equals the installed one, so there is nothing newer to offer.
        String body = "{\"code\":\"1\",\"update\":\"1\",\"vercode\":\"" + versionCode + "\",\"vername\":\"" + versionName + "\",\"info\":\"\"}";
        try (TestServer server = new TestServer(200, body)) {
            BaseVolleyApplication.serverOverride = server.address();
            new Updater(activity, statusHandler, "SPLASH").checkUpdate();
            TestServer.await(answered);
            assertEquals(8, status[0]);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
