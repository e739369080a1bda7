// Stand-in for Umeng's configuration (com.umeng.commonsdk.UMConfigure): log switch and init with app key and channel; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    static boolean logEnabled;
    static String appKey;
    static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * deviceType and pushSecret are ignored in this stub.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }
}
