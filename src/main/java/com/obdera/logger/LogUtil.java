/*
 * Routes log calls to a set of Logger implementations kept in a static map keyed by class name.
 * Each public method checks the enabled flag, then dispatch or dispatchFormatted walks every
 * registered logger and dispatchTo or dispatchToFormatted picks the method for the priority.
 * Loggers are opened when added and closed when removed. format builds a message prefixed with the
 * thread id and the first caller outside this class, for use by loggers' formatted methods.
 */
package com.obdera.logger;

import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogUtil {


    /**
     * Global switch; when false every public call returns without touching any logger.
     */
    public static boolean enabled = true;


    /**
     * Keyed by class name, so at most one logger of each class is registered; the concurrent map
     * lets iteration run while another thread adds or removes.
     */
    private static ConcurrentHashMap<String, Logger> loggers
            = new ConcurrentHashMap<String, Logger>();

    public static void addLogger(Logger logger) {
        // A second instance of an already registered class is ignored and never opened.
        String key = logger.getClass().getName();
        if (!loggers.containsKey(key)) {
            logger.open();
            loggers.put(key, logger);
        }
    }

    public static void removeLogger(Logger logger) {
        String key = logger.getClass().getName();
        if (loggers.containsKey(key)) {
            // Closes the instance passed in, then removes whichever instance is registered under
            // that class name.
            logger.close();
            loggers.remove(key);
        }
    }

    public static void infoByClass(Object owner, String msg) {
        if (enabled) {
            dispatchByClass(Log.INFO, owner, msg);
        }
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

    public static void info(String tag, String msg) {
        if (enabled) {
            dispatch(Log.INFO, tag, msg);
        }
    }

    public static void infoFormatted(String tag, String fmt, Object... args) {
        if (enabled) {
            dispatchFormatted(Log.INFO, tag, fmt, args);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            dispatch(Log.WARN, tag, msg);
        }
    }

    public static void warnFormatted(String tag, String fmt, Object... args) {
        if (enabled) {
            dispatchFormatted(Log.WARN, tag, fmt, args);
        }
    }

    private static void dispatchByClass(int type, Object owner, String msg) {
        // Tag is the last dot segment of the class name, e.g. "com.app.Outer$Inner" gives
        // "Outer$Inner".
        String[] segs = owner.getClass().getName().split("\\.");
        String tag = segs[segs.length - 1];
        dispatch(type, tag, msg);
    }

    private static void dispatch(int prio, String tag, String msg) {
        if (enabled) {
            for (Map.Entry<String, Logger> entry : loggers.entrySet()) {
                Logger logger = entry.getValue();
                if (logger != null) dispatchTo(logger, prio, tag, msg);
            }
        }
    }

    private static void dispatchFormatted(int prio, String tag, String fmt,
                                          Object... args) {
        if (enabled) {
            for (Map.Entry<String, Logger> entry : loggers.entrySet()) {
                Logger logger = entry.getValue();
                if (logger != null) dispatchToFormatted(logger, prio, tag, fmt, args);
            }
        }
    }

    private static void dispatchTo(Logger logger, int prio, String tag, String msg) {
        switch (prio) {
            case android.util.Log.VERBOSE:
                logger.verbose(tag, msg);
                break;

            case android.util.Log.DEBUG:
                logger.debug(tag, msg);
                break;

            case android.util.Log.INFO:
                logger.info(tag, msg);
                break;

            case android.util.Log.WARN:
                logger.warn(tag, msg);
                break;

            case android.util.Log.ERROR:
                logger.error(tag, msg);
                break;

            // Priorities other than the five handled, such as Log.ASSERT, are dropped.
            default:
                break;
        }
    }

    private static void dispatchToFormatted(Logger logger, int prio, String tag,
                                            String fmt, Object... args) {
        switch (prio) {
            case android.util.Log.VERBOSE:
                logger.verboseFormatted(tag, fmt, args);
                break;

            case android.util.Log.DEBUG:
                logger.debugFormatted(tag, fmt, args);
                break;

            case android.util.Log.INFO:
                logger.infoFormatted(tag, fmt, args);
                break;

            case android.util.Log.WARN:
                logger.warnFormatted(tag, fmt, args);
                break;

            case android.util.Log.ERROR:
                logger.errorFormatted(tag, fmt, args);
                break;

            default:
                break;
        }
    }

    public static String format(String fmt, Object... args) {
        try {
            if (null != args) {
                // With null args the format string is used as is; a bad format throws and the
                // method returns "".
                fmt = String.format(Locale.US, fmt, args);
            }

            StackTraceElement[] frames = (new Throwable()).fillInStackTrace()
                    .getStackTrace();

            String tag = "<unknown>";
            // 跳过本类的调用帧，取第一个外部调用者作为标签
            for (int i = 2; i < frames.length; ++i) {
                if (!frames[i].getClassName().equals(LogUtil.class.getName())) {
                    String className = frames[i].getClassName();
                    tag = className.substring(className.lastIndexOf('.') + 1);
                    // Drops package and outer classes, e.g. "com.app.Outer$Inner" in run gives
                    // "Inner.run", so output reads "[12] Inner.run: msg".
                    tag = tag.substring(tag.lastIndexOf('$') + 1) + "."
                            + frames[i].getMethodName();
                    break;
                }
            }

            return String.format(Locale.US, "[%d] %s: %s",
                    Thread.currentThread().getId(), tag, fmt);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
