// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.utils.LogUtil: hands on to android.util.Log.
package com.sina.weibo.sdk.utils;

public class LogUtil {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
