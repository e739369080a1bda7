/*
 * Null guard that throws a NullPointerException with no message, or otherwise returns its
 * argument.
 */
package com.telnofen.questionlibray.mine.util;

public class ObjectUtils {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }
}
