package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obdera.baseui.widget.XListViewHeader;
import com.obdera.p1.P1TestApp;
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
@Config(application = P1TestApp.class)
public class MessageListTest {
    private P5Server server;

    @Before
    public void setUp() throws Exception {
        server = new P5Server();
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
        P5Server.until(() -> P5Server.texts(activity.getWindow().getDecorView()).contains("你的问题有了新回答"));
        assertTrue(P5Server.texts(activity.getWindow().getDecorView()).contains("你的问题有了新回答"));
        ListView list = (ListView) activity.findViewById(R.id.xl_message);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaqDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("questionId"));
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pull(ListView list) {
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
        P5Server.until(() -> list.getCount() > 1);
        XListViewHeader header = (XListViewHeader) list.getChildAt(0);
        pull(list);
        P5Server.until(() -> server.requests.stream().filter(r -> r.contains("getMessage")).count() == 2 && header.getVisiableHeight() == 0);
        assertEquals(0, header.getVisiableHeight());
        pull(list);
        P5Server.until(() -> server.requests.stream().filter(r -> r.contains("getMessage")).count() == 3);
        assertEquals(3, server.requests.stream().filter(r -> r.contains("getMessage")).count());
    }
}
