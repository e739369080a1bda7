/*
 * Drives the notes page and the note editor through Robolectric against a local server that
 * answers the note list with one note and any other request with code 1. Before each test, setUp
 * points the note paths at that server, logs in u1, and loads courseware cw1 and video v1 into the
 * play controller singleton. Each test then sets the paper nodes that decide which node a play
 * position belongs to. The last test instead gets those nodes by launching the course player,
 * which fetches the chapters, the paper and the play address from a second server.
 */
package com.obdera.accmobile.hlsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.activity.PlayerBottomTabActivity;
import com.obdera.accmobile.hlsplayer.activity.WriteNoteActivity;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.newplayer.CourseWarePlayData;
import com.obdera.accmobile.newplayer.util.PaperNodeManager;
import com.obdera.accmobile.newplayer.video.CourseWareActivity;
import com.obdera.app.host.HostName;
import com.obdera.crypto.Base64Decoder;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DesCipher;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

/**
 * Notes of the playing lesson: the notes page (from the player menu) lists the lesson's notes from
 * 127.0.0.1 and opens the editor on the note of the paper node at the play position; the editor
 * sends the note and closes.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the play controller and paper node singletons must not reach other test classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = {"com.obdera.accmobile.hlsplayer", "com.obdera.accmobile.newplayer"})
public class NotesTest {

    private static final String NOTES = "{\"code\":\"1\",\"cwareVideoList\":[{\"cwareid\":\"ware1\",\"nodeid\":\"node02\",\"nodecontent\":\"Depreciation methods\",\"videoid\":\"v1\"}]}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseVolleyApplication.context = app;
        LocalServer.configureApp();
        // Only paths starting with /note/list get the note list; the save request and anything
        // else get a bare code 1.
        LocalServer.start(hit -> new Object[]{200, "application/json", hit.uri.startsWith("/note/list") ? NOTES : "{\"code\":\"1\"}"});
        AssetConfig.getInstance().getProperties().setProperty("COURSE_NOTE_INTERFACE", "/note/list");
        AssetConfig.getInstance().getProperties().setProperty("COURSE_NOTE_UPLOAD_INTERFACE", "/note/save");
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");
        Cware cware = new Cware();
        cware.setCwID("cw1");
        cware.setCwareID("ware1");
        CoursePlayController.getInstance().initFromIntent(new Intent().putExtra("cware", cware), app, 0);
        Video video = new Video();
        video.setVideoID("v1");
        CoursePlayController.getInstance().setCurrentVideo(video);
    }

    @After
    public void tearDown() {
        // Only the last test sets serverOverride, and clearing it keeps later tests on their own
        // configured address.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    // Opens the page as the notes page, with the play position given in seconds.
    private PlayerBottomTabActivity notesAt(int second) {
        Intent intent = new Intent(app, PlayerBottomTabActivity.class).putExtra("type", 3)
                .putExtra("current_position", second).putExtra("title", "笔记");
        return Robolectric.buildActivity(PlayerBottomTabActivity.class, intent).setup().get();
    }

    @Test
    public void notesOfTheLessonAreListedAndANoteIsWrittenAtThePlayPosition() throws Exception {
        // node01 spans 0 to 20 and node02 spans 20 to 60, so play position 30 falls in node02; the
        // editor therefore opens on node02 with that node's note text.
        PaperNodeManager.getInstance().setNodes(Arrays.asList(new TimeNode("node01", 0, 20), new TimeNode("node02", 20, 60)));
        PlayerBottomTabActivity page = notesAt(30);
        ListView list = page.findViewById(R.id.noteListView);
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.load_err_layout).getVisibility());
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.contains("videoID=v1"));

        page.findViewById(R.id.write_note_view).performClick();
        // The page starts the editor for a result, so the intent is taken from the
        // started-for-result record.
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WriteNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("node02", edit.getStringExtra("nodeID"));
        assertEquals("Depreciation methods", edit.getStringExtra("noteContent"));

        WriteNoteActivity editor = Robolectric.buildActivity(WriteNoteActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.feedbackMessageEditText)).setText("Straight-line first");
        java.util.ArrayList<View> save = new java.util.ArrayList<>();
        // The save button is found by its text instead of an id.
        editor.getWindow().getDecorView().findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        // Saving sends a request, and the editor only finishes after the reply has been handled.
        assertTrue(LocalServer.idleUntil(editor::isFinishing));
        // The result code the editor hands back to the notes page.
        assertEquals(1, shadowOf((Activity) editor).getResultCode());
        // Hit 1 is the save request; decoding the address and body together finds the fields
        // whether they were sent in the query or in the form body.
        String sent = java.net.URLDecoder.decode(LocalServer.hits.get(1).uri + LocalServer.hits.get(1).body, "UTF-8");
        assertTrue(sent, sent.contains("nodeContent=Straight-line first") && sent.contains("nodeID=node02"));
    }

    @Test
    public void writeNoteOpensTheEditorWhenNoCourseWareIsHeld() throws Exception {
        // An empty intent leaves the controller with no courseware, yet the editor still opens on
        // the node at the play position: 10 falls within node01's 0 to 20.
        CoursePlayController.getInstance().initFromIntent(new Intent(), app, 0);
        PaperNodeManager.getInstance().setNodes(Arrays.asList(new TimeNode("node01", 0, 20)));
        PlayerBottomTabActivity page = notesAt(10);
        page.findViewById(R.id.write_note_view).performClick();
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WriteNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("node01", edit.getStringExtra("nodeID"));
    }

    @Test
    public void lessonWithoutPaperNodesHasNoNotes() throws Exception {
        // With no paper nodes, the page shows its no-data layout and hides the write button.
        PaperNodeManager.getInstance().setNodes(null);
        PlayerBottomTabActivity page = notesAt(30);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.write_note_view).getVisibility());
        // Idling the main looper runs anything already posted, so an empty hit list shows that no
        // request was made.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(LocalServer.hits.isEmpty());
    }

    @Test
    public void thePaperOfThePlayingLessonLetsItsNotesLoad() throws Exception {
        PaperNodeManager.getInstance().setNodes(null);
        CourseWarePlayData.cacheBoughtCourse(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The chapter reply carries its JSON encrypted with DesCipher and Base64 encoded, with
        // '+', '/' and '=' swapped for '.', '-' and '_'.
        final String chapters = "{\"code\":1,\"ret\":\"" + Base64Decoder.encode(new DesCipher().encrypt(("{\"chapterlist\":[{\"chapterid\":\"ch1\","
                + "\"chaptertname\":\"Chapter 1\",\"videoChapterList\":[{\"NodeID\":\"v1\",\"videoname\":\"Intro\"}]}]}").getBytes("UTF-8")))
                .replace("+", ".").replace("/", "-").replace("=", "_") + "\"}";
        // The paper is XML with two nodes, at video times 0 and 20.
        final String paper = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><ReturnCode>1</ReturnCode><ReturnHTML>"
                + "<node><nodeid>node01</nodeid><videotime>0</videotime><nodeText>One</nodeText></node>"
                + "<node><nodeid>node02</nodeid><videotime>20</videotime><nodeText>Two</nodeText></node></ReturnHTML></Result>";
        // Replaces setUp's server with one that dispatches by path: the chapter list, the paper
        // (getKcjy), the play address (getVideoPathForHls), and the note list for anything else.
        LocalServer.stop();
        LocalServer.start(hit -> new Object[]{200, "application/json", hit.uri.startsWith("/course/videos") ? chapters
                : hit.uri.contains("getKcjy") ? paper : hit.uri.contains("getVideoPathForHls") ? "{\"code\":1,\"url\":\"http://127.0.0.1:1/v1.m3u8\"}" : NOTES});
        // Sends requests built on the app's base address to the local server as well.
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("COURSE_MYVIDEO_INTERFACE", "/course/videos");
        AssetConfig.getInstance().getProperties().setProperty("COURSE_NOTE_INTERFACE", "/note/list");
        new CourseUrlFactory();
        HostName.setHostName("chinaacc");
        // the paper is kept in the lesson's download folder
        AssetConfig.getInstance().getProperties().setProperty("downloadpath", "acc/download");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        PlayerLauncher.startCourseWareAutoResume(app, "cw1", "ware1", "Tax law", "b1", "/cware", "Tax", "", "s1", "Subject", "c1", "s1", "", true);
        Robolectric.buildActivity(CourseWareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The player loads the paper, which fills the paper nodes; with node02 starting at 20,
        // position 30 then has a node and the note list request goes out.
        assertTrue(LocalServer.idleUntil(() -> PaperNodeManager.getInstance().getNodes() != null));
        ListView list = notesAt(30).findViewById(R.id.noteListView);
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
    }
}
