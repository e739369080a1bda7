/*
 * Registers KickReceiver on the test application for the warning action and sends two warning
 * broadcasts. The first has a "pakagename" extra naming another package and must start no
 * activity. The second names this app's package and must start two activities. The uid set in
 * UserSession beforehand must reach the second started intent, together with a "login" extra of 13
 * and UserWarnActivity as its target.
 */
package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.recevier.KickReceiver;
import com.obdera.accmobile.login.ui.UserWarnActivity;
import com.obdera.testing.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watchdog's warning that the account is used elsewhere sends the user to login and the warning
 * screen; a broadcast meant for another app is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class KickReceiverTest {

    @Test
    public void warningOpensLoginAndWarningOnlyForThisApp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        UserSession.refresh();
        UserSession.setUid("u42");
        IntentFilter filter = new IntentFilter("android.intent.action.BRAOADCAST_ACTION_WARNING");
        // The receiver is registered at run time with the exact action string both broadcasts use;
        // a broadcast with any other action string would never reach it.
        app.registerReceiver(new KickReceiver(), filter);

        app.sendBroadcast(new Intent("android.intent.action.BRAOADCAST_ACTION_WARNING")
                .putExtra("pakagename", "com.other.app").putExtra("WatchDog_message", "flag"));
        // Fifty rounds of idling the main looper with 20 ms sleeps give roughly one second for any
        // work the receiver hands off to post an activity start. A single idle would run only what
        // is already queued, so the null check could pass too early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("android.intent.action.BRAOADCAST_ACTION_WARNING")
                .putExtra("pakagename", app.getPackageName()).putExtra("WatchDog_message", "flag"));
        // both screens are started with one intent object, retargeted between the two calls
        final List<Intent> started = new ArrayList<>();
        // idleUntil polls until two started intents are collected. getNextStartedActivity removes
        // each intent it returns, so every start is added to the list exactly once.
        assertTrue(LocalServer.idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return started.size() == 2;
        }));
        // Index 1 is the second start, so the assertions below check the intent as it stood for
        // the warning screen.
        Intent warn = started.get(1);
        assertEquals(13, warn.getIntExtra("login", -1));
        assertEquals(UserWarnActivity.class.getName(), warn.getComponent().getClassName());
        assertEquals("u42", warn.getStringExtra("uid"));
    }
}
