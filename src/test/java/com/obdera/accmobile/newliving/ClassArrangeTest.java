/*
 * Sets the user id, opens the arrangement screen with ware id 123, reads the web view of its
 * X5JSWebActivity base by reflection, and checks the URL it loaded. The key is recomputed from the
 * user id, a fixed string, the ware id and the page's own time parameter, so the test does not
 * depend on the clock.
 */
package com.obdera.accmobile.newliving;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newliving.activity.living.NewLiveClassArrangeH5Activity;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.web.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The course arrangement of a live ware: its page is opened for the user, signed with the time. */
@RunWith(RobolectricTestRunner.class)
// the live tests' own sandbox (see ReplayChapterTest): their screens' player timers stay out of the others'
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.common")
public class ClassArrangeTest {

    @Test
    public void arrangementPageOpensSignedForTheUserAndWare() throws Exception {
        UserSession.setUid("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveClassArrangeH5Activity.class)
                .putExtra("wareid", "123");
        NewLiveClassArrangeH5Activity activity = Robolectric.buildActivity(NewLiveClassArrangeH5Activity.class, intent)
                .setup().get();
        // The field is declared on the X5JSWebActivity superclass, so getDeclaredField has to be
        // called on that class and not on the activity's class.
        Field field = com.obdera.web.X5JSWebActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        Uri page = Uri.parse(((X5WebView) field.get(activity)).getUrl());
        assertEquals("/api/live/courseArrangement.shtm", page.getPath());
        assertEquals("7", page.getQueryParameter("userid"));
        assertEquals("123", page.getQueryParameter("wareid"));
        String time = page.getQueryParameter("time");
        // The signature joins user id, the fixed string, ware id and time in this order; a
        // different order gives a different key.
        assertEquals(Md5Util.md5Utf8Hex("7" + "SIGN_SALT_PLACEHOLDER" + "123" + time), page.getQueryParameter("key"));
    }
}
