/*
 * Checks that deleting a wrong question from the single-question page sends a "solved" update to
 * the server and closes the page. A local HttpServer records the path and URL-decoded body of the
 * request it receives into posted. The app's server base and the exam config keys are pointed at
 * it before the activity is built. The test clicks the action, confirms the dialog, and pumps the
 * main looper until the request arrives or ten seconds pass. tearDown clears the static override
 * and stops the server so that later tests start from a clean state.
 */
package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.ui.SingleQuesDetailAct;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;

/** The error book: a wrong question shown alone can be deleted; the server is told it is solved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class ErrorBookRemoveTest {

    /**
     * Created inside the test, so it is still null if the test fails first; tearDown checks for
     * that.
     */
    private HttpServer server;
    /**
     * The server's handler thread writes this and the test thread polls it, so it is volatile to
     * make the write visible.
     */
    private volatile String posted;

    @After
    public void tearDown() {
        // The override is static, so clearing it keeps later tests in the same JVM from calling
        // this test's stopped server.
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    @Test
    public void deletingAWrongQuestionTellsTheServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the override is built; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads the whole form body in 1024-byte chunks and stops once read returns -1 at end
            // of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            byte[] out = "{\"code\":1}".getBytes("UTF-8");
            // The length is declared up front, so it must equal out.length exactly.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            // posted is set last, after the response is written, so a non-null value means the
            // whole body was read. Decoding makes pairs such as questionID=q5 readable for the
            // contains checks.
            posted = exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
        });
        server.start();
        // Requests are expected to reach this loopback server on the path taken from the config
        // key set below, as the startsWith assertion requires.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("examapi", "http://exam.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("EXAM_QZ_UPDATE_ERROR_QUESTION", "/error/solved");

        // Builds a top-level question (parent "0") with id q5, the id the update must carry.
        // Options is an empty list rather than null.
        Question question = new Question();
        question.setId("q5");
        question.setParentID("0");
        question.setQuesTypeID(1);
        question.setAnswer("A");
        question.setContent("题干");
        question.setOptions(new ArrayList<Option>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleQuesDetailAct.class)
                .putExtra("question", question).putExtra("type", 0);
        // setup drives the activity through create, start and resume, so its views exist for
        // findViewById.
        SingleQuesDetailAct activity = Robolectric.buildActivity(SingleQuesDetailAct.class, intent).setup().get();
        TextView action = (TextView) activity.findViewById(R.id.tv_action);
        // Checks that the page offers deletion before the click relies on it.
        assertEquals("删除错题", action.getText().toString());

        action.performClick();
        // The click is expected to raise a confirmation dialog, and only the positive button sends
        // the update.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (posted == null && System.currentTimeMillis() < end) {
            // Runs tasks posted to the main thread, such as the response callback that finishes
            // the page, between short sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // posted is passed as the failure message so that a failed match shows what was sent. If
        // the deadline passes with no request, posted is null and startsWith throws.
        assertTrue(posted, posted.startsWith("/error/solved?"));
        assertTrue(posted, posted.contains("questionID=q5") && posted.contains("status=1"));
    }
}
