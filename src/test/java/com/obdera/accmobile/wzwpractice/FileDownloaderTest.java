/*
 * Runs FileDownloader against a local JDK HttpServer. In the first test the server honours Range
 * headers with 206 partial replies, and the written file must equal the source byte for byte. In
 * the second test the server answers 404, and the error listener must receive a message built from
 * the URL. The helper starts the server, keeps it in the field for tearDown, and builds a
 * downloader that targets a "practice" folder in the app's files directory. Each test then pumps
 * the main looper until its listener fires or 15 seconds pass, so callbacks posted there can run.
 */
package com.obdera.accmobile.wzwpractice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.wzwpractice.download.FileDownloader;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The practice PDF is fetched in two byte ranges on two threads into one file; the complete
 * callback comes once both ranges are written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class FileDownloaderTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts a server answering with handler and makes a downloader of its file name into the practice folder. */
    private FileDownloader downloaderServedBy(HttpHandler handler, String name) throws IOException {
        // Port 0 picks a free port; the URL below reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "practice");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        // The folder is passed as a path string ending in the separator, with the file name to
        // write there passed separately.
        return new FileDownloader(RuntimeEnvironment.getApplication(), url, dir.getPath() + File.separator, name);
    }

    @Test
    public void twoRangesMakeTheWholeFile() throws Exception {
        // With an odd length of 25001, two ranges cannot be equal halves, so an error at the split
        // point shows up as a wrong or missing byte.
        final byte[] pdf = new byte[25001];
        for (int i = 0; i < pdf.length; i++) {
            // i * 31 truncated to a byte changes from one byte to the next, so a shifted or
            // repeated range fails the comparison; for example, i = 1 gives 31 and i = 9 gives
            // 279, which wraps to 23.
            pdf[i] = (byte) (i * 31);
        }
        FileDownloader downloader = downloaderServedBy(exchange -> {
            // A request without Range gets the whole body with status 200.
            String range = exchange.getRequestHeaders().getFirst("Range");
            byte[] out = pdf;
            int status = 200;
            if (range != null) {
                // Parses "bytes=from-to", e.g. "bytes=12500-25000" gives from 12500 and to 25000;
                // the end is clamped to the last index, 25000, so an overlong end still yields a
                // valid slice.
                String[] ends = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(ends[0]);
                int to = Math.min(Integer.parseInt(ends[1]), pdf.length - 1);
                // copyOfRange's end is exclusive, hence to + 1: "bytes=0-12499" returns 12500
                // bytes.
                out = Arrays.copyOfRange(pdf, from, to + 1);
                status = 206;
            }
            // Headers must be sent before the body, and the declared length must match the bytes
            // written.
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }, "train.pdf");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "practice");
        // A one-element array lets the lambda record the callback, since lambdas can only capture
        // effectively final locals.
        final boolean[] done = {false};
        downloader.setCompleteListener(args -> done[0] = true);
        downloader.startDownload();
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(done[0]);
        // The file must appear in the same practice folder given to the downloader, under the
        // served name.
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir, "train.pdf").toPath()));
    }

    @Test
    public void aMissingFileReachesTheErrorListener() throws Exception {
        FileDownloader downloader = downloaderServedBy(exchange -> {
            // A length of -1 tells HttpServer there is no body; close ends the exchange.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }, "gone.pdf");
        // Rebuilt from the same port because the expected error text ends with the requested URL.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.pdf";
        final String[] error = {null};
        downloader.setErrorListener(msg -> error[0] = msg);
        downloader.startDownload();
        long end = System.currentTimeMillis() + 15000;
        while (error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The message is a fixed prefix followed by the full URL that failed.
        assertEquals("下载失败,url=" + url, error[0]);
    }
}
