package com.obdera.accmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.home.activities.TutorshipActivity;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app from its launcher: the splash asks for the privacy agreement first; a returning user goes
 * on to the tutorship choice; the main screen shows its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModelApplication.class)
public class AppStartTest {

    private static void run(int millis) {
        for (int i = 0; i < millis / 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashAsksForPrivacyThenHandsOnAndMainShowsItsTabs() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(2000);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(privacy.findViewById(R.id.tv_setting).isShown());
        assertEquals(null, nextActivity());

        // a returning user: privacy agreed, permissions asked and the first-start guide seen
        AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
        AppPreferences.getInstance2().setFirstRequestPermission(true);
        AppPreferences.getInstance2().setFirstLogin(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(6000);
        assertEquals(TutorshipActivity.class.getName(), nextActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1000);
        assertEquals(5, findIndicator(main.getWindow().getDecorView()).getChildCount());
    }

    private static FixedIndicatorView findIndicator(View view) {
        if (view instanceof FixedIndicatorView) {
            return (FixedIndicatorView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FixedIndicatorView found = findIndicator(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
