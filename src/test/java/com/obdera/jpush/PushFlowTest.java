/*
 * Tests the push flow from delivery to screen. pushed() builds JPush-style bundles whose extra
 * JSON nests a second JSON string. The first test sends them to a registered MessageReceiver and
 * checks that only the opened notification is routed through a recording NotificationRouter
 * handler and stored in PushMessageDao. The detail tests dispatch a short-message PushInfo and
 * build the started MsgDetailActivity to check its title and rewritten image URLs. The update test
 * follows the confirmation dialog to UpdateDownAppService and checks its DownloadManager request
 * and notification. setUp gives PushPreferences a version and uid for every test.
 */
package com.obdera.jpush;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.DateUtil;
import com.obdera.jpush.core.MessageReceiver;
import com.obdera.jpush.core.PushDispatcher;
import com.obdera.jpush.model.PushInfo;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.jpush.ui.MsgDetailActivity;
import com.obdera.jpush.update.DownLoadDailog;
import com.obdera.jpush.update.UpdateDownAppService;
import com.obdera.push.click.NotificationHandler;
import com.obdera.push.click.NotificationRouter;
import com.obdera.push.db.PushMessageDao;
import com.obdera.push.model.PushMessage;
import com.obdera.testing.EmptyConfigTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EmptyConfigTestApp.class)
public class PushFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PushPreferences must be initialised before getInstance is used.
        PushPreferences.init(app);
        PushPreferences.getInstance().setVersion("2.0");
        PushPreferences.getInstance().setUid("1001");
    }

    private static Bundle pushed(String action, String id, String title) {
        Bundle b = new Bundle();
        b.putString(JPushInterface.EXTRA_MSG_ID, "msg-" + id);
        b.putString(JPushInterface.EXTRA_ALERT, "内容" + id);
        b.putString(JPushInterface.EXTRA_EXTRA, "{\"action\":\"" + action + "\",\"data\":\"{\\\"url\\\":\\\"https://m.example/n/"
                + id + "\\\",\\\"pushID\\\":\\\"" + id + "\\\",\\\"pushTitle\\\":\\\"" + title + "\\\",\\\"pushDate\\\":\\\""
                + DateUtil.format(new Date()) + "\\\"}\"}");
        return b;
    }

    /** An opened notification reaches the receiver, is kept in the message table and routed by its action. */
    @Test
    public void openedPushIsStoredAndRouted() {
        final List<String> routed = new ArrayList<>();
        // A dynamic proxy stands in for every NotificationHandler method and records the method
        // name plus, when there is a second argument, that PushMessage's URL.
        NotificationRouter.setHandler((NotificationHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{NotificationHandler.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        PushMessage msg = args.length > 1 ? (PushMessage) args[1] : null;
                        routed.add(method.getName() + (msg == null ? "" : " " + msg.getUrl()));
                        return null;
                    }
                }));
        // Robolectric does not register the manifest's receivers from the resource apk; the same filter here.
        IntentFilter filter = new IntentFilter(JPushInterface.ACTION_NOTIFICATION_OPENED);
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        app.registerReceiver(new MessageReceiver(), filter);
        // Delivery must come after the receiver is registered, or the broadcasts reach nothing.
        JPushInterface.init(app);
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, pushed("command_action_web", "9", "课程更新"));
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, pushed("CAU_ASK", "10", "答疑"));
        // Broadcasts are handled on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the opened push is routed, as openWeb with its URL; the received push 10 is not
        // routed.
        assertEquals("[openWeb https://m.example/n/9]", routed.toString());
        List<PushMessage> stored = PushMessageDao.queryMessages("0", "10");
        // Only the opened push 9 is stored; the received push 10 adds no row.
        assertEquals(1, stored.size());
        assertEquals("9", stored.get(0).getPushID());
        assertEquals("课程更新", stored.get(0).getPushTitle());
        PushMessageDao.markRead("9");
        // After markRead the stored row has isRead 1.
        assertEquals(1, PushMessageDao.queryMessages("0", "10").get(0).getIsRead());
    }

    /** A short message opens the detail screen, which shows its title and text. */
    @Test
    public void detailScreenShowsThePushedMessage() {
        PushInfo info = new PushInfo();
        info.setAction(PushDispatcher.COMMAND_OPEN_SHORTCUT);
        info.setPushTitle("放假通知");
        info.setPushContent("<p>十一放假<img src='/img/a.jpg'></p>");
        // dispatch returns true when it handles the action, here by starting the detail activity.
        assertTrue(PushDispatcher.dispatch(app, info));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the started intent, so it sees the extras that dispatch put
        // there.
        MsgDetailActivity a = Robolectric.buildActivity(MsgDetailActivity.class, started).setup().get();
        TextView title = (TextView) a.findViewById(JpushResourceIds.JpushViewIds.titlebarTextView);
        assertEquals("放假通知", title.getText().toString());
        WebView detail = (WebView) a.findViewById(JpushResourceIds.JpushViewIds.detail_view);
        String shown = shadowOf(detail).getLastLoadData().data;
        assertTrue(shown, shown.contains("十一放假"));
        assertTrue(shown, shown.contains("\"http://m.site1.example/img/a.jpg\""));
    }

    /** A domain outside the known sites shows images from the default site, with a slash before the path. */
    @Test
    public void detailImagesOfAnotherDomainUseTheDefaultSite() {
        // domain is static app state, so it is saved here and restored in finally.
        String domain = BaseVolleyApplication.domain;
        BaseVolleyApplication.domain = "@site12.example";
        try {
            PushInfo info = new PushInfo();
            info.setAction(PushDispatcher.COMMAND_OPEN_SHORTCUT);
            info.setPushTitle("放假通知");
            info.setPushContent("<p>十一放假<img src='/img/a.jpg'></p>");
            assertTrue(PushDispatcher.dispatch(app, info));
            MsgDetailActivity a = Robolectric.buildActivity(MsgDetailActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            WebView detail = (WebView) a.findViewById(JpushResourceIds.JpushViewIds.detail_view);
            String shown = shadowOf(detail).getLastLoadData().data;
            assertTrue(shown, shown.contains("\"http://m.site1.example/img/a.jpg\""));
        } finally {
            BaseVolleyApplication.domain = domain;
        }
    }

    /** Robolectric's download cursor has no isAfterLast; a query here lists no running download. */
    @Implements(DownloadManager.class)
    public static class DownloadsShadow extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new MatrixCursor(new String[]{DownloadManager.COLUMN_URI, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
        }
    }

    /** An update push asks first; yes downloads the new version through the download service. */
    @Test
    @Config(shadows = DownloadsShadow.class)
    public void updatePushDownloadsTheNewVersion() throws Exception {
        PushInfo info = new PushInfo();
        info.setAction(PushDispatcher.COMMAND_UPDATE);
        info.setPushTitle("新版本");
        info.setMsg("修复问题");
        info.setUrl("http://127.0.0.1:9/app.apk");
        // An update push does not download straight away; it starts the DownLoadDailog activity to
        // ask first.
        PushDispatcher.dispatch(app, info);

        Intent ask = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(DownLoadDailog.class, ask).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are posted, so the looper is idled before looking for the started
        // service.
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateDownAppService.class.getName(), download.getComponent().getClassName());
        UpdateDownAppService service = Robolectric.buildService(UpdateDownAppService.class, download).create().get();
        // buildService(...).create() runs only onCreate, so the test calls onStart itself with the
        // delivered intent.
        service.onStart(download, 1);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = (ShadowDownloadManager) org.robolectric.shadow.api.Shadow.extract(dm);
        assertEquals(1, shadow.getRequestCount());
        // downloadId is private, so reflection reads it to find the request the service queued.
        java.lang.reflect.Field id = UpdateDownAppService.class.getDeclaredField("downloadId");
        id.setAccessible(true);
        DownloadManager.Request request = shadow.getRequest(id.getLong(service));
        assertEquals("http://127.0.0.1:9/app.apk", shadowOf(request).getUri().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects a notification posted under id 123123120 once the download is queued.
        assertNotNull(shadowOf(nm).getNotification(123123120));
    }
}
