/*
 * Opens FreePlayerActivity straight from an intent that carries a title, a play address, a brief,
 * a summary and the sDefaultMode source. It then checks the PlayerItem that the shared player
 * manager was given. The same local server and bought-course cache used by the courseware tests
 * are set up inside the test, and tearDown stops the server.
 */
package com.obdera.accmobile.newplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A free video (from the course home's free list): the free player plays its address under its
 * title.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the player manager singleton must not reach other test classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = {"com.obdera.accmobile.newplayer", "com.obdera.dlbizplayer"})
public class FreePlayerTest {

    @After
    public void tearDown() {
        // The server starts inside the test, so stopping it here also covers a failed assertion.
        LocalServer.stop();
    }

    @Test
    public void freeVideoPlaysUnderItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.configureApp();
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":1}"});
        // The cached login and course match what the courseware tests prepare.
        CourseWarePlayData.cacheBoughtCourse(app);
        Intent intent = new Intent(app, FreePlayerActivity.class).putExtra("title", "Free lesson")
                .putExtra("url", "http://127.0.0.1:1/free.m3u8").putExtra("brief", "Brief")
                .putExtra("summary", "Summary").putExtra("from", FreePlayerActivity.sDefaultMode);
        ActivityController<FreePlayerActivity> screen = Robolectric.buildActivity(FreePlayerActivity.class, intent).setup();
        // The free player is read through getPlayer(), while the courseware screen is read through
        // its controller.
        PlayerItem item = BizVideoPlayerManager.getInstance().getPlayer().getPlayerItem();
        assertEquals("Free lesson", item.getPlayTitle());
        // Whichever field holds the address is accepted, the original one first, since the check
        // only needs the address to arrive unchanged.
        assertEquals("http://127.0.0.1:1/free.m3u8", item.getOrgPlayUrl() != null ? item.getOrgPlayUrl() : item.getPlayUrl());
        // Closes the screen within the test so it doesn't stay alive with the player afterwards.
        screen.pause().stop().destroy();
    }
}
