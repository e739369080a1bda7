/*
 * Wraps android.util.Log so each message is tagged with the caller's file name and prefixed with
 * its method name and line number, read from a new Throwable's stack trace. isLoggable returns
 * false, so every public method returns at once and nothing is printed. recordCaller and
 * formatMessage pass the caller details through static fields that each call overwrites.
 */
package com.obdera.accmobile.app.stat;

import android.util.Log;

/**
 * Log 工具类
 */
public class LogUtil {

    /*
     * 存放文件的名字
     */
    static String fileName;

    /*
     * 存放方法的名字
     */
    static String methodName;

    /*
     * 存放调用的行数
     */
    static int lineNumber;

    /**
     * 是否可以打印log,true--打印， false--不打印
     */
    public static boolean isLoggable() {
        // Each public method checks this first, so this constant decides whether any of them logs.
        return false;
    }

    /**
     * 记录调用log打印程序的信息
     */
    private static void recordCaller(StackTraceElement[] elements) {
        fileName = elements[1].getFileName();
        methodName = elements[1].getMethodName();
        lineNumber = elements[1].getLineNumber();
    }

    /**
     * 格式化消息，添加打印log程序的信息
     */
    private static String formatMessage(String msg) {
        StringBuffer buffer = new StringBuffer();
        return buffer.append("[").append(methodName).append(":").append(lineNumber).append("]")
                .append(msg).toString();
    }

    /**
     * 打印错误log
     *
     * @param msg 需要打印的信息
     */
    public static void error(String msg) {
        if (!isLoggable()) {
            return;
        }

        recordCaller(new Throwable().getStackTrace());
        Log.e(fileName, formatMessage(msg));
    }

    /**
     * 打印信息log
     *
     * @param msg 需要打印的信息
     */
    public static void info(String msg) {
        if (!isLoggable()) {
            return;
        }

        recordCaller(new Throwable().getStackTrace());
        Log.i(fileName, formatMessage(msg));
    }

    /**
     * 打印调试log
     *
     * @param msg 需要打印的信息
     */
    public static void debug(String msg) {
        if (!isLoggable()) {
            return;
        }

        recordCaller(new Throwable().getStackTrace());
        Log.d(fileName, formatMessage(msg));
    }

    /**
     * 打印警告log
     *
     * @param msg 需要打印的信息
     */
    public static void warn(String msg) {
        if (!isLoggable()) {
            return;
        }

        recordCaller(new Throwable().getStackTrace());
        Log.w(fileName, formatMessage(msg));
    }

}
