/*
 * Opens the search results page the way a keyword search does: `SearchActivityLauncher.start` is
 * called from the search words page and the recorded intent is used to build
 * `SearchDetailsActivity`. A LocalServer answers by request address and `serverOverride` points
 * the app at it; both are reset after the test. The page is idled, measured and laid out in a loop
 * until the question and live sections show their text, and then the 问答 tab's empty tip is polled
 * for.
 */
package com.obdera.accmobile.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obdera.accmobile.search.activitys.SearchActivityLauncher;
import com.obdera.accmobile.search.activitys.SearchDetailsActivity;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The search results page, opened from the search page as a keyword search opens it, with the app's own
 * Application (its own sandbox): a result holding a 问答 item and a live item shows both sections at a
 * phone's size (the answer section's container, the live card that LiveListAdapter sizes); the 问答 tab,
 * whose own search finds nothing, shows its tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdera.accmobile.search.sandbox", qualifiers = "w360dp-h640dp-xhdpi")
public class SearchResultsPageTest {

    /**
     * Reset the override and stop the server so later tests never reach this one.
     */
    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void answerAndLiveResultsShow() throws Exception {
        // The "result" field is itself a JSON string inside the reply, hence the doubled escaping;
        // it holds one question titled "个税怎么算" and one live item whose speaker is "王老师".
        final String results = "{\"code\":\"1\",\"msg\":\"ok\",\"result\":\"{\\\"qaquestionList\\\":[{\\\"questionID\\\":\\\"q1\\\","
                + "\\\"questionTitle\\\":\\\"个税怎么算\\\",\\\"questionType\\\":\\\"3\\\",\\\"ansAcceptFlag\\\":\\\"3\\\",\\\"answerCount\\\":\\\"2\\\"}],"
                + "\\\"liveList\\\":[{\\\"title\\\":\\\"个税直播\\\",\\\"headImgUrl\\\":\\\"\\\",\\\"mainSpeaker\\\":\\\"王老师\\\",\\\"isOver\\\":\\\"0\\\","
                + "\\\"beginTime\\\":\\\"2026-01-05 19:00:00\\\",\\\"endTime\\\":\\\"2026-01-05 20:00:00\\\"}]}\"}";
        // Routing: a /search/info request containing "module=7&" gets code "0", which is the 问答
        // tab's own search; other /search/info requests get the full results; everything else gets
        // an empty hot-word list.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8",
                hit.uri.startsWith("/search/info") ? (hit.uri.contains("module=7&") ? "{\"code\":\"0\"}" : results) : "{\"code\":\"1\",\"hotWordList\":[]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("GET_SEARCHINFO", "/search/info");

        SearchWordsActivity words = Robolectric.buildActivity(SearchWordsActivity.class).setup().get();
        SearchActivityLauncher.start(words, "个税");
        // The launcher only records the intent in the words page's shadow; the results page is
        // built from that intent.
        Intent opened = shadowOf(words).getNextStartedActivity();
        SearchDetailsActivity activity = Robolectric.buildActivity(SearchDetailsActivity.class, opened).setup().get();
        View page = activity.getWindow().getDecorView();
        // Polls up to 500 times, 10 ms apart, until both texts are found; each pass idles the main
        // looper and then lays out the page, because list items appear only after layout.
        for (int i = 0; i < 500 && !(SearchResultsTest.shows(page, "个税怎么算") && SearchResultsTest.shows(page, "王老师")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // 720x1280 pixels matches the configured w360dp-h640dp at xhdpi (2x), so the layout
            // sees a phone-sized screen.
            page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 720, 1280);
            Thread.sleep(10);
        }
        assertTrue(SearchResultsTest.shows(page, "个税怎么算"));
        assertTrue(SearchResultsTest.shows(page, "王老师"));
        // the 问答 tab's own search (module 7) finds nothing: that tab shows its tip
        final ArrayList<View> tips = new ArrayList<>();
        // `findViewsWithText` adds every view whose text matches to `tips` on each poll; the list
        // is never cleared, so it stays non-empty once the tip has been found.
        assertTrue(LocalServer.idleUntil(() -> { page.findViewsWithText(tips, "暂无热门搜索", View.FIND_VIEWS_WITH_TEXT); return !tips.isEmpty(); }));
    }
}
