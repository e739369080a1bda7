/*
 * Tells whether a string holds at least one char in the range U+4E00 to U+9FA5, scanning each
 * UTF-16 char in order and stopping at the first hit.
 */
package com.obdera.accmobile.school.util;

/**
 * 输入内容类型判断
 */
public class InputTypeUtils {

    /**
     * 是否含有汉字
     */
    public static boolean isChineseInput(String text) {
        // Null gives false, and an empty string also gives false because the loop never runs.
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Ideographs outside the basic plane are stored as surrogate pairs, and neither half
            // falls in this range, so they are not counted.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }
}
