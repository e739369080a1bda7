/*
 * Starts an HTTP server on the loopback interface at a port the system picks. It answers every
 * path with the status and body fixed in the constructor. Each request is queued as method, URI
 * and body text, and the last User-Agent header is kept, so a test can check afterwards what its
 * code sent. address() gives the base URL once the server runs, await() drives the Robolectric
 * main looper while it waits for a latch, and close() stops the server at once.
 */
package com.obdera.testing;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** A 127.0.0.1 HTTP server answering every request with one status and body; records what came in. */
public class TestServer implements AutoCloseable {
    /**
     * Bound to port 0, so the system chooses a free port; address() reads the real one back from
     * here.
     */
    final HttpServer server;
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * volatile because the server's handler thread writes it and the test thread reads it.
     */
    volatile String lastUserAgent;

    public TestServer(final int status, final String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            // An entry reads like "POST /path?x=1 a=b". The request body is read in full before
            // the response is sent.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + bodyOf(exchange.getRequestBody()));
            byte[] out = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    /** A request's whole body as UTF-8 text. */
    public static String bodyOf(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the latch opens, so Volley can deliver on the main thread. */
    public static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Stops when the latch opens or after about 10 seconds. On timeout it returns without
        // error, so the caller must check the latch or the result it waited for.
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            // Idling runs the main-thread tasks that background work has posted. The short latch
            // wait then gives other threads time before the next idle.
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(20, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
