/*
 * When the service is started, it reads the ALLCATCH_UPLOAD address from the asset configuration
 * on a new thread. It then sends the stored all_catch rows as JSON POSTs in batches, deleting each
 * batch only after the server answers 200. The service stops itself when the loop ends, whether it
 * ended because the rows ran out or because an upload failed.
 */
package com.obdera.accmobile.app.allcatch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.accmobile.app.allcatch.database.AllCatchDao;
import com.obdera.framework.util.AssetConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Properties;

/**
 * 上传全局捕捉数据：每批最早的 50 条以 JSON 提交到配置项 ALLCATCH_UPLOAD 的地址，成功后删除这批。
 */
public class UpLoadAllCatchDataService extends Service {

    static final int BATCH = 50;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Network calls run on a separate thread because Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Properties config = AssetConfig.getInstance().getProperties();
                uploadAll(config == null ? null : config.getProperty("ALLCATCH_UPLOAD"));
                stopSelf();
            }
        }).start();
        // With START_NOT_STICKY, the system does not recreate the service if it is killed. Rows
        // left behind wait for the next explicit start.
        return START_NOT_STICKY;
    }

    /** Uploads full batches while the table holds at least one. */
    static void uploadAll(String url) {
        // A missing config or an empty address means nothing is sent and nothing is deleted.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The count is checked before each round, so rows stay on the device until at least BATCH
        // exist. A failed POST ends the loop, and delete runs only after a success, so the failed
        // rows remain for a later start.
        while (AllCatchDao.count() >= BATCH && upload(url, AllCatchDao.query())) {
            AllCatchDao.delete();
        }
    }

    private static boolean upload(String url, List<AllCatchData> datas) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // The body is Gson's JSON array of the rows, encoded as UTF-8 to match the declared
            // charset.
            out.write(new Gson().toJson(datas).getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            // Only status 200 counts as success, so even another 2xx code keeps the rows. Any
            // exception, such as a malformed URL or a network error, also returns false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
