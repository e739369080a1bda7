/*
 * Sends the bind-phone request through FaceDetectRequest to a local HttpServer. It checks that the
 * request arrives as a GET on the configured path with a pkey parameter, and that the callback's
 * data holds a bean with the served fields. The handler records the method and URI. The callback
 * stores the result and releases a latch. The test pumps the main looper until the latch opens or
 * ten seconds pass.
 */
package com.obdera.accmobile.facedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.facedetect.bean.BindPhoneBean;
import com.obdera.accmobile.facedetect.net.api.FaceDetectType;
import com.obdera.accmobile.facedetect.net.builder.FaceDetectRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The face-check start asks whether the user has a bound phone: a signed GET (mode 0) whose answer
 * is parsed into a BindPhoneBean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class BindPhoneRequestTest {

    private HttpServer server;
    /**
     * Written on the server thread and read on the test thread, hence volatile.
     */
    private volatile String request;

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void boundPhoneFromSignedGet() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getRequestURI includes the query string, so the pkey parameter can be checked.
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            byte[] out = "{\"code\":\"1\",\"bindFlag\":\"1\",\"mobilePhone\":\"13800000000\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("GetUserBindPhone", "/face/bindPhone");

        // A one-element array serves as a holder that the anonymous callback can assign through.
        final BuildResult<?>[] result = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        new FaceDetectRequest<BindPhoneBean>(FaceDetectType.GetUserBindPhone, new BuildCallback<BindPhoneBean>() {
            @Override
            public void buildDataCallBack(BuildResult<BindPhoneBean> buildResult) {
                result[0] = buildResult;
                latch.countDown();
            }
        }, 0).start();
        long end = System.currentTimeMillis() + 10000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to the main thread; await then waits 20 ms or returns
            // early once the latch opens.
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(20, TimeUnit.MILLISECONDS);
        }

        // If the server was never reached, request is null and startsWith throws, with the null
        // shown as the message.
        assertTrue(request, request.startsWith("GET /face/bindPhone?") && request.contains("pkey="));
        // The bean is expected as the first item of the result's data list.
        BindPhoneBean bean = (BindPhoneBean) result[0].getData().get(0);
        assertEquals("1", bean.getBindFlag());
        assertEquals("13800000000", bean.getMobilePhone());
    }
}
