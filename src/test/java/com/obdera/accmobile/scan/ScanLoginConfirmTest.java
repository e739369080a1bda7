package com.obdera.accmobile.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.scan.entity.ScanLoginEvent;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.p1.P1TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

/**
 * Scan-to-login confirm: a guest is sent to the login page first; a refused web login turns the
 * screen into the "scan again" prompt whose button opens the scanner; an accepted one closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class ScanLoginConfirmTest {

    private static void post(String msg) {
        EventBus.getDefault().post(new ScanLoginEvent(msg), "CHANGEUI");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmFollowsTheWebLoginAnswer() {
        UserSession.setLoggedIn(false);
        ScanLoginConfirmActivity activity = Robolectric.buildActivity(ScanLoginConfirmActivity.class).setup().get();
        activity.findViewById(R.id.scan_login_bt).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        post("changeUI");
        assertFalse(activity.isFinishing());
        assertEquals("请在电脑上刷新二维码，重新扫描",
                ((TextView) activity.findViewById(R.id.tv_blow_content)).getText().toString());
        activity.findViewById(R.id.scan_login_bt).performClick();
        assertEquals(ScanMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        post("finish");
        assertTrue(activity.isFinishing());
    }
}
