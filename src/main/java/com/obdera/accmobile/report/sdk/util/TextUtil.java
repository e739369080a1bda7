/*
 * Reports null or zero-length strings as empty, while whitespace-only text counts as content.
 */
package com.obdera.accmobile.report.sdk.util;

public class TextUtil {
    public static boolean isEmpty(String in) {
        return in == null || in.length() == 0;
    }
}
