/*
 * Points the member API setting at a local HTTP server, asks BookKeyFetcher for the key of e-book
 * 77, and checks both the request it sent and the callback it got. The server records each request
 * URI and answers with whatever body the test put in answer, so each fetch sets the reply first.
 * fetch() then idles the main looper until a callback has been recorded.
 */
package com.obdera.accmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.book.BookKeyFetcher;
import com.obdera.accmobile.app.download.book.KeyCallback;
import com.obdera.framework.util.AssetConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

/** A bought e-book's key, asked of the member server before the book is opened: kept part, or the refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdera.accmobile.app.ui")
public class BookKeyFetcherTest {

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private volatile String answer;
    /**
     * Request URIs in arrival order, filled on the server thread and read by the test.
     */
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        AssetConfig.getInstance().getProperties().setProperty("memberapi", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Puts memberapi back to a fixed local address, not to the value the settings file had.
        AssetConfig.getInstance().getProperties().setProperty("memberapi", "http://127.0.0.1:18080");
        server.stop(0);
    }

    private String fetch(String body) throws Exception {
        answer = body;
        final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        BookKeyFetcher.fetchBookKey("77", new KeyCallback() {
            @Override
            public void onKeyFailed(String code, String msg) {
                result.add("failed " + code + " " + msg);
            }

            @Override
            public void onKeyReceived(String key) {
                result.add("key " + key);
            }
        });
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s in all, since
        // the callback may be posted to the main thread after the request finishes. If no callback
        // arrives, poll returns null.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.poll();
    }

    @Test
    public void theKeyIsItsFirstAndLastFourCharactersAndARefusalFails() throws Exception {
        UserSession.setUid("u5");
        // From "abcdefghwxyz", the first four characters (abcd) and the last four (wxyz) make the
        // key abcdwxyz.
        assertEquals("key abcdwxyz", fetch("{\"code\":\"1\",\"key\":\"abcdefghwxyz\"}"));
        String request = requests.poll();
        assertTrue(request, request.startsWith("/BOOK_KEY_PATH?") && request.contains("ebookid=77") && request.contains("uid=u5"));
        // Code "0" with no key fails with code 0 and a fixed message.
        assertEquals("failed 0 密钥不正确", fetch("{\"code\":\"0\"}"));
    }
}
