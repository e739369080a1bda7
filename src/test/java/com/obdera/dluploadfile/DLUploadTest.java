/*
 * Exercises DLUpload's two-step upload against one LocalServer. The first request to
 * getUploadParam returns a fileServerUrl pointing back at the same server's /upload along with
 * time, origin and securecode values. The file is then posted to that URL. The handler accepts the
 * post only when the multipart body carries securecode s1 and the file text, and answers with the
 * file's URL. The test checks that the observable completes with that URL and that the parameter
 * request went to the expected host.
 */
package com.obdera.dluploadfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.testing.LocalServer;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DLUploadTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        LocalServer.start(hit -> {
            if (hit.uri.startsWith("/analysisApi/activity/getUploadParam.shtm")) {
                // fileServerUrl is built from LocalServer.base(), so the second step reaches this
                // same handler.
                return new Object[]{200, "application/json", "{\"code\":1,\"paramBean\":{\"fileServerUrl\":\""
                        + LocalServer.base() + "/upload\",\"time\":\"t1\",\"origin\":\"app\",\"securecode\":\"s1\"}}"};
            }
            // The match needs a multipart part named securecode whose value s1 follows the blank
            // line after its headers; anything else gets 400 and should make the upload fail.
            return hit.body.contains("name=\"securecode\"\r\n\r\ns1") && hit.body.contains("hello upload")
                    ? new Object[]{200, "application/json", "[{\"url\":\"http://cdn.example/f.txt\"}]"}
                    : new Object[]{400, "application/json", "{}"};
        });
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void uploadsTheFileWithTheServersParamsAndAnswersItsUrl() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "f.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello upload".getBytes());
        }
        TestObserver<String> observer = new DLUpload().uploadResultForUrl(file).test();
        // The wait also ends on an error, so a failed upload fails fast in assertComplete instead
        // of idling until the wait gives up.
        assertTrue(LocalServer.idleUntil(() -> observer.completions() > 0 || observer.errorCount() > 0));
        observer.assertComplete();
        // The last emitted value is taken, so the check does not depend on how many values come
        // before the URL.
        assertEquals("http://cdn.example/f.txt", observer.values().get(observer.valueCount() - 1));
        assertEquals("manage.mobile.example", LocalServer.hits.get(0).host);
        assertTrue(LocalServer.hits.get(0).uri.contains("platformSource=1"));
    }
}
