/*
 * Checks what LogUploader sends. Setup configures the app for LocalServer, fixes ANDROID_ID, and
 * serves a JSON body with code 1 for every hit. The test blocks on uploadLog's observable for its
 * first value, which must be that raw body. It then reads the recorded hit for host, method, path
 * and the form fields.
 */
package com.obdera.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.Settings;

import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        // A fixed device id is stored before the upload; the pkey field checked below is expected
        // to be 32 characters.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        // The handler returns status, content type and body as an array for each hit.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":1}"});
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void uploadsTheLogWithItsTypeAndUser() {
        LogUploader.getInstance().setUserId("u7");
        // blockingFirst waits on the test thread until the upload emits.
        assertEquals("{\"code\":1}", LogUploader.getInstance().uploadLog("crash at start", "").blockingFirst());
        LocalServer.Hit hit = LocalServer.hits.get(0);
        assertEquals("log.example", hit.host);
        assertEquals("POST /analysisApi/log/insertLog.shtm", hit.method + " " + hit.uri);
        // The body is form-encoded; prefixing a dummy URL lets Uri's query parser decode its
        // fields.
        Uri uri = Uri.parse("http://x/?" + hit.body);
        assertEquals("crash at start", uri.getQueryParameter("content"));
        assertEquals("o", uri.getQueryParameter("logType"));
        assertEquals("2", uri.getQueryParameter("type"));
        assertEquals("u7", uri.getQueryParameter("userID"));
        assertTrue(uri.getQueryParameter("pkey").length() == 32);
    }
}
