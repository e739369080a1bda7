/*
 * Checks that the settings screen hides logout for a guest and shows it for a logged-in user.
 * Clicking it finishes the screen, clears the login and uid, and posts one message on the EventBus
 * tag loginOut, which the test catches through onLogout. The test registers only after the guest
 * screen is built, so only the real logout is recorded, and tearDown unregisters it. Finally a
 * fresh MyPersonaInfoView is attached and checked to hide the name and level.
 */
package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.LoginTestApp;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.personal.view.MyPersonaInfoView;
import com.obdera.jpush.model.PushPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Settings offer logout only to a signed-in user; logging out ends the session and tells the pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class LogoutTest {

    /**
     * Collects each loginOut message in the order it arrived.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * EventBus calls this private method itself for events posted under the loginOut tag.
     */
    @Subscriber(tag = "loginOut")
    private void onLogout(String message) {
        told.add(message);
    }

    @After
    public void tearDown() {
        // Unregistering is safe here even though the test registers only partway through.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        // Push preferences are set up before any settings screen is built.
        PushPreferences.init(RuntimeEnvironment.getApplication());
        // Reloads the session first, so the screen below sees a guest.
        UserSession.refresh();
        SettingMainActivity guest = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        // A guest gets no logout entry.
        assertEquals(View.GONE, guest.findViewById(R.id.tv_loginout).getVisibility());

        UserSession.setLoggedIn(true);
        UserSession.setUid("u42");
        // Registered after the guest screen, so only this logout's event is collected.
        EventBus.getDefault().register(this);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        View logout = settings.findViewById(R.id.tv_loginout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Runs the work posted by the click, including the event delivery.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        // The uid is cleared to an empty string, not left as null.
        assertEquals("", UserSession.getUid());
        // Exactly one message was delivered, with the logout text.
        assertEquals("[退出登录]", told.toString());
        // the Me tab's top shows neither the name nor the level once logged out
        MyPersonaInfoView top = new MyPersonaInfoView(settings);
        ((ViewGroup) settings.findViewById(android.R.id.content)).addView(top);
        // isShown is false for any view that isn't attached, so the view is first added to the
        // content to make this a real visibility check.
        assertFalse(top.findViewById(R.id.tv_my_top_name).isShown());
        assertFalse(top.findViewById(R.id.tv_my_top_lv).isShown());
    }
}
