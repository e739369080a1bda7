/*
 * Runs a local HTTP server for the live-course tests and points the app at it. The constructor
 * binds a free port and sends every request through one handler. It then sets the static server
 * override and the course paths, and drops the cached url builder so the builder is rebuilt over
 * them. Tests fill answers by path before acting, and call await to pump the main looper while the
 * server thread records requests. They close the server in try-with-resources, which clears the
 * override.
 */
package com.obdera.accmobile.newliving;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.newliving.request.config.LiveUrlBuilder;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DesCipher;
import com.obdera.framework.util.AssetConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The course server on 127.0.0.1 for the live requests: one answer per path, the request lines kept. */
class LiveServer implements AutoCloseable {
    /**
     * Holds one body per request path, without the query. It is concurrent because the server
     * thread reads it while a test may replace an entry mid-test.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Holds the full request URIs, query included, in arrival order. The server thread appends
     * while the test thread reads the size.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    LiveServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the override.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            // Matching on the path alone means "/live/videos?cwID=cw9" finds the "/live/videos"
            // answer. An unknown path gets an empty body.
            String body = answers.containsKey(path) ? answers.get(path) : "";
            byte[] out = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // Known paths answer 200 and others 500. A length of -1 sends no body, which also
            // happens for a known path mapped to "".
            exchange.sendResponseHeaders(answers.containsKey(path) ? 200 : 500, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        Properties properties = AssetConfig.getInstance().getProperties();
        properties.setProperty("courseapi", "http://course.test");
        properties.setProperty("GET_LIVE_ROOM_LIST", "/live/rooms");
        properties.setProperty("GET_NEW_LIVE_INFO", "/live/info");
        properties.setProperty("COURSE_MYVIDEO_INTERFACE", "/live/videos");
        properties.setProperty("GET_REPLAY_INFO", "/live/replay");
        properties.setProperty("PERSONAL_KEY3", "k3");
        // Must run after the properties are set, or a builder made earlier keeps the old paths.
        freshUrls();
    }

    /** The url builder keeps the settings it was made with: make it again over the current ones. */
    static void freshUrls() throws Exception {
        Field instance = LiveUrlBuilder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The chapter list as the server sends it: the list encoded in "ret". */
    static String chapters(String json) throws Exception {
        // The JSON is DES-encrypted and Base64-encoded, then + / = become . - _, so a Base64
        // "a+b/=" is sent as "a.b-_".
        String ret = Base64Decoder.encode(new DesCipher().encrypt(json.getBytes("UTF-8")))
                .replace("+", ".").replace("/", "-").replace("=", "_");
        return "{\"code\":1,\"ret\":\"" + ret + "\"}";
    }

    /** Runs the main looper until n requests came in and their answers were handed on. */
    void await(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (requests.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The loop can end at the 10 s deadline with fewer than n requests; the tests' later reads
        // of requests then fail. The extra 25 rounds, about a quarter second, let the last
        // responses be delivered and handled on the main thread.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        BaseVolleyApplication.serverOverride = null;
        server.stop(0);
    }
}
