/*
 * Maps the current host name to an app key string through a fixed switch, and falls back to the
 * default key for unknown hosts. HostName must be set first, since getHostName throws when the
 * name is empty.
 */
package com.obdera.common;

import com.obdera.app.host.HostName;

public class AppKeyResolver {

    public static String getAppKey() {
        return resolveKey();
    }

    private static String resolveKey() {
        String key = "APP_KEY_PLACEHOLDER_DEFAULT";
        // Two host cases map explicitly to the default key, the same value that unmatched hosts
        // get.
        switch (HostName.getHostName()) {
            case "for68":
                key = "APP_KEY_PLACEHOLDER_5";
                break;
            case "chinalawedu":
                key = "APP_KEY_PLACEHOLDER_1";
                break;
            case "chinatat":
                key = "APP_KEY_PLACEHOLDER_7";
                break;
            case "zikao365":
                key = "APP_KEY_PLACEHOLDER_2";
                break;
            case "med66":
                key = "APP_KEY_PLACEHOLDER_3";
                break;
            case "g12e":
                key = "APP_KEY_PLACEHOLDER_4";
                break;
            case "chinaacc":
            case "jianshe99":
                key = "APP_KEY_PLACEHOLDER_DEFAULT";
                break;
            case "cnedu":
                key = "APP_KEY_PLACEHOLDER_6";
                break;
            default:
                break;
        }
        return key;
    }
}
