// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat): init, upload address, identify and track; events are kept on the device only, nothing is sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private final List<String> events = new ArrayList<>();
    private String appKey;
    private String uploadUrl;
    private String userId;
    private boolean logEnabled;

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    /**
     * A switch without arguments, called first at start-up under its obfuscated name: the real
     * SDK's openLog() or openDebug(), which the build does not show. Here it turns the log on.
     */
    public void b() {
        logEnabled = true;
    }

    public void setUploadURL(String url, String backupUrl) {
        uploadUrl = url;
    }

    public void init(Context context, String key, String channel) {
        appKey = key;
    }

    /** Records the event name. */
    public synchronized void track(Context context, String eventName) {
        events.add(eventName);
    }

    /** Records the event name with its properties. */
    public synchronized void track(Context context, String eventName, JSONObject properties) {
        events.add(eventName + " " + properties);
    }

    public void identify(Context context, String uid, JSONObject properties) {
        // Only the id is kept; the properties are dropped in this stub.
        userId = uid;
    }
}
