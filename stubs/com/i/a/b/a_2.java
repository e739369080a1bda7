// Stand-in for Zhuge analytics SDK (obfuscated com.i.a.b.a_2): init, upload address, identify and track; events are kept, nothing is sent.
package com.i.a.b;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final a_2 instance = new a_2();

    private final List<String> events = new ArrayList<>();
    private String appKey;
    private String uploadUrl;
    private String userId;
    private boolean logEnabled;

    public static a_2 a() {
        return instance;
    }

    /** log on */
    public void b() {
        logEnabled = true;
    }

    /** upload address */
    public void a(String url, String backupUrl) {
        uploadUrl = url;
    }

    /** init */
    public void a(Context context, String key, String deviceId) {
        appKey = key;
    }

    public void a(Context context, String event) {
        events.add(event);
    }

    public void a(Context context, String event, JSONObject properties) {
        events.add(event + " " + properties);
    }

    /** identify */
    public void b(Context context, String uid, JSONObject properties) {
        userId = uid;
    }
}
