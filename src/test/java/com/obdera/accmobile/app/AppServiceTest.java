/*
 * Runs AppService once, as an IntentService would, with external storage reported as mounted. It
 * then checks the folder tree under the storage directory and the app key the data manager holds.
 */
package com.obdera.accmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obdera.accmobile.app.service.AppService;
import com.obdera.datamanager.data.AnalysisPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The service the app starts once privacy is agreed: it lays out the app's folders on the SD card
 * from the settings file and hands the app key on to the data manager. Runs in the start's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdera.accmobile.app.ui")
public class AppServiceTest {

    @Test
    public void preparesTheFoldersAndTheDataManagerFromTheSettings() {
        // Set before the service is created, so whatever the service reads about the storage state
        // while handling the intent already says mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildIntentService(AppService.class).create().handleIntent();
        File sd = Environment.getExternalStorageDirectory();
        for (String folder : new String[] {"accmobile", "accmobile/db", "accmobile/download", "accmobile/image",
                "accmobile/zip", "accmobile/audio", "accmobile/image/.nomedia", "accmobile/download/.nomedia"}) {
            assertTrue(folder, new File(sd, folder).isDirectory());
        }
        assertEquals("zhkjwx", AnalysisPrefs.getInstance().getAppkey());
    }
}
