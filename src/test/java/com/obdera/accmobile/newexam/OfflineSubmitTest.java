/*
 * Checks the upload of papers saved while offline. submitAnswering stores paper-7 for subject
 * sub-1 in NoNetSubmitDao and starts a local server that records the request body and answers with
 * the given status. It points REVERSE_SYNC at that server and calls submitOfflinePapers. It then
 * waits for the answer, idles the main looper so the reply is handled, and checks that the body
 * carried paper-7. It returns how many saved papers remain for sub-1, so 0 means they were removed
 * and 1 means they were kept. Tests may save further papers before calling it.
 */
package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.doquestion.action.QuestionUtils;
import com.obdera.accmobile.newexam.doquestion.action.SubmitQuestionUtils;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.TestServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

/**
 * Papers finished offline are kept and sent once there is a network: an accepted upload removes
 * them, a failed one keeps them for the next try.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class OfflineSubmitTest {

    private HttpServer server;
    /**
     * Last request body, written on the server's thread and read by the test thread, hence
     * volatile.
     */
    private volatile String body;
    /**
     * Set only after the reply is fully written, which ends the wait loop.
     */
    private volatile boolean answered;

    private int submitAnswering(final int status) throws Exception {
        NewExamResultBean paper = new NewExamResultBean();
        paper.setBizID("paper-7");
        paper.setEduSubjectID("sub-1");
        paper.setSpendTime(60);
        // Saved before the upload is started, so submitOfflinePapers finds it.
        NoNetSubmitDao.saveNoNetSubmit(UserSession.getUserId(), paper, "{\"paperID\":\"paper-7\"}", "2026-12-13 01:00:00");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            body = TestServer.bodyOf(exchange.getRequestBody());
            byte[] out = "{\"code\":1}".getBytes("UTF-8");
            // The body is always code 1 and only the status varies; the failure test expects a 500
            // to keep the paper despite that body.
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            answered = true;
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("REVERSE_SYNC", "/exam/reverseSync");

        SubmitQuestionUtils.submitOfflinePapers(RuntimeEnvironment.getApplication(), "sub-1");
        // Up to 10 seconds for the server to answer, then 50 rounds of idling plus 20 ms, about 1
        // second, for the reply handling.
        long end = System.currentTimeMillis() + 10000;
        while (!answered && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(body, body.contains("paper-7"));
        // Counts only sub-1's saved papers; other subjects are checked by the caller.
        return NoNetSubmitDao.getNoNetSubmitStrings(UserSession.getUserId(), "sub-1").size();
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void acceptedUploadRemovesThePapers() throws Exception {
        assertEquals(0, submitAnswering(200));
    }

    @Test
    public void acceptedUploadKeepsThePapersOfAnotherSubject() throws Exception {
        NewExamResultBean other = new NewExamResultBean();
        other.setBizID("paper-9");
        other.setEduSubjectID("sub-2");
        other.setSpendTime(45);
        // A sub-2 paper saved first; the sub-1 upload must leave it in place.
        NoNetSubmitDao.saveNoNetSubmit(UserSession.getUserId(), other, "{\"paperID\":\"paper-9\"}", "2026-12-13 03:00:00");
        assertEquals(0, submitAnswering(200));
        assertEquals(1, NoNetSubmitDao.getNoNetSubmitStrings(UserSession.getUserId(), "sub-2").size());
    }

    @Test
    public void failedUploadKeepsThePapers() throws Exception {
        assertEquals(1, submitAnswering(500));
    }

    @Test
    public void anAnswerContainingTheWordNullIsSentAsWritten() throws Exception {
        NewExamQuestionBean.PaperShowBean.QuestionsBean question = new NewExamQuestionBean.PaperShowBean.QuestionsBean();
        question.setQuestionID("q1");
        // An answer that begins with the word null must arrive as that exact string.
        question.setUserAnswer("null and void");
        NewExamResultBean paper = new NewExamResultBean();
        paper.setBizID("paper-8");
        paper.setEduSubjectID("sub-1");
        paper.setSpendTime(30);
        paper.setQuestions(Collections.singletonList(question));
        // The stored JSON comes from QuestionUtils.toResultJson, so that serialisation is what
        // reaches the body.
        NoNetSubmitDao.saveNoNetSubmit(UserSession.getUserId(), paper, QuestionUtils.toResultJson(paper), "2026-12-13 02:00:00");
        assertEquals(0, submitAnswering(200));
        assertTrue(body, body.contains("\"userAnswer\":\"null and void\""));
    }
}
