/*
 * Sends analysis records through UploadManager to a local server that answers every request with
 * code "1". setUp configures the app, resets the AppPreferences singleton by reflection so it is
 * built for this application, fills AnalysisPrefs, and stores the private key used for signing.
 * The test first sends one saved record and checks its guid and signature, then stores 25 rows
 * straight into UploadDataDao and checks that uploadData sends them all in two batch requests and
 * empties the table.
 */
package com.obdera.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.obdera.app.callback.JsCallBack;
import com.obdera.app.callback.X5WebViewInterceptor;
import com.obdera.datamanager.config.SaltProvider;
import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.db.UploadDataDao;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.startup.core.AppPreferences;
import com.obdera.testing.LocalServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UploadManagerTest.App.class)
public class UploadManagerTest {

    /** The app's Application as far as the upload needs it. */
    public static class App extends BaseVolleyApplication {
        @Override protected void initConfig() {}
        @Override public String getAppKey() { return "uploadkey"; }
        @Override public String getAppSecret() { return "uploadsecret"; }
        @Override public String getEncryptKey() { return "chinaacc"; }
        @Override public JsCallBack getNetworkConfig() { return null; }
        @Override public X5WebViewInterceptor getCacheConfig() { return null; }
        @Override public Map<String, String> getCommonParams() { return null; }
        @Override protected ArrayList<Interceptor> getInterceptors() { return new ArrayList<>(); }
        @Override protected void initModules() {}
    }

    /**
     * Builds a record for user u1 whose data is a small JSON object holding the guid's length,
     * e.g. {"t":8} for "g-single", marked online "0".
     */
    private static UploadRecord record(String type, String guid) {
        UploadRecord record = new UploadRecord();
        record.setType(type);
        record.setGuid(guid);
        record.setUserID("u1");
        record.setData("{\"t\":" + guid.length() + "}");
        record.setOnline("0");
        return record;
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.configureApp();
        LocalServer.start(hit -> new Object[]{200, "application/json", "{\"code\":\"1\"}"});
        // the preferences singleton reads the asset settings once per process: build it for this app
        java.lang.reflect.Field prefs = AppPreferences.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AnalysisPrefs.getInstance().setUid("u1");
        AnalysisPrefs.getInstance().setPlatformSource("1");
        AnalysisPrefs.getInstance().setVersion("1.0");
        // the private key the app stored from the server
        AppPreferences.getInstance().saveString("preference_private_key", "k-upload");
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void savedRowIsSentAndStoredRowsGoInBatchesOfTwenty() throws Exception {
        final String[] answered = new String[1];
        UploadManager manager = UploadManager.getInstance();
        manager.registerDataCallback("qz", new DataCallback() {
            @Override
            public void onResponse(String response) {
                answered[0] = response;
            }
        });
        manager.registerRecordCallback("qz", new DataCallback() {
            @Override
            public void onResponse(String response) {
            }
        });
        // saveRecord sends at once, and the server's reply reaches the data callback registered
        // for type "qz".
        manager.saveRecord(record("qz", "g-single"));
        assertTrue(LocalServer.idleUntil(() -> answered[0] != null));
        // The body is form-encoded; prefixing a dummy URL and '?' lets Uri parse its fields as
        // query parameters.
        assertEquals("g-single", Uri.parse("http://x/?" + LocalServer.hits.get(0).body).getQueryParameter("guid"));
        // signed with the stored private key
        Uri single = Uri.parse("http://x/?" + LocalServer.hits.get(0).body);
        // pkey is the MD5 of uid, platform source, version, the sent time, type, guid, salt and
        // private key joined in that order, e.g. "u1" + "1" + "1.0" + time + "qz" + "g-single" +
        // salt + "k-upload".
        assertEquals(Md5Util.md5Utf8Hex("u1" + "1" + "1.0" + single.getQueryParameter("time") + "qz" + "g-single"
                + SaltProvider.getSalt() + "k-upload"), single.getQueryParameter("pkey"));
        // A successful send leaves no stored row behind.
        assertTrue(UploadDataDao.queryAll().isEmpty());

        for (int i = 0; i < 25; i++) {
            UploadDataDao.saveRecord(record("cware", "g" + (100 + i)));
        }
        // Clearing the hits makes the count below cover only the batch upload.
        LocalServer.hits.clear();
        manager.uploadData();
        assertTrue(LocalServer.idleUntil(() -> UploadDataDao.queryAll().isEmpty()));
        // 25 rows in batches of twenty makes two requests, 20 rows and then 5.
        assertEquals(2, LocalServer.hits.size());
        Set<String> sent = new HashSet<>();
        for (LocalServer.Hit hit : LocalServer.hits) {
            assertTrue(hit.uri.endsWith("/mapi/classroom/versionm/record/saveBatchMessageB"));
            // guidList holds a JSON object whose guidList array has one object with a guid per
            // row.
            String guidList = Uri.parse("http://x/?" + hit.body).getQueryParameter("guidList");
            JSONArray batch = new JSONObject(guidList).getJSONArray("guidList");
            for (int i = 0; i < batch.length(); i++) sent.add(batch.getJSONObject(i).getString("guid"));
        }
        assertEquals(25, sent.size());
    }
}
