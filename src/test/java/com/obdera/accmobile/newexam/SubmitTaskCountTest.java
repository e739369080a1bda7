/*
 * Signs a user in, sends app requests to a LocalServer, and opens a centre paper through
 * ExamIntentFactory. The test answers the paper's one question, taps hand-in, and then checks the
 * requests the server recorded. answerAndHandIn does this shared setup and returns the activity
 * right after the hand-in tap. Each test's answer function supplies the created paper and decides
 * how the submit request is answered. tearDown signs out, clears the token and the override, and
 * stops the server, so later tests start signed out and without a server.
 */
package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.widget.question.OptionItem;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A paper handed in through the question bank reports the questions done to the practice task
 * count (SAVE_DO_TASK_DATA).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class SubmitTaskCountTest {

    @After
    public void tearDown() {
        UserSession.setLoggedIn(false);
        AppPreferences.getInstance2().saveToken("", "", "");
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }


    /**
     * Searches the view tree depth first and returns the first OptionItem in child order, or null
     * if there is none. It serves both as the readiness check and as the option to answer with.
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

    /** Signed in, the paper of the given type opened as its centre opens it, its one question answered and 交卷 tapped. */
    private static NewExamDoQuestionActivity answerAndHandIn(int examType) throws Exception {
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // The api hosts are example hosts, but the tests' hit checks show the requests reaching
        // the local server set through the override just above; only the CREATE, SUBMIT and
        // SAVE_DO_TASK_DATA paths decide which answer is sent.
        for (String[] setting : new String[][]{{"courseapi", "http://course.example"}, {"mobileapi", "http://mobile.example"},
                {"CREATE", "/exam/create"}, {"SUBMIT", "/exam/submit"}, {"SAVE_DO_TASK_DATA", "/task/save"}}) {
            AssetConfig.getInstance().getProperties().setProperty(setting[0], setting[1]);
        }
        // tok-1 is the token that the submit signature check in the first test recomputes with.
        AppPreferences.getInstance2().saveToken("tok-1", "", "");
        UserSession.setUid("u1");
        UserSession.setUserId("u1");
        UserSession.setLoggedIn(true);
        // examType is the only launch value that differs between the tests; the centre, subject
        // and paper ids are fixed.
        ExamIntentFactory.launchCenterExam(RuntimeEnvironment.getApplication(), "s1", "c1", "k1", "pv1", examType, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewExamDoQuestionActivity activity = Robolectric.buildActivity(NewExamDoQuestionActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.question_viewpager);
        // The pager has one page with an option only after the created paper has been loaded and
        // drawn, so the click below needs this wait.
        assertTrue(LocalServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1
                && firstOption(pager) != null));

        firstOption(pager).performClick();
        // Lets the main looper run for 100 ms, so the chosen option is recorded before hand-in is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.wrapper_submit).performClick();
        return activity;
    }

    @Test
    public void aSubmittedPaperSendsThePracticeTaskCount() throws Exception {
        // The created paper has one question whose one option, A, is the right answer; every other
        // URI gets code "1".
        LocalServer.start(hit -> {
            if (hit.uri.startsWith("/exam/create")) {
                return new Object[]{200, "application/json", "{\"code\":1,\"paperShow\":{\"bizID\":\"b1\",\"paperName\":\"模拟卷\","
                        + "\"paperTime\":\"60\",\"questions\":[{\"questionID\":\"q1\",\"content\":\"一加一\",\"quesViewType\":\"1\","
                        + "\"rightAnswer\":\"A\",\"options\":[{\"quesOption\":\"二\",\"quesValue\":\"A\",\"sequence\":\"1\"}]}]}}"};
            }
            return new Object[]{200, "application/json", "{\"code\":\"1\",\"msg\":\"ok\"}"};
        });
        NewExamDoQuestionActivity activity = answerAndHandIn(21);

        // Both requests are awaited, so both can be read from the hits afterwards.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith("/task/save"))
                && LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith("/exam/submit"))));
        // The task request's body is form-encoded, so it is URL-decoded before searching; count=1
        // matches the one question answered.
        String task = URLDecoder.decode(LocalServer.hits.stream().filter(h -> h.uri.startsWith("/task/save"))
                .findFirst().get().body, "UTF-8");
        assertTrue(task, task.contains("taskType=2"));
        assertTrue(task, task.contains("count=1"));
        // the hand-in is signed with the user's token
        JSONObject submit = new JSONObject(LocalServer.hits.stream().filter(h -> h.uri.startsWith("/exam/submit")).findFirst().get().body);
        // pkey is recomputed as the MD5 of uid, bizCode, version, "1", time, token and
        // PERSONAL_KEY3 joined in this order; changing the order or any of these parts in the app
        // makes this check fail.
        assertEquals(Md5Util.md5Utf8Hex("u1" + submit.getString("bizCode") + submit.getString("version") + "1" + submit.getString("time")
                + "tok-1" + AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")), submit.getString("pkey"));
    }

    @Test
    public void aPushPaperWhoseHandInFailedCanBeHandedInAgain() throws Exception {
        // Atomic because the server thread increments the counter while the test thread reads it.
        final AtomicInteger submits = new AtomicInteger();
        LocalServer.start(hit -> {
            if (hit.uri.startsWith("/exam/create")) {
                return new Object[]{200, "application/json", "{\"code\":1,\"paperShow\":{\"bizID\":\"b1\",\"paperName\":\"推送题\","
                        + "\"paperTime\":\"60\",\"questions\":[{\"questionID\":\"q1\",\"content\":\"一加一\",\"quesViewType\":\"1\","
                        + "\"rightAnswer\":\"A\",\"options\":[{\"quesOption\":\"二\",\"quesValue\":\"A\",\"sequence\":\"1\"}]}]}}"};
            }
            // Only the first submit gets a 500; every later submit gets the code "1" answer.
            if (hit.uri.startsWith("/exam/submit") && submits.incrementAndGet() == 1) {
                return new Object[]{500, "application/json", "{}"};
            }
            return new Object[]{200, "application/json", "{\"code\":\"1\",\"msg\":\"ok\"}"};
        });
        NewExamDoQuestionActivity activity = answerAndHandIn(23);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        // Waits until the failed submit has reached the server and the confirm dialog has closed,
        // so the next tap can open a new dialog.
        assertTrue(LocalServer.idleUntil(() -> submits.get() == 1 && !ShadowDialog.getLatestDialog().isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the failed hand-in is sent again on the next try
        activity.findViewById(R.id.wrapper_submit).performClick();
        // getLatestDialog returns the newest dialog; the isShowing check tells a newly opened one
        // apart from the first, now closed, dialog.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("the hand-in was refused as already sent", again instanceof ConfirmDialog && again.isShowing());
        ((ConfirmDialog) again).getViews().confirmButton.performClick();
        // A second submit reached the server, so the failed paper was sent again rather than held
        // back.
        assertTrue(LocalServer.idleUntil(() -> submits.get() == 2));
    }
}
