/*
 * Pairs one background thread with a main-thread Handler: execute queues tasks that run one at a
 * time in submission order, and sendEmptyMessage lets a task post a what code that the callback
 * receives on the main thread.
 */
package com.obdera.common.util.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台单线程执行任务，结果以消息发回主线程的回调
 */
public class TaskRunner {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler;

    public TaskRunner(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }
}
