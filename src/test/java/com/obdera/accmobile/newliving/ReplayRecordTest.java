/*
 * Traces one replay study span through RecordDao. The span is saved for courseware cw1 and video
 * v1, then read back as a cware with its tips. It is turned into the upload JSON, and deleted when
 * RecordUploadRequest handles a success answer.
 */
package com.obdera.accmobile.newliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.HistoryEntity;
import com.obdera.accmobile.hlsplayer.entity.RecordCware;
import com.obdera.accmobile.hlsplayer.entity.RecordTips;
import com.obdera.accmobile.newliving.record.RecordUploadRequest;
import com.obdera.accmobile.newliving.record.dao.RecordDao;
import com.obdera.testing.FixedConfigTestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/**
 * Replay study record: a played span is stored widened (3 s before, 5 s after, within the video),
 * sent as one guid block, and removed once the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class ReplayRecordTest {

    @Test
    public void playedSpanIsStoredSentAndRemoved() throws Exception {
        UserSession.setUid("7");
        HistoryEntity span = new HistoryEntity();
        span.startSysTime = 1700000000L;
        span.endSysTime = 1700000090L;
        span.startTime = 10;
        span.endTime = 100;
        // By the widening rule above, 10 to 100 in a 103 s video is kept as 7 to 103, because the
        // 105 end is cut at the length.
        span.videoLenth = 103;
        span.speed = 1.0f;
        RecordDao.saveRecord("cw1", "v1", span, "1");

        List<RecordCware> cwares = RecordDao.queryCwares();
        assertEquals(1, cwares.size());
        RecordTips tip = cwares.get(0).getRecordTipses().get(0);
        assertEquals("7", tip.getP1());
        // P1 carries the user id set above and P2 the video length.
        assertEquals("103", tip.getP2());

        JSONObject video = new JSONObject(RecordDao.buildUploadJson(cwares)).getJSONArray("guidList")
                .getJSONObject(0).getJSONObject("studyVideoJson").getJSONArray("videoStr").getJSONObject(0);
        assertEquals("cw1", video.getString("cwareID"));
        // timeStart is startSysTime in milliseconds: 1700000000 s times 1000.
        assertEquals("1700000000000", video.getJSONArray("timebase").getJSONObject(0).getString("timeStart"));

        // handleSuccess is called directly, so the base url is never contacted; code "1" counts as
        // accepted.
        new RecordUploadRequest("http://127.0.0.1/", new HashMap<String, String>(), cwares, null)
                .handleSuccess("{\"code\":\"1\"}");
        // With every record removed, queryCwares returns null rather than an empty list.
        assertNull(RecordDao.queryCwares());
    }
}
