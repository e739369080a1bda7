// Stand-in for Umeng configuration (obfuscated com.g.b.a_2): log switch and init with app key and channel; nothing is sent.
package com.g.b;

import android.content.Context;

public class a_2 {
    static boolean logEnabled;
    static String appKey;
    static String channel;

    public static void a(boolean enabled) {
        logEnabled = enabled;
    }

    public static void a(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }
}
