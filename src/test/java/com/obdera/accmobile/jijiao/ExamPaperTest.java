/*
 * Drives the exam flow from the exam list through the exam centre to the exam page and its answer
 * card, against a `LocalServer` that answers by path. `openExam` serves a 12-question paper and
 * taps the only exam. It then waits until the centre's start button shows the expected text: the
 * ready text when the paper loads, or the retry text when it cannot be read. `follow` builds
 * whichever activity the previous one started, so each step uses the real intent the app produced.
 */
package com.obdera.accmobile.jijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.exam.ui.ExamBaseCenterActivity;
import com.obdera.accmobile.jijiao.exam.ui.SelectExamActivity;
import com.obdera.accmobile.newliving.LiveRoomEntryTest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Continuing-education exam: the paper of a chosen exam downloads from the app's server and its
 * questions show; the answer card shows every question's number and a tap on one goes back to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class ExamPaperTest {

    /**
     * The one-exam list reply; every request not aimed at `GetExamTikuContent` gets it, so the
     * select list ends up with exactly one row.
     */
    private static final String EXAMS = "<ret><exam><title>模拟考试一</title><examID>e1</examID><isCanExam>1</isCanExam>"
            + "<examTotalTime>60</examTotalTime><examType>模拟考试</examType><ExamMaxNum>999</ExamMaxNum><UserExamNum>0</UserExamNum></exam></ret>";

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    /**
     * Peeks at the started intent without consuming it, then builds that class with that same
     * intent, so its extras reach the new activity.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** The exam list opened as the subject page's 在线考试 opens it; its first exam tapped, whose paper downloads. */
    private ExamBaseCenterActivity openExam() throws Exception {
        // Sixth score "2" makes every question's score the same readable value; uid "7" and the
        // ready text are what the passing tests expect.
        return openExam("2", "7", "点击开始模考");
    }

    /** As above, the sixth question's score given, until the start button shows the given text. */
    private ExamBaseCenterActivity openExam(String sixthScore, String uid, String startText) throws Exception {
        // Builds questions q1 to q12, each of type 1 with 4 options, content "第i题" and score "2",
        // except question 6, which takes `sixthScore`.
        StringBuilder paper = new StringBuilder("<Paper>");
        for (int i = 1; i <= 12; i++) {
            paper.append("<Question><QID>q").append(i).append("</QID><QType>1</QType><QScore>").append(i == 6 ? sixthScore : "2")
                    .append("</QScore><QContent>第").append(i).append("题</QContent><OptionNum>4</OptionNum></Question>");
        }
        final String questions = paper.append("</Paper>").toString();
        // Routes on the path without its query string, so `GetExamTikuContent` matches whatever
        // parameters follow the "?".
        LocalServer.start(hit -> new Object[]{200, "text/xml; charset=utf-8",
                hit.uri.split("\\?")[0].endsWith("GetExamTikuContent") ? questions : EXAMS});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // The uid and agent are static page state, so they are set before the select activity
        // opens and sends its request.
        PageExtra.setUid(uid);
        PageExtra.setAgentID("901");
        Subject subject = new Subject();
        subject.setStudyId("s9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectExamActivity.class).putExtra("subject", subject);
        SelectExamActivity select = Robolectric.buildActivity(SelectExamActivity.class, intent).setup().get();
        ListView exams = (ListView) select.findViewById(R.id.lv_select);
        // The list has one child only after the exam reply has arrived and been bound.
        assertTrue(LocalServer.idleUntil(() -> exams.getChildCount() == 1));
        exams.performItemClick(exams.getChildAt(0), 0, 0);
        ExamBaseCenterActivity center = (ExamBaseCenterActivity) follow(select);
        TextView start = (TextView) center.findViewById(R.id.tv_start);
        // The message is the button's current text, so a timeout shows which state the centre got
        // stuck in.
        assertTrue(String.valueOf(start.getText()), LocalServer.idleUntil(() -> startText.contentEquals(start.getText())));
        return center;
    }

    @Test
    public void paperDownloadsFromTheAppsServerAndTheExamShowsItsQuestions() throws Exception {
        ExamBaseCenterActivity center = openExam();
        center.findViewById(R.id.tv_start).performClick();
        Activity exam = follow(center);
        // " / 12" shows that all 12 questions of the paper were loaded.
        assertEquals(" / 12", ((TextView) exam.findViewById(R.id.tv_total_num)).getText().toString());
        assertTrue(LiveRoomEntryTest.find(exam.getWindow().getDecorView(), "第1题") != null);
    }

    @Test
    public void answerCardShowsEveryNumberAndATapGoesToThatQuestion() throws Exception {
        ExamBaseCenterActivity center = openExam();
        center.findViewById(R.id.tv_start).performClick();
        Activity exam = follow(center);
        exam.findViewById(R.id.bar_right_btn).performClick();
        // The card is started for a result with request code 1, which the exam uses to take the
        // chosen position back.
        ShadowActivity.IntentForResult toCard = shadowOf(exam).peekNextStartedActivityForResult();
        assertEquals(1, toCard.requestCode);
        Activity card = follow(exam);
        // only the title bar's own right button: no stray copy in the card's content
        assertNull(card.findViewById(R.id.base_content).findViewById(R.id.bar_right_btn));
        GridView numbers = (GridView) card.findViewById(R.id.gv_question_index);
        assertEquals(12, numbers.getChildCount());
        for (int i = 0; i < 12; i++) {
            View cell = numbers.getChildAt(i);
            // Each cell must have a real height and end inside the grid, so all 12 numbers are
            // laid out on screen, not clipped.
            assertTrue(cell.getHeight() > 0 && cell.getBottom() <= numbers.getHeight());
            assertEquals(String.valueOf(i + 1), ((TextView) cell.findViewById(R.id.tv_circle)).getText().toString());
        }
        // Index 6 is the cell labelled "7"; the result carries the zero-based position 6, not the
        // label.
        numbers.getChildAt(6).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals(6, shadowOf(card).getResultIntent().getIntExtra("currentPosition", -1));
    }

    @Test
    public void aPaperWithAnUnreadableScoreIsNotStartedWithPartOfItsQuestions() throws Exception {
        // An empty sixth score makes the paper unreadable; the assertion inside `openExam`
        // requires the retry text, and uid "8" keeps this run apart from the others.
        openExam("", "8", "下载试题失败  点击重试");
    }
}
