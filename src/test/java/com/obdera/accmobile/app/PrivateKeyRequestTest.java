/*
 * Sends a PrivateKeyRequest to a throwaway local HTTP server that returns a fixed JSON answer,
 * then checks where the key ends up. It is read from the app preferences' private key and from
 * AppContext's "APP_SECRET". Two requests run in order: an answer with code "1" stores "key-42",
 * and a later answer with code "0" must leave both places unchanged. Before each test the static
 * preference singletons are cleared, so they bind to the current Robolectric application.
 */
package com.obdera.accmobile.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.provider.PrivateKeyRequest;
import com.obdera.app.AppContext;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The private key the splash asks for: a key in the answer is stored and handed on to the network
 * config; an answer without code 1 changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class PrivateKeyRequestTest {

    /**
     * Replaced by each call to request(). tearDown stops only the last server, so the test stops
     * the first one itself.
     */
    private HttpServer server;

    /**
     * Serves `answer` for any path, sends one request and returns once the reply has been handled
     * on the main looper.
     */
    private void request(final String answer) throws Exception {
        // The handler counts a hit only after writing the whole body, so a non-zero count means
        // the answer has gone out.
        final AtomicInteger served = new AtomicInteger();
        // Port 0 makes the system pick a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            served.incrementAndGet();
        });
        server.start();
        // The test relies on the override sending the request to this server instead of the host
        // in the URL below.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        new PrivateKeyRequest("http://api.example/splash/privateKey", "").send();
        // The reply arrives on another thread, so the test waits up to 10 seconds for the server
        // to have answered.
        long end = System.currentTimeMillis() + 10000;
        while (served.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs about 50 rounds (roughly half a second) of idling the main looper, so that work
        // posted to it after the response, such as storing the key, finishes before the asserts.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The preference singletons outlive an application under Robolectric: bind them to this one. */
    @Before
    public void freshPreferences() throws Exception {
        // The two preference classes share a simple name; this one is the framework's, named in
        // full.
        Field framework = com.obdera.framework.dialog.AppPreferences.class.getDeclaredField("instance");
        framework.setAccessible(true);
        framework.set(null, null);
        // The app preference singleton is held in "instance2", the field behind getInstance2.
        Field app = AppPreferences.class.getDeclaredField("instance2");
        app.setAccessible(true);
        app.set(null, null);
    }

    @After
    public void tearDown() {
        // Clears the override so no later test sends its requests to a stopped port.
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void keyIsStoredAndHandedOnAndOtherAnswersKeepIt() throws Exception {
        // Code "1" with a key: the same value must reach both the stored preference and
        // AppContext.
        request("{\"code\":\"1\",\"privateKey\":\"key-42\",\"longtime\":\"1\"}");
        assertEquals("key-42", AppPreferences.getInstance2().getPreferencePrivateKey());
        assertEquals("key-42", AppContext.getValue("APP_SECRET"));

        server.stop(0);
        // This answer carries a different key, but because its code is not "1" both reads must
        // still return "key-42".
        request("{\"code\":\"0\",\"privateKey\":\"other\"}");
        assertEquals("key-42", AppPreferences.getInstance2().getPreferencePrivateKey());
        assertEquals("key-42", AppContext.getValue("APP_SECRET"));
    }
}
