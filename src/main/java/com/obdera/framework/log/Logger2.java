/*
 * Logging contract with five levels, each offered as a plain message and as a message with format
 * arguments. How args are merged into msg is up to each implementation.
 */
package com.obdera.framework.log;

/**
 * Log sink registered with Logger; openLogFile is called on registration.
 */
public interface Logger2 {
    void openLogFile();

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void info(String tag, String msg);

    void verbose(String tag, String msg);

    void warn(String tag, String msg);

    void debug(String tag, String msg, Object... args);

    void error(String tag, String msg, Object... args);

    void info(String tag, String msg, Object... args);

    void verbose(String tag, String msg, Object... args);

    void warn(String tag, String msg, Object... args);
}
