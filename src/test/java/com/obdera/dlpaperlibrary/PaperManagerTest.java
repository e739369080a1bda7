/*
 * Loads a lecture paper through PaperManager from a local server that returns the same XML for
 * every request. It then checks what the listener and the time-list callback receive, the files
 * written under the save path, and the lookups PaperUtil offers on the time nodes. A second init
 * with no active network must rebuild the same HTML and nodes from those saved files, before init
 * returns and without a callback. The listener collects HTML pieces and nodes into fields that the
 * assertions read.
 */
package com.obdera.dlpaperlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obdera.app.host.HostName;
import com.obdera.dlpaperlibrary.paper.PaperException;
import com.obdera.dlpaperlibrary.paper.PaperManager;
import com.obdera.dlpaperlibrary.paper.PaperUtil;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlpaperlibrary.paper.contract.TimeListCallback;
import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// own sandbox: the app singletons this test starts (PreferenceStore) must not reach other test classes
@Config(instrumentedPackages = "com.obdera.dlpaperlibrary")
public class PaperManagerTest {

    /**
     * Two nodes starting at 0 and 120. Their nodeText is escaped HTML, and the listener should
     * receive it unescaped and in order, joined as <p>Part one</p><p>Part two</p>.
     */
    private static final String PAPER = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><ReturnCode>1</ReturnCode><ReturnHTML>"
            + "<node><nodeid>node01</nodeid><videotime>0</videotime><nodeText>&lt;p&gt;Part one&lt;/p&gt;</nodeText></node>"
            + "<node><nodeid>node02</nodeid><videotime>120</videotime><nodeText>&lt;p&gt;Part two&lt;/p&gt;</nodeText></node>"
            + "</ReturnHTML></Result>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields grow across calls, so the offline half of the test clears them before it reuses
     * the same listener.
     */
    private final StringBuilder html = new StringBuilder();
    private final List<TimeNode> nodes = new ArrayList<>();

    /**
     * Only onHtml and onTimeList record anything; the other methods are left empty.
     */
    private final PaperListener listener = new PaperListener() {
        public void onStart() {
        }

        public void onSuccess() {
        }

        public void onFinish() {
        }

        public void onDuration(long duration) {
        }

        public void onHtml(String h) {
            html.append(h);
        }

        public void onTimeList(List<TimeNode> timeNodes) {
            nodes.addAll(timeNodes);
        }

        public void onError(String msg) {
        }

        public void onWarning(String msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        Context app = RuntimeEnvironment.getApplication();
        // Gives the test app's package a version name before any request goes out.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "6.0.1";
        LocalServer.start(hit -> new Object[]{200, "text/xml", PAPER});
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void loadsPaperAndTimeNodesStoresThemAndFollowsThePlayPosition() throws Exception {
        String savePath = tmp.newFolder("paper").getAbsolutePath();
        // v1 is expected to appear as videoID in the request, and savePath receives paper.xml and
        // timepoint.xml.
        CourseQuery query = new CourseQuery(2, "cw1", "/course/1", "v1", savePath, "9774d56d682e549c");
        final List<TimeNode> fromCallback = new ArrayList<>();
        PaperManager.getInstance().init(query, Collections.singletonList(listener), new TimeListCallback() {
            public void onError(PaperException e) {
            }

            public void onTimeList(List<TimeNode> list) {
                fromCallback.addAll(list);
            }
        });
        // The load is asynchronous, so the test waits for the second node instead of checking at
        // once.
        assertTrue(LocalServer.idleUntil(() -> nodes.size() == 2));
        assertTrue(LocalServer.hits.get(0).uri.contains("videoID=v1"));
        assertEquals("<p>Part one</p><p>Part two</p>", html.toString());
        assertEquals(2, fromCallback.size());
        // A node ends where the next one begins, so node01 covers 0 to 120: 30 falls in node01 and
        // 130 in node02.
        assertEquals(120, nodes.get(0).getEnd());
        assertEquals("node01", PaperUtil.getNodeIdAt(nodes, 30));
        assertEquals("node02", PaperUtil.getNodeIdAt(nodes, 130));
        assertEquals(120, PaperUtil.getStartByNodeId(nodes, "node2"));

        assertTrue(new File(savePath, "paper.xml").isFile());
        assertTrue(new File(savePath, "timepoint.xml").isFile());

        // Without an active network the manager is expected to read the saved files instead of
        // asking the server.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        html.setLength(0);
        nodes.clear();
        // There is no waiting here: the assertions right after it show that the offline load fills
        // the listener before init returns.
        PaperManager.getInstance().init(query, Collections.singletonList(listener), null);
        assertEquals("<p>Part one</p><p>Part two</p>", html.toString());
        assertEquals(2, nodes.size());
        // 125 lies past node02's start at 120, the same as in the online case.
        assertEquals("node02", PaperUtil.getNodeIdAt(nodes, 125));
    }
}
