/*
 * Checks the settings screen's cache clearing: the test plants a file under the activity's cache
 * directory and records a fetch time in UrlCache, calls `clearCache()`, then checks that the
 * directory is empty and the address is expired again. Creating the screen changes the static log
 * switches, so their values are captured before the test and put back afterwards.
 */
package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.personal.activity.SettingMoreActivity;
import com.obdera.framework.util.UrlCache;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** "Clear cache" in the settings empties the app's cache folder and forgets when addresses were last fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class SettingMoreClearCacheTest {

    /**
     * Field initialisers run when JUnit creates the instance, which happens before the test builds
     * the activity, so these hold the switches as they were.
     */
    private final boolean loggerWas = com.obdera.framework.log.Logger.enabled;
    private final boolean logUtilWas = com.obdera.logger.LogUtil.enabled;

    /** The screen sets the log switches from the stored debug setting; later tests expect them as they were. */
    @After
    public void restoreLogSwitches() {
        com.obdera.framework.log.Logger.enabled = loggerWas;
        com.obdera.logger.LogUtil.enabled = logUtilWas;
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        SettingMoreActivity activity = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();
        File dir = new File(activity.getCacheDir(), "api");
        // `mkdirs` returns false if the folder already exists, so this also asserts that the cache
        // starts without an "api" folder.
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "list.json").createNewFile());
        UrlCache.save("http://api.example/list");
        // Right after `save`, an age limit of 1 does not count the address as expired; this is the
        // state the clear must undo.
        assertFalse(UrlCache.isExpired(1, "http://api.example/list"));

        activity.clearCache();

        // Zero entries means the "api" folder itself was removed, not only the file inside it.
        assertEquals(0, activity.getCacheDir().listFiles().length);
        assertTrue(UrlCache.isExpired(1, "http://api.example/list"));
    }
}
