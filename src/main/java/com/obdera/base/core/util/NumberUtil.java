/*
 * Converts between an int and its decimal string.
 */
package com.obdera.base.core.util;

/**
 * 数字与字符串互转
 */
public class NumberUtil {

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * 非数字时返回0
     */
    public static int stringToInt(String value) {
        try {
            // Spaces around the digits are trimmed, so " 42 " gives 42; null, "4.5" and text
            // beyond the int range all give 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
