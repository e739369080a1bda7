/*
 * Runs the add-on download service against a local HTTP server that serves a fixed 200,000-byte
 * payload, either whole or by byte range. JVM proxy properties route the service's requests to
 * that server. The download directory is stored in DownloadConfig preferences before the service
 * starts with the install directory as an intent extra. Each test then waits for the service's
 * broadcast (cmd 8 on success, -1 on failure) and checks the installed file and the recorded
 * requests. The proxy properties are cleared and the server stopped after each test.
 */
package com.obdera.classroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdera.classroom.cwarepackage.DownloadConfig;
import com.obdera.classroom.cwarepackage.download.AddonDownloadService;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AddonDownloadServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled from a fixed seed, so every run serves the same bytes.
     */
    private final byte[] lib = new byte[200_000];

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(lib);
        LocalServer.configureApp();
        LocalServer.start(hit -> {
            // A request without a Range header gets the whole payload with status 200.
            if (hit.range == null) {
                return new Object[]{200, "application/octet-stream", lib};
            }
            // Parses "bytes=from-to"; for "bytes=0-49999" from is 0 and to is 49999, and
            // copyOfRange(lib, 0, 50000) returns 50,000 bytes because the range end is inclusive
            // while copyOfRange's end is exclusive. The fourth element then reads "bytes
            // 0-49999/200000".
            String[] r = hit.range.substring("bytes=".length()).split("-");
            int from = Integer.parseInt(r[0]);
            int to = Integer.parseInt(r[1]);
            return new Object[]{206, "application/octet-stream", Arrays.copyOfRange(lib, from, to + 1),
                    "bytes " + from + "-" + to + "/" + lib.length};
        });
        // the JVM's proxy setting sends the add-on host to the local server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", LocalServer.base().substring(LocalServer.base().lastIndexOf(':') + 1));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        LocalServer.stop();
    }

    @Test
    public void downloadsTheAddonInPartsAndInstallsIt() throws Exception {
        File downloads = tmp.newFolder("downloads");
        File libDir = new File(tmp.getRoot(), "lib");
        // Gives the static application context a value before DownloadConfig and the service are
        // used.
        BaseVolleyApplication.appContext = RuntimeEnvironment.getApplication();
        DownloadConfig.getInstance6().getPrefs().saveString("downloadpath", downloads.getAbsolutePath());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddonDownloadService.class)
                .putExtra("vitamioLibARMPath", libDir.getAbsolutePath());
        // startCommand with flags 0 and start id 1 delivers the intent just as a real start would.
        Robolectric.buildService(AddonDownloadService.class, intent).create().startCommand(0, 1);

        File installed = new File(libDir, "libarm.so");
        // The assertion fails if no broadcast with cmd 8 arrives while LocalServer.idleUntil
        // waits.
        assertTrue(LocalServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getIntExtra("cmd", 0) == 8)));
        assertArrayEquals(lib, Files.readAllBytes(installed.toPath()));
        // The downloaded copy stays in the download folder as well as being installed.
        assertArrayEquals(lib, Files.readAllBytes(new File(downloads, "libarm.so").toPath()));
        // At least four hits shows the payload came in several ranged requests, not one response.
        assertTrue(LocalServer.hits.size() >= 4);
        // Every request still names downloads.example, so the service addressed its own host and
        // reached the local server only through the proxy.
        assertTrue(LocalServer.hits.stream().allMatch(h -> "downloads.example".equals(h.host)));
    }

    @Test
    public void aFailedDownloadIsReportedAndNothingIsInstalled() throws Exception {
        // Stops the server setUp started, because the helper starts one with its own handler; that
        // server may listen on another port, so the helper sets http.proxyPort again.
        LocalServer.stop();
        assertErrorReportedAndNothingInstalled(hit -> new Object[]{404, "text/plain", "gone"});
    }

    @Test
    public void aFailingPartIsReportedAndNothingIsInstalled() throws Exception {
        LocalServer.stop();
        // The whole-file request succeeds, but every ranged part gets 404, so the failure comes
        // partway through the download.
        assertErrorReportedAndNothingInstalled(hit -> hit.range == null
                ? new Object[]{200, "application/octet-stream", lib}
                : new Object[]{404, "text/plain", "gone"});
    }

    private void assertErrorReportedAndNothingInstalled(LocalServer.Handler handler) throws Exception {
        LocalServer.start(handler);
        System.setProperty("http.proxyPort", LocalServer.base().substring(LocalServer.base().lastIndexOf(':') + 1));
        File downloads = tmp.newFolder("downloads");
        File libDir = new File(tmp.getRoot(), "lib");
        BaseVolleyApplication.appContext = RuntimeEnvironment.getApplication();
        DownloadConfig.getInstance6().getPrefs().saveString("downloadpath", downloads.getAbsolutePath());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddonDownloadService.class)
                .putExtra("vitamioLibARMPath", libDir.getAbsolutePath());
        Robolectric.buildService(AddonDownloadService.class, intent).create().startCommand(0, 1);

        assertTrue(LocalServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getIntExtra("cmd", 0) == -1)));
        // Neither failure may leave a file, partial or whole, at the install location.
        assertTrue(!new File(libDir, "libarm.so").exists());
    }
}
