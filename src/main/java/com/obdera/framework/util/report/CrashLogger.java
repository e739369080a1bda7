/*
 * Logger whose error calls append timestamped lines to crash.log in the app's files directory; all
 * lower levels do nothing. open installs a default uncaught-exception handler that writes the
 * thread name and stack trace through the same writer, then chains to the handler it replaced.
 * close restores that handler, so each open should be paired with one close.
 */
package com.obdera.framework.util.report;

import android.content.Context;

import com.obdera.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Logger that keeps error lines and uncaught exceptions in files/crash.log; the exception still
 * goes on to the handler that was set before.
 */
public class CrashLogger implements Logger {
    private final File file;
    /**
     * Holds the handler that was the default when open ran, for chaining and for close to restore;
     * it is null when none was set.
     */
    private Thread.UncaughtExceptionHandler previous;

    private CrashLogger(Context context) {
        file = new File(context.getFilesDir(), "crash.log");
    }

    public static CrashLogger create(Context context) {
        return new CrashLogger(context);
    }

    /**
     * Synchronized so lines from several threads do not interleave. Each call opens the file in
     * append mode and closes it, so a line is on disk before the process dies. Write failures are
     * only printed.
     */
    private synchronized void write(String tag, String msg) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new Date() + " " + tag + ": " + msg + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open() {
        // Open once per close: a second open would record this logger's own handler as previous,
        // so each crash would be written twice.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                write(t.getName(), trace.toString());
                // Chaining lets the previous handler go on to end the process as usual; with none
                // set, the thread simply ends after logging.
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }

    @Override
    public void close() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Override
    public void error(String tag, String msg) {
        write(tag, msg);
    }

    @Override
    public void errorFormatted(String tag, String fmt, Object... args) {
        // String.format uses the default locale, and a format that does not match its arguments
        // throws here.
        write(tag, String.format(fmt, args));
    }

    @Override public void verbose(String tag, String msg) {}
    @Override public void debug(String tag, String msg) {}
    @Override public void info(String tag, String msg) {}
    @Override public void warn(String tag, String msg) {}
    @Override public void verboseFormatted(String tag, String fmt, Object... args) {}
    @Override public void debugFormatted(String tag, String fmt, Object... args) {}
    @Override public void infoFormatted(String tag, String fmt, Object... args) {}
    @Override public void warnFormatted(String tag, String fmt, Object... args) {}
}
