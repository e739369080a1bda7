/*
 * Drives DownloadManagerFacade against a local HTTP server that serves one seeded buffer of 5 MiB
 * plus 77 bytes by byte range, and records every cmd extra the facade broadcasts on its ACTION.
 * One test starts a download, pauses it after a megabyte, starts it again and checks that the file
 * on disk matches byte for byte. The other starts two downloads and uses the server's hit order to
 * check that the second makes no request until the first has made its last. The tests poll with
 * LocalServer.idleUntil, so the cmds list and the pause field are shared with the receiver and the
 * server responder.
 */
package com.obdera.dldownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.dldownload.download.down.DownloadManagerFacade;
import com.obdera.download.model.CwareArgs;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.resources.download.DownloadItem;
import com.obdera.testing.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerFacadeTest {
    /**
     * Five MiB plus 77 bytes, so the file is not a whole number of MiB and the last ranged reply
     * can be short: a request for bytes=5242880-6291455 is clamped to 5242956 and returns 77
     * bytes.
     */
    private static final int SIZE = 5 * 1024 * 1024 + 77;
    private final byte[] content = new byte[SIZE];
    /**
     * Filled by the broadcast receiver and read by the idleUntil lambdas; a copy-on-write list
     * lets those reads run while items are being added.
     */
    private final List<Integer> cmds = new CopyOnWriteArrayList<>();
    /**
     * Handed to the server with every ranged reply; it is 60 while the download is paused and set
     * to 0 before the second start and in the queue test.
     */
    private volatile int pause = 60;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same content on every run, so the final byte comparison checks
        // against known data.
        new Random(3).nextBytes(content);
        LocalServer.configureApp();
        BaseVolleyApplication.appContext = RuntimeEnvironment.getApplication();
        // HEAD gets the whole buffer at once. Any other request must carry a Range header of the
        // form bytes=from-to; its end is clamped to the last index, and the reply is a 206 with a
        // matching Content-Range of the form bytes from-to/SIZE.
        LocalServer.start(hit -> {
            if ("HEAD".equals(hit.method)) return new Object[]{200, "application/octet-stream", content};
            String[] range = hit.range.substring("bytes=".length()).split("-");
            int from = Integer.parseInt(range[0]);
            int to = Math.min(Integer.parseInt(range[1]), SIZE - 1);
            return new Object[]{206, "application/octet-stream", Arrays.copyOfRange(content, from, to + 1),
                    "bytes " + from + "-" + to + "/" + SIZE, pause};
        });
        // Records each facade broadcast's cmd extra, or 0 when it is absent; the tests then wait
        // for particular values to appear.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cmds.add(intent.getIntExtra("cmd", 0));
            }
        }, new IntentFilter(DownloadManagerFacade.ACTION));
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void downloadsPausesAndResumesWithProgressReported() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "facade");
        DownloadItem item = new DownloadItem();
        item.setDownloadIndex(new CwareArgs("cw9", "v9"));
        item.setDownloadUrl("http://files.example/video/v9.mp4");
        item.setDownloadPath(dir.getPath());
        item.setFileName("v9.mp4");
        DownloadManagerFacade facade = DownloadManagerFacade.getInstance();

        facade.startTask(item, null);
        // Waits until more than 1 MiB has arrived so that the pause comes mid-download, which the
        // later check for a partial size relies on.
        assertTrue(LocalServer.idleUntil(() -> item.getDownloadSize() > 1024 * 1024));
        facade.pauseTask(item);
        // The pause counts as done once a cmd 4 broadcast has arrived and the facade reports not
        // busy; only then is the partial size checked.
        assertTrue(LocalServer.idleUntil(() -> cmds.contains(4) && !facade.isBusy()));
        assertTrue(item.getDownloadSize() < SIZE);

        pause = 0;
        // Starting the same item again must end with a cmd 8 broadcast; after that the size, 100
        // percent, a cmd 100 broadcast and the exact bytes on disk are all checked.
        facade.startTask(item, null);
        assertTrue(LocalServer.idleUntil(() -> cmds.contains(8)));
        assertTrue(item.getPercent() == 100 && item.getDownloadSize() == SIZE && cmds.contains(100));
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "v9.mp4").toPath()));
    }

    @Test
    public void aQueuedDownloadWaitsForTheOneBeforeIt() throws Exception {
        pause = 0;
        DownloadItem first = item("q1");
        DownloadItem second = item("q2");
        DownloadManagerFacade facade = DownloadManagerFacade.getInstance();
        facade.startTask(first, null);
        facade.startTask(second, null);
        assertTrue(LocalServer.idleUntil(() -> first.getPercent() == 100 && second.getPercent() == 100));
        // Scans the server's hit log: firstEnd keeps the last index of a q1 request and
        // secondStart the first index of a q2 request. So secondStart > firstEnd means q2 made no
        // request until q1 was done.
        int firstEnd = -1, secondStart = -1;
        for (int i = 0; i < LocalServer.hits.size(); i++) {
            String uri = LocalServer.hits.get(i).uri;
            if (uri.endsWith("q1.mp4")) firstEnd = i;
            if (uri.endsWith("q2.mp4") && secondStart < 0) secondStart = i;
        }
        assertTrue(firstEnd >= 0 && secondStart > firstEnd);
    }

    /**
     * Builds an item whose id, URL file name and saved file name all come from id, in the same
     * facade folder the first test uses.
     */
    private DownloadItem item(String id) {
        DownloadItem item = new DownloadItem();
        item.setDownloadIndex(new CwareArgs("cw9", id));
        item.setDownloadUrl("http://files.example/video/" + id + ".mp4");
        item.setDownloadPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "facade").getPath());
        item.setFileName(id + ".mp4");
        return item;
    }
}
