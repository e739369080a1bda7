/*
 * Exercises QuestionMessageListActivity's notice list against a QuestionLibraryServer whose bodies
 * each test sets by key and whose requests log is counted to tell how many loads happened. setUp
 * starts the server, points ApiConfig.manageUrl at it and sets a user id; tearDown closes the
 * server and clears the id so no static state carries into the next test. Tests open the activity
 * through the server and wait with until for the list to fill. They then click a row, pull the
 * list with synthetic touches from pull, or click the load-more footer, and check the started
 * screen, the request count or what is still shown.
 */
package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obdera.baseui.widget.XListViewHeader;
import com.obdera.testing.FixedConfigTestApp;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.message.ui.QuestionMessageListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class MessageListTest {
    private QuestionLibraryServer server;

    @Before
    public void setUp() throws Exception {
        server = new QuestionLibraryServer();
        ApiConfig.manageUrl = server.address();
        UserSession.userId = "42";
    }

    @After
    public void tearDown() {
        server.close();
        UserSession.userId = null;
    }

    @Test
    public void noticeIsListedAndOpensItsQuestion() throws Exception {
        server.bodies.put("getMessage", "{\"code\":1,\"msg\":\"ok\",\"noticeList\":[{\"noticeID\":\"1\",\"noticeType\":1,\"questionID\":\"9\","
                + "\"noticeContent\":\"你的问题有了新回答\",\"createTime\":\"2026-12-01\"}]}");
        QuestionMessageListActivity activity = server.open(QuestionMessageListActivity.class, new Intent());
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("你的问题有了新回答"));
        assertTrue(QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("你的问题有了新回答"));
        ListView list = (ListView) activity.findViewById(R.id.xl_message);
        // Position 1 because position 0 is the pull-to-refresh header, so the first notice row
        // follows it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaqDetailActivity.class.getName(), next.getComponent().getClassName());
        // The notice's questionID 9 is passed on as the questionId extra.
        assertEquals("9", next.getStringExtra("questionId"));
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pull(ListView list) {
        // All three events share one down time, forming one gesture; y moves from 10 to 400, a
        // 390-pixel drag downward before the finger lifts.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void aPullClosesTheHeaderAndTheNextPullLoadsAgain() throws Exception {
        server.bodies.put("getMessage", "{\"code\":1,\"msg\":\"ok\",\"noticeList\":[{\"noticeID\":\"1\",\"noticeType\":1,\"questionID\":\"9\","
                + "\"noticeContent\":\"你的问题有了新回答\",\"createTime\":\"2026-12-01\"}]}");
        QuestionMessageListActivity activity = server.open(QuestionMessageListActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.xl_message);
        // The header and the load-more footer count 2 before the first page is in: a pull then lands on the footer.
        QuestionLibraryServer.until(() -> list.getCount() > 2);
        // Child 0 is the header, taken after the first page arrived so that its height can be
        // watched.
        XListViewHeader header = (XListViewHeader) list.getChildAt(0);
        pull(list);
        // Waits for the second getMessage, the first load plus the refresh, and for the header to
        // shrink back to zero height.
        QuestionLibraryServer.until(() -> server.requests.stream().filter(r -> r.contains("getMessage")).count() == 2 && header.getVisiableHeight() == 0);
        assertEquals(0, header.getVisiableHeight());
        // A second pull must start a fresh load, making three getMessage requests in all.
        pull(list);
        QuestionLibraryServer.until(() -> server.requests.stream().filter(r -> r.contains("getMessage")).count() == 3);
        assertEquals(3, server.requests.stream().filter(r -> r.contains("getMessage")).count());
    }

    @Test
    public void anEmptyPageAfterAFullOneLeavesTheRowsUncovered() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Ten notices, numbered 1 to 10, make the full first page; with header and footer the list
        // counts 12, hence the wait for more than 11.
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{\"noticeID\":\"" + i + "\",\"noticeType\":1,\"questionID\":\"9\",\"noticeContent\":\"新回答" + i + "\"}");
        }
        server.bodies.put("getMessage", "{\"code\":1,\"msg\":\"ok\",\"noticeList\":[" + rows + "]}");
        QuestionMessageListActivity activity = server.open(QuestionMessageListActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.xl_message);
        QuestionLibraryServer.until(() -> list.getCount() > 11);
        // Swapped before the footer click so that the second load returns no notices.
        server.bodies.put("getMessage", "{\"code\":1,\"msg\":\"ok\",\"noticeList\":[]}");
        // The load-more footer sits at the adapter's last position.
        android.view.View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        android.view.View progress = footer.findViewById(com.obdera.baseui.AppResources.IdResources.xlistview_footer_progressbar);
        footer.performClick();
        // Done once the second request went out and the footer's progress bar is no longer
        // visible.
        QuestionLibraryServer.until(() -> server.requests.stream().filter(r -> r.contains("getMessage")).count() == 2 && progress.getVisibility() != android.view.View.VISIBLE);
        // An empty second page must neither show the empty-state text over the ten rows nor leave
        // a click listener on the footer.
        assertFalse("the empty view covers the rows", shown(activity.getWindow().getDecorView(), "暂无消息数据"));
        assertFalse("load-more is still offered", footer.hasOnClickListeners());
    }

    /**
     * Depth-first search of the view tree that is true only if a TextView with exactly this text
     * is shown. A matching but hidden one returns false for that branch, and the search goes on
     * through its siblings.
     */
    private static boolean shown(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view.isShown();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
