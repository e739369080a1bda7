/*
 * Logger that tallies warn and error calls in the "log_statistics" preferences under keys
 * "level:tag", ignoring message text and all lower levels. open and close do nothing, so it needs
 * no setup before use.
 */
package com.obdera.framework.util.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.logger.Logger;

/**
 * Logger that counts warnings and errors per tag in the "log_statistics" preferences.
 */
public class StatisticsLogger implements Logger {
    private final SharedPreferences prefs;

    private StatisticsLogger(Context context) {
        prefs = context.getSharedPreferences("log_statistics", Context.MODE_PRIVATE);
    }

    public static StatisticsLogger create(Context context) {
        return new StatisticsLogger(context);
    }

    /**
     * The read, increment and write are synchronized so two threads cannot both read the same
     * count. apply updates the in-memory value at once, so the next read sees it. Example: a third
     * error for tag "Net" moves "error:Net" from 2 to 3.
     */
    private synchronized void count(String level, String tag) {
        String key = level + ":" + tag;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    @Override public void warn(String tag, String msg) { count("warn", tag); }
    @Override public void error(String tag, String msg) { count("error", tag); }
    /**
     * Formatted variants count without formatting, so a bad format string cannot throw here.
     */
    @Override public void warnFormatted(String tag, String fmt, Object... args) { count("warn", tag); }
    @Override public void errorFormatted(String tag, String fmt, Object... args) { count("error", tag); }

    @Override public void open() {}
    @Override public void close() {}
    @Override public void verbose(String tag, String msg) {}
    @Override public void debug(String tag, String msg) {}
    @Override public void info(String tag, String msg) {}
    @Override public void verboseFormatted(String tag, String fmt, Object... args) {}
    @Override public void debugFormatted(String tag, String fmt, Object... args) {}
    @Override public void infoFormatted(String tag, String fmt, Object... args) {}
}
