/*
 * Starts SyncService on a test application whose servers are all pointed at a local HTTP server.
 * The server records each request's path with its URL-decoded body and answers every request with
 * code "1". Each test first stores one favourite in the exam database and then sends the service
 * its favourites command. For a logged-in user the upload must reach the server and the row must
 * stop counting as unsynced; for a guest (empty user id) no request may go out at all. Before each
 * test the exam database singletons are cleared so they are rebuilt for the current application.
 */
package com.obdera.accmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.service.SyncService;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.db.ExamDatabaseHelper;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The sync service the app runs on network changes: a user's favourites kept offline go up to the
 * server and are marked synced; a guest syncs nothing. Runs in the start's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdera.accmobile.app.ui")
public class SyncServiceTest {

    private HttpServer server;
    /**
     * Filled on the server's thread and read by the test thread. A blocking queue lets the test
     * wait for the first request with a timeout.
     */
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        for (Class<?> type : new Class<?>[] {ExamDatabaseManager.class, ExamDatabaseHelper.class}) {
            // Each class keeps its singleton in a differently named static field. Clearing both
            // makes the next use open a database for this test's application instead of reusing an
            // earlier one.
            Field field = type.getDeclaredField(type == ExamDatabaseManager.class ? "mManager" : "mHelper");
            field.setAccessible(true);
            field.set(null, null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1, or 0 for an empty read, so the whole body is captured
            // before decoding.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            // Stores path and decoded body as one string, so a single contains check can match
            // both the endpoint and the question id.
            requests.add(exchange.getRequestURI() + " " + java.net.URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            // Every request gets this reply; the first test expects the service to treat it as
            // accepted and mark the rows synced.
            byte[] out = "{\"code\":\"1\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseVolleyApplication.serverOverride = local;
        // The favourites test expects the upload to reach this server, so "examapi" is pointed
        // here as well as the general override.
        AssetConfig.getInstance().getProperties().setProperty("examapi", local);
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        // Restores a fixed address rather than the earlier value, which was not saved.
        AssetConfig.getInstance().getProperties().setProperty("examapi", "http://127.0.0.1:18080");
        server.stop(0);
    }

    /** The first start only watches the network; a later one with a command syncs that part. */
    private void syncFavourites() throws Exception {
        // create() alone only sets the service up; the commands follow.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class).create();
        // Start id 1 carries no "cmd" extra. Per the helper's comment, this first start only sets
        // up network watching.
        service.withIntent(new Intent()).startCommand(0, 1);
        // Start id 2 carries the favourites command, which triggers the upload.
        service.withIntent(new Intent().putExtra("cmd", "FAVORATE_QUESTION")).startCommand(0, 2);
    }

    /**
     * Idles the main looper every 20 ms until `millis` have passed, so replies from the server's
     * thread are processed on the main thread.
     */
    private void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void offlineFavouritesGoUpAndAreMarkedSynced() throws Exception {
        UserSession.setUserId("u1");
        // The trailing "1" is the same key later passed to getUnsyncedFavorites, so the count
        // below covers this row.
        ExamRecordDao.insertFavorite("11", 3, "pv", "9001", "u1", "1");
        assertEquals(1, ExamRecordDao.getUnsyncedFavorites("1").size());
        syncFavourites();
        // Waits up to 10 seconds for the upload.
        String request = requests.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(String.valueOf(request), request.contains("/EXAM_SAVE_BATCH_FAVQUESTIONS") && request.contains("9001"));
        // Gives the code "1" reply time to be handled before the row is read back.
        idle(1000);
        assertEquals(0, ExamRecordDao.getUnsyncedFavorites("1").size());
    }

    @Test
    public void aGuestSyncsNothing() throws Exception {
        UserSession.setUserId("");
        // The favourite belongs to the empty user id, which matches the guest session set just
        // above.
        ExamRecordDao.insertFavorite("11", 3, "pv", "9002", "", "1");
        syncFavourites();
        // Idles before counting, so a request sent late would still show up in the queue.
        idle(1000);
        assertEquals(0, requests.size());
    }
}
