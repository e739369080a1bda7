/*
 * Opens DoQuestionActivity with the extras each of its callers passes: a centre paper, a self-help
 * practice, a point test, an error-book question or an exam record. It answers through the
 * OptionItem views, submits, and checks both the request the server received and the result view.
 * serve starts LocalServer with path and answer pairs and points the exam, course and mobile hosts
 * and each question path name at it; tests then poll with LocalServer.idleUntil. Local state comes
 * from ExamDbSaver and MemberQuestionDao rows and from paper cache files read through
 * ExamCacheUtil. The resume tests therefore write or delete those files between launches of the
 * screen. tearDown logs out and stops the server after each test.
 */
package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.PaperPart;
import com.obdera.accmobile.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.accmobile.exam.newexam.data.entities.ExamRecordBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.accmobile.exam.newexam.view.question.OptionItem;
import com.obdera.accmobile.exam.newexam.widget.CalculatorDialogFragment;
import com.obdera.accmobile.exam.newexam.widget.SupportAntiChronometer;
import com.obdera.accmobile.exam.entity.ExamRecordEntity;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.crypto.Base64Encoder;
import com.obdera.framework.crypto.DesCipher;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;
import com.obdera.startup.core.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;

/**
 * The question screen as its callers open it: the questions handed in are loaded, answered,
 * submitted, and the report shows the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class DoQuestionTest {

    @After
    public void tearDown() {
        // Logged out so a later test starts without a logged-in user unless it logs in itself.
        UserSession.setLoggedIn(false);
        LocalServer.stop();
    }

    /**
     * One question row in the paper JSON: type 1, worth 2 points, with the given right answer. Its
     * content and analysis carry the id, so a shown page can be matched to its question.
     */
    private static String question(String id, String answer) {
        return "{\"questionID\":\"" + id + "\",\"parentID\":\"0\",\"quesTypeID\":1,\"quesViewType\":\"1\",\"content\":\"题" + id
                + "\",\"answer\":\"" + answer + "\",\"analysis\":\"解" + id + "\",\"limitMinute\":\"0\",\"createTime\":\"\","
                + "\"score\":\"2\",\"splitScore\":\"0\",\"status\":\"1\",\"creator\":\"\",\"modifyStatus\":\"0\"}";
    }

    /**
     * One option of a question; the value is both the option's letter and the tail of its label.
     */
    private static String option(String id, String value, String sequence) {
        return "{\"questionID\":\"" + id + "\",\"quesOption\":\"选项" + value + "\",\"sequence\":\"" + sequence
                + "\",\"quesValue\":\"" + value + "\"}";
    }

    /**
     * Links a question to paper 61 and part p61 at the given sequence, the same ids centrePaper
     * stores.
     */
    private static String paperQuestion(String id, String sequence) {
        return "{\"questionID\":\"" + id + "\",\"paperID\":\"61\",\"partID\":\"p61\",\"parentID\":\"0\",\"limitMinute\":\"0\","
                + "\"score\":\"2\",\"sequence\":\"" + sequence + "\",\"createTime\":\"\",\"splitScore\":\"0\",\"creator\":\"\"}";
    }

    /** The paper's questions as the exam server sends them: encoded with the app's own cipher. */
    private static String paperQuestions() throws Exception {
        // Two questions, 501 answering A and 502 answering B, each with options A then B, both in
        // part p61.
        String json = "{\"questionInfoList\":[" + question("501", "A") + "," + question("502", "B") + "],"
                + "\"questionOptionList\":[" + option("501", "A", "1") + "," + option("501", "B", "2") + ","
                + option("502", "A", "1") + "," + option("502", "B", "2") + "],"
                + "\"paperQuestionList\":[" + paperQuestion("501", "1") + "," + paperQuestion("502", "2") + "]}";
        // The JSON is DES-encrypted and Base64-encoded, then each + / = becomes . - _ in turn. For
        // example, a value ending "ab+/=" is sent as "ab.-_".
        String value = Base64Encoder.encodeBase64(new DesCipher().encrypt(json.getBytes("UTF-8")));
        return "{\"code\":\"1\",\"paramValue\":\"" + value.replace("+", ".").replace("/", "-").replace("=", "_") + "\"}";
    }

    /** A question of a list the exam server sends (self-help practice, point test). */
    private static String listQuestion(String id, String answer) {
        // Two options, A and B, in sequence 1 and 2; the same array is given under both quesOption
        // and optionList.
        String options = "{\"questionID\":" + id + ",\"quesOption\":\"对\",\"sequence\":1,\"quesValue\":\"A\"},"
                + "{\"questionID\":" + id + ",\"quesOption\":\"错\",\"sequence\":2,\"quesValue\":\"B\"}";
        return "{\"questionID\":\"" + id + "\",\"parentID\":\"0\",\"quesType\":1,\"quesViewType\":\"1\",\"content\":\"题" + id
                + "\",\"rightAnswer\":\"" + answer + "\",\"analysis\":\"解" + id + "\",\"score\":\"1\",\"splitScore\":\"0\","
                + "\"quesOption\":[" + options + "],\"optionList\":[" + options + "]}";
    }

    /**
     * The same encoding and character swap as paperQuestions, for a caller-built JSON body.
     */
    private static String encoded(String json) throws Exception {
        String value = Base64Encoder.encodeBase64(new DesCipher().encrypt(json.getBytes("UTF-8")));
        return value.replace("+", ".").replace("/", "-").replace("=", "_");
    }

    /** Waits for the questions, answers the first one with its first option and hands in from the bar. */
    private static void answerFirstAndSubmit(final DoQuestionActivity activity) throws Exception {
        final ViewPager pager = activity.findViewById(R.id.exam_do_question_pager);
        // Every caller serves two questions, so the pager must hold two pages before any tap.
        assertTrue(LocalServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        // The cached fragment of page 0 supplies the view, and its first OptionItem in child order
        // is option A.
        firstOption(((QuestionPagerAdapter) pager.getAdapter()).getCachedFragment(0).getView()).performClick();
        // 100 ms of main-looper time is run after the tap, before the submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.wrapper_submit).performClick();
        // one question is left undone: the submit is confirmed
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
    }

    /**
     * Waits for the first request whose path starts with the prefix. Returns its URL-decoded body,
     * or its URI when the body is empty, so callers can search either with contains.
     */
    private static String sent(String path) throws Exception {
        assertTrue(path, LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith(path))));
        LocalServer.Hit hit = LocalServer.hits.stream().filter(h -> h.uri.startsWith(path)).findFirst().get();
        return URLDecoder.decode(hit.body.isEmpty() ? hit.uri : hit.body, "UTF-8");
    }

    /**
     * Arguments come in pairs: a path prefix, then its JSON answer. The first prefix that matches
     * wins, and an unmatched request gets code "0", so serve() with no arguments answers
     * everything that way.
     */
    static void serve(String... pathsAndAnswers) throws Exception {
        LocalServer.start(hit -> {
            for (int i = 0; i < pathsAndAnswers.length; i += 2) {
                if (hit.uri.startsWith(pathsAndAnswers[i])) {
                    return new Object[]{200, "application/json; charset=utf-8", pathsAndAnswers[i + 1]};
                }
            }
            return new Object[]{200, "application/json", "{\"code\":\"0\"}"};
        });
        // Each question path name maps to "/" plus its own name, which is the form of the prefixes
        // passed to serve.
        for (String host : new String[]{"examapi", "courseapi", "mobileapi"}) {
            AssetConfig.getInstance().getProperties().setProperty(host, LocalServer.base());
        }
        for (String path : new String[]{"EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", "UPLOAD_DATA_API", "EXAM_GET_SELF_QUES",
                "EXAM_SAVE_SELF_QUES", "EXAM_GET_QUESTION_BY_POINTTESTID", "EXAM_SAVE_POINTTEXT_QZ_RESULT",
                "EXAM_GET_USER_PAPER_QUESTION_INFOS", "EXAM_QZ_SAVE_ERROR_QUESTIONS", "EXAM_QZ_PAPER_INTERFACE",
                "EXAM_QZ_PAPERPART_INTERFACE"}) {
            AssetConfig.getInstance().getProperties().setProperty(path, "/" + path);
        }
    }


    /**
     * Collects the text of every visible TextView under a view, depth first, each followed by "|".
     * A hidden view contributes nothing, and neither do its children.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * Depth-first search for the first OptionItem in child order; returns null when the tree holds
     * none.
     */
    private static OptionItem firstOption(View view) {
        if (view instanceof OptionItem) {
            return (OptionItem) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OptionItem found = firstOption(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Paper 61 (worth 4) of centre 5 with its part, stored as the centre's paper list stores them (the
     * parts when a paper is tapped), and the intent that PaperListAdapter.openDoQuestion opens it with.
     */
    private static Intent centrePaper() {
        // The part is saved for paper 61 with the id p61 that paperQuestion links each question
        // to.
        PaperPart part = new PaperPart();
        part.setPartId("p61");
        part.setPaperId("61");
        part.setPartName("单选题");
        part.setSequence("1");
        ExamDbSaver.savePaperPart(part);
        Center center = new Center();
        center.setCenterID("5");
        center.setCenterName("考试中心");
        center.setSiteCourseId("11");
        Paper paper = new Paper();
        paper.setPaperID(61);
        paper.setPaperViewID("pv61");
        paper.setPaperViewName("模拟一");
        paper.setTotalScore("4");
        // Saved under centre 5, the centre the intent carries.
        ExamDbSaver.savePaper(paper, "5");
        CourseSubject subject = new CourseSubject();
        subject.setEduSubjectID("s1");
        // cmd 0 opens the paper in centre mode; the subject carries only its id s1.
        return new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class)
                .putExtra("center", center).putExtra("paper", paper).putExtra("cmd", 0).putExtra("subject", subject);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the bar's clock runs in a shown window, as on a device
    public void aCentrePaperIsAnsweredSubmittedAndScored() throws Exception {
        // Questions come from the all-infos path, and the score upload answers code 1.
        serve("/EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", paperQuestions(), "/UPLOAD_DATA_API", "{\"code\":1}");
        UserSession.setUid("u1");
        UserSession.setUserId("u1");
        UserSession.setLoggedIn(true);
        Intent intent = centrePaper();
        final DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));

        // both questions answered with their first option: 501 right (A), 502 wrong (A for B)
        for (int page = 0; page < 2; page++) {
            // Each page is turned without animation and the looper idled, so the page's fragment
            // is cached before its option is tapped.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            firstOption(((QuestionPagerAdapter) pager.getAdapter()).getCachedFragment(page).getView()).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // handed in when the bar's clock has run 11 s
        SupportAntiChronometer clock = activity.findViewById(R.id.tv_clock);
        // The clock advances a second at a time until it reports 11 s spent, giving up after 20
        // steps; the report later shows 00:11.
        for (int second = 0; second < 20 && clock.getSpendTime() < 11; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        activity.findViewById(R.id.wrapper_answercard).performClick();
        // The wait's result is left unchecked; the text assert below fails if the count view never
        // appears.
        LocalServer.idleUntil(() -> activity.findViewById(R.id.tv_do_count) != null);
        assertEquals("已做：2", ((TextView) activity.findViewById(R.id.tv_do_count)).getText().toString());
        activity.findViewById(R.id.rl_bottom_submit).performClick();

        // the score upload carries the answers; the report shows the score out of the paper's 4
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith("/UPLOAD_DATA_API"))));
        String upload = URLDecoder.decode(LocalServer.hits.stream().filter(h -> h.uri.startsWith("/UPLOAD_DATA_API"))
                .findFirst().get().body, "UTF-8");
        // Both answers are A; only 501's right answer is A, while 502's is B.
        assertTrue(upload, upload.contains("\"questionID\":\"501\",\"userAnswer\":\"A\""));
        assertTrue(upload, upload.contains("\"questionID\":\"502\",\"userAnswer\":\"A\""));
        assertTrue(LocalServer.idleUntil(() -> activity.findViewById(R.id.view_result) != null));
        View result = activity.findViewById(R.id.view_result);
        // One right question worth 2 gives 2.0, and the paper's total of 4 must appear in the
        // result's text. The whole window's text is the failure message.
        assertEquals("2.0", ((TextView) result.findViewById(R.id.scoreTextView)).getText().toString());
        assertTrue(texts(activity.getWindow().getDecorView()), texts(result).contains("4"));
        // 1 of 2 right in 11 s
        assertEquals("50.0%", ((TextView) result.findViewById(R.id.rightRateTextView)).getText().toString());
        assertEquals("00:11", ((TextView) result.findViewById(R.id.usedTimeTextView)).getText().toString());
    }

    /** Opens the paper, answers its first question and leaves it unsubmitted, its answers kept. */
    private static DoQuestionActivity answerFirstQuestionAndLeave(Intent intent) throws Exception {
        // Back asks before leaving, and confirming the dialog leaves the paper with its answers
        // kept.
        DoQuestionActivity screen = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        firstOption(((QuestionPagerAdapter) pager.getAdapter()).getCachedFragment(0).getView()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        return screen;
    }

    @Test
    public void aPaperLeftIsTakenUpAgainButACopyHoldingOtherDataIsNot() throws Exception {
        serve("/EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", paperQuestions());
        // Mounted storage lets the memory-card copy be written and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSession.setUserId("u1");
        Intent intent = centrePaper();
        // The extras are read back so the cache paths below are built for the same paper, centre
        // and subject the screen used.
        Paper paper = (Paper) intent.getSerializableExtra("paper");
        Center center = (Center) intent.getSerializableExtra("center");
        CourseSubject subject = (CourseSubject) intent.getSerializableExtra("subject");

        // the first question answered, then the paper is left unsubmitted and its answers kept
        answerFirstQuestionAndLeave(intent);
        // opened again, it goes on with the answer given
        DoQuestionActivity again = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        ViewPager pagerAgain = again.findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> pagerAgain.getAdapter() != null && pagerAgain.getAdapter().getCount() == 2));
        again.findViewById(R.id.wrapper_answercard).performClick();
        LocalServer.idleUntil(() -> again.findViewById(R.id.tv_do_count) != null);
        assertEquals("已做：1", ((TextView) again.findViewById(R.id.tv_do_count)).getText().toString());

        // only the copy on the memory card is left, and it holds a record whose answers are numbers
        new File(ExamCacheUtil.buildCacheFilePath(again, paper, center, subject)).delete();
        HashMap<String, Object> numbers = new HashMap<>();
        // 501's answer is stored as the Integer 1 rather than a UserAnswer2; the raw cast below
        // lets that map into the record.
        numbers.put("501", 1);
        ExamRecordBean other = new ExamRecordBean();
        other.setUserAnswerHashMap((HashMap) numbers);
        other.setUserAnswerSize(1);
        other.setTotalQuesCount(2);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ExamCacheUtil.buildTempFilePath(paper, center, subject)))) {
            out.writeObject(other);
        }
        // the paper opens as one not begun
        DoQuestionActivity third = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        ViewPager pagerThird = third.findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> pagerThird.getAdapter() != null && pagerThird.getAdapter().getCount() == 2));
        third.findViewById(R.id.wrapper_answercard).performClick();
        LocalServer.idleUntil(() -> third.findViewById(R.id.tv_do_count) != null);
        // The record claims one answer, but the screen opens with none done.
        assertEquals("已做：0", ((TextView) third.findViewById(R.id.tv_do_count)).getText().toString());
    }

    @Test
    public void aPaperLeftOrSubmittedKeepsTheAnswersKeptForAnotherPaperOfItsSubject() throws Exception {
        serve("/EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", paperQuestions());
        UserSession.setUserId("u1");
        Intent intent = centrePaper();
        Center center = (Center) intent.getSerializableExtra("center");
        CourseSubject subject = (CourseSubject) intent.getSerializableExtra("subject");
        // paper 62 of the same subject was left earlier with an answer kept
        Paper other = new Paper();
        other.setPaperID(62);
        other.setPaperViewID("pv62");
        other.setPaperViewName("模拟二");
        HashMap<String, UserAnswer2> answers = new HashMap<>();
        answers.put("601", new UserAnswer2());
        ExamRecordBean left = new ExamRecordBean();
        left.setUserAnswerHashMap(answers);
        // Paper 62's answers are saved for the same centre and subject before paper 61 is opened.
        ExamCacheUtil.savePaperCache(RuntimeEnvironment.getApplication(), center, other, left, subject);

        // paper 61 is answered and left
        DoQuestionActivity first = answerFirstQuestionAndLeave(intent);
        // Leaving paper 61 must not remove paper 62's cache.
        assertNotNull(ExamCacheUtil.readPaperCache(first, other, center, subject));
        // taken up again with its answer, it is handed in as it stands
        DoQuestionActivity again = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        ViewPager pagerAgain = again.findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> pagerAgain.getAdapter() != null && pagerAgain.getAdapter().getCount() == 2));
        // One question is still undone, so the submit asks for confirmation first.
        again.findViewById(R.id.wrapper_submit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        assertTrue(LocalServer.idleUntil(() -> again.findViewById(R.id.view_result) != null));
        // Submitting paper 61 must not remove paper 62's cache either.
        assertNotNull(ExamCacheUtil.readPaperCache(again, other, center, subject));
    }

    @Test
    public void aSelfHelpPracticeOpensOnItsQuestionsAndIsSubmitted() throws Exception {
        // The question list comes encoded inside paramValue, and the save answers with a help
        // paper id.
        serve("/EXAM_GET_SELF_QUES", "{\"code\":\"1\",\"paramValue\":\"" + encoded("{\"questionList\":[" + listQuestion("701", "A")
                + "," + listQuestion("702", "B") + "]}") + "\"}", "/EXAM_SAVE_SELF_QUES", "{\"code\":\"1\",\"helpPaperID\":\"h1\"}");
        UserSession.setUserId("u1");
        // as SelfHelpPracticeActivity.startDoQuestion opens it
        SelfExamBean self = new SelfExamBean();
        self.setPointStr("p1,p2");
        self.setQuestionTypes("1");
        self.setExamTime("10");
        self.setQuestionNum("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class)
                .putExtra("self", self).putExtra("cmd", 9);
        DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        answerFirstAndSubmit(activity);
        // The save must carry the answer A given to question 701.
        String upload = sent("/EXAM_SAVE_SELF_QUES");
        assertTrue(upload, upload.contains("\"questionID\":\"701\",\"userAnswer\":\"A\""));
        assertTrue(LocalServer.idleUntil(() -> activity.findViewById(R.id.view_result) != null));
    }

    @Test
    public void aPointTestOpensOnItsQuestionsAndIsSubmitted() throws Exception {
        // This list is sent as plain JSON, not encoded in paramValue.
        serve("/EXAM_GET_QUESTION_BY_POINTTESTID", "{\"code\":1,\"questionsList\":[" + listQuestion("801", "A") + ","
                + listQuestion("802", "A") + "]}", "/EXAM_SAVE_POINTTEXT_QZ_RESULT", "{\"code\":1}");
        UserSession.setUserId("u1");
        // as the player's PointTestFragment.startDoQuestion opens it
        PointTest pointTest = new PointTest();
        pointTest.setTestID("t1");
        pointTest.setPointOpenType("1");
        pointTest.setBoardId("11");
        pointTest.setCwId("cw1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class)
                .putExtra("pointTest", pointTest).putExtra("cmd", 10);
        DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        answerFirstAndSubmit(activity);
        String upload = sent("/EXAM_SAVE_POINTTEXT_QZ_RESULT");
        // The save names the point test by its id t1 and carries the answer to 801.
        assertTrue(upload, upload.contains("testID=t1"));
        assertTrue(upload, upload.contains("\"questionID\":\"801\",\"userAnswer\":\"A\""));
        assertTrue(LocalServer.idleUntil(() -> activity.findViewById(R.id.view_result) != null));
    }

    @Test
    public void anErrorQuestionOpensAtTheQuestionTapped() throws Exception {
        serve();
        UserSession.setUserId("u1");
        // the error book's questions as its list (QuestionListLoader, cmd 5) stored them
        for (String id : new String[]{"901", "902"}) {
            Question question = new Question();
            question.setId(id);
            question.setQuesTypeID(1);
            question.setContent("错题" + id);
            question.setAnswer("A");
            question.setAnalysis("解" + id);
            ExamDbSaver.saveQuestion(question);
            Option option = new Option();
            option.setId(Integer.parseInt(id));
            option.setValue("A");
            option.setOption("对");
            ExamDbSaver.saveOption(option);
            MemberQuestionDao.saveMemberQuestion("u1", question, null, 5, "s9");
        }
        // as PointQuestionFragment.startQuestionActivity opens a question of the list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class)
                .putExtra("eduSubjectId", "s9").putExtra("cmd", 5).putExtra("batchDeleteErrorStore", 0).putExtra("questionId", "902");
        // The intent names question 902, the second one stored.
        DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        // 902 is the second question of the list, so the pager opens at index 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(((QuestionPagerAdapter) pager.getAdapter()).getCachedFragment(1).getView()).contains("错题902"));
    }

    @Test
    public void aRecordOpensOnItsScoreAndAnswers() throws Exception {
        // The record says 501 was answered B for 0 points, while the paper's questions still come
        // from the all-infos path.
        serve("/EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", paperQuestions(), "/EXAM_GET_USER_PAPER_QUESTION_INFOS",
                "{\"code\":\"1\",\"questionInfoList\":[{\"questionID\":\"501\",\"userAnswer\":\"B\",\"userScore\":\"0\"}]}");
        UserSession.setUserId("u1");
        PaperPart part = new PaperPart();
        part.setPartId("p61");
        part.setPaperId("61");
        part.setPartName("单选题");
        part.setSequence("1");
        ExamDbSaver.savePaperPart(part);
        // as ExamRecordAdapter.openPaper opens a record
        Paper paper = new Paper();
        paper.setPaperViewName("模拟一");
        paper.setPaperViewID("pv61");
        // The score id is set both as the string ps19 and as the number 19.
        paper.setRealPaperScoreID("ps19");
        paper.setPaperScoreId(19);
        paper.setPaperID(61);
        Center center = new Center();
        center.setCenterID("5");
        center.setSiteCourseId("11");
        ExamRecordEntity record = new ExamRecordEntity();
        // The total of 3.5 is what the result must show, though the answers served would not give
        // it.
        record.setTotalScore("3.5");
        record.setQuesTotalNum(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class)
                .putExtra("paper", paper).putExtra("center", center).putExtra("cmd", 1).putExtra("recordEntity", record);
        final DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
        assertTrue(LocalServer.idleUntil(() -> activity.findViewById(R.id.view_result) != null));
        assertEquals("3.5", ((TextView) activity.findViewById(R.id.scoreTextView)).getText().toString());
        // the analysis shows the answer given in that record
        activity.findViewById(R.id.wrapper_all_analysis).performClick();
        final ViewPager pager = activity.findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> texts(((QuestionPagerAdapter) pager.getAdapter()).getCachedFragment(0).getView())
                .contains("您的答案：B")));
    }

    @Test
    public void aSubjectiveAnswerBeingTypedOutlivesAPause() throws Exception {
        // One question of type 4 with an empty option list, so its page has a text input in place
        // of option items.
        serve("/EXAM_GET_QUESTION_BY_POINTTESTID", "{\"code\":1,\"questionsList\":[{\"questionID\":\"811\",\"parentID\":\"0\","
                + "\"quesType\":4,\"quesViewType\":\"4\",\"content\":\"题811\",\"rightAnswer\":\"略\",\"analysis\":\"解811\","
                + "\"score\":\"1\",\"splitScore\":\"0\",\"optionList\":[]}]}");
        UserSession.setUserId("u1");
        PointTest pointTest = new PointTest();
        pointTest.setTestID("t1");
        pointTest.setPointOpenType("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoQuestionActivity.class)
                .putExtra("pointTest", pointTest).putExtra("cmd", 10);
        ActivityController<DoQuestionActivity> page = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup();
        final ViewPager pager = page.get().findViewById(R.id.exam_do_question_pager);
        assertTrue(LocalServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1));
        View question = ((QuestionPagerAdapter) pager.getAdapter()).getCachedFragment(0).getView();
        ((EditText) question.findViewById(R.id.inputAnswerEditText)).setText("借：银行存款");
        // the app goes to the background and comes back on the same question
        page.pause().resume();
        // The same view object is checked after resume, so the typed text must survive in place.
        assertEquals("借：银行存款", ((EditText) question.findViewById(R.id.inputAnswerEditText)).getText().toString());
    }

    @Test
    public void mPlusStoresTheSumShown() {
        // as the bar's calculator key opens it over the questions
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Shown on a plain FragmentActivity, since the calculator needs no question screen.
        new CalculatorDialogFragment().show(activity.getSupportFragmentManager(), "calculatorDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog calculator = ShadowDialog.getLatestDialog();
        // Presses 2, MS, 3 and M+ in turn; after M+ the stored memory is compared with the
        // display.
        for (int key : new int[]{R.id.tv_cal_2, R.id.tv_cal_ms, R.id.tv_cal_3, R.id.tv_cal_madd}) {
            calculator.findViewById(key).performClick();
        }
        String shown = ((TextView) calculator.findViewById(R.id.tv_cal_value)).getText().toString();
        // The default "0" comes back only when nothing was stored, which passes only if the
        // display also shows 0.
        assertEquals(shown, AppPreferences.getInstance().getString("AppPreference_cache", "0"));
    }
}
