/*
 * Checks the phone-and-SMS-code login and registration screens against a fake Gateway that answers
 * each request by path and parameters. A known number with the right code logs in; an unknown one
 * goes on to PasswordEditActivity; the registration screen fetches its code as it opens and
 * registers with the code and a password. Each test drives activities built by Robolectric and
 * waits with LocalServer.idleUntil for the network reply to act. The gateway is started before
 * each test and stopped after it.
 */
package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.LoginVerificationAct;
import com.obdera.accmobile.login.ui.PasswordEditActivity;
import com.obdera.accmobile.login.ui.RegisterExecuteActivity;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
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
 * Login with a phone and an SMS code: the code is sent, a wrong code shows the server's message, the
 * right one logs the known number in;
 * an unknown number goes on to set a password, and that registers the account; the registration screen
 * sends the code to its number as it opens, and the code and a password register it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class PhoneLoginTest {

    @Before
    public void setUp() throws Exception {
        // The routes: sendMessage always succeeds; phoneLogin with code 123456 gives "0" and uid
        // u7 for 13800000001, otherwise "-4" with an empty uid; any other code gives "-1" with its
        // message.
        Gateway.start((path, params) -> {
            switch (path) {
                case "+/appLogin/sendMessage":
                    return new JSONObject().put("code", "1").put("msg", "已发送");
                case "+/appLogin/phoneLogin":
                    boolean known = "13800000001".equals(params.getString("mobilePhone"));
                    return "123456".equals(params.getString("messageAuthCode"))
                            ? new JSONObject().put("code", known ? "0" : "-4").put("ssouid", known ? "u7" : "")
                            : new JSONObject().put("code", "-1").put("msg", "验证码错误");
                case "/login/register":
                    // Registration succeeds only for a password of six or more characters:
                    // "abc123" has 6, so code "1" with uid u8 and the mobile echoed as username.
                    return new JSONObject().put("code", params.getString("passwd").length() >= 6 ? "1" : "-3")
                            .put("ssouid", "u8").put("sid", "s8").put("username", params.getString("mobile"));
                default:
                    // the registration screen's SMS code, a GET: the hash of 123456 with the notify key
                    return path.startsWith("/login/message?")
                            ? new JSONObject().put("code", "1").put("codeVerify", Md5Util.md5Utf8Hex("123456"
                                    + AssetConfig.getInstance().getProperties().getProperty("USER_NOTIFY_KEY")))
                            : new JSONObject();
            }
        });
    }

    @After
    public void tearDown() {
        Gateway.stop();
    }

    /**
     * No button is pressed; the waits after each call rely on entering the code alone starting the
     * check.
     */
    private LoginVerificationAct enterCode(String phone, String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerificationAct.class).putExtra("phone", phone);
        LoginVerificationAct screen = Robolectric.buildActivity(LoginVerificationAct.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        return screen;
    }

    @Test
    public void smsCodeIsSentAndKnownNumberLogsIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        login.findViewById(R.id.btn_login_phone_send).performClick();
        // peek waits without consuming; getNextStartedActivity then takes the intent.
        assertTrue(LocalServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerificationAct.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));

        // Cleared so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        final LoginVerificationAct wrong = enterCode("13800000001", "111111");
        assertTrue(LocalServer.idleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null));
        // The server's message appears in the custom toast view, not as plain toast text.
        assertEquals("验证码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_login_message)).getText().toString());
        // After a wrong code the screen stays open and no one is logged in.
        assertFalse(wrong.isFinishing() || UserSession.isLoggedIn());

        final LoginVerificationAct code = enterCode("13800000001", "123456");
        assertTrue(LocalServer.idleUntil(code::isFinishing));
        assertTrue(UserSession.isLoggedIn());
        assertEquals("u7", UserSession.getUid());
        // The number that logged in is stored as the login phone.
        assertEquals("13800000001", AppPreferences.getInstance2().getLoginPhone());
    }

    @Test
    public void registrationScreenSendsTheCodeToItsNumberAndRegistersIt() throws Exception {
        // Points the registration screen's code request at "/login/message", which the gateway's
        // default branch answers.
        AssetConfig.getInstance().getProperties().setProperty("LOGIN_MESSAGE", "/login/message");
        // a tap in an earlier test of this sandbox must not make the screen's own tap a double click
        ClickUtil.lastClickTime = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterExecuteActivity.class)
                .putExtra("phoneNum", "13800000003");
        final RegisterExecuteActivity screen = Robolectric.buildActivity(RegisterExecuteActivity.class, intent).setup().get();
        // the code goes to the screen's number as it opens
        assertTrue(LocalServer.idleUntil(() -> "13800000003".equals(AppPreferences.getInstance2().getLoginVerPhone())));

        ((EditText) screen.findViewById(R.id.et_login_ver)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc123");
        Thread.sleep(900); // a second click within 800 ms counts as a double click
        screen.findViewById(R.id.btn_login).performClick();
        assertTrue(LocalServer.idleUntil(screen::isFinishing));
        assertTrue(UserSession.isLoggedIn());
        // u8 is the uid from the register reply.
        assertEquals("u8", UserSession.getUid());
    }

    @Test
    public void unknownNumberSetsAPasswordAndIsRegistered() throws Exception {
        // An unknown number with the right code gets "-4", which leads to the password screen
        // instead of a login.
        final LoginVerificationAct code = enterCode("13800000002", "123456");
        assertTrue(LocalServer.idleUntil(() -> shadowOf(code).peekNextStartedActivity() != null));
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(PasswordEditActivity.class.getName(), next.getComponent().getClassName());
        // Nobody is logged in before the password is set.
        assertTrue(!UserSession.isLoggedIn());

        // Built from the intent the code screen started, so it carries that screen's extras.
        final PasswordEditActivity password = Robolectric.buildActivity(PasswordEditActivity.class, next).setup().get();
        ((EditText) password.findViewById(R.id.et_psw_edit_num)).setText("abc123");
        password.findViewById(R.id.btn_login).performClick();
        assertTrue(LocalServer.idleUntil(password::isFinishing));
        assertTrue(UserSession.isLoggedIn());
        // Logged in with the uid from the register reply.
        assertEquals("u8", UserSession.getUid());
    }
}
