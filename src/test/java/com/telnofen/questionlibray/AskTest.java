package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.p1.P1TestApp;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class AskTest {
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

    private AskMainActicity openFreeAsk() {
        QuestionForm form = new QuestionForm();
        form.setAskType("ask_free");
        TopicLibBean topic = new TopicLibBean();
        topic.setTopicID("7");
        topic.setTopicName("个税");
        Intent intent = new Intent().putExtra("AskContent", form).putExtra("TopicLibBean", topic);
        return Robolectric.buildActivity(AskMainActicity.class, intent).setup().get();
    }

    @Test
    public void freeQuestionIsPostedWithItsTopic() throws Exception {
        server.bodies.put("putQuestion", "{\"code\":1,\"msg\":\"ok\"}");
        AskMainActicity activity = openFreeAsk();
        ((EditText) activity.findViewById(R.id.et_ask_title)).setText("个人所得税专项附加扣除怎么填报");
        ((EditText) activity.findViewById(R.id.et_ask_content)).setText("子女教育和房贷利息能同时扣吗");
        activity.findViewById(R.id.tv_ask).performClick();
        P5Server.until(() -> server.request("putQuestion") != null);
        String post = server.request("putQuestion");
        assertNotNull(server.requests.toString(), post);
        assertTrue(post, post.startsWith("POST"));
        assertTrue(post, post.contains("topicIdList=7"));
        assertTrue(post, post.contains("uid=42"));
    }

    @Test
    public void emptyTitleIsRefusedBeforeAnyRequest() {
        AskMainActicity activity = openFreeAsk();
        activity.findViewById(R.id.tv_ask).performClick();
        assertEquals("请输入提问标题", ShadowToast.getTextOfLatestToast());
        assertNull(server.request("putQuestion"));
    }
}
