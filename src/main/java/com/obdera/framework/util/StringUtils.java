/*
 * Null-tolerant string checks: a null or zero-length sequence counts as empty, and toStringSafe
 * turns null into "" and any other value into its toString text.
 */
package com.obdera.framework.util;

/**
 * 字符串操作工具
 */
public class StringUtils {

    /**
     * 判断是否为空
     * @param string
     * @return
     */
    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence string) {
        return !isEmpty(string);
    }

    public static String toStringSafe(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof String ? (String) value : value.toString();
    }
}
