/*
 * Simulates push handling end to end with a `LocalServer`. An opened notice goes through
 * `MessageReceiver` and `JpushActionHelper` to the message detail page, which first shows the
 * pushed title and then the full text fetched by push id. A pushed update check with nothing newer
 * closes the update screen. The push service registers tags from a reply in which one tag is a
 * number. Each test sets the server override and settings it needs, and `tearDown` clears the
 * override and stops the server.
 */
package com.obdera.accmobile.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.UpdateActivity;
import com.obdera.accmobile.login.LoginTestApp;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.jpush.core.MessageReceiver;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.push.click.NotificationRouter;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A notice pushed to the device and opened by the user opens the message detail: the pushed title
 * and text first, then the full text fetched from the server by the push id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class PushNoticeTest {

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void openedNoticeShowsItsDetail() throws Exception {
        // Only a request whose URI carries "pushID=12" gets the detail with the full text; any
        // other request gets "{}", so the text can only change if the push id reached the request.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", hit.uri.contains("pushID=12")
                ? new JSONObject().put("code", "1").put("msgDetail", new JSONObject().put("pushContent", "周六补课，全文")).toString()
                : "{}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("NEW_MESSAGE_DETAIL", "/push/detail");
        // what the app sets at start: push settings and its notification handler; the manifest receiver
        Application app = RuntimeEnvironment.getApplication();
        PushPreferences.init(app);
        // The push settings are initialised before the router and receiver are set up, in the
        // order the app uses at start.
        PushPreferences.getInstance().setVersion("2.0");
        NotificationRouter.setHandler(new JpushActionHelper());
        // Registered at run time so the delivered open broadcast reaches the receiver in this
        // test.
        app.registerReceiver(new MessageReceiver(), new IntentFilter(JPushInterface.ACTION_NOTIFICATION_OPENED));

        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_MSG_ID, "m-12");
        push.putString(JPushInterface.EXTRA_TITLE, "补课通知");
        push.putString(JPushInterface.EXTRA_ALERT, "周六补课");
        // The "data" value is itself a JSON string holding the push id, nested as text and not as
        // an object.
        push.putString(JPushInterface.EXTRA_EXTRA, new JSONObject().put("action", "CAU_MSB_NOTICE")
                .put("data", new JSONObject().put("pushID", "12").toString()).toString());
        JPushInterface.init(app);
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, push);
        // Waits until the receiver chain has started an activity; the next line consumes that
        // intent.
        LocalServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(JMessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        final JMessageDetailActivity detail = Robolectric.buildActivity(JMessageDetailActivity.class, opened).setup().get();
        final TextView text = detail.findViewById(R.id.msg_detail);
        assertTrue(detail.fromPush);
        assertEquals("补课通知", ((com.obdera.push.model.PushMessage) opened.getSerializableExtra("msg")).getPushTitle());
        // Passes once the fetched full text has replaced the pushed alert text "周六补课".
        assertTrue(LocalServer.idleUntil(() -> "周六补课，全文".equals(text.getText().toString())));
    }

    @Test
    public void pushedUpdateCheckWithNoNewVersionLeavesTheUpdateScreen() throws Exception {
        LocalServer.configureApp();
        // "update":"0" is the reply with no newer version.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"update\":\"0\",\"vername\":\"1.0\"}"});
        Application app = RuntimeEnvironment.getApplication();
        // The helper only starts `UpdateActivity`; the dialog and the check happen in that
        // activity.
        new JpushActionHelper().checkUpdate(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), opened.getComponent().getClassName());
        final UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, opened).setup().get();

        // the user agrees to check; the server has nothing newer, so the screen closes instead of staying empty
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        assertTrue(LocalServer.idleUntil(update::isFinishing));
    }

    @Test
    public void tagsFromTheServerAreRegisteredWhenOneOfThemIsANumber() throws Exception {
        // The reply mixes a string tag with the number 2024, and the check requires the string tag
        // to be registered anyway.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":1,\"tags\":[\"course_7\",2024]}"});
        // the service sends its own request, to the course server named in the settings
        AssetConfig.getInstance().getProperties().setProperty("courseapi", LocalServer.base());
        AssetConfig.getInstance().getProperties().setProperty("GET_PUSH_TAGS", "/push/tags");
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.init(app);
        // The uid and login state are set before the service is created, so its request goes out
        // as for a logged-in user.
        UserSession.setUid("42");
        UserSession.setLoggedIn(true);

        Robolectric.buildService(JpushService.class).create();
        // The tags are checked through `JPushInterface.getTags`, so the wait ends only once the
        // service has registered them.
        assertTrue(LocalServer.idleUntil(() -> JPushInterface.getTags(app).contains("course_7")));
    }
}
