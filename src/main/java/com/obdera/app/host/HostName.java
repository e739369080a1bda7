/*
 * Keeps one process-wide host name and builds the member site address from it. The getter and
 * setter both throw NullPointerException on null or empty, while getMemberUrl returns "" instead,
 * so it can be called before setHostName.
 */
package com.obdera.app.host;

import android.text.TextUtils;

/**
 * 机构名称
 */

public class HostName {
    private static String hostName;

    public static String getHostName() {
        if (TextUtils.isEmpty(hostName)) {
            throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
        } else {
            return hostName;
        }
    }

    public static void setHostName(String hostName) {
        if (TextUtils.isEmpty(hostName)) {
            throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
        } else {
            HostName.hostName = hostName;
        }
    }

    /**
     * 返回会员network
     */
    public static String getMemberUrl() {
        if (TextUtils.isEmpty(hostName)) {
            return "";
        }
        return "http://member." + hostName + ".com";
    }
}
