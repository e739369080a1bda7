/*
 * Supplies a single Handler bound to the main looper for posting work from any thread.
 */
package com.obdera.accmobile.widget.skinloader.c;

import android.os.Handler;
import android.os.Looper;

/**
 * 向主线程发送消息的单例Handler。
 */
public class MainThreadHandler {

    private Handler handler;

    private MainThreadHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static Handler getHandler() {
        // Touching HandlerHolder here triggers its class initialisation, so the Handler is built
        // on first use.
        return HandlerHolder.instance.handler;
    }

    private static class HandlerHolder {
        /**
         * instance在类加载时创建，因此是线程安全的。
         */
        static MainThreadHandler instance = new MainThreadHandler();
    }
}
