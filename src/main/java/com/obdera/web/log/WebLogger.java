/*
 * Static relay that forwards log messages to a single installed listener. Calls are dropped while
 * no listener is set, and setting null turns logging off again.
 */
package com.obdera.web.log;

import com.obdera.web.bridge.MessageListener;

public class WebLogger {

    public static MessageListener logger;

    public static void setLogger(MessageListener logger) {
        WebLogger.logger = logger;
    }

    public static void logFormatted(String pattern, String... formats) {
        if (logger != null) {
            logger.onMessage(pattern, formats);
        }
    }

    public static void log(String message) {
        if (logger != null) {
            logger.onMessage(message);
        }
    }

}
