/*
 * Holds download state in static fields shared by the service and its callers: the pending task
 * queue, the running task, the index list shown to the user, the listener and the session and
 * thread settings. The queue is a copy-on-write list created lazily by getQueue, so the service's
 * worker thread can walk it while other threads add or remove tasks.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.download.model.DownloadInfo;
import com.obdera.resources.entity.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载数据存储类
 */
public class DownloadStore {
    /**
     * 当前运行的下载任务
     */
    private static DownloadInfo currentTask;
    /**
     * 下载任务列表
     */
    private static CopyOnWriteArrayList<DownloadInfo> queue;

    private static DownloadIndexList downloadList;

    /**
     * 下载监听器
     */
    private static DownloadListener listener;

    private static boolean cancelRequested = false;

    private static String sessionToken = "";

    private static String sessionId = "";

    /**
     * 每个下载对应的Actitity类
     */
    private static Class<?> activityClass;

    /**
     * 下载线程数
     */
    private static int maxThreads = 0;

    /**
     * 获取已经在下载的列表
     */
    public static DownloadIndexList getDownloadList() {
        return downloadList;
    }

    public static Class<?> getActivityClass() {
        return activityClass;
    }

    public static int getMaxThreads() {
        // Values outside 1 to 8 fall back to 4 and are stored; for example 0 becomes 4, while 8 is
        // kept.
        if (maxThreads < 1 || maxThreads > 8) {
            // 默认4条线程
            maxThreads = 4;
        }
        return maxThreads;
    }

    public static DownloadListener getListener() {
        return listener;
    }

    public static DownloadInfo getCurrentTask() {
        return currentTask;
    }

    public static void setCurrentTask(DownloadInfo currentTask) {
        DownloadStore.currentTask = currentTask;
    }

    public static boolean isCancelRequested() {
        return cancelRequested;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static List<DownloadInfo> getQueue() {
        if (queue == null)
            queue = new CopyOnWriteArrayList<>();
        return queue;
    }

    /**
     * 添加待下载任务
     */
    public static void addToQueue(DownloadInfo item) {
        // getQueue creates the list if it is missing, so the null check after it always passes.
        getQueue();
        if (queue != null)
            queue.add(item);
    }

    /**
     * 移除下载任务
     */
    public static void removeFromQueue(DownloadInfo item) {
        // Unlike addToQueue this does not create the queue, so before the queue exists the call
        // does nothing.
        if (queue != null)
            queue.remove(item);
    }

    /**
     * 清空列表
     */
    public static void clearQueue() {
        getQueue().clear();
    }


}
