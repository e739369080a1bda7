/*
 * Drives the handouts page and the chapter list through Robolectric, with a local server answering
 * the list, download-address and file requests. Each test sets the same globals before opening a
 * page: the app context, the request paths in AssetConfig, mounted external storage and a
 * logged-in user u1. The first test reads the list, tries to open a handout not yet downloaded,
 * and then reopens the page offline. The second checks that only buyers reach the page. The third
 * downloads a handout through the download center's service and follows it into the viewer, which
 * hands the file on through the file provider.
 */
package com.obdera.accmobile.hlsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenterService;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.activity.CourseDownloadHandoutsActivity;
import com.obdera.accmobile.hlsplayer.activity.CourseLookUpHandoutActivity;
import com.obdera.accmobile.hlsplayer.activity.CoursePaperListActivity;
import com.obdera.accmobile.newplayer.CourseWarePlayData;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The handouts of a courseware: the chapter list leads buyers to them; they are listed from
 * 127.0.0.1 with the folder they are saved to and kept for offline use; one not downloaded yet
 * does not open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class HandoutsTest {

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Builds the page with the extras it reads: the courseware id plus the titles used for its
     * store path; setup() runs it through to resumed.
     */
    private static CourseDownloadHandoutsActivity open(Application app) {
        Intent intent = new Intent(app, CourseDownloadHandoutsActivity.class).putExtra("cwareID", "ware1")
                .putExtra("mobileTitle", "Tax").putExtra("yearName", "2020").putExtra("subjectName", "Accounting");
        return Robolectric.buildActivity(CourseDownloadHandoutsActivity.class, intent).setup().get();
    }

    @Test
    public void handoutsAreListedKeptOfflineAndOpenOnlyOnceDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseVolleyApplication.context = app;
        LocalServer.configureApp();
        // Every request gets the same two-handout list, in SmallOrder 1 then 2, so only the first
        // request's address is checked.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"1\",\"handoutDownloadList\":["
                + "{\"SmallListID\":\"h1\",\"SmallListName\":\"Chapter 1 handout\",\"SmallOrder\":1,\"jiangIiFile\":\"/h1.doc\"},"
                + "{\"SmallListID\":\"h2\",\"SmallListName\":\"Chapter 2 handout\",\"SmallOrder\":2,\"jiangIiFile\":\"/h2.doc\"}]}"});
        AssetConfig.getInstance().getProperties().setProperty("COURSE_HANDOUT_DOWNLOAD", "/handouts");
        AssetConfig.getInstance().getProperties().setProperty("downloadpath", "acc/download");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");

        CourseDownloadHandoutsActivity page = open(app);
        RecyclerView list = page.findViewById(R.id.lrv_handouts_list);
        // The list loads asynchronously, so the adapter is only set once the reply has been
        // handled.
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null));
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/handouts") && LocalServer.hits.get(0).uri.contains("cwareID=ware1"));
        String path = ((TextView) page.findViewById(R.id.tv_store_path)).getText().toString();
        assertTrue(path, path.contains("acc/download") && !path.contains("null"));
        // A RecyclerView creates no row views until it is measured and laid out; 2000 pixels is
        // tall enough for both rows, and findViewById then returns the first row's views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView first = list.findViewById(R.id.tv_file_name);
        assertEquals("Chapter 1 handout", first.getText().toString());
        // The first handout has not been downloaded, so clicking it shows a toast instead of
        // opening a viewer.
        list.findViewById(R.id.ll_left_layout).performClick();
        assertEquals("下载后才可浏览", ShadowToast.getTextOfLatestToast());

        // offline the page shows the handouts kept from the last list
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The page is opened again with no active network; one hit in total shows no new request
        // was sent, so the rows come from what the first load kept.
        RecyclerView offline = open(app).findViewById(R.id.lrv_handouts_list);
        assertEquals(1, LocalServer.hits.size());
        assertFalse(offline.getAdapter() == null);
        assertTrue(offline.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void chapterListOpensTheHandoutsForBuyersOnly() {
        Application app = RuntimeEnvironment.getApplication();
        CourseWarePlayData.cacheBoughtCourse(app);
        Cware cware = new Cware();
        cware.setCwID("cw1");
        cware.setCwareID("ware1");
        Intent intent = new Intent(app, CoursePaperListActivity.class).putExtra("cware", cware);
        CoursePaperListActivity page = Robolectric.buildActivity(CoursePaperListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.paper_chapter_list);
        assertEquals(3, list.getAdapter().getItemCount()); // the chapter, opened on its two lessons
        ArrayList<View> button = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(button, page.getString(R.string.course_handouts_download), View.FIND_VIEWS_WITH_TEXT);

        // The first click happens while the cached course counts as bought and starts the handouts
        // page; after setBuy(false) the same button starts nothing and shows a dialog instead.
        button.get(0).performClick();
        assertEquals(CourseDownloadHandoutsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        UserSession.setBuy(false);
        button.get(0).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handoutDownloadsAndThenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseVolleyApplication.context = app;
        LocalServer.configureApp();
        // The responder dispatches by path: /handouts gives the list, /handout/url gives an
        // absolute address back to this server's /files/h1.doc, and anything else gets the file's
        // bytes; "/handout/url" does not start with "/handouts", so the order of checks does not
        // matter.
        LocalServer.start(hit -> hit.uri.startsWith("/handouts") ? new Object[]{200, "application/json", "{\"code\":\"1\",\"handoutDownloadList\":["
                + "{\"SmallListID\":\"h1\",\"SmallListName\":\"Chapter 1 handout\",\"SmallOrder\":1,\"jiangIiFile\":\"/h1.doc\"}]}"}
                : hit.uri.startsWith("/handout/url") ? new Object[]{200, "application/json", "{\"code\":\"1\",\"jiangIiFile\":\"" + LocalServer.base() + "/files/h1.doc\"}"}
                : new Object[]{200, "application/msword", "Chapter 1 text".getBytes("UTF-8")});
        AssetConfig.getInstance().getProperties().setProperty("COURSE_HANDOUT_DOWNLOAD", "/handouts");
        AssetConfig.getInstance().getProperties().setProperty("COURSE_GET_HANDOUT_DOWANLOAD_URL", "/handout/url");
        AssetConfig.getInstance().getProperties().setProperty("downloadpath", "acc/download");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage directory, so free-space reads of it see
        // non-zero figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Grants the storage permissions, so the download can write under external storage.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // An active, connected Wi-Fi network, which the download's network check then sees.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");
        // the download center's service, which the download's start starts (Robolectric runs no started service itself)
        ServiceController<DownloadCenterService> center = Robolectric.buildService(DownloadCenterService.class).create();

        CourseDownloadHandoutsActivity page = open(app);
        RecyclerView list = page.findViewById(R.id.lrv_handouts_list);
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Clicking the row's handle icon starts downloading the first handout.
        list.findViewById(R.id.rl_handle_icon_layout).performClick();
        Intent[] viewer = new Intent[1];
        // The download finishes asynchronously, and until then a click only shows the toast, so
        // each round clicks the row again until an activity has been started; viewer keeps that
        // intent.
        assertTrue(LocalServer.idleUntil(() -> {
            list.findViewById(R.id.ll_left_layout).performClick();
            return (viewer[0] = shadowOf(page).getNextStartedActivity()) != null;
        }));
        assertEquals(CourseLookUpHandoutActivity.class.getName(), viewer[0].getComponent().getClassName());
        // the viewer, without the X5 reader's core, hands the file to another app through the app's file provider
        Robolectric.buildActivity(CourseLookUpHandoutActivity.class, viewer[0]).setup();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Reading the intent's URI through the content resolver shows that it resolves to the
        // saved file with the bytes the server sent; the "\\A" delimiter reads the whole stream as
        // a single token.
        InputStream handout = app.getContentResolver().openInputStream(view.getData());
        assertEquals("Chapter 1 text", new Scanner(handout, "UTF-8").useDelimiter("\\A").next());
        center.destroy();
    }
}
