/*
 * Runs the question detail, report and teacher answer screens under Robolectric against a
 * QuestionLibraryServer that serves canned bodies keyed by request name. setUp points
 * ApiConfig.manageUrl at that server and fixes the user id before any screen opens, because the
 * screens read both when they build requests. tearDown closes the server and clears the id, so no
 * later test inherits a user. Each test first puts the replies it needs into server.bodies, then
 * opens an activity, waits on the recorded requests or the rendered text, and checks what was
 * posted or shown.
 */
package com.telnofen.questionlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdera.testing.FixedConfigTestApp;
import com.telnofen.questionlibray.common.config.ApiConfig;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqJubaoActivity;
import com.telnofen.questionlibray.faqcontent.activity.FaqTeacherReAnserActivity;
import com.telnofen.questionlibray.faqcontent.model.QuestionInfo;
import com.telnofen.questionlibray.common.widget.QuestionTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class FaqDetailTest {
    private QuestionLibraryServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test keeps the recorded requests and bodies of one test out of
        // the next.
        server = new QuestionLibraryServer();
        ApiConfig.manageUrl = server.address();
        UserSession.userId = "42";
        // The detail reply is question 9 with one topic; the test later asserts that its title is
        // on screen.
        server.bodies.put("getQuestionDetailList", "{\"code\":\"1\",\"questionInfo\":{\"questionID\":\"9\",\"questionTitle\":\"年终奖怎么计税\","
                + "\"questionContent\":\"<p>单独计税还是并入综合所得</p>\",\"askUserID\":\"5\",\"nickName\":\"小王\",\"questionType\":\"3\",\"ansAcceptFlag\":\"3\",\"answerCount\":\"1\"},"
                + "\"topicInfoList\":[{\"topicID\":\"7\",\"topicName\":\"个税\"}]}");
        // This is the one answer, with id 3. The like and accept requests below must carry
        // answerId=3 taken from this row.
        server.bodies.put("getQuestionAnswerDetailList", "{\"code\":\"1\",\"answerList\":[{\"answerID\":\"3\",\"questionID\":\"9\",\"userID\":\"8\","
                + "\"userName\":\"李老师\",\"answerContent\":\"可以选择单独计税\",\"upCount\":\"2\",\"downCount\":\"0\",\"acceptFlag\":\"0\"}]}");
    }

    @After
    public void tearDown() {
        server.close();
        UserSession.userId = null;
    }

    @Test
    public void questionAndItsAnswersAreShown() throws Exception {
        Intent intent = new Intent().putExtra("questionId", "9");
        FaqDetailActivity activity = server.open(FaqDetailActivity.class, intent);
        // Waits first for the answer request to be recorded and then for its text to reach the
        // view tree, so the assertions below read a finished screen.
        QuestionLibraryServer.until(() -> server.request("getQuestionAnswerDetailList") != null);
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("可以选择单独计税"));
        String shown = QuestionLibraryServer.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("年终奖怎么计税"));
        // Appending server.requests to the message shows which calls went out if the answer text
        // is missing.
        assertTrue(shown + server.requests, shown.contains("可以选择单独计税"));
        // The "questionId" extra from the intent must travel into the detail request as
        // questionId=9.
        assertTrue(server.request("getQuestionDetailList").contains("questionId=9"));

        // the question's markup goes to the FAQ view, whose page is in the assets with what the view calls
        android.webkit.WebView question = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.rl_web_content)).getChildAt(0);
        // Robolectric's WebView shadow records the last loaded URL and the registered JavaScript
        // interfaces. The check needs the asset page and an interface named "demo".
        String url = shadowOf(question).getLastLoadedUrl();
        assertTrue(url, url.equals("file:///android_asset/FaqWebView.html") && shadowOf(question).getJavascriptInterface("demo") != null);
        // The "\\A" delimiter makes the Scanner return the whole asset in a single next() call.
        String page = new java.util.Scanner(activity.getAssets().open("FaqWebView.html"), "UTF-8").useDelimiter("\\A").next();
        // The page must define the functions the view calls and must call back through
        // window.demo.
        assertTrue(page, page.contains("function setContent(") && page.contains("function setParent(") && page.contains("window.demo.unescape("));

        // liking the answer posts the vote for that answer
        server.bodies.put("insertAppreciate", "{\"code\":\"1\",\"upCount\":\"3\",\"downCount\":\"0\"}");
        activity.findViewById(R.id.tv_zan).performClick();
        QuestionLibraryServer.until(() -> server.request("insertAppreciate") != null);
        String vote = server.request("insertAppreciate");
        // The vote must be a POST that names answer 3 from the list and carries operatType=1.
        assertTrue(vote, vote.startsWith("POST") && vote.contains("answerId=3") && vote.contains("operatType=1"));

        // accepting it posts the answer and its question
        server.bodies.put("acceptAnswer", "{\"code\":\"1\"}");
        activity.findViewById(R.id.tv_set_good).performClick();
        QuestionLibraryServer.until(() -> server.request("acceptAnswer") != null);
        String accept = server.request("acceptAnswer");
        // Accepting must also be a POST, with both the answer id and the question id from the
        // intent.
        assertTrue(accept, accept.startsWith("POST") && accept.contains("answerId=3") && accept.contains("questionId=9"));
    }

    @Test
    public void reportIsSentForTheQuestion() throws Exception {
        // The single reason becomes a checkbox, which the test finds by its text "广告".
        server.bodies.put("getReportReasonsList", "{\"code\":\"1\",\"reportReasonList\":[{\"reasonTypeID\":\"4\",\"reasonContent\":\"广告\",\"sequence\":1}]}");
        server.bodies.put("putReport", "{\"code\":\"1\"}");
        FaqJubaoActivity activity = server.open(FaqJubaoActivity.class, new Intent().putExtra("", "9"));
        // Waits until the reason list has been drawn; before that findText returns null and the
        // checkbox step would throw.
        QuestionLibraryServer.until(() -> QuestionLibraryServer.texts(activity.getWindow().getDecorView()).contains("广告"));
        ((android.widget.CheckBox) findText(activity.getWindow().getDecorView(), "广告")).setChecked(true);
        // The title bar's right button submits the report.
        activity.getTitleBar().getRight_button().performClick();
        QuestionLibraryServer.until(() -> server.request("putReport") != null);
        String report = server.request("putReport");
        // The latest toast goes into the message so a failure shows what the screen reported.
        // uid=42 comes from UserSession.userId set in setUp.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + server.requests, report != null && report.startsWith("POST") && report.contains("uid=42"));
    }

    @Test
    public void teacherAnswerIsSubmitted() throws Exception {
        server.bodies.put("putAnswer", "{\"code\":\"1\"}");
        // Only the question ID is set; it is passed as the "question" extra and must reach
        // putAnswer as questionId=9.
        QuestionInfo question = new QuestionInfo();
        question.setQuestionID("9");
        FaqTeacherReAnserActivity activity = server.open(FaqTeacherReAnserActivity.class, new Intent().putExtra("question", question));
        // Waits until the answer field is in the layout, because the next step casts and fills it.
        QuestionLibraryServer.until(() -> activity.findViewById(R.id.et_answer) != null);
        ((android.widget.EditText) activity.findViewById(R.id.et_answer)).setText("可以选择单独计税");
        ((QuestionTitleBar) activity.getTitleBar()).getRightButton().performClick();
        QuestionLibraryServer.until(() -> server.request("putAnswer") != null);
        String answer = server.request("putAnswer");
        assertTrue(String.valueOf(server.requests), answer != null && answer.contains("questionId=9") && answer.contains("uid=42"));
    }

    @Test
    public void textBetweenTwoImagesIsKept() {
        // Two img tags surround the text, and removing them must keep exactly the text between
        // them.
        String body = com.telnofen.questionlibray.faqcontent.submit.ContentUtils.stripImagesAndVoice("<img src=\"a.png\">单独计税<img src=\"b.png\">");
        assertEquals("单独计税", body);
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string, or
     * null when none does. contentEquals compares against the CharSequence directly, so styled
     * text also matches.
     */
    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
