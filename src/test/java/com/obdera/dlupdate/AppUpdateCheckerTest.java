/*
 * Runs AppUpdateChecker against a LocalServer that answers with whatever JSON is in latest when
 * the request arrives. check() starts one update check and blocks until either callback has fired,
 * then returns both flags. The test runs two checks on the same activity: a newer version must
 * report onNewVersionFound and show one dialog with the server's info text, and a same-version
 * answer must only report onCheckFinished and add no dialog.
 */
package com.obdera.dlupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    /**
     * The server thread reads this when answering while the test thread writes it between checks,
     * so the field is volatile.
     */
    private volatile String latest;

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        LocalServer.start(hit -> new Object[]{200, "application/json", latest});
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private boolean[] check(FragmentActivity activity) throws Exception {
        // Slot 0 records onNewVersionFound and slot 1 onCheckFinished; an array lets the anonymous
        // callback write them.
        final boolean[] outcome = new boolean[2];
        new AppUpdateChecker(activity, "splash").checkUpdate(new UpdateCallback() {
            @Override
            public void onNewVersionFound() {
                outcome[0] = true;
            }

            @Override
            public void onCheckFinished() {
                outcome[1] = true;
            }
        });
        // The wait ends as soon as either flag is set, so a caller sees only what had fired by
        // then, not both callbacks.
        assertTrue(LocalServer.idleUntil(() -> outcome[0] || outcome[1]));
        return outcome;
    }

    @Test
    public void newerVersionShowsTheDialogAndTheSameVersionDoesNot() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        latest = "{\"update\":\"1\",\"vername\":\"9.9\",\"info\":\"fixes\",\"Downloadpath\":\"http://cdn.example/a.apk\"}";
        boolean[] outcome = check(activity);
        assertTrue(outcome[0]);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("fixes", String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage()));
        // The request must use the upgrade endpoint path and the host set up by
        // LocalServer.configureApp.
        assertTrue(LocalServer.hits.get(0).uri.startsWith("/analysisApi/upgrade/constraintUpgradeNew.shtm?"));
        assertEquals("manage.mobile.example", LocalServer.hits.get(0).host);

        latest = "{\"update\":\"0\",\"vername\":\"1.0\"}";
        outcome = check(activity);
        assertFalse(outcome[0]);
        assertTrue(outcome[1]);
        // getShownDialogs holds every dialog shown so far, so a count still at 1 means the second
        // check showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
