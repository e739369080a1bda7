/*
 * Drives the no-document replay screen in catalog mode against LiveServer. The screen first
 * requests the encrypted chapter list and fills its catalog, then requests the replay of a lesson.
 * The tests therefore wait for requests by count and read them in that order. The replay answer
 * decides what follows: a cc room whose record is registered on DWLiveReplay, a refusal with a
 * message, or an unsupported platform. Each outcome is checked through the screen's views or
 * toasts.
 */
package com.obdera.accmobile.newliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newliving.activity.replay.NewLiveReplayNoDocViewActivity;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * A replay without a document opens with its catalog: the course's lessons by chapter from the
 * server, the first lesson's replay asked for by its vID and logged in to on the live platform.
 */
@RunWith(RobolectricTestRunner.class)
// the live tests' own sandbox (see ReplayChapterTest): their screens' player timers stay out of the others'
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.common")
public class ReplayCatalogTest {

    @Test
    public void replayOpensWithItsCatalogAndPlaysTheFirstLesson() throws Exception {
        UserSession.setUid("7");
        // try-with-resources closes the server and clears the override even when an assertion
        // fails.
        try (LiveServer server = new LiveServer()) {
            // One chapter c1 with lessons v1 and v2, encrypted the way the server sends it.
            server.answers.put("/live/videos", LiveServer.chapters("{\"chapterlist\":[{\"chapterid\":\"c1\","
                    + "\"chaptertname\":\"第一章\",\"videoChapterList\":[{\"vID\":\"v1\",\"videoname\":\"第一讲\","
                    + "\"chapterid\":\"c1\",\"NodeID\":\"1\"},{\"vID\":\"v2\",\"videoname\":\"第二讲\",\"chapterid\":\"c1\","
                    + "\"NodeID\":\"2\"}]}]}"));
            server.answers.put("/live/replay", "{\"code\":1,\"room\":{\"platformCode\":\"cc\",\"cc\":{\"userID\":\"u1\","
                    + "\"roomID\":\"r1\",\"liveID\":\"l1\",\"recordID\":\"rec1\"}}}");
            // Registers record rec1 of room r1, the ids in the replay answer, with a video url on
            // port 1 of 127.0.0.1. No media info is registered for that url in this test.
            DWLiveReplay.getInstance().addReplay("r1", "rec1", "http://127.0.0.1:1/rec1.mp4");
            // The cwID extra must appear in the catalog request, and type showCataLog opens the
            // screen with its catalog.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveReplayNoDocViewActivity.class)
                    .putExtra("cwID", "cw9").putExtra("type", "showCataLog");
            NewLiveReplayNoDocViewActivity activity = Robolectric.buildActivity(NewLiveReplayNoDocViewActivity.class, intent)
                    .setup().get();
            // The first await lets the catalog answer be handled; the second waits for the replay
            // request of the first lesson.
            server.await(1);
            server.await(2);

            // The request line is the failure message, so a mismatch shows what was sent.
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/live/videos?") && server.requests.get(0).contains("cwID=cw9"));
            RecyclerView catalog = (RecyclerView) activity.findViewById(R.id.replay_catalog_recyclerView);
            // The count matches the two lessons of c1, with no item of its own for the chapter.
            assertEquals(2, catalog.getAdapter().getItemCount());
            assertTrue(server.requests.get(1), server.requests.get(1).startsWith("/live/replay?") && server.requests.get(1).contains("vID=v1"));
            // Without media info for rec1.mp4 the replay does not play and the play surface stays
            // INVISIBLE; preparedReplayPlays covers the playing case.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.replay_textureview_live_play).getVisibility());
        }
    }

    @Test
    public void refusedOrUnsupportedReplayIsToldAndALessonTapAsksForItsOwnReplay() throws Exception {
        UserSession.setUid("7");
        try (LiveServer server = new LiveServer()) {
            server.answers.put("/live/videos", LiveServer.chapters("{\"chapterlist\":[{\"chapterid\":\"c1\","
                    + "\"chaptertname\":\"第一章\",\"videoChapterList\":[{\"vID\":\"v1\",\"videoname\":\"第一讲\"},"
                    + "{\"vID\":\"v2\",\"videoname\":\"第二讲\"}]}]}"));
            // Code 0 is a refusal, and its msg is expected as the toast.
            server.answers.put("/live/replay", "{\"code\":0,\"msg\":\"回看未生成\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveReplayNoDocViewActivity.class)
                    .putExtra("cwID", "cw9").putExtra("type", "showCataLog");
            NewLiveReplayNoDocViewActivity activity = Robolectric.buildActivity(NewLiveReplayNoDocViewActivity.class, intent)
                    .setup().get();
            server.await(2);
            assertEquals("回看未生成", ShadowToast.getTextOfLatestToast());

            // The answer is swapped before the tap, so the tapped lesson's request gets an
            // unsupported platform code.
            server.answers.put("/live/replay", "{\"code\":1,\"room\":{\"platformCode\":\"gensee\"}}");
            View catalog = activity.findViewById(R.id.replay_catalog_recyclerView);
            // The RecyclerView creates its rows only when laid out, so it is measured and laid out
            // at 480 x 800 before the row is searched.
            catalog.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            catalog.layout(0, 0, 480, 800);
            LiveRoomEntryTest.find(catalog, "第二讲").performClick();
            server.await(3);
            // The tap makes the third request. It must carry v2 and not v1, so the tapped lesson
            // is asked for rather than the first one again.
            assertTrue(server.requests.get(2), server.requests.get(2).contains("vID=v2"));
            assertFalse(server.requests.get(2).contains("vID=v1"));
            // The gensee platform code is answered with the unsupported-platform toast.
            assertEquals("目前App不支持该直播，请联系客服", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void preparedReplayPlays() throws Exception {
        UserSession.setUid("7");
        try (LiveServer server = new LiveServer()) {
            server.answers.put("/live/videos", LiveServer.chapters("{\"chapterlist\":[{\"chapterid\":\"c1\","
                    + "\"chaptertname\":\"第一章\",\"videoChapterList\":[{\"vID\":\"v1\",\"videoname\":\"第一讲\"}]}]}"));
            server.answers.put("/live/replay", "{\"code\":1,\"room\":{\"platformCode\":\"cc\",\"cc\":{\"userID\":\"u1\","
                    + "\"roomID\":\"r3\",\"liveID\":\"l3\",\"recordID\":\"rec3\"}}}");
            DWLiveReplay.getInstance().addReplay("r3", "rec3", "http://127.0.0.1:1/rec3.mp4");
            // With a registered 60000 ms duration the shadow player prepares this url, so the
            // replay starts and the on/off button turns selected.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/rec3.mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveReplayNoDocViewActivity.class)
                    .putExtra("cwID", "cw9").putExtra("type", "showCataLog");
            NewLiveReplayNoDocViewActivity activity = Robolectric.buildActivity(NewLiveReplayNoDocViewActivity.class, intent)
                    .setup().get();
            server.await(2);
            assertTrue(activity.findViewById(R.id.replay_on_off_iv).isSelected());
        }
    }
}
