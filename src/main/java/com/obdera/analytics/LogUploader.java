/*
 * Sends a log text to a remote collection endpoint and returns the server reply as an
 * Observable<String>. The public uploadLog forms pick a mode and type. postLog checks the network
 * and builds the request, and buildParams assembles the device fields, the current user and a
 * signature. The user fields live on the single shared instance, so the setters affect every later
 * upload.
 */
package com.obdera.analytics;

import android.text.TextUtils;

import com.obdera.app.AppContext;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.dlnet.DecryptingRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.WeakHashMap;

public class LogUploader {
    /**
     * These defaults are non-empty, so userID and username are sent unless they are set to null or
     * empty.
     */
    private String userId = "default_uid";
    private String username = "default_username";

    private LogUploader() {

    }

    public static LogUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Uses mode 1 with type d, while the overload below uses mode 2 with the caller's type.
     */
    public Observable<String> uploadLog(String log) {
        return postLog(log, "1", "d");
    }

    public Observable<String> uploadLog(String log, String type) {
        return postLog(log, "2", type);
    }

    private Observable<String> postLog(String log,
                              String logMode,
                              String logType) {
        // With no network, the error is returned at once and no request is built.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            return Observable.error(new Exception("DLUploadLoguploadLog: !NetUtil.detectAvailable"));
        }

        WeakHashMap<String, Object> weakHashMap = buildParams(log, logMode, logType);
        // The request runs and delivers its String on the io scheduler, so a subscriber that
        // updates views must switch threads itself.
        return DecryptingRequest.newBuilder()
                .setBaseUrl("http://log.example")
                .setPath("/analysisApi/log/insertLog.shtm")
                .putAllParams(weakHashMap)
                .setDecryptFields(new String[0])
                .build()
                .observeString()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    private WeakHashMap<String, Object> buildParams(String log,
                                                    String logMode,
                                                    String logType) {
        // An empty type becomes o. For example, uploadLog(text, "") sends mode 2 with logType o.
        if (TextUtils.isEmpty(logType)){
            logType = "o";
        }
        if (TextUtils.isEmpty(logMode)){
            logMode = "2";
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        //获取时间
        String time = DateUtil.formatDate(new Date());
        // The signature is the MD5 hex of deviceId, appKey, mode, time and a salt, joined in that
        // order. The same time string is also sent in the time field, so both come from this one
        // call.
        String pkey = LogConstants.DeviceInfo.deviceId +
                LogConstants.DeviceInfo.appKey +
                logMode +
                time +
                "YOUR_PKEY_SALT";
        //计算签名摘要
        pkey = Md5Util.md5Utf8Hex(pkey);

        map.put("phoneType", LogConstants.DeviceInfo.phoneType);
        map.put("systemVersion", LogConstants.DeviceInfo.systemVersion);
        map.put("clientVersion", LogConstants.DeviceInfo.versionName);
        map.put("appkey", LogConstants.DeviceInfo.appKey);
        map.put("deviceid", LogConstants.DeviceInfo.deviceId);
        map.put("type", logMode);
        map.put("content", log);
        map.put("time", time);
        map.put("versionname", LogConstants.DeviceInfo.versionName);
        map.put("logType", logType);
        if (!TextUtils.isEmpty(userId)){
            map.put("userID", userId);
        }
        if (!TextUtils.isEmpty(username)){
            map.put("username", username);
        }
        map.put("pkey", pkey);

        return map;
    }

    /**
     * The holder class is loaded on the first getInstance call, which yields one lazily created
     * instance without locking.
     */
    private static final class SingletonHolder {
        private static final LogUploader INSTANCE = new LogUploader();
    }
}
