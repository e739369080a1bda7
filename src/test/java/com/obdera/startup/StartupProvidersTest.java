/*
 * Checks that the startup request classes send their requests to the address taken from
 * BaseVolleyApplication.serverOverride, here pointed at a TestServer. Each provider sends as soon
 * as it is constructed, and next() waits for the request line the server recorded, so requests are
 * checked one at a time in the order they were made. tearDown clears the static override so later
 * tests use the normal address again.
 */
package com.obdera.startup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.startup.request.FeedbackSubmitter;
import com.obdera.startup.request.PhoneMessageProvider;
import com.obdera.startup.request.TokenRequestProvider;
import com.obdera.startup.request.UserRegistProvider;
import com.obdera.startup.watchdog.model.FeedbackInfo;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class StartupProvidersTest {

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
    }

    /**
     * Idles the main looper and polls the recorded requests up to 500 times, 20 ms each (about 10
     * s); returning an empty string on timeout makes the following startsWith check fail with that
     * value shown.
     */
    private static String next(TestServer server) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            String r = server.requests.poll(20, TimeUnit.MILLISECONDS);
            if (r != null) return r;
        }
        return "";
    }

    @Test
    public void tokenRegistrationAndPhoneProvidersSendWhatTheCallerGives() throws Exception {
        try (TestServer server = new TestServer(200, "{\"code\":\"1\"}")) {
            BaseVolleyApplication.serverOverride = server.address();
            new TokenRequestProvider("u7", "2");
            String token = next(server);
            // The token request is a GET with its fields in the query string.
            assertTrue(token, token.startsWith("GET /analysisApi/uploadToken.shtm?"));
            assertTrue(token, token.contains("userid=u7") && token.contains("platform=2"));

            new UserRegistProvider("u8", "carol");
            String regist = next(server);
            // Registration is a POST; the space right after the path shows there is no query
            // string, so the fields travel in the body.
            assertTrue(regist, regist.startsWith("POST /analysisApi/user/insertUser.shtm "));
            assertTrue(regist, regist.contains("uid=u8") && regist.contains("memberid=carol"));

            new PhoneMessageProvider("model=X", RuntimeEnvironment.getApplication());
            String phone = next(server);
            assertTrue(phone, phone.startsWith("POST /analysisApi/batchUploadBaseInfo.shtm "));
            // The content is form-encoded, so the "=" inside it arrives as %3D.
            assertTrue(phone, phone.contains("content=model%3DX"));
        }
    }

    @Test
    public void feedbackIsSentAndClosesThePage() throws Exception {
        try (TestServer server = new TestServer(200, "ok")) {
            BaseVolleyApplication.serverOverride = server.address();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new FeedbackSubmitter(activity).submit(new FeedbackInfo("slow video", "a@b.example", "u9", "7", "1"));
            String sent = next(server);
            assertTrue(sent, sent.startsWith("GET /analysisApi/uploadFeedback.shtm?"));
            // Spaces in the feedback text arrive form-encoded as "+".
            assertTrue(sent, sent.contains("content=slow+video") && sent.contains("userID=u9"));
            // The answer is handled later on the main looper, so keep idling up to 200 times, 10
            // ms apart, until the activity is finishing.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue(activity.isFinishing());
            assertTrue(ShadowToast.showedToast("反馈提交成功"));
        }
    }
}
