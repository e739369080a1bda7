/*
 * Drives a StudyRecorder against a LocalServer that answers every request with {"code":1}, so
 * every upload succeeds. Starting a record and advancing its position stores a play record in
 * RecordDBManager. Pausing sends one saveNextBeginTime request and keeps one video sign locally. A
 * later DLStudyRecordIntentService.upload sends those signs in one saveBatchMessageB request and
 * clears them. A second test checks that a record with a null seventh field is still marked synced
 * after the pause upload.
 */
package com.obdera.dlrecordlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.obdera.app.host.HostName;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.PlayRecordKeyItem;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyRecordBuilder;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyRecorder;
import com.obdera.dlrecordlibrary.studyrecord.studycore.entity.RecordItem;
import com.obdera.dlrecordlibrary.studyrecord.studycore.service.DLStudyRecordIntentService;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
// own sandbox: the app singletons this test starts (PreferenceStore, record managers) must not reach other test classes
@Config(instrumentedPackages = "com.obdera.dlrecordlibrary")
public class StudyRecordTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        // The host name and version set here are global app state that the recorder's requests
        // read; LocalServer.configureApp runs first so the app is set up before they are changed.
        HostName.setHostName("chinaacc");
        Context app = RuntimeEnvironment.getApplication();
        // The shadow package manager's mutable package info is edited so any code reading this
        // package's versionName gets "6.0.1".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "6.0.1";
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":1}"});
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void recordsPlayTimeStoresThePlayRecordAndSendsBoth() throws Exception {
        StudyRecorder recorder = new StudyRecordBuilder(100).build(false);
        // Playback starts at position 0 of a 600000 ms item at speed 1.
        recorder.startRecord(new RecordItem("u1", "v1", "cware1", "cw1", "/course/1", "wifi", "s1", "Lesson 1", "Course"),
                0, 600000, 1f);
        // Seven updates move the position from 1000 to 7000 ms, one second apart; the batch check
        // below expects them summed as "p1":0,"p2":7.
        for (int second = 1; second <= 7; second++) {
            recorder.updateRecordPosition(second * 1000, 1f);
        }
        // The play record is read before pauseRecord, so it must already be stored while playback
        // is still running.
        PlayRecordKeyItem saved = RecordDBManager.getInstance().getPlayRecordByCware("cware1", "u1");
        assertEquals("v1", saved.getVideoId());

        recorder.pauseRecord();
        // The pause upload runs off the test thread, so the test polls until exactly one request
        // has reached the server.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.size() == 1));
        // Decoding the body and the URI as one string lets a single contains check find "v1" in
        // either the form or the query.
        String uploaded = URLDecoder.decode(LocalServer.hits.get(0).body + LocalServer.hits.get(0).uri, "UTF-8");
        assertTrue(uploaded, LocalServer.hits.get(0).uri.contains("saveNextBeginTime"));
        assertTrue(uploaded, uploaded.contains("v1"));
        assertEquals(1, RecordDBManager.getInstance().getVideoSigns("u1").size());

        // hits.get(1) is read right after upload returns, with no waiting, so this test needs
        // upload to finish its request before it returns.
        assertTrue(DLStudyRecordIntentService.upload("u1"));
        String batch = URLDecoder.decode(LocalServer.hits.get(1).body, "UTF-8");
        assertTrue(LocalServer.hits.get(1).uri.contains("saveBatchMessageB"));
        assertTrue(batch, batch.contains("\"videoID\":\"v1\"") && batch.contains("\"p1\":0,\"p2\":7"));
        // Either no list or an empty list is accepted as "no signs left".
        assertTrue(RecordDBManager.getInstance().getVideoSigns("u1") == null
                || RecordDBManager.getInstance().getVideoSigns("u1").isEmpty());
    }

    @Test
    public void aPlayRecordWithoutSubjectIsMarkedSyncedAfterTheUpload() throws Exception {
        StudyRecorder recorder = new StudyRecordBuilder(100).build(false);
        // Same record as the first test except the seventh field, "s1" there, is null here.
        recorder.startRecord(new RecordItem("u2", "v2", "cware2", "cw2", "/course/2", "wifi", null, "Lesson 2", "Course"),
                0, 600000, 1f);
        for (int second = 1; second <= 7; second++) {
            recorder.updateRecordPosition(second * 1000, 1f);
        }
        recorder.pauseRecord();
        // getSynStatus turns "1" only after the pause upload is answered, so it is polled rather
        // than read at once.
        assertTrue(LocalServer.idleUntil(() -> "1".equals(
                RecordDBManager.getInstance().getPlayRecordByCware("cware2", "u2").getSynStatus())));
    }
}
