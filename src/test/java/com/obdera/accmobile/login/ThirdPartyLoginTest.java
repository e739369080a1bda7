/*
 * Before each test, "/login/platform" paths are stubbed to answer code "0" when the wxcode
 * parameter is "known" and "-4" otherwise. Storage and phone-state permissions are granted, and a
 * WeChat package with SDK version metadata is installed. weChatAnswers clicks the WeChat icon on
 * LoginActivity and checks that an auth request was sent. It then builds WXEntryActivity with the
 * extras of a successful auth response carrying the given code. The tests check sign-in for the
 * known code, the jump to binding for any other code, and the Weibo error toast.
 */
package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.LoginBindingActivity;
import com.obdera.testing.LocalServer;
import com.pritaren.qtk.zjjjs.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
 * Sign-in with WeChat or Weibo: WeChat's code goes to the platform login, a known account is signed
 * in, an unknown one is sent to account binding; Weibo (no client on the device) reports an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class ThirdPartyLoginTest {

    @Before
    public void setUp() throws Exception {
        // Every platform reply carries uid "u9", but only code "0" should lead to a signed-in
        // session.
        Gateway.start((path, params) -> path.startsWith("/login/platform")
                ? new JSONObject().put("code", "known".equals(params.optString("wxcode")) ? "0" : "-4")
                        .put("ssouid", "u9").put("sid", "s9").put("username", "wxuser")
                : new JSONObject());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Registering a package named WXAPIFactory.WECHAT_PACKAGE with SDK version metadata makes
        // WeChat appear installed, so the click can send an auth request. No Weibo package is
        // installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = WXAPIFactory.WECHAT_PACKAGE;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt(WXAPIFactory.SDK_VERSION_KEY, 0x27000000);
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @After
    public void tearDown() {
        Gateway.stop();
    }

    private LoginActivity weChatAnswers(String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login", 66696);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The count is taken before the click, so the new request's index is known even if earlier
        // tests left requests in sentRequests.
        int sent = WXAPIFactory.sentRequests().size();
        Thread.sleep(900); // a second click within 800 ms counts as a double click
        login.findViewById(R.id.iv_dl_wx).performClick();
        assertTrue(WXAPIFactory.sentRequests().get(sent) instanceof SendAuth.Req);
        // The extras mimic a successful WeChat auth response: command type 1, error code 0, and
        // the given code as the token. The test then expects that code to reach the platform login
        // as wxcode.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(login, WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_sendauth_resp_token", code)).setup();
        return login;
    }

    @Test
    public void weChatCodeSignsInKnownAccount() throws Exception {
        final LoginActivity login = weChatAnswers("known");
        assertTrue(LocalServer.idleUntil(login::isFinishing));
        assertTrue(UserSession.isLoggedIn());
        assertEquals("u9", UserSession.getUid());
        // MainActivity is started from the login screen itself, so that screen's shadow records
        // it.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownWeChatAccountGoesToBindingAndWeiboReportsError() throws Exception {
        final LoginActivity login = weChatAnswers("new");
        assertTrue(LocalServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginBindingActivity.class.getName(), next.getComponent().getClassName());
        // The binding intent carries "login" 2; LoginBindingTest uses 3 to get the Weibo tip.
        assertEquals(2, next.getIntExtra("login", -1));
        assertTrue(!UserSession.isLoggedIn());

        Thread.sleep(900); // a second click within 800 ms counts as a double click
        login.findViewById(R.id.iv_dl_wb).performClick();
        // The toast is read straight after the click without idling, so the error is shown during
        // the click itself.
        assertEquals("授权异常", ShadowToast.getTextOfLatestToast());
    }
}
