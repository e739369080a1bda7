/*
 * Opens centre 38's full-exam paper list the way the launcher starts it, against LocalServer, and
 * covers the first load, pull-to-refresh, retry, a paper with a limited number of attempts and the
 * download service. openCentre clears the cached ExamUrlManager so it reads this test's GET_PAPERS
 * setting, lets the launcher start the screen, and builds the screen from the started intent.
 * titles reads the paper names out of the list adapter and skips header and footer rows. Most
 * responders answer GET_PAPERS with a paper list and any other path with code "0". tearDown stops
 * the server.
 */
package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.comment.ExamUrlManager;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.launcher.CcReplayLauncher;
import com.obdera.accmobile.newexam.task.NewExamPaperCenterService;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.baseui.widget.XListView;
import com.obdera.baseui.widget.XListViewHeader;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A centre's 全真模拟 paper list asks the server for its papers on opening and lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class FullExamPaperListTest {

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private static List<String> titles(XListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter rows = list.getAdapter();
        // Rows between the header and footer counts are the papers; a null adapter gives an empty
        // list, so idleUntil can poll before anything has loaded.
        for (int i = list.getHeaderViewsCount(); rows != null && i < rows.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((PeperCenterBean.ViewPapersNameBean) rows.getItem(i)).getPaperViewName());
        }
        return titles;
    }

    /** Centre 38's paper list, opened as the rights check opens it once passed (FullDoQuestionLayout's centre click). */
    private static FullExamPaperActivity openCentre() throws Exception {
        // The path doubles as the prefix the responders and hit counts match on.
        AssetConfig.getInstance().getProperties().setProperty("GET_PAPERS", "/GET_PAPERS");
        // the url manager keeps the settings it was first made with (an earlier class's): make it again over these
        Field urls = ExamUrlManager.class.getDeclaredField("instance");
        urls.setAccessible(true);
        urls.set(null, null);
        // The launcher starts the screen rather than returning it, so the intent is taken from the
        // shadow application.
        new CcReplayLauncher().onJurisdictionPass(RuntimeEnvironment.getApplication(), "38", "s1", "中心");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FullExamPaperActivity.class, intent).setup().get();
    }

    @Test
    public void openingACentreListsItsPapersFromOnePaperRequest() throws Exception {
        // Requests other than GET_PAPERS get code "0"; GET_PAPERS returns three papers of centre
        // 38.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", !hit.uri.startsWith("/GET_PAPERS") ? "{\"code\":\"0\"}"
                : "{\"code\":1,\"viewPapersList\":[{\"paperViewID\":\"pv1\",\"paperViewName\":\"模拟一\",\"centerID\":\"38\"},"
                + "{\"paperViewID\":\"pv2\",\"paperViewName\":\"模拟二\",\"centerID\":\"38\"},"
                + "{\"paperViewID\":\"pv3\",\"paperViewName\":\"模拟三\",\"centerID\":\"38\"}]}"});
        FullExamPaperActivity page = openCentre();
        XListView list = page.findViewById(R.id.examPaperListView);
        assertTrue(LocalServer.idleUntil(() -> titles(list).size() == 3));
        assertEquals("[模拟一, 模拟二, 模拟三]", titles(list).toString());
        // Exactly one GET_PAPERS request: opening the screen must not ask for the papers twice.
        assertEquals(1, LocalServer.hits.stream().filter(h -> h.uri.startsWith("/GET_PAPERS")).count());
    }

    @Test
    public void aPullToRefreshThatFailsClosesTheRefreshHeader() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", !hit.uri.startsWith("/GET_PAPERS") ? "{\"code\":\"0\"}"
                : "{\"code\":1,\"viewPapersList\":[{\"paperViewID\":\"pv1\",\"paperViewName\":\"模拟一\",\"centerID\":\"38\"}]}"});
        FullExamPaperActivity page = openCentre();
        XListView list = page.findViewById(R.id.examPaperListView);
        assertTrue(LocalServer.idleUntil(() -> titles(list).size() == 1));
        // the server can no longer be reached when the list is pulled down
        LocalServer.stop();
        // The refresh header is the list's first child view.
        XListViewHeader header = (XListViewHeader) list.getChildAt(0);
        int y = 100;
        // DOWN at y 100, MOVE at 500 and UP at 900: an 800-pixel drag, which the next assert shows
        // leaves the header open.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
            y += 400;
        }
        assertTrue(header.getVisiableHeight() > 0);
        // With the server stopped the refresh fails, and the header must still shrink back to zero
        // height.
        assertTrue(LocalServer.idleUntil(() -> header.getVisiableHeight() == 0));
    }

    @Test
    public void aRetryThatLoadsThePapersTakesAwayTheFailurePage() throws Exception {
        // The first request gets a 500, so the failure view shows; every later request gets one
        // paper.
        LocalServer.start(hit -> LocalServer.hits.size() == 1 ? new Object[]{500, "text/plain", "down"}
                : new Object[]{200, "application/json; charset=UTF-8", "{\"code\":1,\"viewPapersList\":[{\"paperViewID\":\"pv1\",\"paperViewName\":\"模拟一\",\"centerID\":\"38\"}]}"});
        FullExamPaperActivity page = openCentre();
        // The failure view is the title bar's own view, and its re_btj button starts the retry.
        View failure = page.getTitleBarView().get_view();
        assertTrue(LocalServer.idleUntil(() -> failure.getVisibility() == View.VISIBLE));
        failure.findViewById(R.id.re_btj).performClick();
        XListView list = page.findViewById(R.id.examPaperListView);
        assertTrue(LocalServer.idleUntil(() -> titles(list).size() == 1));
        // Once the papers load, the failure view must be gone, not just hidden.
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void aLimitedPaperStillOpensWhenItsAttemptCountCannotBeFetched() throws Exception {
        // Every attempt-count request fails; the paper has isUse "1" and contestTimes 2, so it is
        // a limited paper.
        LocalServer.start(hit -> hit.uri.startsWith("/USER_PAPER_SUBMITCNT") ? new Object[]{500, "text/plain", "down"}
                : new Object[]{200, "application/json; charset=UTF-8", !hit.uri.startsWith("/GET_PAPERS") ? "{\"code\":\"0\"}"
                : "{\"code\":1,\"viewPapersList\":[{\"paperViewID\":\"pv1\",\"paperViewName\":\"模拟一\",\"centerID\":\"38\","
                + "\"bizID\":\"b1\",\"isUse\":\"1\",\"contestTimes\":2}]}"});
        // examapi points straight at the local server so the attempt-count request reaches it.
        AssetConfig.getInstance().getProperties().setProperty("examapi", LocalServer.base());
        AssetConfig.getInstance().getProperties().setProperty("USER_PAPER_SUBMITCNT", "/USER_PAPER_SUBMITCNT");
        FullExamPaperActivity page = openCentre();
        XListView list = page.findViewById(R.id.examPaperListView);
        assertTrue(LocalServer.idleUntil(() -> titles(list).size() == 1));

        // the paper's 全部 entry: the limit of 2 asks the server how often it was done, and the server fails
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.allNumLayout).performClick();
        // Polls until the page has started an activity, without taking it from the queue.
        assertTrue(LocalServer.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(NewExamDoQuestionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The count was asked exactly once, and the failure did not stop the question screen from
        // opening.
        assertEquals(1, LocalServer.hits.stream().filter(h -> h.uri.startsWith("/USER_PAPER_SUBMITCNT")).count());
    }

    @Test
    public void downloadingAllWhenThePaperListFailsReportsAFailedDownload() throws Exception {
        // Every request fails, including the paper list the download needs.
        LocalServer.start(hit -> new Object[]{500, "text/plain", "down"});
        AssetConfig.getInstance().getProperties().setProperty("GET_PAPERS", "/GET_PAPERS");
        Field urls = ExamUrlManager.class.getDeclaredField("instance");
        urls.setAccessible(true);
        // Clears the cached url manager so the service reads the GET_PAPERS setting above.
        urls.set(null, null);
        List<Integer> cmds = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -9 stands for a broadcast that carries no cmd extra, so it would show up in the
                // list.
                cmds.add(intent.getIntExtra("cmd", -9));
            }
        }, new IntentFilter("updatePaper"));
        // as the centre's "下载全部习题" menu starts it (FullExamPaperController.startDownload)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewExamPaperCenterService.class)
                .putExtra("updateExam", true).putExtra("centerID", "38").putExtra("eduSubjectID", "s1");
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(NewExamPaperCenterService.class, start).create().startCommand(0, 1);
        assertTrue(LocalServer.idleUntil(() -> !cmds.isEmpty()));
        // 4: the controller shows 下载失败 (1 would show 下载完成 and mark the centre downloaded)
        assertEquals("[4]", cmds.toString());
    }
}
