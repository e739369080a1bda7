package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
}
