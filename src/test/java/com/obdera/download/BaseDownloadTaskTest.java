/*
 * Runs a BaseDownloadTask subclass against a LocalServer that answers HEAD with the whole content
 * and ranged GETs with 206 slices of a fixed random 5 MiB + 123 byte array. A first task is paused
 * after more than 1 MiB, and its per-part progress must be stored in DownloadTempDao under
 * "cw1_v1". A second task on the same file must resume part 1 from the saved offset, finish with
 * bytes equal to the content, and leave no progress rows behind. pause slows the server in the
 * first run and is cleared for the second.
 */
package com.obdera.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.download.model.CwareArgs;
import com.obdera.download.model.DownloadInfo;
import com.obdera.download.task.BaseDownloadTask;
import com.obdera.download.task.DownloadTempDao;
import com.obdera.testing.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDownloadTaskTest {
    /**
     * 5243003 bytes; the resume check below expects part 1 to end at SIZE / 2 = 2621501.
     */
    private static final int SIZE = 5 * 1024 * 1024 + 123;
    private final byte[] content = new byte[SIZE];
    /**
     * Passed as the fifth element of each range reply; volatile because the server thread reads it
     * after the test thread sets it to 0.
     */
    private volatile int pause = 5;
    private File dir;

    /** A download as the download manager runs one: it only records what the task reports. */
    static class Task extends BaseDownloadTask {
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        volatile int error;

        Task(String url, File dir) {
            downloadUrl = url;
            saveDir = dir.getPath();
            fileName = "f.bin";
            // DownloadInfo from CwareArgs("cw1", "v1") gives the "cw1_v1" key that progress is
            // queried by.
            downloadInfo = new DownloadInfo(new CwareArgs("cw1", "v1"));
            sleepInterval = 50;
        }

        long done() {
            return downloadedBytes;
        }

        @Override public void onStart() {}
        @Override public void onError(int errorCode) { error = errorCode; }
        @Override public boolean onUrlChecked(String url, boolean success) { return success; }
        @Override public void saveState() {}
        @Override public void onStatusChanged(int status) { statuses.add(status); }
    }

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same bytes in every run, so the finished file can be compared
        // byte for byte.
        new Random(7).nextBytes(content);
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        LocalServer.configureApp();
        LocalServer.start(hit -> {
            if ("HEAD".equals(hit.method)) return new Object[]{200, "application/octet-stream", content};
            // Parses "bytes=from-to" and clamps to to SIZE - 1: "bytes=0-2621501" returns 2621502
            // bytes with Content-Range "bytes 0-2621501/5243003".
            String[] range = hit.range.substring("bytes=".length()).split("-");
            int from = Integer.parseInt(range[0]);
            int to = Math.min(Integer.parseInt(range[1]), SIZE - 1);
            return new Object[]{206, "application/octet-stream", Arrays.copyOfRange(content, from, to + 1),
                    "bytes " + from + "-" + to + "/" + SIZE, pause};
        });
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void downloadsInPartsResumesAfterAStopAndKeepsProgressInTheDatabase() throws Exception {
        Task first = new Task("http://files.example/files/f.bin", dir);
        first.download();
        // More than 1 MiB must arrive before the pause, so part 1 has a saved offset above zero.
        assertTrue(LocalServer.idleUntil(() -> first.done() > 1024 * 1024));
        first.setPaused(true);
        // After setPaused the test waits for status 1009 before reading progress, so the values
        // read are those written when the task stopped.
        assertTrue(LocalServer.idleUntil(() -> first.statuses.contains(1009)));
        Map<Integer, Long> saved = DownloadTempDao.getInstance().queryProgress("cw1_v1");
        // Two entries, one per part, keyed by part number.
        assertEquals(2, saved.size());
        assertTrue(saved.get(1) > 0);

        pause = 0;
        // Clearing the hits leaves only the second task's requests for the resume check.
        LocalServer.hits.clear();
        Task second = new Task("http://files.example/files/f.bin", dir);
        second.download();
        // The test treats a paused task with at least SIZE bytes as finished.
        assertTrue(LocalServer.idleUntil(() -> second.isPaused() && second.done() >= SIZE));
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "f.bin").toPath()));
        boolean resumed = false;
        for (LocalServer.Hit hit : LocalServer.hits) {
            // A resumed part 1 asks from its saved value to SIZE / 2; with a saved 1200000 that is
            // "bytes=1200000-2621501".
            if (("bytes=" + saved.get(1) + "-" + (SIZE / 2)).equals(hit.range)) resumed = true;
        }
        assertTrue(resumed);
        // Once the download completes, the stored progress for this key must be gone.
        assertTrue(DownloadTempDao.getInstance().queryProgress("cw1_v1").isEmpty());
    }
}
