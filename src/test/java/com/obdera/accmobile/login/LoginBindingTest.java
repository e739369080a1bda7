/*
 * Launches LoginBindingActivity with "login" 3 and a "unionID", idles the main looper and inspects
 * the binding screen. The first test checks the Weibo tip text and that the pager holds a
 * LoginBindPlateView page followed by a LoginBindAccountView page. The second stores a hashed
 * code, a phone number and an expiry in AppPreferences, as if a code had already been sent. It
 * then submits the plate page with a different phone number and expects the toast asking for the
 * code to be sent again.
 */
package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.login.ui.LoginBindingActivity;
import com.obdera.accmobile.login.ui.view.LoginBindAccountView;
import com.obdera.accmobile.login.ui.view.LoginBindPlateView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * After a Weibo, QQ or WeChat sign-in the binding screen shows the tip for that platform and two
 * pages: register a new account, or bind an existing one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class LoginBindingTest {

    @Test
    public void weiboBindingShowsBothPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindingActivity.class);
        // "login" 3 selects the variant whose tip names Sina Weibo, as the expected text below
        // shows.
        intent.putExtra("login", 3);
        intent.putExtra("unionID", "wb-1");
        LoginBindingActivity activity = Robolectric.buildActivity(LoginBindingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("授权成功，绑定后下次可使用新浪微博直接登录",
                ((TextView) activity.findViewById(R.id.tv_binding_tip)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.svp_binding_viewPager);
        // ViewPager creates its page views while it measures, so without this call getChildAt
        // would find no children.
        pager.measure(0, 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof LoginBindPlateView);
        assertTrue(pager.getChildAt(1) instanceof LoginBindAccountView);
    }

    @Test
    public void phoneChangedAfterTheCodeWasSentIsNotBound() throws Exception {
        // the code 123456 was sent to 13800000001 and is still valid
        String key = AssetConfig.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
        // The stored value is the UTF-8 MD5 hex of "123456" followed by the USER_NOTIFY_KEY
        // property, which matches the code typed later. That leaves the phone comparison as the
        // only check that can fail.
        AppPreferences.getInstance2().setLoginVerCode(Md5Util.md5Utf8Hex("123456" + key));
        AppPreferences.getInstance2().setLoginVerPhone("13800000001");
        // The stored time stamp is far enough ahead that the code never counts as expired during
        // the test.
        AppPreferences.getInstance2().setLoginVerCodeTime("999912312359");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindingActivity.class);
        intent.putExtra("login", 3);
        intent.putExtra("unionID", "wb-1");
        LoginBindingActivity activity = Robolectric.buildActivity(LoginBindingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.svp_binding_viewPager);
        pager.measure(0, 0);
        LoginBindPlateView plate = (LoginBindPlateView) pager.getChildAt(0);

        ((EditText) plate.findViewById(R.id.et_login_phone_num)).setText("13800000002");
        ((EditText) plate.findViewById(R.id.et_login_ver)).setText("123456");
        ((EditText) plate.findViewById(R.id.et_login_psw)).setText("secret1");
        Thread.sleep(900); // a second click within 800 ms counts as a double click
        plate.findViewById(R.id.btn_login).performClick();
        // Idling runs whatever the click posted to the main looper, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The toast has a custom view, so its text is read from the tv_login_message TextView
        // inside that view rather than from the toast's own text.
        assertEquals("手机号已修改，请重新发送", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_login_message)).getText().toString());
    }
}
