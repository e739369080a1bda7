/*
 * Exercises the study-record upload against a local server whose every reply is {"code":…}, filled
 * from the shared field code. setUp inserts one study_action row of user u1 with synstatus 2, logs
 * that user in and maps UPLOAD_RECORD to /record/upload. Each test then calls
 * RecordUploadUtil.uploadRecords and polls with LocalServer.idleUntil until the number of server
 * hits and matching rows reach the expected values. The first test checks that the row is kept
 * after one reply and removed after another; the second checks which uploads carry zbType.
 */
package com.obdera.accmobile.hlsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.coursenew.entity.HistoryEntity;
import com.obdera.accmobile.hlsplayer.cache.CourseHistoryDbManager;
import com.obdera.accmobile.hlsplayer.player.RecordUploadUtil;
import com.obdera.accmobile.newliving.record.dao.RecordDao;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/**
 * Study records of the player: the unsynced rows go to the record upload address on 127.0.0.1;
 * an accepted reply removes them, a refused one leaves them for the next upload.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the database and session singletons this test starts must not reach other test classes
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.accmobile.hlsplayer")
public class RecordUploadTest {

    /**
     * The reply lambda reads this for each hit, possibly on the server's thread, so volatile makes
     * a test's change between two uploads visible to the next reply.
     */
    private static volatile String code = "1";

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        // The reply is built per hit, so its code is whatever the field holds when that request
        // arrives, whatever the path.
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"" + code + "\"}"});
        AssetConfig.getInstance().getProperties().setProperty("UPLOAD_RECORD", "/record/upload");
        AppPreferences.getInstance2().setLogin(true);
        // Matches the uid of the inserted row and of the query in rows().
        AppPreferences.getInstance2().setUusid("u1");
        // Eleven placeholders match the eleven columns; synstatus 2 is the state the first test
        // expects to survive a refused upload.
        CourseHistoryDbManager.getInstance().execSql("insert into study_action(uid,cwareID,videoID,systimeStart,sysTimeEnd,"
                + "videoTimeStart,videoTimeEnd,speed,videolenth,synstatus,recordRandom) values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"u1", "cw1", "v1", "2020-01-01 10:00:00", "2020-01-01 10:01:00", "0", "60", "1.0", "600", "2", "r1"});
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Counts u1's rows whose synstatus matches the LIKE pattern: "2" matches that status only, "%"
     * matches any status.
     */
    private int rows(String synstatus) {
        Cursor c = CourseHistoryDbManager.getInstance().query("select _id from study_action where uid = ? and synstatus like ?",
                new String[]{"u1", synstatus});
        int n = c.getCount();
        // Closed here because idleUntil may call this many times while polling.
        c.close();
        return n;
    }

    @Test
    public void uploadsUnsyncedRecordsAndKeepsThemWhenRefused() throws Exception {
        code = "0";
        RecordUploadUtil.uploadRecords(true, false);
        // Both parts must hold together: the one request has arrived and the row is still there
        // with status 2.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 1 && rows("2") == 1));
        assertEquals("/record/upload", LocalServer.hits.get(0).uri);
        // The body is URL-encoded form data, so it is decoded before the JSON fragment and the
        // userID field are searched for.
        String body = URLDecoder.decode(LocalServer.hits.get(0).body, "UTF-8");
        assertTrue(body, body.contains("\"videoID\":\"v1\"") && body.contains("userID=u1"));

        code = "1";
        RecordUploadUtil.uploadRecords(true, false);
        // After the accepted reply, no row of u1 is left in any status.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 2 && rows("%") == 0));
    }

    @Test
    public void playerRecordsSentAfterReplayRecordsCarryNoReplayType() throws Exception {
        code = "1";
        HistoryEntity span = new HistoryEntity();
        span.endTime = 60;
        span.videoLenth = 600;
        // Stores a record for cw2/v2 with an end time of 60 and a length of 600, to be sent by the
        // uploads below.
        RecordDao.saveRecord("cw2", "v2", span, "1");
        // With true as the second argument, the request carries zbType=1.
        RecordUploadUtil.uploadRecords(true, true);
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 1));
        assertTrue(LocalServer.hits.get(0).body.contains("zbType=1"));

        // The next upload, with false, must not carry zbType at all, even right after one that
        // did.
        RecordUploadUtil.uploadRecords(true, false);
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 2));
        assertFalse(LocalServer.hits.get(1).body, LocalServer.hits.get(1).body.contains("zbType"));
    }
}
