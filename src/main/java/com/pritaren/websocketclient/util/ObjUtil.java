/*
 * Reports a string as blank when it is null or trims to empty.
 */
package com.pritaren.websocketclient.util;

public class ObjUtil {

    /**
     * null, empty or only whitespace
     */
    public static boolean isStrBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
