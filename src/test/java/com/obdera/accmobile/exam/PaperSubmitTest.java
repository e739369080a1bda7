/*
 * Hands in a paper through ExamResultSubmitter against questions and a paper stored beforehand. It
 * checks that only the wrong answer goes into the error book, carrying the centre's site course
 * id, and that each hand-in adds one to the paper's done count. Then, signed in with no active
 * network, it hands in again on its own thread and waits for one more queued "qz" upload.
 * Afterwards it deletes every queued "qz" record. tearDown signs out because UserSession is static
 * state shared by all tests.
 */
package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.exam.newexam.util.ExamResultSubmitter;
import com.obdera.accmobile.newexam.errordao.ErrorQuestionDao;
import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.db.UploadDataDao;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * Handing in a paper: the answers are checked against the stored questions, a wrong one goes into
 * the error book, and the paper counts one more time done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class PaperSubmitTest {

    @After
    public void tearDown() {
        UserSession.setLoggedIn(false);
    }

    /**
     * Stores a top-level single-choice question worth 2 with the given right answer, which the
     * submitter checks answers against.
     */
    private static void question(String id, String answer) {
        Question question = new Question();
        question.setId(id);
        question.setParentID("0");
        question.setQuesTypeID(1);
        question.setAnswer(answer);
        question.setScore(2f);
        ExamDbSaver.saveQuestion(question);
    }

    @Test
    public void wrongAnswersGoIntoTheErrorBookAndThePaperCountsAsDone() throws Exception {
        // Signed out for the first two hand-ins, so the queue is only checked after signing in
        // below.
        UserSession.setLoggedIn(false);
        question("101", "A");
        question("102", "B");
        Paper paper = new Paper();
        paper.setPaperID(31);
        paper.setChapterID(4);
        paper.setPaperViewID("pv31");
        paper.setPaperViewName("模拟一");
        paper.setTotalScore("4");
        // Saves the paper under centre "5", the same id the Center below carries.
        ExamDbSaver.savePaper(paper, "5");
        // The arguments are 31, 5 here but 5, 31 in getDoneTimes. The first hand-in is expected to
        // bring the count to 1.
        ExamDbQuery.insertDoneTimes(31, 5);
        Center center = new Center();
        center.setCenterID("5");
        center.setSiteCourseId("sc1");
        center.setCenterName("考试中心");
        ExamResultBean result = new ExamResultBean();
        result.setScore(2f);
        result.setUsedTime(60);

        HashMap<String, UserAnswer2> answers = new HashMap<>();
        // For 101 the two answers agree (A and A); for 102 they differ (B and C), so only 102
        // should reach the error book.
        answers.put("101", new UserAnswer2("101", "A", "A", false));
        answers.put("102", new UserAnswer2("102", "B", "C", false));
        ExamResultSubmitter.submitExamResult(paper, center, 0, answers, result);

        assertNull(ErrorQuestionDao.findByQuestionId("101"));
        assertNotNull(ErrorQuestionDao.findByQuestionId("102"));
        // The error record takes its site course id from the centre passed in, here sc1.
        assertEquals("sc1", ErrorQuestionDao.findByQuestionId("102").getSiteCourseId());
        assertEquals(1, ExamDbQuery.getDoneTimes(5, 31));
        // The same answers handed in a second time must raise the count again, from 1 to 2, not
        // leave it at 1.
        ExamResultSubmitter.submitExamResult(paper, center, 0, answers, result);
        assertEquals(2, ExamDbQuery.getDoneTimes(5, 31));

        // handed in offline by a signed-in user (on its own thread, as DoQuestionActivity.submitPaper does):
        // its upload is queued, to be sent once online
        UserSession.setUid("u1");
        UserSession.setUserId("u1");
        UserSession.setLoggedIn(true);
        AnalysisPrefs.getInstance().setUid("u1");
        // A null active network makes the device look offline, which is what the queued-upload
        // path is checked under.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Baseline, so records queued by other tests do not affect the expected count.
        int queued = UploadDataDao.queryByType("qz").size();
        new Thread(() -> ExamResultSubmitter.submitExamResult(paper, center, 0, answers, result)).start();
        // idleUntil returns whether the condition was met in time, so a timeout fails the
        // assertion.
        assertTrue(LocalServer.idleUntil(() -> UploadDataDao.queryByType("qz").size() == queued + 1));
        // Deletes every queued "qz" record, including older ones, so no queued uploads are left
        // for later tests.
        UploadDataDao.queryByType("qz").forEach(record -> UploadDataDao.deleteByGuid(record.getGuid()));
    }
}
