/*
 * Robolectric test that drives the location picker with both location permissions granted. It
 * clicks search, then submit, then cancel, in that order, on one activity. The search click must
 * record a started-for-result intent, and submit must not finish the activity until cancel does.
 */
package com.obdera.accmobile.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.obdera.accmobile.R;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The address picker: with the location permission it sets up the map, its search leads to the
 * place search (request 291), and it refuses to hand back an address before one is known.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class LocationPickTest {

    @Test
    public void searchOpensAndSubmitWaitsForAPlace() {
        // The grant is made on the application shadow before the activity is built, so the
        // permission is already present when the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // Draining the main looper runs work the activity posted during setup, so the clicks below
        // hit a fully set-up screen.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchPositionActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(291, search.requestCode);

        // No place has been picked at this point, so submit has to stay on the screen and show the
        // failure toast instead.
        activity.findViewById(R.id.tv_submit).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.mall_get_location_failed), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_cancle).performClick();
        assertTrue(activity.isFinishing());
    }
}
