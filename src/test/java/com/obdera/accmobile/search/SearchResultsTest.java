/*
 * Drives the search module against a local HTTP server: a keyword search request, the hot-word
 * list on the search page, and two row adapters bound by hand. serve() starts a server on a free
 * port whose handler records the path and query asked and replies with whatever is in answer. It
 * then points BaseVolleyApplication.serverOverride at that server, so each test must call serve()
 * before sending a request. search() starts the request and pumps the main looper until its
 * callback fires. tearDown clears the static override and stops the server, because both outlive a
 * single test.
 */
package com.obdera.accmobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.PropertiesNameUtil;
import com.obdera.accmobile.course.entity.Information;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.search.adapter.InformationAdapter;
import com.obdera.accmobile.search.adapter.SearchQuestionAdapter;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A keyword search asks the search server and lists the hits by section (course, news ...) with
 * their total; an answer without hits gives no section and a total of 0. The search page opens with the
 * hot words the server gives, asked for at the address the app's own settings file names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class SearchResultsTest {

    /**
     * Created by serve() and left null in the adapter-only tests, which is why tearDown checks it
     * before stopping.
     */
    private HttpServer server;
    /**
     * Read and written across threads: the test thread sets it, and the server's handler thread
     * reads it for each request. Because the handler reads it per request, one server can give
     * different answers to successive searches.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    /**
     * Written by the handler thread and read by the test thread: the last path plus "?" plus raw
     * query. It stays null until a request arrives.
     */
    private final AtomicReference<String> query = new AtomicReference<>();

    @After
    public void tearDown() {
        // The override is static, so leaving it set would send a later test's requests to a server
        // that has already stopped.
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Sends a GET_SEARCHINFO request with the given keyword and returns the BuildResult handed to
     * its callback. The callback runs through the main looper, so the loop below has to idle it.
     * Returns null if nothing arrives within the wait.
     */
    private BuildResult search(String keyWord) throws Exception {
        final AtomicReference<BuildResult> result = new AtomicReference<>();
        HotWordRequest request = new HotWordRequest(SearchRequestType.GET_SEARCHINFO, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult r) {
                result.set(r);
            }
        });
        // Only keyWord varies between calls; module, page, range and sort are fixed, and range is
        // sent empty.
        request.getRequest().addParam("module", "0");
        request.getRequest().addParam("keyWord", keyWord);
        request.getRequest().addParam("page", "1");
        request.getRequest().addParam("range", "");
        request.getRequest().addParam("sort", "2");
        request.start();
        // At most 500 rounds of idling plus 10 ms sleep, roughly 5 s. Each idle runs whatever the
        // network layer has posted to the main thread by then.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private void serve() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build the override
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            // Throws if answer was never set, so every test sets answer before the first request
            // reaches the server.
            byte[] out = answer.get().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // From here on, requests arrive at this server while their paths still come from the
        // settings. The first test's assertion that the path begins with /search/info shows this.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void hitsListedBySection() throws Exception {
        serve();
        // Both entries are written into the shared settings object; GET_SEARCHINFO gives the path
        // the request uses.
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.example");
        AssetConfig.getInstance().getProperties().setProperty("GET_SEARCHINFO", "/search/info");

        // The result field is itself a JSON string holding one news item and two courses, hence
        // the doubled escaping.
        answer.set("{\"code\":\"1\",\"msg\":\"ok\",\"result\":\"{\\\"newsList\\\":[{\\\"id\\\":\\\"n1\\\",\\\"title\\\":\\\"税法新规\\\"}],"
                + "\\\"appcourseList\\\":[{\\\"courseId\\\":\\\"c1\\\"},{\\\"courseId\\\":\\\"c2\\\"}]}\"}");
        BuildResult result = search("税法");
        assertTrue(query.get(), query.get().startsWith("/search/info?") && query.get().contains("keyWord=税法"));
        assertTrue(result.getSuccess());
        SearchInfoBean bean = (SearchInfoBean) result.getData().get(0);
        // The total counts every hit across sections: 1 news item plus 2 courses gives "3".
        assertEquals("3", bean.getResultNum());
        assertEquals(2, bean.getTypeList().size());
        // Sections are listed news first, then course, and a section appears only when its list
        // has hits.
        assertEquals("资讯", bean.getTypeList().get(0).getName());
        assertEquals("课程", bean.getTypeList().get(1).getName());
        assertEquals("税法新规", bean.getNewsList().get(0).getTitle());
        assertEquals("c2", bean.getAppcourseListBean().get(1).getCourseId());

        // An empty result object yields a total of "0" and an empty section list rather than null.
        answer.set("{\"code\":\"1\",\"msg\":\"ok\",\"result\":\"{}\"}");
        result = search("无");
        SearchInfoBean none = (SearchInfoBean) result.getData().get(0);
        assertEquals("0", none.getResultNum());
        assertTrue(none.getTypeList().isEmpty());
    }

    /** Stands for the app's start: its settings file read again (ModelApplication.initDomain). */
    static class Settings extends AssetConfig {
        /**
         * Clearing the cached properties makes the next init read the settings file again instead
         * of keeping values set by other tests.
         */
        static void reload() {
            cachedProperties = null;
        }
    }

    /**
     * Walks the view tree depth first and reports whether any TextView shows exactly the given
     * text. Any text that differs, even by spacing, does not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void searchPageShowsHotWordsByTheAppsOwnSettings() throws Exception {
        serve();
        // the default product's settings file, loaded as the app's start loads it: the hot-word path under the request's name
        Settings.reload();
        // Loads the settings file named for the empty product key, as at start-up; no hot-word
        // path is set by hand in this test.
        AssetConfig.getInstance().init(RuntimeEnvironment.getApplication(), PropertiesNameUtil.getPropertiesFileName(""));
        answer.set("{\"code\":\"1\",\"hotWordList\":[{\"name\":\"个税汇算\",\"sort\":\"2\"},{\"name\":\"增值税\",\"sort\":\"1\"}]}");

        SearchWordsActivity activity = Robolectric.buildActivity(SearchWordsActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        // Polls until the first hot word appears on the page, for up to about 5 s.
        for (int i = 0; i < 500 && !shows(page, "个税汇算"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The path asked is the request's name, so this passes only if the loaded settings file
        // maps the hot-word request that way.
        assertTrue(query.get(), query.get().startsWith("/GET_HOTWORD?"));
        // Both words from the answer are shown, whatever their sort values.
        assertTrue(shows(page, "增值税"));
        assertTrue(shows(page, "个税汇算"));
    }

    /**
     * Builds a question row whose ID doubles as its title. Every question gets the same accept
     * flag, answer count and pay amount, so only the type differs between rows.
     */
    private static QaquestionListBean question(String id, String type) {
        QaquestionListBean q = new QaquestionListBean();
        q.setQuestionID(id);
        q.setQuestionTitle(id);
        q.setQuestionType(type);
        q.setAnsAcceptFlag("3");
        q.setAnswerCount("1");
        q.setPayMoney("5");
        return q;
    }

    @Test
    public void reusedAnswerRowDropsThePaidRowsButton() {
        // a paid expert answer, then a free one bound into the same row
        SearchQuestionAdapter adapter = new SearchQuestionAdapter(Arrays.asList(question("q1", "2"), question("q2", "3")));
        // The parent is a bare FrameLayout used only for inflation, and view type 0 is passed.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding a type "2" question and then a type "3" one into the same holder checks that the
        // second bind resets what the first one set.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        TextView button = (TextView) row.itemView.findViewById(R.id.tv_main_topic_now);
        // performClick returns false when the view has no click listener, so this asserts the free
        // row's button does nothing.
        assertEquals("点击查看", button.getText().toString());
        assertTrue(!button.performClick());
    }

    @Test
    public void informationWithoutTypeOpensNothing() {
        // Only the image name is set; the item carries no type.
        Information item = new Information();
        item.setImgName("税法资讯");
        InformationAdapter adapter = new InformationAdapter(Arrays.asList(item));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        // No activity start is recorded after the click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
