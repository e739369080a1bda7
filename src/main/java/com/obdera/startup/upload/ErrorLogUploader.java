/*
 * Uploads a stored error log file in two steps and reports the outcome to a Handler, with 104 for
 * success and 105 for failure. uploadErrorLogIfNeeded looks for the package-named .errorLog.txt
 * file at the external storage root. If that file is not empty, it posts it as multipart form data
 * on a background thread. A reply with code "1" and a non-empty result gives a file URL, which
 * uploadLog submits with a signed parameter map through a new Volley queue. The static enabled
 * flag must be true for anything to happen, and the static uploading flag stops a second upload
 * from starting while one is marked as running.
 */
package com.obdera.startup.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.util.DeviceIdProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogUploader {
    private Context context;
    /**
     * Receives the 104 and 105 messages from both upload steps.
     */
    private Handler handler;
    private String deviceId;
    private String appKey;
    private String channel;
    /**
     * Static switch that defaults to false; it must be set true before uploadErrorLogIfNeeded does
     * anything.
     */
    public static boolean enabled;
    /**
     * Set just before the upload thread starts and cleared on each failure branch of that thread.
     */
    public static boolean uploading;
    /**
     * Set by uploadErrorLogIfNeeded and read later by the upload thread.
     */
    private File errorLogFile;

    public ErrorLogUploader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The device id and app key are read once here and reused in every signed parameter map.
        this.deviceId = DeviceIdProvider.getUniqueDeviceId(context);
        this.appKey = DeviceIdProvider.getAppKey(context);
        this.channel = DeviceIdProvider.getLibraryDeviceId(context);
    }

    /**
     * Takes the "result" string from the upload reply; returns "" for empty input, a missing key
     * or invalid JSON.
     */
    private String parseResult(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        String fileurl = "";
        try {
            JSONObject object = new JSONObject(jsonString);
            if (object.has("result")) {
                fileurl = object.getString("result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileurl;
    }

    /**
     * 把上传后的日志文件地址提交给服务器
     */
    public void uploadLog(String fileurl)  {
        // With no network, nothing is sent and no message reaches the handler.
        if (NetworkUtil.isNetworkAvailable(context)) {

            // The endpoint is the analysisapi property followed by the UPLOAD_LOG path.
            String url = AssetConfig.getInstance().getProperties().getProperty("analysisapi")
                    + AssetConfig.getInstance().getProperties().getProperty("UPLOAD_LOG");

            url = StringUtil2.buildUrl(url, buildUploadParams(fileurl));
            Logger.info("UploadLog", "上传文件地址的url = " + url);
            // A POST request whose parameters all travel in the URL built above.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String arg0) {
                    // 解析json数据，104为上传成功，105为上传失败
                    try {
                        JSONObject json = new JSONObject(arg0);
                        String code = json.getString("code");
                        Logger.info("UploadLog", "上传文件地址返回的code = " + code);
                        // The code is trimmed and parsed, and anything other than 1 reports 105;
                        // for example, " 1 " reports 104.
                        if (Integer.parseInt(code.trim()) != 1) {
                            handler.sendEmptyMessage(105);
                        } else {
                            handler.sendEmptyMessage(104);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(105);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including a timeout, reports 105.
                    handler.sendEmptyMessage(105);

                }
            });
            // Each call creates a fresh request queue instead of using a shared one.
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            queue.add(stringRequest);
        }

    }

    // pkey的规则为deviceId+appKey+time+salt
    public Map<String, String> buildUploadParams(String fileurl) {
        // One timestamp in the form yyyy-MM-dd HH:mm:ss feeds both the pkey hash and the time
        // parameter, so the server can recompute pkey.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        HashMap<String, String> map = new HashMap<String, String>();
        // pkey is the MD5 hex of deviceId, appKey, the timestamp and the salt literal, joined in
        // that order.
        map.put("pkey", Md5Util.md5Utf8Hex(deviceId + appKey + date + "YOUR_PKEY_SALT"));
        map.put("deviceid", deviceId);
        PackageInfo info = PackageUtil.getPackageInfo(context);
        map.put("versionname", info.versionName);
        map.put("appkey", appKey);
        // The uploaded file URL is sent as the content parameter.
        map.put("content", fileurl);
        map.put("time", date);
        return map;
    }


    public void uploadErrorLogIfNeeded()  {
        // Returns at once when uploads are disabled or when a previous upload is still marked as
        // running.
        if (uploading || !enabled) {
            return;
        }
        // The log path is the external storage root joined with the package name plus
        // ".errorLog.txt"; for example, package "a.b" gives "<root>/a.b.errorLog.txt".
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        PackageInfo info = PackageUtil.getPackageInfo(context);
        String packageName = "";
        if (info != null) {
            packageName = info.packageName;
        }
        String tempPath = filePath + File.separator + packageName;
        errorLogFile = new File(tempPath + ".errorLog.txt");
        // A missing or empty log means there is nothing to upload, and the uploading flag stays
        // untouched.
        if (!errorLogFile.exists() || errorLogFile.length() == 0) {
            return;
        }
        // Set before the thread starts, so a repeated call made in the meantime returns early.
        uploading = true;
        new Thread() {
            public void run() {
                String date = DateUtil.currentDateTime();
                // The query string is built by hand, so spaces in the time are encoded as %20
                // here. The hash uses the unencoded date.
                String encodedDate = date.replace(" ", "%20");
                String strUrl = "http://manage.mobile.example/" + "analysisApi/upload/getUploadFile.shtm" + "?";
                // This pkey hashes only the date and the salt literal, with no device fields.
                strUrl = strUrl + "pkey=" + Md5Util.md5Utf8Hex(date + "YOUR_PKEY_SALT");
                strUrl = strUrl + "&" + "time=" + encodedDate;
                URL url;
                InputStream is = null;
                DefaultHttpClient httpClient;
                HttpURLConnection con;
                FileInputStream fSteam;
                httpClient = new DefaultHttpClient();
                httpClient.getConnectionManager().closeIdleConnections(20, TimeUnit.SECONDS);
                BufferedReader bufferedReader;
                byte[] buffer = new byte[1024];
                try {
                    url = new URL(strUrl);
                    con = (HttpURLConnection) url.openConnection();
                    /* 允许Input、Output，不使用Cache */
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    // Allows 6 seconds to connect and up to 25 seconds to wait for the reply.
                    con.setConnectTimeout(6000);
                    con.setReadTimeout(25000);
                    /* 设置传送的method=POST */
                    con.setRequestMethod("POST");
                    /* setRequestProperty */
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    // The boundary declared here must match the delimiter written before every
                    // part and the closing delimiter below, or the server cannot split the body.
                    con.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + "---------------------------239738083042818571953359096");

                    StringBuilder partBuilder = new StringBuilder();
                    Map<String, String> partDataMap = new HashMap<String, String>();
                    // Text fields are origin, time, a securecode from md5Sized over the key
                    // literal plus time with size 16, and a random long. HashMap iteration sends
                    // them in no fixed order, which multipart permits.
                    String time = DateUtil.formatDateTime(new java.util.Date());
                    partDataMap.put("origin", "YXFJ");
                    partDataMap.put("time", time);
                    partDataMap.put("securecode", Md5Util.md5Sized("YOUR_SECURE_CODE_KEY" + time, 16));
                    partDataMap.put("random", String.valueOf(new Random().nextLong()));
                    // Each field becomes "--" plus the boundary, a Content-Disposition header, a
                    // blank line, the value and CRLF.
                    for (Map.Entry<String, String> entry : partDataMap.entrySet()) {
                        partBuilder.append("--");
                        partBuilder.append("---------------------------239738083042818571953359096");
                        partBuilder.append("\r\n");
                        partBuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                        partBuilder.append(entry.getValue());
                        partBuilder.append("\r\n");
                    }
                    /* 设置DataOutputStream */
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    // The text fields are turned into bytes with the platform default charset.
                    ds.write(partBuilder.toString().getBytes());
                    ds.writeBytes("--" + "---------------------------239738083042818571953359096" + "\r\n");
                    // The file part is always named hello with filename a.txt and marked as plain
                    // text, whatever the log file's real name.
                    ds.writeBytes("Content-Disposition: form-data; " + "name=\"hello\"; filename=\"a.txt\"\r\n"
                            + "Content-Type: text/plain\r\n\r\n");
                    /* 取得文件的FileInputStream */
                    fSteam = new FileInputStream(errorLogFile.getAbsolutePath());
                    int length = -1;
                    // Copies the log into the request body in chunks of up to 1024 bytes.
                    while ((length = fSteam.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes("\r\n");
                    // The closing delimiter ends with an extra "--", which marks the end of the
                    // multipart body.
                    ds.writeBytes("--" + "---------------------------239738083042818571953359096" + "--" + "\r\n");
                    ds.flush();
                    fSteam.close();
                    is = con.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "utf-8");
                    bufferedReader = new BufferedReader(isr);
                    String result = bufferedReader.readLine();
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    // Success needs code "1"; the file URL is then taken from result and passed to
                    // uploadLog, which reports 104 or 105 on its own.
                    if (code != null && "1".equals(code.trim())) {
                        String fileurl = "";
                        fileurl = parseResult(result);
                        Logger.info("UploadLog", "fileurl = " + fileurl);
                        if (StringUtil2.isNotEmpty(fileurl)) {
                            // 再次调用上传log文件的方法
                            uploadLog(fileurl);
                        } else {
                            // A success code with no file URL still counts as a failure.
                            handler.sendEmptyMessage(105);
                            uploading = false;
                        }
                    } else {
                        handler.sendEmptyMessage(105);
                        uploading = false;
                    }

                } catch (Exception e) {
                    // Any exception in the thread, such as an I/O error, a timeout or a bad reply,
                    // reports 105 and clears the flag so a later call can try again.
                    e.printStackTrace();
                    handler.sendEmptyMessage(105);
                    uploading = false;
                }
            }
        }.start();
    }


}
