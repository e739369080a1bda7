/*
 * Runs DownloadCenter's pre-download network check three times inside one app start, changing the
 * shadowed ConnectivityManager's active network between calls: Wi-Fi, then mobile data, then none.
 * Each step asserts the boolean the check returns and what the user sees: nothing, a CourseDialog,
 * or a toast. The steps share one activity, the DownloadCenter singleton and one connectivity
 * shadow, so their order matters. The mobile step also follows the dialog's cancel view to the
 * screen it opens.
 */
package com.obdera.accmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.course.ui.widget.CourseDialog;
import com.obdera.accmobile.personal.activity.SettingMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Before a course download: Wi-Fi goes ahead, mobile data asks first (reminder on), offline refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdera.accmobile.app.ui")
public class DownloadCenterTest {

    @After
    public void tearDown() throws Exception {
        // Pairs with AppStartTest.agreedStart in the test, so the next test does not begin inside
        // this one's started app.
        AppStartTest.endProcess();
    }

    /**
     * Builds a NetworkInfo that reports connected and available for the given ConnectivityManager
     * type, with subtype 0. The check can then tell the networks apart by type alone.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void wifiDownloadsMobileDataAsksOfflineRefuses() {
        // The app must be started and agreed to before the DownloadCenter singleton is used.
        AppStartTest.agreedStart();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        DownloadCenter center = DownloadCenter.getInstance();

        // With Wi-Fi the check returns true and shows nothing.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        assertTrue(center.checkNetworkForDownload(activity));

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        // On mobile data the download is held back (false) and the check asks through a
        // CourseDialog instead.
        assertFalse(center.checkNetworkForDownload(activity));
        // getLatestDialog returns the dialog the mobile-data check just opened; the cast fails if
        // it is not a CourseDialog.
        CourseDialog ask = (CourseDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_dlg_msg), ask.getCourseView().mMessageView.getText().toString());
        // The dialog's cancel view does not just close it: the assertion below expects it to start
        // SettingMainActivity.
        ask.getCourseView().mCancelView.performClick();
        assertEquals(SettingMainActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A null active network stands for offline, which gets a refusal toast and no dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(center.checkNetworkForDownload(activity));
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
