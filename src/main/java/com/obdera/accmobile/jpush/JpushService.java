/*
 * Short-lived service that registers this device's push alias and tags. On creation it continues
 * only when the network is up and a user is logged in, and otherwise stops at once. It signs and
 * sends a request for the user's tags, adds a version-code tag, sets the user ID as alias and
 * applies the quiet-hours window, then stops itself. On a request error it still applies the
 * version tag alone before stopping.
 */
package com.obdera.accmobile.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.jpush.service.PushManager;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务
 */
public class JpushService extends Service {
    @Override
    public IBinder onBind(Intent arg0) {
        // The service is started, not bound, so binding throws.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (NetworkUtil.isConnected(getApplicationContext())) {
            if (UserSession.isLoggedIn()) {
                // The early return keeps the service alive until the request callback calls
                // stopSelf.
                fetchTags(UserSession.getUid());
                return;
            }
        }
        stopSelf();
    }

    /****
     * 获取服务器端tag
     */
    private void fetchTags(String userId) {
        String url = AssetConfig.getInstance().getProperties().getProperty("courseapi")
                + AssetConfig.getInstance().getProperties().getProperty("GET_PUSH_TAGS");
        Map<String, String> params = new HashMap<String, String>();
        String time = DateUtil.formatDateTime(new Date());
        String accessKey3 = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // This signature hashes userId, time, the PERSONAL_KEY3 property and the token, in that
        // order, which differs from the detail-page signature. The time string must equal the time
        // parameter sent with it.
        String pkey = Md5Util.md5Utf8Hex(userId + time + accessKey3 + AppPreferences.getInstance2().getToken());
        String ltime = AppPreferences.getInstance2().getLongtime();
        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("userID", userId);
        params.put("time", time);
        String version = PhoneUtil.getVersionName(getApplicationContext());
        params.put("version", version);
        // 得到完整的url
        url = StringUtil2.appendParams(url, params);
        Log.v("jpush", url);

        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            if (result != null) {

                                Log.v("jpush", result);
                                Set<String> tags = JpushService.parseTags(result);
                                JpushService.this.applyTags(tags);
                                Log.v("jpush", "jpush service over");
                                JpushService.this.stopSelf();
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("jpush", error.toString());
                        // An empty set still leads applyTags to register the version tag and
                        // alias.
                        JpushService.this.applyTags(new HashSet<String>());
                        JpushService.this.stopSelf();
                    }
                });
        // A new Volley queue is created for each fetch instead of using the application's shared
        // queue.
        RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());
        queue.add(request);
    }

    /**
     * 设置服务器tag
     */
    private void applyTags(Set<String> tags) {
        Set<String> tagSet;
        String userId = UserSession.getUid();
        Logger.debug("jpush", "setJpushTags PageExtra.getUid(): " + userId);
        String versionTag;

        // The passed set is modified in place. Both branches end with a set containing
        // VersionCode_<n>, for example VersionCode_42 when the version code is 42.
        if (tags != null) {
            tagSet = tags;
            versionTag = String.format("VersionCode_%d", PhoneUtil.getVersionCode(getApplicationContext()));
            tagSet.add(versionTag);
        } else {
            tagSet = new HashSet<String>();
            versionTag = String.format("VersionCode_%d", PhoneUtil.getVersionCode(getApplicationContext()));
            tagSet.add(versionTag);
        }
        // The alias is the logged-in user's ID, and the tags replace those set before through
        // PushManager.
        PushManager.getInstance().setAliasAndTags(getApplicationContext(), userId, tagSet);
        String registerId = JPushInterface.getRegistrationID(getApplicationContext());
        Logger.debug("jpush", "getRegistrationID" + registerId);

        // The push time window is applied after the alias and tags on every run.
        configurePush();

    }


    /**
     * 解析json格式的tag
     */
    public static Set<String> parseTags(String result) {
        // Never returns null. A code other than 1, a missing tags array or invalid JSON yields an
        // empty set. For example, {"code":1,"tags":["a"," ",3]} gives {"a"}.
        Set<String> tags = new HashSet<String>();
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.optInt("code", 0);
            if (code == 1) {
                JSONArray array = obj.optJSONArray("tags");
                if (array != null) {
                    int tagSize = array.length();
                    if (tagSize > 0) {
                        for (int i = 0; i < tagSize; i++) {
                            // Non-string elements are skipped. Blank tags are skipped, but
                            // kept tags are not trimmed.
                            Object item = array.get(i);
                            if (!(item instanceof String)) {
                                continue;
                            }
                            String tag = (String) item;
                            if (!TextUtils.isEmpty(tag.trim())) {
                                tags.add(tag);
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;
    }

    private void configurePush() {
        boolean isCheck = AppPreferences.getInstance2().isReadDisturbCheck();
        // When the do-not-disturb preference is checked, the window 8 to 22 is passed, and
        // otherwise 0 to 23.
        if (isCheck) {
            PushManager.getInstance().setPushTime(getApplicationContext(), 8, 22);
        } else {
            PushManager.getInstance().setPushTime(getApplicationContext(), 0, 23);
        }
    }
}
