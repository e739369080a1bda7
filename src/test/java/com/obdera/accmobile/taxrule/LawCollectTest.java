/*
 * Covers law collecting and the area law lists against LocalServer. serve() starts it with a
 * handler that records the URI asked and replies with the current answer, and points the app at
 * it. Tests change answer between requests to steer later screens. collect() calls
 * CollectUtils.collect for law9 and pumps the main looper until its callback fills a result. The
 * list tests open ClassesListActivity and AreaListActivity with the extras those screens expect,
 * then poll views until the answer shows. tearDown clears the override and stops the server.
 */
package com.obdera.accmobile.taxrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.activity.AreaListActivity;
import com.obdera.accmobile.taxrule.activity.ClassesListActivity;
import com.obdera.accmobile.taxrule.utils.CollectUtils;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Collecting a law or taking it back: the server's answer becomes the message the user sees, and
 * only code 1 counts as done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class LawCollectTest {

    /**
     * Volatile because the test thread writes it and the server's handler reads it on another
     * thread.
     */
    private volatile String answer;
    /**
     * Set by the handler to the full URI of the last request, and null until the first one
     * arrives.
     */
    private volatile String asked;

    /**
     * Returns {success as "true"/"false", message}. The first element stays null if the callback
     * never runs within 10 s.
     */
    private String[] collect(String op, String reply) throws Exception {
        answer = reply;
        final String[] result = new String[2];
        // op "1" collects and "0" takes back; law9 is sent as newsIds.
        CollectUtils.collect("law9", op, (isSuccess, msg) -> {
            result[0] = String.valueOf(isSuccess);
            result[1] = msg;
        });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    /** The server answers every request with the current answer and keeps what was asked. */
    private void serve() throws Exception {
        // The handler returns status, content type and body as an Object array, reading answer at
        // request time.
        LocalServer.start(hit -> {
            asked = hit.uri;
            return new Object[]{200, "application/json; charset=utf-8", answer};
        });
        BaseVolleyApplication.serverOverride = LocalServer.base();
    }

    /**
     * Serves one law of the given validity (sx), opens an area's law list as the area list opens it for a picked
     * area, and waits until its first row is shown.
     */
    private ClassesListActivity openAreaLawListWithFirstRow(String sx) throws Exception {
        // One law in a list under numeric code 1; sx is the validity flag passed in.
        answer = "{\"code\":1,\"list\":[{\"id\":\"5\",\"title\":\"增值税暂行条例\",\"content\":\"纳税人\","
                + "\"wenhao\":\"国令第538号\",\"sort\":\"1\",\"sx\":\"" + sx + "\",\"bbdate\":\"2026-01-02 10:00:00\"}]}";
        serve();
        AssetConfig.getInstance().getProperties().setProperty("lawapi", "http://law.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("TAX_SEARCH", "/api/law/search");
        // The same extras the area list passes when an area is picked; area 11 is sent with the
        // search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassesListActivity.class)
                .putExtra("title", "北京").putExtra("area", "11").putExtra("option", "1");
        ClassesListActivity screen = Robolectric.buildActivity(ClassesListActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // The row's title view exists only once the first row is bound, so its lookup stays null
        // until then.
        while (screen.findViewById(R.id.tv_law_title) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return screen;
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void answersBecomeTheUsersMessage() throws Exception {
        serve();
        AssetConfig.getInstance().getProperties().setProperty("lawapi", "http://law.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("TAX_COLLECT", "/api/law/collect");

        // Code "1" counts as done.
        String[] added = collect("1", "{\"code\":\"1\",\"msg\":\"ok\"}");
        assertEquals("true", added[0]);
        // On success the message is the app's own text, not the server's "ok".
        assertEquals("收藏成功", added[1]);
        assertTrue(asked, asked.startsWith("/api/law/collect") && asked.contains("newsIds=law9"));

        String[] cancelled = collect("0", "{\"code\":\"1\",\"msg\":\"取消成功\"}");
        // Taking back also uses the app's own message, not the server's msg.
        assertEquals("取消收藏成功", cancelled[1]);
        // Only op=0 is sent, with no leftover op=1 from the previous call.
        assertTrue(asked, asked.contains("op=0") && !asked.contains("op=1"));

        // Any code other than "1" fails and passes the server's msg on unchanged.
        String[] refused = collect("1", "{\"code\":\"0\",\"msg\":\"请先登录\"}");
        assertEquals("false", refused[0]);
        assertEquals("请先登录", refused[1]);

        // A body that is not JSON gives the app's parse-failure message.
        assertEquals("解析数据异常，收藏失败", collect("1", "not json")[1]);
    }

    @Test
    public void areaLawListShowsTheServersEmptyAnswer() throws Exception {
        // Code 1 with an empty list.
        answer = "{\"code\":1,\"list\":[]}";
        serve();
        AssetConfig.getInstance().getProperties().setProperty("lawapi", "http://law.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("TAX_SEARCH", "/api/law/search");
        // as the area list opens it for a picked area
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassesListActivity.class)
                .putExtra("title", "北京").putExtra("area", "11").putExtra("option", "1");
        ClassesListActivity screen = Robolectric.buildActivity(ClassesListActivity.class, intent).setup().get();
        // the user pulls the list down
        ((LRecyclerView) screen.findViewById(R.id.lrv_search_result)).refresh();
        long end = System.currentTimeMillis() + 10000;
        // Both must hold: a request was made, and the empty layout is showing.
        while ((asked == null || screen.findViewById(R.id.lel).getVisibility() != View.VISIBLE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(asked, asked.startsWith("/api/law/search") && asked.contains("area=11"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lel).getVisibility());
        // With no laws, the list and the search bar are both hidden and only the empty layout
        // stays visible.
        assertEquals(View.GONE, screen.findViewById(R.id.lrv_search_result).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_layout).getVisibility());
    }

    @Test
    public void anAreasLawListLoadsWhenItOpens() throws Exception {
        // no pull: the list asks for its first page on its own
        ClassesListActivity screen = openAreaLawListWithFirstRow("2");
        // The first page was requested for area 11 even though nobody pulled the list.
        assertTrue(asked, asked != null && asked.contains("area=11"));
        assertEquals("增值税暂行条例", ((TextView) screen.findViewById(R.id.tv_law_title)).getText().toString());
        // bbdate is shown with its time cut off, keeping only the date part.
        assertEquals("2026-01-02", ((TextView) screen.findViewById(R.id.tv_law_start_date)).getText().toString());
        // With sx "2" the validity mark is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_sx_mark).getVisibility());
    }

    @Test
    public void aKeywordWithNoLawsEmptiesTheList() throws Exception {
        ClassesListActivity screen = openAreaLawListWithFirstRow("1");
        // the user searches a keyword that matches nothing
        answer = "{\"code\":1,\"list\":[]}";
        ((TextView) screen.findViewById(R.id.edit_search)).setText("消费税");
        screen.findViewById(R.id.tv_search).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Waits for the keyword request itself: the opening load has already set asked, but
        // without "keyword=".
        while ((!asked.contains("keyword=") || screen.findViewById(R.id.lel).getVisibility() != View.VISIBLE)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A new keyword search starts again from page 1.
        assertTrue(asked, asked.contains("keyword=") && asked.contains("start=1"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lel).getVisibility());
        // The list that held a row before is now hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.lrv_search_result).getVisibility());
    }

    @Test
    public void anAreaFetchedFromTheServerIsHandedBack() throws Exception {
        // The area id is a JSON number here, not a string.
        answer = "{\"code\":\"1\",\"list\":[{\"id\":11,\"name\":\"北京\",\"ename\":\"beijing\"}]}";
        serve();
        AssetConfig.getInstance().getProperties().setProperty("lawapi", "http://law.site-test.example");
        // requestCode is passed as the extra the screen reads; no area path is set, so the
        // request's path does not depend on one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaListActivity.class)
                .putExtra("requestCode", 7);
        AreaListActivity screen = Robolectric.buildActivity(AreaListActivity.class, intent).setup().get();
        ListView areas = (ListView) screen.findViewById(R.id.list_list);
        long end = System.currentTimeMillis() + 10000;
        // Polls until the adapter holds the fetched areas.
        while ((areas.getAdapter() == null || areas.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the user picks the area the server listed
        areas.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The numeric id comes back as an int extra (11), with the name under areaName.
        assertEquals(11, result.getIntExtra("areaId", 0));
        assertEquals("北京", result.getStringExtra("areaName"));
    }
}
