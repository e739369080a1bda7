package com.obdera.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.app.AppContext;
import com.obdera.dlnet.RetryInterceptor;
import com.obdera.framework.util.AssetConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;

/**
 * HTTP server on 127.0.0.1 for the tests, and the settings that point the code's hosts at it.
 */
public final class LocalServer {

    /** One request as the server saw it. */
    public static final class Hit {
        /**
         * host is the original host from X-Host when present, otherwise the Host header; range is
         * the Range header, or null without one.
         */
        public final String method, uri, host, range, body;
        public final com.sun.net.httpserver.Headers headers;

        Hit(String method, String uri, String host, com.sun.net.httpserver.Headers headers, String body) {
            this.method = method;
            this.uri = uri;
            this.host = host;
            this.headers = headers;
            this.range = headers.getFirst("Range");
            this.body = body;
        }
    }

    /** Answers a request: status, content type, body (bytes or text), optional Content-Range, optional pause in ms after each 64 KB. */
    public interface Handler {
        Object[] answer(Hit hit) throws Exception;
    }

    /**
     * Cleared by start, appended to from server threads and read by tests, hence the copy-on-write
     * list.
     */
    public static final List<Hit> hits = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    /**
     * Volatile because TO_LOCAL reads it on OkHttp threads after start has set it.
     */
    private static volatile int port;

    /** Sends every request of the app's OkHttp client to the local server, keeping path and query. */
    public static final Interceptor TO_LOCAL = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request r = chain.request();
            HttpUrl url = r.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(r.newBuilder().url(url).header("X-Host", r.url().host()).build());
        }
    };

    public static String base() {
        return "http://127.0.0.1:" + port;
    }

    /** Starts the server and points the "courseapi" asset setting at it. */
    public static void start(final Handler handler) throws Exception {
        hits.clear();
        // Port 0 asks the system for a free port; a backlog of 0 keeps the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            try {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // The body is read completely before answering, so Hit.body holds the whole
                // request body, decoded as UTF-8.
                for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
                String host = ex.getRequestHeaders().getFirst("X-Host");
                Hit hit = new Hit(ex.getRequestMethod(), ex.getRequestURI().toString(),
                        host != null ? host : ex.getRequestHeaders().getFirst("Host"),
                        ex.getRequestHeaders(), bytes.toString("UTF-8"));
                hits.add(hit);
                Object[] reply = handler.answer(hit);
                // A byte[] body is sent as it is; anything else, including null, goes through
                // String.valueOf and UTF-8, so null is sent as the text "null".
                byte[] body = reply[2] instanceof byte[] ? (byte[]) reply[2] : String.valueOf(reply[2]).getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", (String) reply[1]);
                // Content-Range is added only when the handler returns a fourth element.
                if (reply.length > 3) ex.getResponseHeaders().add("Content-Range", (String) reply[3]);
                boolean head = "HEAD".equals(ex.getRequestMethod());
                // A HEAD reply carries no body, so its length is set in the header, and -1 below
                // tells HttpServer there is no body.
                if (head) ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
                // Other methods pass the exact length; a length of 0 makes HttpServer use chunked
                // encoding for an empty body.
                ex.sendResponseHeaders((Integer) reply[0], head ? -1 : body.length);
                if (!head) {
                    OutputStream out = ex.getResponseBody();
                    int pause = reply.length > 4 ? (Integer) reply[4] : 0;
                    // The body goes out in 64 KB pieces, each flushed and followed by the optional
                    // pause, so a 150 KB body is written as 64, 64 and 22 KB.
                    for (int off = 0; off < body.length; off += 65536) {
                        out.write(body, off, Math.min(65536, body.length - off));
                        out.flush();
                        if (pause > 0) Thread.sleep(pause);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the handler or in I/O is logged and answered with 500 and no body.
                ex.sendResponseHeaders(500, -1);
            }
            // Closing ends the exchange on both the normal path and the failure path.
            ex.close();
        });
        // A cached pool lets slow or paused answers run alongside other requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        // Read after start, so base() and TO_LOCAL use the port that was actually bound.
        port = server.getAddress().getPort();
        // the app's asset settings: its key, and this server as the course api host
        final Properties settings = new Properties();
        settings.setProperty("appkey", "localkey");
        settings.setProperty("appname", "localtest");
        // courseapi points at base(), so URLs built from this setting reach the server without
        // going through the rewrite.
        settings.setProperty("courseapi", base());
        // The anonymous subclass exists only for its initializer, which sets the static
        // cachedProperties; the instance itself is dropped.
        new AssetConfig() {
            {
                cachedProperties = settings;
            }
        };
    }

    public static void stop() {
        // A delay of 0 stops without waiting for exchanges still running; if start was never
        // called, server is null and nothing happens.
        if (server != null) server.stop(0);
    }

    /**
     * What the app's Application sets before requests go out: context, name, timeout, and its
     * interceptor (RetryInterceptor), then TO_LOCAL.
     */
    public static void configureApp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        AppContext.getConfig().setRetryTimes(3);
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(RetryInterceptor.getInstance());
        interceptors.add(TO_LOCAL);
        AppContext.getConfig().setAppName("localtest").setTimeOutSeconds(5).put("INTERCEPTOR", interceptors);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of idling plus a 10 ms sleep, about 10 s; the condition is checked
        // once more at the end, so the result is true whenever it became true, even on the last
        // round.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
