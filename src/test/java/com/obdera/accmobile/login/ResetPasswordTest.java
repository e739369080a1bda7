/*
 * A Gateway stub records each "+/appLogin/findPassWord" request as phone/code/password in resets
 * and accepts only code "654321". submit fills the four fields of LoginFindPasswrodAct, always
 * with phone 13800000001, and clicks the send button. The tests check the recorded requests, the
 * latest toast text and whether the page finished.
 */
package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.ui.LoginFindPasswrodAct;
import com.obdera.testing.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgotten password: phone, SMS code and the new password twice go to the server; a reset closes
 * the page, a wrong code shows the server's message, unequal passwords are never sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class ResetPasswordTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final java.util.List<String> resets = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Gateway.start((path, params) -> {
            if (!"+/appLogin/findPassWord".equals(path)) {
                return new JSONObject();
            }
            // Only the "passwd" parameter is recorded, not a second copy; the right-code case
            // records "13800000001/654321/newpass1".
            resets.add(params.getString("mobilePhone") + "/" + params.getString("messageAuthCode") + "/" + params.getString("passwd"));
            return "654321".equals(params.getString("messageAuthCode"))
                    ? new JSONObject().put("code", "1").put("msg", "密码已重置")
                    : new JSONObject().put("code", "-1").put("msg", "验证码错误");
        });
    }

    @After
    public void tearDown() {
        Gateway.stop();
    }

    private LoginFindPasswrodAct submit(String code, String password, String again) {
        LoginFindPasswrodAct page = Robolectric.buildActivity(LoginFindPasswrodAct.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) page.findViewById(R.id.edt_verfication)).setText(code);
        ((EditText) page.findViewById(R.id.edt_login_pwd)).setText(password);
        ((EditText) page.findViewById(R.id.edt_login_pwd_again)).setText(again);
        page.findViewById(R.id.btn_login_phone_send).performClick();
        return page;
    }

    @Test
    public void rightCodeResetsAndClosesWrongCodeShowsMessage() throws Exception {
        final LoginFindPasswrodAct reset = submit("654321", "newpass1", "newpass1");
        // Exactly one entry shows that a single submit sends exactly one request.
        assertTrue(LocalServer.idleUntil(reset::isFinishing));
        assertEquals("[13800000001/654321/newpass1]", resets.toString());
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        final LoginFindPasswrodAct wrong = submit("111111", "newpass1", "newpass1");
        // Requiring two entries shows that the wrong code was still sent to the server; the toast
        // then shows the server's "验证码错误".
        assertTrue(LocalServer.idleUntil(() -> resets.size() == 2 && "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(wrong.isFinishing());
    }

    @Test
    public void unequalPasswordsAreNotSent() throws Exception {
        LoginFindPasswrodAct page = submit("654321", "newpass1", "newpass2");
        // There is no polling here: the mismatch is reported during the click itself, before any
        // request could be made.
        assertEquals(page.getString(R.string.login_pwd_error_same), ShadowToast.getTextOfLatestToast());
        // The list stays empty, so the unequal passwords never reached the stub.
        assertTrue(resets.isEmpty());
    }
}
