/*
 * Builds the app's two wxapi entry activities from intents that carry a command type, an error
 * code and, for login, a token, and checks what each does with them. The test object itself
 * subscribes to the event bus by tag and collects login codes and share results in arrival order.
 * Pay results are collected by a receiver on the local broadcast manager. Idling the main looper
 * after the activities are built lets posted deliveries arrive before the lists are compared.
 */
package com.pritaren.qtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.LoginTestApp;
import com.obdera.baseui.entity.ShareEntity;
import com.obdera.testing.FixedConfigTestApp;
import com.pritaren.qtk.zjjjs.wxapi.WXEntryActivity;
import com.pritaren.qtk.zjjjs.wxapi.WXPayEntryActivity;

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

/**
 * WeChat hands its answers to the app's wxapi entry activities: a login code and a share result are
 * posted on the event bus, a payment result is broadcast to the pay screen; each entry then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class WXEntryActivitiesTest {

    /**
     * Event-bus deliveries in arrival order: a login code as is, a share as type/result.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * Only the login test registers this object; tearDown unregisters it after every test.
     */
    @Subscriber(tag = "wx_login_code")
    private void onCode(String code) {
        posted.add(code);
    }

    @Subscriber(tag = "JS_SHARE")
    private void onShare(ShareEntity share) {
        posted.add(share.getType() + "/" + share.getResult());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * These tests use command type 1 for login, 2 for share and 5 for pay. errCode 0 is success,
     * and each negative code used here is treated as a failure.
     */
    private static Intent answer(Class<?> entry, int type, int errCode) {
        return new Intent(RuntimeEnvironment.getApplication(), entry)
                .putExtra("_wxapi_command_type", type).putExtra("_wxapi_baseresp_errcode", errCode);
    }

    @Test
    public void loginCodeAndShareResultArePostedAndFailedLoginPostsEmptyCode() {
        EventBus.getDefault().register(this);
        // The token extra is what must be posted as the login code.
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class,
                answer(WXEntryActivity.class, 1, 0).putExtra("_wxapi_sendauth_resp_token", "wx-code-7")).setup().get();
        assertTrue(login.isFinishing());
        // A failed login with -4 is still posted, with an empty code, which gives the empty second
        // entry in the expected list.
        Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, 1, -4)).setup();
        Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, 2, 0)).setup();
        Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, 2, -3)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The order is login success, failed login, share success, share failure. Both shares show
        // type 1, with result 1 for success and 0 for failure.
        assertEquals("[wx-code-7, , 1/1, 1/0]", posted.toString());
    }

    @Test
    public void payResultIsShownAndBroadcast() {
        final List<String> results = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // The action is the package name plus .action.WXPayResult, matching what the pay entry
        // broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is recorded as successFlag:message.
                results.add(intent.getBooleanExtra("WXPayResult", false) + ":" + intent.getStringExtra("WXPayResultMsg"));
            }
        }, new IntentFilter(app.getPackageName() + ".action.WXPayResult"));

        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class,
                answer(WXPayEntryActivity.class, 5, 0)).setup().get();
        // The pay screen shows the success text before it finishes.
        assertEquals(app.getString(R.string.wx_pay_success),
                ((TextView) paid.findViewById(R.id.tvWXPayResult)).getText().toString());
        assertTrue(paid.isFinishing());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, 5, -2)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Success carries an empty message, and the -2 cancel carries the cancel string.
        assertEquals("[true:, false:" + app.getString(R.string.wx_pay_cancel) + "]", results.toString());
    }
}
