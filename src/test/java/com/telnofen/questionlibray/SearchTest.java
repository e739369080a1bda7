/*
 * Checks the question library's search screen and waiting-for-answer screen against a
 * QuestionLibraryServer, with its address and a user id set before each test and cleared after.
 * Each test puts canned bodies under request keys and opens an activity through the server. It
 * then uses until to wait for the expected text in the window before asserting, so a failure
 * message can show the rendered text and the logged requests.
 */
package com.telnofen.questionlibray;

import android.content.Intent;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obdera.testing.FixedConfigTestApp;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.phone.ui.SearchActivity;
import com.telnofen.questionlibray.phone.ui.WaitAnswerActivity;
import com.telnofen.questionlibray.user.UserInfo;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class SearchTest {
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
    public void typedKeywordFindsQuestions() throws Exception {
        server.bodies.put("searchContent", "{\"code\":1,\"questionList\":[{\"questionID\":9,\"questionTitle\":\"年终奖怎么计税\",\"questionType\":3,\"answerCount\":1}],\"expertList\":[]}");
        SearchActivity activity = server.open(SearchActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_search_input)).setText("年终奖");
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
        assertTrue(QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
        // The searchContent request must carry a content= parameter.
        assertTrue(server.request("searchContent").contains("content="));
    }

    @Test
    public void searchIsTrackedWithTheUsersIdNotTheToken() throws Exception {
        // A known token is set so the tracked event can be checked not to contain it; the finally
        // block clears it for later tests.
        UserInfo.getInstance().setToken("token-abc");
        try {
            server.bodies.put("searchContent", "{\"code\":1,\"questionList\":[{\"questionID\":9,\"questionTitle\":\"年终奖怎么计税\",\"questionType\":3,\"answerCount\":1}],\"expertList\":[]}");
            SearchActivity activity = server.open(SearchActivity.class, new Intent());
            ((EditText) activity.findViewById(R.id.et_search_input)).setText("年终奖");
            QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("年终奖怎么计税"));
            // The SDK's events field is private, so reflection reads the list to get the last
            // recorded event.
            Field field = ZhugeSDK.class.getDeclaredField("events");
            field.setAccessible(true);
            List<?> events = (List<?>) field.get(ZhugeSDK.getInstance());
            String tracked = String.valueOf(events.get(events.size() - 1));
            // The event must be the search click event and carry UID 42 from UserSession.userId,
            // with no trace of the token.
            assertTrue(tracked, tracked.startsWith("APP-点击-搜索 ") && tracked.contains("\"UID\":\"42\"") && !tracked.contains("token-abc"));
        } finally {
            UserInfo.getInstance().setToken(null);
        }
    }

    @Test
    public void waitingQuestionsAreListed() throws Exception {
        // Both the topic list and the unanswered-question list get replies before the screen
        // opens.
        server.bodies.put("getTopicList", "{\"code\":\"1\",\"topicList\":[{\"topicID\":\"7\",\"topicName\":\"个税\"}]}");
        server.bodies.put("getNoReplyQueList", "{\"code\":1,\"questionList\":[{\"questionID\":\"9\",\"questionTitle\":\"专项附加扣除怎么填\",\"answerCount\":0}]}");
        WaitAnswerActivity activity = server.open(WaitAnswerActivity.class, new Intent());
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("专项附加扣除怎么填"));
        String shown = QuestionLibraryServer.texts(activity.getWindow().getDecorView());
        // Appending the request log to the message shows what was asked for if the text never
        // appears.
        assertTrue(shown + server.requests, shown.contains("专项附加扣除怎么填"));
    }

    @Test
    public void waitingPageWithoutQuestionListShowsTheEmptyState() throws Exception {
        server.bodies.put("getTopicList", "{\"code\":\"1\",\"topicList\":[{\"topicID\":\"7\",\"topicName\":\"个税\"}]}");
        // A reply with code 1 but no questionList must still end in the empty-state text.
        server.bodies.put("getNoReplyQueList", "{\"code\":1}");
        WaitAnswerActivity activity = server.open(WaitAnswerActivity.class, new Intent());
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("暂无待回答数据"));
        String shown = QuestionLibraryServer.texts(activity.getWindow().getDecorView());
        assertTrue(shown + server.requests, shown.contains("暂无待回答数据"));
    }
}
