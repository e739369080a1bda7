/*
 * Writes tagged messages to standard output in the form "tag:message". Both methods print exactly
 * the same format.
 */
package com.obdera.accmobile.report.sdk.util;

public class Logger {
    public static void printMessage(String tag, String message) {
        System.out.println(String.format("%s:%s", tag, message));
    }
    
    public static void printTagged(String tag, String message) {
        System.out.println(String.format("%s:%s", tag, message));
    }
}
