/*
 * Tests ClassMessageActivity against LocalServer. serveNotices installs a handler that reads the
 * static answer on every request, so a test changes the server's reply just by reassigning answer
 * before it opens or resumes a screen. Each notice's messageContext is itself a JSON string inside
 * the notice. rows() unwraps the list's header and footer wrapper so counts cover notices only.
 * The tests cover a filled list, an empty answer, a full page asked for more while offline, and an
 * empty answer followed by notices after a resume.
 */
package com.obdera.accmobile.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.login.LoginTestApp;
import com.obdera.accmobile.notice.net.url.NoticeUrlBuilder;
import com.obdera.accmobile.notice.ui.ClassMessageActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** "My notices" lists the class notices the server sends; none gives the empty prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class, instrumentedPackages = LoginTestApp.OWN_SANDBOX)
public class ClassNoticeListTest {

    /**
     * Static so the server lambda in the static serveNotices can read it. Each test assigns it
     * before the request it affects is made.
     */
    private static String answer = "";

    @After
    public void tearDown() {
        // Clears the redirect so later tests reach their own servers.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    /** The server answers the notice list with the current answer; the notice addresses are built afresh. */
    private static void serveNotices() throws Exception {
        // The handler reads answer at request time, not when the server starts, and every path
        // other than the notice list gets an empty object.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8",
                hit.uri.startsWith("/notice/list") ? answer : "{}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        // This is the path the handler matches for the notice list.
        AssetConfig.getInstance().getProperties().setProperty("GETMESSAGESTUDENT", "/notice/list");
        // Clears the builder's shared instance by reflection, so the next use builds a new one
        // from the properties just set instead of reusing one made earlier with other settings.
        Field shared = NoticeUrlBuilder.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    @Test
    public void noticesAreListedAndNoneShowsThePrompt() throws Exception {
        serveNotices();

        // messageContext is stored as serialized JSON, so the row text comes out only after a
        // second parse.
        JSONObject notice = new JSONObject().put("ID", 7).put("className", "财务管理").put("createTime", "2026-12-01")
                .put("messageContext", new JSONObject().put("messageContent", "周六补课").toString());
        // The same notice twice gives two rows, so duplicate ids aren't merged.
        answer = new JSONObject().put("code", 1).put("studentMessageList", new JSONArray().put(notice).put(notice)).toString();
        ClassMessageActivity list = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();
        final ListView view = list.findViewById(R.id.webcastListView);
        // Polls the unwrapped adapter until both rows arrive. The count then leaves out the
        // footer.
        assertTrue(LocalServer.idleUntil(() -> rows(view).getCount() == 2));
        View row = rows(view).getView(0, null, view);
        assertEquals("财务管理", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("周六补课", ((TextView) row.findViewById(R.id.tv_conent)).getText().toString());
        // The error layout stays hidden after a good load.
        assertEquals(View.GONE, list.findViewById(R.id.LoadErr).getVisibility());

        // A code-1 answer with no studentMessageList counts as empty, not as a failure.
        answer = "{\"code\":1}";
        ClassMessageActivity empty = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();
        final View noData = empty.findViewById(R.id.no_data_layout);
        assertTrue(LocalServer.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals("暂无公告内容", ((TextView) empty.findViewById(R.id.prompt_tview)).getText().toString());

        // a full page offers more; asked for it with no network, the footer stops loading
        answer = new JSONObject().put("code", 1).put("studentMessageList", new JSONArray(Collections.nCopies(10, notice))).toString();
        // Ten notices make up a full page here, so the list offers to load more.
        ClassMessageActivity full = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();
        final ListView fullView = full.findViewById(R.id.webcastListView);
        // The result isn't asserted. The call only waits for the first page before going offline.
        LocalServer.idleUntil(() -> rows(fullView).getCount() == 10);
        // Null network info makes the device appear offline to the screen.
        shadowOf((ConnectivityManager) full.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The last position of the wrapping adapter is the footer, and clicking it asks for the
        // next page.
        fullView.getAdapter().getView(fullView.getCount() - 1, null, fullView).performClick();
        // An invisible progress bar means the footer stopped loading instead of spinning.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
    }

    @Test
    public void noticesLoadedAfterAnEmptyAnswerHideThePrompt() throws Exception {
        serveNotices();

        answer = "{\"code\":1}";
        ActivityController<ClassMessageActivity> screen = Robolectric.buildActivity(ClassMessageActivity.class).setup();
        final View noData = screen.get().findViewById(R.id.no_data_layout);
        assertTrue(LocalServer.idleUntil(() -> noData.getVisibility() == View.VISIBLE));

        JSONObject notice = new JSONObject().put("ID", 7).put("className", "财务管理").put("createTime", "2026-12-01")
                .put("messageContext", new JSONObject().put("messageContent", "周六补课").toString());
        answer = new JSONObject().put("code", 1).put("studentMessageList", new JSONArray().put(notice)).toString();
        // Pausing and resuming loads the list again, this time with the new answer.
        screen.pause().resume();
        final ListView view = screen.get().findViewById(R.id.webcastListView);
        assertTrue(LocalServer.idleUntil(() -> rows(view).getCount() == 1));
        // The same no-data view is hidden once notices arrive.
        assertEquals(View.GONE, noData.getVisibility());
    }

    /**
     * A ListView with headers or footers wraps its adapter. Only the inner adapter is returned so
     * that counts and rows cover notices alone, and an unwrapped adapter is returned as it is.
     */
    private static ListAdapter rows(ListView view) {
        ListAdapter adapter = view.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
