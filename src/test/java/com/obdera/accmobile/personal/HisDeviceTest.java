/*
 * Walks from the account-security screen to the login-device list. The test clicks SafeActivity's
 * second item, builds HisDeviceActivity from the intent that click starts, and checks the list
 * against two devices served by LocalServer under the GET_HIS_EQUIPMENT path. Session state is
 * refreshed and set to logged in with a uid before any screen opens. tearDown undoes the login,
 * the redirect and the server.
 */
package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.LoginTestApp;
import com.obdera.accmobile.personal.activity.HisDeviceActivity;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 账号安全's 登录设备 lists the devices the server gives for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class HisDeviceTest {

    @After
    public void tearDown() {
        // Logs out so the next test starts as a guest.
        UserSession.setLoggedIn(false);
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void loginDevicesListsTheServersDevices() throws Exception {
        // Only the device path gets the two-device list, and every other request gets an empty
        // object.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", !hit.uri.startsWith("/his/devices") ? "{}"
                : "{\"code\":\"1\",\"mlist\":[{\"id\":\"1\",\"mname\":\"华为 P40\",\"loginTime\":\"2026-07-01 09:00\"},"
                + "{\"id\":\"2\",\"mname\":\"小米 12\",\"loginTime\":\"2026-07-02 10:30\"}]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("GET_HIS_EQUIPMENT", "/his/devices");
        // Reloads the session before setting it, so the login and uid below aren't overwritten by
        // stored values.
        UserSession.refresh();
        UserSession.setLoggedIn(true);
        UserSession.setUid("u42");

        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // The first child of the content view holds the items, and the devices entry sits at index
        // 1, so this depends on the layout's order.
        ViewGroup items = (ViewGroup) ((ViewGroup) safe.findViewById(android.R.id.content)).getChildAt(0);
        TextView devices = (TextView) items.getChildAt(1);
        assertEquals("登录设备", devices.getText().toString());
        devices.performClick();
        Intent next = shadowOf(safe).getNextStartedActivity();
        HisDeviceActivity page = Robolectric.buildActivity(HisDeviceActivity.class, next).setup().get();
        ListView list = page.findViewById(R.id.xlv_his);
        // Subtracts the header rows so only server devices are counted.
        assertTrue(LocalServer.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() == 2));
        // Child 0 is the header, so child 1 is the first device.
        assertEquals("华为 P40", ((TextView) list.getChildAt(1).findViewById(R.id.tv_sb_name)).getText().toString());
        assertEquals("小米 12", ((TextView) list.getChildAt(2).findViewById(R.id.tv_sb_name)).getText().toString());
    }
}
