/*
 * Returns the argument unchanged, throwing a NullPointerException with no message when it is null.
 */
package com.obdera.accmobile.app.stat;

public class NullChecker {

    public static <T> T requireNonNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }
}
