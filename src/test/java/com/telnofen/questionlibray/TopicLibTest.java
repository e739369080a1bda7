/*
 * Robolectric tests of the question main screen's recommend, topic and expert tabs, with replies
 * from a local QuestionLibraryServer. The tab-opening tests pick a tab through the "index" extra
 * and wait for names from the canned JSON to render. A further test checks the topic and expert
 * caches directly. The last test also clicks an expert and reads back the started intent.
 */
package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdera.testing.FixedConfigTestApp;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.phone.cache.ExpertDao;
import com.telnofen.questionlibray.phone.cache.TopicDao;
import com.telnofen.questionlibray.phone.entity.NewQuestionAndExpert;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class TopicLibTest {
    private QuestionLibraryServer server;

    @Before
    public void setUp() throws Exception {
        server = new QuestionLibraryServer();
        // Unlike SearchTest, no user id is set here.
        ApiConfig.manageUrl = server.address();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void topicTabListsTheServersTopics() throws Exception {
        server.bodies.put("getTopicList", "{\"code\":\"1\",\"topicList\":[{\"topicID\":\"7\",\"topicName\":\"个税\",\"attentionCount\":\"12\",\"isAttention\":\"0\"},"
                + "{\"topicID\":\"8\",\"topicName\":\"社保\",\"attentionCount\":\"3\",\"isAttention\":\"1\"}]}");
        // The tests pair index 1 with the topic tab and index 2 with the expert tab; without the
        // extra, the recommend list is expected.
        QuestionMainActivity activity = server.open(QuestionMainActivity.class, new Intent().putExtra("index", 1));
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("社保"));
        String shown = QuestionLibraryServer.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("个税") && shown.contains("社保"));
        // The first page is expected to be requested with startNum=0.
        assertTrue(server.request("getTopicList").contains("startNum=0"));
    }

    @Test
    public void topicsAndExpertsAreCachedOnceEachAndCleared() {
        NewQuestionAndExpert.NewTopic a = new NewQuestionAndExpert.NewTopic();
        a.setTopicID("7");
        NewQuestionAndExpert.NewTopic b = new NewQuestionAndExpert.NewTopic();
        b.setTopicID("8");
        // Object a is passed twice, so the size of 2 shows that addTopics keeps one entry for it.
        TopicDao.addTopics(Arrays.asList(a, b, a));
        assertEquals(2, TopicDao.getTopics().size());
        NewQuestionAndExpert.NewExpert e = new NewQuestionAndExpert.NewExpert();
        e.setUserID("42");
        // The list holds a null after the real expert, and the expert with id 42 is still expected
        // first in the cache.
        ExpertDao.addExperts(Arrays.asList(e, null));
        assertEquals("42", ExpertDao.getExperts().get(0).getUserID());
        TopicDao.clearTopics();
        ExpertDao.clearExperts();
        // After clearing, both caches give null rather than an empty list.
        assertNull(TopicDao.getTopics());
        assertNull(ExpertDao.getExperts());
    }

    @Test
    public void recommendTabListsQuestions() throws Exception {
        server.bodies.put("homePageQueList", "{\"code\":1,\"questionList\":[{\"questionID\":9,\"questionTitle\":\"年终奖怎么计税\",\"questionType\":3,\"answerCount\":1,\"browseCount\":5}]}");
        QuestionMainActivity activity = server.open(QuestionMainActivity.class, new Intent());
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
        assertTrue(QuestionLibraryServer.texts(activity.getWindow().getDecorView()) + server.requests, QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
    }

    @Test
    public void expertTabListsTheServersExperts() throws Exception {
        server.bodies.put("getExpertList", "{\"code\":1,\"expertList\":[{\"userID\":\"42\",\"nickName\":\"王老师\",\"isProfessor\":1,"
                + "\"expertFreeAlert\":\"限时免费\",\"payMoney\":\"5\"}]}");
        QuestionMainActivity activity = server.open(QuestionMainActivity.class, new Intent().putExtra("index", 2));
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("王老师"));
        String shown = QuestionLibraryServer.texts(activity.getWindow().getDecorView());
        // The leading space and dot show how the free-offer alert is expected to sit after other
        // text in one TextView.
        assertTrue(shown + server.requests, shown.contains("王老师") && shown.contains(" · 限时免费"));
    }

    @Test
    public void expertWithoutIntroductionOpensHisPage() throws Exception {
        // This expert has no introduction field, only an id, a name and a price.
        server.bodies.put("getExpertList", "{\"code\":1,\"expertList\":[{\"userID\":\"42\",\"nickName\":\"王老师\",\"payMoney\":\"5\"}]}");
        QuestionMainActivity activity = server.open(QuestionMainActivity.class, new Intent().putExtra("index", 2));
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("王老师"));
        // Clicks the nearest clickable view around the name; this returns false if no TextView
        // shows exactly "王老师".
        assertTrue(QuestionLibraryServer.clickText(activity.getWindow().getDecorView(), "王老师"));
        // Robolectric records started intents instead of launching them, and this takes the next
        // one, whose "uid" extra must be the expert's userID.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("42", next.getStringExtra("uid"));
    }
}
