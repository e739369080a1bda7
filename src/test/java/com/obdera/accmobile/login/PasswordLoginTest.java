/*
 * Before each test a Gateway stub is started that answers only "+/appLogin/userLogin"; it accepts
 * only username "zhang" with password "secret", and it is stopped after each test. The login
 * helper opens LoginPasswordAct, fills in both fields and clicks login, and the tests then poll
 * until the screen finishes or a toast appears. The success test checks the saved session and
 * account, the next screen, and the pkey signature of the WatchDog warning URL. The failure test
 * checks that the server's message reaches the toast and that no session is saved.
 */
package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.ui.LoginPasswordAct;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.startup.upload.WatchDog;
import com.obdera.testing.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Password login through the app's gateway on 127.0.0.1: the right password saves the session and
 * opens the main screen; a wrong one shows the server's message and saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class PasswordLoginTest {

    @Before
    public void setUp() throws Exception {
        Gateway.start((path, params) -> {
            // Every other path gets an empty JSON object; only the login path has a meaningful
            // answer.
            if (!"+/appLogin/userLogin".equals(path)) {
                return new JSONObject();
            }
            // Both fields must match: "zhang"/"guess" makes right false and selects the "-2" reply
            // carrying "密码错误".
            boolean right = "zhang".equals(params.getString("username")) && "secret".equals(params.getString("passwd"));
            // The success reply's ssouid and username are what the test later expects as the
            // session uid and the saved login account.
            return right
                    ? new JSONObject().put("code", "1").put("ssouid", "u42").put("sid", "s42").put("username", "zhang")
                    : new JSONObject().put("code", "-2").put("msg", "密码错误");
        });
    }

    @After
    public void tearDown() {
        Gateway.stop();
    }

    private LoginPasswordAct login(String user, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPasswordAct.class).putExtra("login", 66696);
        LoginPasswordAct activity = Robolectric.buildActivity(LoginPasswordAct.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_psw)).setText(password);
        Thread.sleep(900); // a second click within 800 ms counts as a double click
        activity.findViewById(R.id.btn_login).performClick();
        // The helper returns right after the click without waiting, because the reply arrives
        // asynchronously; callers poll for the outcome.
        return activity;
    }

    @Test
    public void rightPasswordSavesSessionAndOpensMain() throws Exception {
        // the private key the app stored from the server, and a token so the warning url is built at once
        AppPreferences.getInstance2().setPreferencePrivateKey("k-login");
        AppPreferences.getInstance2().saveToken("t42", "", "");
        final LoginPasswordAct activity = login("zhang", "secret");
        // Polling is needed because the activity finishes only after the gateway reply has been
        // handled.
        assertTrue(LocalServer.idleUntil(activity::isFinishing));
        assertTrue(UserSession.isLoggedIn());
        assertEquals("u42", UserSession.getUid());
        assertEquals("zhang", AppPreferences.getInstance2().getLoginAcc());
        // The activity's own shadow records the intents started from this screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the watchdog started by the sign-in signs its warning request with the stored key
        WatchDog watchDog = ((ModelApplication) RuntimeEnvironment.getApplication()).getStartupManager();
        // The expected pkey is the MD5 hex of userID, platformSource, version, time,
        // watchDog.signKey and the stored key "k-login", joined in that order with no separators.
        // Changing the order or the stored key changes the hash.
        Uri warning = Uri.parse(watchDog.buildWarningUrl());
        assertEquals(Md5Util.md5Hex(warning.getQueryParameter("userID") + warning.getQueryParameter("platformSource")
                + warning.getQueryParameter("version") + warning.getQueryParameter("time") + watchDog.signKey + "k-login"),
                warning.getQueryParameter("pkey"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginPasswordAct activity = login("zhang", "guess");
        // The test waits for a toast rather than for finishing, because a rejected login never
        // finishes the screen.
        assertTrue(LocalServer.idleUntil(() -> ShadowToast.getLatestToast() != null));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_login_message);
        assertEquals("密码错误", message.getText().toString());
        // Both checks being false show that the "-2" reply neither closed the screen nor saved a
        // session.
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }
}
