/*
 * Static front end that fans each log call out to every registered Logger2, switched off as a
 * whole by the enabled flag. The public level methods check enabled, dispatch walks the registry,
 * and dispatchTo maps the Android priority constant to the matching Logger2 method. Loggers must
 * be registered with addLogger, which also opens their file, before calls have any effect; with
 * none registered every call does nothing. formatMessage is the shared formatter that loggers call
 * from their varargs methods.
 */
package com.obdera.framework.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 日志工具
 *
 *
 */
public class Logger {


    /**
     * Keyed by the logger's class name, so at most one instance of each Logger2 class is held;
     * HashMap iteration gives no fixed order between loggers.
     */
    private static HashMap<String, Logger2> loggers = new HashMap<String, Logger2>();

    /**
     * Setting this false stops all output; dispatch checks it again as well.
     */
    public static boolean enabled = true;

    /**
     * A second instance of an already registered class is ignored and its openLogFile is never
     * called; the first one is opened before it is stored, so it can write as soon as dispatch
     * reaches it.
     */
    public static void addLogger(Logger2 logger) {
        String tag = logger.getClass().getName();
        if (!loggers.containsKey(tag)) {
            logger.openLogFile();
            loggers.put(tag, logger);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (enabled) {
            dispatch(Log.DEBUG, tag, msg, args);
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            dispatch(Log.DEBUG, tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            dispatch(Log.ERROR, tag, msg);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (enabled) {
            dispatch(Log.ERROR, tag, msg, args);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            dispatch(Log.INFO, tag, msg);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (enabled) {
            dispatch(Log.INFO, tag, msg, args);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            dispatch(Log.VERBOSE, tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Object... args) {
        if (enabled) {
            dispatch(Log.VERBOSE, tag, msg, args);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            dispatch(Log.WARN, tag, msg);
        }
    }

    /**
     * Null entries are skipped; each remaining logger receives the call once.
     */
    private static void dispatch(int priority, String tag, String msg) {
        if (enabled) {
            Iterator<Map.Entry<String, Logger2>> it = loggers.entrySet().iterator();
            while (it.hasNext()) {
                Logger2 l = it.next().getValue();
                if (l != null) {
                    dispatchTo(l, priority, tag, msg);
                }
            }
        }
    }

    private static void dispatch(int priority, String tag, String msg, Object... args) {
        if (enabled) {
            Iterator<Map.Entry<String, Logger2>> it = loggers.entrySet().iterator();
            while (it.hasNext()) {
                Logger2 l = it.next().getValue();
                if (l != null) {
                    dispatchTo(l, priority, tag, msg, args);
                }
            }
        }
    }

    /**
     * Priorities other than the five Android levels fall to default and reach no logger method.
     */
    private static void dispatchTo(Logger2 logger, int priority, String tag, String msg) {
        switch (priority) {
            case Log.VERBOSE:
                logger.verbose(tag, msg);
                break;
            case Log.INFO:
                logger.info(tag, msg);
                break;
            case Log.DEBUG:
                logger.debug(tag, msg);
                break;
            case Log.WARN:
                logger.warn(tag, msg);
                break;
            case Log.ERROR:
                logger.error(tag, msg);
                break;
            default:
                break;
        }

    }

    private static void dispatchTo(Logger2 logger, int priority, String tag, String msg, Object... args) {
        switch (priority) {
            case Log.VERBOSE:
                logger.verbose(tag, msg, args);
                break;
            case Log.INFO:
                logger.info(tag, msg, args);
                break;
            case Log.DEBUG:
                logger.debug(tag, msg, args);
                break;
            case Log.WARN:
                logger.warn(tag, msg, args);
                break;
            case Log.ERROR:
                logger.error(tag, msg, args);
                break;
            default:
                break;
        }

    }

    /**
     * With args null the message is used as is; otherwise it goes through String.format with
     * Locale.US, so a format specifier in msg without a matching argument throws and the catch
     * returns an empty string.
     */
    public static String formatMessage(String msg, Object... args) {
        try {
            if (args != null) {
                msg = String.format(Locale.US, msg, args);
            }
            // Frames from index 2 on are searched for the caller; the chosen frame's class name is
            // cut after the last '.' and then after the last '$', so com.example.Outer$Inner with
            // method run becomes Inner.run.
            StackTraceElement trace[] = (new Throwable()).fillInStackTrace().getStackTrace();
            String caller = "<unknown>";
            for (int i = 2; i < trace.length; i++) {
                Class<?> clazz = trace[i].getClass();
                if (!clazz.equals(Logger.class)) {
                    String callingClass = trace[i].getClassName();
                    callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                    callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                    caller = callingClass + "." + trace[i].getMethodName();
                    break;
                }
            }
            // For thread id 12, caller Inner.run and message "hi", the result is "[12] Inner.run:
            // hi".
            return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
