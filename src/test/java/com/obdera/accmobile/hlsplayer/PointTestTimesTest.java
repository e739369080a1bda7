/*
 * Checks the point-test path: the play controller singleton asks the exam address, here the local
 * server, for the test points of video v1 and keeps the parsed list. One point is then stamped
 * with the courseware id and written to a Parcel and read back, the way it travels in an intent.
 * This shows that its test id, open type and course id survive the trip.
 */
package com.obdera.accmobile.hlsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The test points of the playing video: fetched from 127.0.0.1 and handed whole (as a parcel) to
 * the question screen with the courseware they belong to.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the play controller singleton must not reach other test classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.hlsplayer")
public class PointTestTimesTest {

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void pointTestsOfTheVideoReachTheQuestionScreen() throws Exception {
        LocalServer.configureApp();
        // Every request gets one point named Depreciation, with test t7, open type "2" and start
        // time 95.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":1,\"pointTestTimeList\":"
                + "[{\"pointName\":\"Depreciation\",\"testID\":\"t7\",\"pointOpenType\":\"2\",\"pointTestStartTime\":95}]}"});
        AssetConfig.getInstance().getProperties().setProperty("examapi", LocalServer.base());
        Cware cware = new Cware();
        cware.setCwID("cw1");
        cware.setCwareID("cware1");
        CoursePlayController controller = CoursePlayController.getInstance();
        controller.initFromIntent(new Intent().putExtra("cware", cware), RuntimeEnvironment.getApplication(), 0);

        controller.requestPointTest("v1");
        // requestPointTest answers asynchronously, so getPointTests stays null until the reply has
        // been parsed.
        assertTrue(LocalServer.idleUntil(() -> controller.getPointTests() != null));
        assertTrue(LocalServer.hits.get(0).uri, LocalServer.hits.get(0).uri.contains("getPointTestStartTime")
                && LocalServer.hits.get(0).uri.contains("videoID=v1"));
        PointTest point = controller.getPointTests().get(0);
        assertEquals("Depreciation", point.getName());

        // the point-test tab stamps the courseware on it and puts it in the question screen's intent
        point.setCwId(cware.getCwID());
        Parcel parcel = Parcel.obtain();
        point.writeToParcel(parcel, 0);
        // The parcel's position sits at the end after writing; rewinding it to 0 lets
        // createFromParcel read from the start.
        parcel.setDataPosition(0);
        PointTest handed = PointTest.CREATOR.createFromParcel(parcel);
        assertEquals("t7", handed.getTestID());
        assertEquals("2", handed.getPointOpenType());
        // getCourseID returns the id set through setCwId, so "cw1" shows that it survived the
        // parcel.
        assertEquals("cw1", handed.getCourseID());
    }
}
