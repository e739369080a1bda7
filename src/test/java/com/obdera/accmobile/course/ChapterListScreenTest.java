/*
 * Tests the chapter list and re-download screens against LocalServer. serveVideoList starts the
 * server with one fixed, encoded answer, points serverOverride at it, sets the video-list path in
 * the shared AssetConfig properties, and stores a logged-in user. Each test then builds its
 * activity and polls with LocalServer.idleUntil for the request and the filled list. tearDown
 * clears the override and stops the server after every test.
 */
package com.obdera.accmobile.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.ui.ChapterListActivity;
import com.obdera.accmobile.course.ui.ReDownloadVideoActivity;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DesCipher;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 章节列表: a bought courseware's chapters come from the course api on 127.0.0.1 and fill the chapter list. */
@RunWith(RobolectricTestRunner.class)
// one sandbox for the course tests: the session, preference and database singletons they fill stay out of other classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.course")
public class ChapterListScreenTest {

    @After
    public void tearDown() {
        // Cleared before the server stops, so the next test class starts without this address.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    /** The answer's "ret" as the server encodes it. */
    private static String encoded(String json) throws Exception {
        // The cipher output is Base64-encoded, then three characters are swapped: + becomes ., /
        // becomes -, and = becomes _. A Base64 text ending "ab+/cd==" would be sent as "ab.-cd__".
        return Base64Decoder.encode(new DesCipher().encrypt(json.getBytes("UTF-8")))
                .replace("+", ".").replace("/", "-").replace("=", "_");
    }

    /** A signed-in user, and a video-list server on 127.0.0.1 answering with these chapters. */
    private static void serveVideoList(String chapters) throws Exception {
        // The body is {"code":1,"ret":"..."}, where ret holds the encoded form of
        // {"chapterlist":[...]} built from the chapter JSON passed in.
        final String answer = "{\"code\":1,\"ret\":\"" + encoded("{\"chapterlist\":[" + chapters + "]}") + "\"}";
        // The handler ignores the request and returns status, content type and body for every hit,
        // so any path gets this answer.
        LocalServer.start(hit -> new Object[]{200, "application/json", answer});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // The path property is changed in place on the shared AssetConfig, which makes the screen
        // request /course/videos. The assertions that follow depend on this value.
        AssetConfig.getInstance().getProperties().setProperty("COURSE_MYVIDEO_INTERFACE", "/course/videos");
        AppPreferences.getInstance2().setLogin(true);
        AppPreferences.getInstance2().setUusid("u1");
    }

    @Test
    public void boughtCoursewareShowsItsChapters() throws Exception {
        serveVideoList("{\"chapterid\":\"p1\",\"chaptertname\":\"Chapter 1\",\"videoChapterList\":[{\"NodeID\":\"v1\",\"videoname\":\"Intro\"}]},"
                + "{\"chapterid\":\"p2\",\"chaptertname\":\"Chapter 2\",\"videoChapterList\":[{\"NodeID\":\"v2\",\"videoname\":\"Rates\"}]}");
        // The session's buy flag and the isBuy extra are both set, marking the courseware as
        // bought.
        UserSession.setBuy(true);
        Cware cware = new Cware();
        cware.setCwID("cw1");
        cware.setEduSubjectID("e1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class)
                .putExtra("cware_extra", cware).putExtra("isBuy", true);

        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get()
                .findViewById(R.id.player_list_recycler);
        // This waits for at least two items, the two chapters, before inspecting the recorded
        // hits.
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() >= 2));
        // The failure message is the URI itself. The request has to be the video path carrying
        // cwID=cw1 in its query.
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.startsWith("/course/videos?")
                && LocalServer.hits.get(0).uri.contains("cwID=cw1"));
        // both chapters by name, the first opened on its lesson
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Three rows: chapter 1, its lesson "Intro", and chapter 2. Chapter 2's lesson "Rates" is
        // not shown.
        assertEquals(3, list.getChildCount());
        assertEquals("Chapter 1", ((TextView) list.getChildAt(0).findViewById(R.id.chapter_name)).getText().toString());
        assertEquals("Intro", ((TextView) list.getChildAt(1).findViewById(R.id.videoNameTextView)).getText().toString());
        assertEquals("Chapter 2", ((TextView) list.getChildAt(2).findViewById(R.id.chapter_name)).getText().toString());
    }

    @Test
    public void theDownloadListIsFetchedForItsCoursewareAndHidesItsLoading() throws Exception {
        // A single chapter with a single lesson, so the expected group count further down is 1.
        serveVideoList("{\"chapterid\":\"p1\",\"chaptertname\":\"Chapter 1\",\"videoChapterList\":[{\"NodeID\":\"v1\",\"videoname\":\"Intro\"}]}");
        Cware cware = new Cware();
        cware.setCwID("cw7");
        cware.setCwareID("ware-cw7");
        cware.setEduSubjectID("e1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReDownloadVideoActivity.class).putExtra("cware", cware);

        // nothing cached: the list is asked of the server, and its loading goes once the answer is in
        final ReDownloadVideoActivity screen = Robolectric.buildActivity(ReDownloadVideoActivity.class, intent).setup().get();
        final View loading = screen.findViewById(R.id.loading_dialog);
        // The loading view is only checked after the request has reached the server. Otherwise it
        // could be seen before any load had started.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith("/course/videos?"))));
        assertTrue(LocalServer.idleUntil(() -> loading.getVisibility() == View.GONE));
        // the request names the courseware, and its chapter is listed
        assertTrue(LocalServer.hits.stream().map(h -> h.uri).collect(Collectors.joining(" ")), LocalServer.hits.stream().anyMatch(h -> h.uri.startsWith("/course/videos?") && h.uri.contains("cwID=cw7")));
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.videoListView);
        // The adapter may be set late, so null is checked before the group count is read.
        assertTrue(LocalServer.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1));
    }

    @Test
    public void selectAllOfADownloadListThatCouldNotBeFetchedSelectsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen is offline. No server is started, so nothing can
        // answer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Cware cware = new Cware();
        cware.setCwID("cw8");
        cware.setCwareID("ware-cw8");
        cware.setEduSubjectID("e1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReDownloadVideoActivity.class).putExtra("cware", cware);
        ReDownloadVideoActivity screen = Robolectric.buildActivity(ReDownloadVideoActivity.class, intent).setup().get();
        // Runs the tasks the screen posted during setup before the select-all button is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // offline and nothing cached: the list is empty, and 全选 picks nothing
        screen.findViewById(R.id.allImageView).performClick();
        // With nothing to select, the download count text stays empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.downloadTextView)).getText().toString());
    }
}
