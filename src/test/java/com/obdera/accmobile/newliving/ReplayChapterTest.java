/*
 * Opens the replay chapter screen for courseware cw5 against LocalServer, which serves both the
 * course paths and the gateway. Course requests are told apart by URI prefix, and the progress
 * request by its body. The test waits until the list shows the lesson's progress, then taps the
 * lesson. It expects the replay screen to start, with the replay answer naming room r2 and record
 * rec2 as registered on DWLiveReplay.
 */
package com.obdera.accmobile.newliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.newliving.activity.replay.NewLiveRePlayActivity;
import com.obdera.accmobile.newliving.activity.replay.RePlayChapterActivity;
import com.obdera.app.host.HostName;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Base64Decoder;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPairGenerator;
import java.util.Properties;

/**
 * A live courseware's replays by chapter: the lessons from the course server, each with the watched
 * progress from the gateway; a tapped lesson's replay is asked for, logged in to and opened.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the gateway binds the preference store to the first application once per sandbox
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.common")
public class ReplayChapterTest {

    /**
     * LocalServer is started inside the test, so it is stopped after every run, including one
     * whose assertion failed.
     */
    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void lessonsShowWatchedProgressAndATapOpensTheReplay() throws Exception {
        UserSession.setUid("7");
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        // A valid RSA public key is stored under public_key_sp as Base64 of its encoded form; any
        // freshly generated key serves.
        PreferenceStore.getInstance().putString("public_key_sp", Base64Decoder.encode(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded()));
        // NodeID 123 is the value the progress entry below names as its videoID.
        final String chapters = LiveServer.chapters("{\"chapterlist\":[{\"chapterid\":\"c1\",\"chaptertname\":\"第一章\","
                + "\"videoChapterList\":[{\"vID\":\"v1\",\"videoname\":\"第一讲\",\"chapterid\":\"c1\",\"NodeID\":\"123\"}]}]}");
        LocalServer.start(hit -> {
            if (hit.uri.startsWith("/live/videos")) {
                return new Object[]{200, "application/json;charset=UTF-8", chapters};
            } else if (hit.uri.startsWith("/live/replay")) {
                return new Object[]{200, "application/json", "{\"code\":1,\"room\":{\"platformCode\":\"cc\","
                        + "\"cc\":{\"userID\":\"u1\",\"roomID\":\"r2\",\"liveID\":\"l2\",\"recordID\":\"rec2\"}}}"};
            } else if (hit.body.contains("getVideoProgress")) {
                // Progress 0.456 for cware5 and video 123 is 45.6 percent, which the list shows
                // rounded as 46%.
                return new Object[]{200, "application/json", "{\"success\":true,\"result\":[{\"cwareID\":\"cware5\","
                        + "\"videoID\":\"123\",\"progress\":\"0.456\",\"isShow\":1}]}"};
            }
            // Every other gateway call gets a plain success.
            return new Object[]{200, "application/json", "{\"success\":true,\"result\":\"1700000000000\"}"};
        });
        // There is no LiveServer here, so the two course paths are set by hand to the prefixes the
        // dispatcher matches, then the url builder is rebuilt over them.
        Properties properties = com.obdera.framework.util.AssetConfig.getInstance().getProperties();
        properties.setProperty("COURSE_MYVIDEO_INTERFACE", "/live/videos");
        properties.setProperty("GET_REPLAY_INFO", "/live/replay");
        LiveServer.freshUrls();
        DWLiveReplay.getInstance().addReplay("r2", "rec2", LocalServer.base() + "/rec2.mp4");
        Cware cware = new Cware();
        cware.setCwID("cw5");
        // cware5 is the cwareID the progress entry names.
        cware.setCwareID("cware5");
        cware.setCwareName("直播回放");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RePlayChapterActivity.class).putExtra("cware", cware);
        RePlayChapterActivity<?> activity = Robolectric.buildActivity(RePlayChapterActivity.class, intent).setup().get();
        final View list = activity.findViewById(R.id.replay_chapter_recyclerView);
        // Rows exist only after layout and the answers arrive asynchronously, so each idle round
        // lays the list out again before searching for the label.
        assertTrue(LocalServer.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return LiveRoomEntryTest.find(list, "已观看 46%") != null;
        }));
        assertTrue(LiveRoomEntryTest.find(list, "第一讲") != null);

        // With one lesson, the first view with this id is that lesson's row.
        activity.findViewById(R.id.replay_catalog_child_layout).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        assertTrue(LocalServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLiveRePlayActivity.class.getName(), replay.getComponent().getClassName());
    }
}
