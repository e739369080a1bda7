// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat): events are kept on the device only, nothing is sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private final List<String> events = new ArrayList<>();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    /** Records the event name with its properties. */
    public synchronized void track(Context context, String eventName, JSONObject properties) {
        events.add(eventName + " " + properties);
    }
}
