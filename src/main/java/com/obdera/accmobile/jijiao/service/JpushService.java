/*
 * A started service that, when the network is up, fetches the current user's push tags from a
 * server, adds a version-code tag and registers the set with PushManager under the user's ID as
 * alias. The request is signed with an MD5 of the user ID, a formatted time and a fixed salt. The
 * reply is parsed by parseTags. On a network error an empty set is uploaded, so the version tag is
 * still registered. The service stops itself after uploading, or at once when offline.
 */
package com.obdera.accmobile.jijiao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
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

public class JpushService extends Service {

    public JpushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without a network there is nothing to fetch, so the service ends immediately instead of
        // queuing a request.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            requestTags(PageExtra.getUid());
        } else {
            stopSelf();
        }
    }

    private void requestTags(String uid) {
        String baseUrl = "http://portal.example" + "/mobile/mobile/push/getPushTags.shtm";
        Map<String, String> params = new HashMap<>();
        String time = DateUtil.formatDateTime(new Date());
        // pkey is the MD5 hex of uid, then time, then the salt, concatenated in that order. The
        // same time string is sent as its own parameter alongside it.
        String pkey = Md5Util.md5Utf8Hex(uid + time + "PKEY_SALT_PLACEHOLDER");
        params.put("userID", uid);
        params.put("time", time);
        params.put("pkey", pkey);
        String url = StringUtil2.buildUrl(baseUrl, params);
        Log.v("jpush", url);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a non-empty body leads to parsing, uploading and stopping. parseTags
                // returns an empty set for JSON it cannot read, and in that case only the version
                // tag is uploaded.
                if(!TextUtils.isEmpty(response)) {
                    Log.v("jpush", response);
                    Set<String> tags = parseTags(response);
                    uploadTags(tags);
                    Log.v("jpush", "jpush service over");
                    stopSelf();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("jpush", error.toString());
                // On failure an empty set is uploaded, so the device still gets the version tag
                // and the alias.
                uploadTags(new HashSet<String>());
                stopSelf();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    private void uploadTags(Set<String> tags) {
        String versionTag;
        // A null set is replaced by an empty one so the version tag can still be added. For
        // example, version code 12 yields the tag VersionCode_12.
        if(tags != null) {
            versionTag = String.format("VersionCode_%d", PhoneUtil.getVersionCode(getApplicationContext()));
        } else {
            tags = new HashSet<>();
            versionTag = String.format("VersionCode_%d", PhoneUtil.getVersionCode(getApplicationContext()));
        }
        tags.add(versionTag);
        PushManager.getInstance().setAliasAndTags(getApplicationContext(),
                PageExtra.getUid(), tags);
        onTagsUploaded();
    }
    private void onTagsUploaded() {

    }

    /**
     * 解析接口返回的标签，code 为 1 时读取 tags 数组中的非空项
     */
    public static Set<String> parseTags(String json) {
        Set<String> tags = new HashSet<>();
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code", 0);
            if(code == 1) {
                JSONArray tagsJson = object.optJSONArray("tags");
                if (tagsJson != null) {
                    int len = tagsJson.length();
                    for(int i = 0; i < len; i++) {
                        // Non-string entries such as numbers or JSON null are skipped. A tag that
                        // is blank after trimming is dropped, but other tags are stored untrimmed,
                        // so " a " is kept with its spaces.
                        Object item = tagsJson.get(i);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;
    }

}
