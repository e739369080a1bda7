/*
 * Plays one audio item through DLAudioService, whose manager fetches the play URL from a local
 * server that always answers with SERVED and a spare domain. setUp puts the audio_jump_path value
 * into the app's package metadata, registers SERVED with ShadowMediaPlayer, and selects player
 * type 4 with the system player turned off. playOne starts the service, records listener events,
 * and waits until the play status is 2. The tests then check the request parameters and events, or
 * that a player error makes the manager fetch the next source, and destroy the manager at the end.
 */
package com.obdera.dlbizplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.obdera.app.host.HostName;
import com.obdera.dlbizplayer.audio.AudioPlayerManager;
import com.obdera.dlbizplayer.audio.DLAudioService;
import com.obdera.dlbizplayer.base.PlayerCallbacks;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The audio service plays an item whose URL the biz manager fetches through PlayUrlFactory. */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the app singletons this test starts (PreferenceStore, the audio manager) must not reach other test classes
@Config(instrumentedPackages = "com.obdera.dlbizplayer")
public class BizAudioPlayerTest {

    /**
     * The URL the server hands out; it must match what ShadowMediaPlayer knows, or the fake player
     * cannot prepare it.
     */
    private static final String SERVED = "http://127.0.0.1/audio/served.mp3";
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        HostName.setHostName("chinaacc");
        LocalServer.hits.clear();
        LocalServer.start(hit -> new Object[]{200, "application/json",
                "{\"code\":1,\"url\":\"" + SERVED + "\",\"spareDomain\":\"spare.example\"}"});
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("audio_jump_path", "com.obdera.accmobile.AUDIO_PLAYER");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // A media entry lasting 20,000 ms that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVED), new ShadowMediaPlayer.MediaInfo(20000, 0));
        PlayerSettings.getInstance().disableSystemPlayer();
        // The "open 4" event expected later reports this player type.
        PlayerSettings.getInstance().setAudioPlayerType(4);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Each call builds a new service but reuses the singleton AudioPlayerManager, whose listener
     * is replaced so events go into this test's list.
     */
    private PlayerItem playOne() throws Exception {
        DLAudioService service = Robolectric.buildService(DLAudioService.class).create().get();
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        manager.setPlayerListener(new PlayerCallbacks.PlayerEventListener() {
            public void onIndexSelected(int position) { }
            public void onItemPlay(PlayerItem item) { events.add("fetch " + item.getVideoId()); }
            public void onItemProgress(PlayerItem item, int type) { events.add("open " + type); }
            public void onItemPrepared(PlayerItem item) { }
            public void onItemCompleted(PlayerItem item) { events.add("play " + item.getPlayUrl()); }
            public void onErrorCode(int code) { }
            public void onStart() { }
            public void onPause() { }
            public void onResume() { }
            public void onStop() { }
        });

        // videoId and courseId are expected back as the videoID and cwareID query parameters of
        // the first request.
        PlayerItem item = new PlayerItem("");
        item.setPlayTitle("Lesson 9");
        item.setVideoId("v9");
        item.setCourseId("cw3");
        item.setUid("u5");
        item.setCwareType("common_course");
        item.setMediaType("flash_g");
        item.setTargetSourceType(1);
        service.playItems(Collections.singletonList(item), 0);
        // The wait fails the test if play status 2 is never reached while the server runs.
        assertTrue(LocalServer.idleUntil(() -> manager.getPlayerController().getPlayStatus() == 2));
        return item;
    }

    @Test
    public void fetchesThePlayUrlAndPlaysIt() throws Exception {
        PlayerItem item = playOne();
        assertEquals(SERVED, item.getPlayUrl());
        // Source type 1 is the item's target source, fetched from the first hit.
        assertEquals(1, item.getCurrentSourceType());
        Uri uri = Uri.parse(LocalServer.hits.get(0).uri);
        assertEquals("v9", uri.getQueryParameter("videoID"));
        assertEquals("cw3", uri.getQueryParameter("cwareID"));
        assertEquals("fetch v9", events.get(0));
        assertTrue(events.contains("open 4"));
        assertTrue(events.contains("play " + SERVED));
        AudioPlayerManager.getInstance().onDestroy();
    }

    @Test
    public void aPlayerErrorOnTheFirstSourceFetchesTheNextOne() throws Exception {
        PlayerItem item = playOne();
        // Per the test's name, this call reports a player error on the first source; a second
        // request and source type 2 are expected afterwards.
        AudioPlayerManager.getInstance().seekToIndex(1, -1004);
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 2 && item.getCurrentSourceType() == 2));
        // The next source is fetched from a different API path than the first.
        assertEquals("/mobileapi/course/GetHlsUrl", Uri.parse(LocalServer.hits.get(1).uri).getPath());
        AudioPlayerManager.getInstance().onDestroy();
    }
}
