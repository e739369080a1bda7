/*
 * Tests the exam centre's paper list page under Robolectric against a local test server that
 * answers the paper-list request with three papers. The first test opens the page eight times.
 * Each time it counts new paper-list requests in the server's hit log and reads the list's rows.
 * The second test pulls the list down after stopping the server and checks that the refresh header
 * collapses again. The third test hands the parser a part list with a missing field and checks the
 * exam database afterwards.
 */
package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.api.ExamJsonParser;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.baseui.widget.XListView;
import com.obdera.baseui.widget.XListViewHeader;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An exam centre's paper list, opened from the question bank's centre list: each opening asks the
 * server for the papers once and lists each paper once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class PaperListTest {

    /**
     * A success response with three papers whose sequences 1, 2 and 3 give the expected row order.
     */
    private static final String PAPERS = "{\"code\":\"1\",\"centerPaperList\":["
            + "{\"paperID\":71,\"paperViewID\":\"pv71\",\"paperViewName\":\"模拟一\",\"sequence\":1,\"quesNum\":10},"
            + "{\"paperID\":72,\"paperViewID\":\"pv72\",\"paperViewName\":\"模拟二\",\"sequence\":2,\"quesNum\":10},"
            + "{\"paperID\":73,\"paperViewID\":\"pv73\",\"paperViewName\":\"模拟三\",\"sequence\":3,\"quesNum\":10}]}";

    /**
     * Runs after every test, so a server started by one test is not still running in the next.
     */
    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private static long paperRequests() {
        // Counts every recorded hit on the paper-list path since the log began, so callers compare
        // a count taken before and after an opening instead of using the total.
        return LocalServer.hits.stream().filter(h -> h.uri.startsWith("/EXAM_QZ_PAPER_INTERFACE")).count();
    }

    /** The titles of the list's rows. */
    private static List<String> titles(XListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter rows = list.getAdapter();
        // Skips header rows at the start and footer rows at the end. For example, one header, one
        // footer and three papers give a count of 5, so i runs from 1 to 3. With no adapter the
        // result is empty.
        for (int i = list.getHeaderViewsCount(); rows != null && i < rows.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((Paper) rows.getItem(i)).getPaperViewName());
        }
        return titles;
    }

    /** A centre's paper list, opened as CenterController.onCenterClick opens it. */
    private static Intent paperList(String centerId) {
        // The intent carries a Center and a CourseSubject as extras keyed "center" and "subject".
        Center center = new Center();
        center.setCenterID(centerId);
        center.setCenterName("考试中心");
        CourseSubject subject = new CourseSubject();
        subject.setEduSubjectID("s1");
        return new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)
                .putExtra("center", center).putExtra("subject", subject);
    }

    @Test
    public void eachOpeningSendsOnePaperRequestAndListsEachPaperOnce() throws Exception {
        DoQuestionTest.serve("/EXAM_QZ_PAPER_INTERFACE", PAPERS);
        UserSession.setUid("u1");
        UserSession.setUserId("u1");

        // the doubled request came from a race between the builder's worker threads, so: several openings
        for (int opening = 1; opening <= 8; opening++) {
            // Taken fresh for each opening, so requests left from earlier openings are not
            // counted.
            long before = paperRequests();
            Intent intent = paperList("38");
            ActivityController<PaperActivity> page = Robolectric.buildActivity(PaperActivity.class, intent).setup();
            final XListView list = page.get().findViewById(R.id.examPaperListView);
            // Stops waiting once a new request has been made and rows are shown. It also stops if
            // the page finishes, so a closed page cannot hold the loop.
            LocalServer.idleUntil(() -> paperRequests() > before && titles(list).size() > 0 || page.get().isFinishing());
            // a while longer, for any second request and its answer
            final long until = System.currentTimeMillis() + 500;
            // Keeps the looper idling for 500 ms, so a later duplicate request or a late answer
            // would still be counted.
            LocalServer.idleUntil(() -> System.currentTimeMillis() > until);

            // The difference must be exactly one.
            assertEquals("paper-list requests of opening " + opening, 1, paperRequests() - before);
            // the three papers, each once, in their order
            assertEquals("rows of opening " + opening + (page.get().isFinishing() ? " (closed)" : ""),
                    "[模拟一, 模拟二, 模拟三]", titles(list).toString());
            // Takes the page through its full lifecycle before the next opening builds a new one.
            page.pause().stop().destroy();
        }
    }

    @Test
    public void aRefreshWhoseRequestFailsStopsItsSpinner() throws Exception {
        DoQuestionTest.serve("/EXAM_QZ_PAPER_INTERFACE", PAPERS);
        UserSession.setUid("u1");
        UserSession.setUserId("u1");
        final XListView list = Robolectric.buildActivity(PaperActivity.class, paperList("39")).setup().get().findViewById(R.id.examPaperListView);
        // idleUntil returns whether the condition came true, and three rows means the first load
        // finished.
        assertTrue(LocalServer.idleUntil(() -> titles(list).size() == 3));
        // the server can no longer be reached when the list is pulled down
        LocalServer.stop();
        // Assumes the list's first child is its pull-down header.
        final XListViewHeader header = (XListViewHeader) list.getChildAt(0);
        int y = 100;
        // Touches at y = 100, 500 and 900: a 400 px drag down, then a release at 900, which pulls
        // the header open.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
            y += 400;
        }
        // The header is still shown right after release, so the refresh started.
        assertTrue(header.getVisiableHeight() > 0);
        // With the server stopped, the refresh request fails, and the header must still shrink
        // back to zero height.
        assertTrue(LocalServer.idleUntil(() -> header.getVisiableHeight() == 0));
    }

    @Test
    public void aPartListMissingAFieldLeavesNoTransactionOpen() {
        // the second part has no randomNum
        ExamJsonParser.parsePaperPartList("{\"code\":\"1\",\"paperPartList\":["
                + "{\"createTime\":\"\",\"creator\":\"\",\"paperID\":\"71\",\"partID\":\"p1\",\"partName\":\"单选题\","
                + "\"quesViewType\":\"1\",\"randomNum\":\"0\",\"sequence\":\"1\"},"
                + "{\"createTime\":\"\",\"creator\":\"\",\"paperID\":\"71\",\"partID\":\"p2\",\"partName\":\"多选题\","
                + "\"quesViewType\":\"2\",\"sequence\":\"2\"}]}");
        // The parser returned despite the missing randomNum, and no transaction may be left open
        // on the shared database.
        assertFalse(ExamDatabaseManager.getInstance().getDatabase().inTransaction());
    }
}
