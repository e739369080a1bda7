/*
 * Runs the download tasks the download center hands in, and reports their progress. startTask
 * starts the service, adds a notification and either runs the item or queues it. Items that need
 * the queue run one at a time, while the others run at once. Each Task reports through its
 * base-class callbacks. Every path that ends a task goes through finish(), which frees the task's
 * slot and starts the oldest waiting item. Running tasks live in a concurrent map keyed by
 * download index; waiting items live in a plain list that is only touched under the facade's lock.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.obdera.app.AppContext;
import com.obdera.download.model.CwareArgs;
import com.obdera.download.model.DownloadNotifier;
import com.obdera.download.task.BaseDownloadTask;
import com.obdera.download.task.DownloadTempDao;
import com.obdera.logger.LogUtil;
import com.obdera.resources.ResourceIds;
import com.obdera.resources.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the download tasks the download center hands in (each a BaseDownloadTask: parts, resume,
 * progress in the database) and reports them with the local broadcast
 * "com.obdera.notify.downloadUpdate": cmd 5 progress, 8 finished, 4 stopped, -1 error (errorType),
 * 100 refresh; each with "downloadIndex", "downloadSize", "size" and "percent". Items that need the
 * queue run one at a time, in the order started; the others start at once.
 */
public class DownloadManagerFacade {
    public static final String ACTION = "com.obdera.notify.downloadUpdate";
    private static DownloadManagerFacade instance;
    /** The screen a click on the progress notification opens. */
    private static Class<?> serviceClass;

    /**
     * Keyed by download index, one task per index; a concurrent map, so it can be walked without
     * the lock.
     */
    private final Map<CwareArgs, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Kept in first-in, first-out order: finish() polls the head of the list.
     */
    private final LinkedList<DownloadInfo> waiting = new LinkedList<>();

    public static synchronized DownloadManagerFacade getInstance() {
        if (instance == null) {
            instance = new DownloadManagerFacade();
        }
        return instance;
    }

    public static void setServiceClass(Class<?> cls) {
        serviceClass = cls;
    }

    public synchronized void startTask(DownloadInfo item, Intent intent) {
        // A repeat start for an index that is running, or an item that is already waiting, is
        // ignored.
        if (item == null || item.getDownloadIndex() == null || tasks.containsKey(item.getDownloadIndex())
                || waiting.contains(item)) {
            return;
        }
        Context context = AppContext.getContext();
        // Starts the service on every accepted item; when the service is already running, this
        // only delivers another start command.
        context.startService(new Intent(context, DownloadService.class));
        // The notification id is the download index's hashCode, and every later update and cancel
        // uses the same id.
        notifier().addNotification(item.getDownloadIndex().hashCode(), intent);
        // Example: queued A is running; queued B waits; C, which does not need the queue, runs at
        // once; when A ends, finish() starts B.
        if (item.isNeedQueue() && queueBusy()) {
            waiting.add(item);
        } else {
            run(item);
        }
    }

    private boolean queueBusy() {
        // True when any running task needs the queue, so one such task blocks every other queued
        // item.
        for (Task task : tasks.values()) {
            if (task.item.isNeedQueue()) {
                return true;
            }
        }
        return false;
    }

    private void run(DownloadInfo item) {
        Task task = new Task(item);
        // Registered before download() runs, so callbacks that fire during it find the task in the
        // map.
        tasks.put(item.getDownloadIndex(), task);
        try {
            task.download();
        } catch (Exception e) {
            // A task that throws while starting is removed and then reported as error 1007;
            // onError's finish() can then start the next waiting item.
            tasks.remove(item.getDownloadIndex());
            task.onError(1007);
        }
    }

    public synchronized void pauseTask(DownloadInfo item) {
        // A waiting item has no task yet, so it is marked 4 and its stop is broadcast here.
        if (waiting.remove(item)) {
            item.setDownloadStatus(4);
            send(new Intent(ACTION).putExtra("cmd", 4).putExtra("downloadIndex", item.getDownloadIndex()));
            return;
        }
        Task task = item == null || item.getDownloadIndex() == null ? null : tasks.get(item.getDownloadIndex());
        if (task != null) {
            // The running task is only flagged to pause; finish() removes it when the task calls
            // back.
            task.setPaused(true);
        }
    }

    public void pauseTasks(ArrayList<? extends DownloadInfo> items) {
        for (DownloadInfo item : items) {
            pauseTask(item);
        }
    }

    /** Stops the task and drops its saved parts; the caller deletes the files. */
    public synchronized void deleteTask(DownloadInfo item) {
        if (item == null || item.getDownloadIndex() == null) {
            return;
        }
        waiting.remove(item);
        // Removed before it is flagged, so the task's later callbacks neither touch the map nor
        // broadcast.
        Task task = tasks.remove(item.getDownloadIndex());
        if (task != null) {
            task.deleted = true;
            task.setPaused(true);
        }
        // The saved-progress key is arg1 + "_" + arg2; for example, args 12 and 34 give "12_34".
        DownloadTempDao.getInstance().deleteProgress(item.getDownloadIndex().getArg1() + "_" + item.getDownloadIndex().getArg2());
        notifier().cancel(item.getDownloadIndex().hashCode());
    }

    /** Tasks not yet started write into the new folder. */
    public void updateDownloadPath(String oldPath, String newPath) {
        for (Task task : tasks.values()) {
            String path = task.item.getDownloadPath();
            // Only tasks with no known size (totalBytes 0) are moved. For example, old "/sd/a" and
            // new "/ext/b" turn "/sd/a/c1" into "/ext/b/c1".
            if (path != null && path.startsWith(oldPath) && task.getTotalBytes() == 0) {
                task.item.setDownloadPath(newPath + path.substring(oldPath.length()));
                // Rebuilds the target file from the new folder and the task's file name.
                task.setSaveDir(task.item.getDownloadPath());
            }
        }
        // The waiting list is a plain LinkedList, so it is walked under the same lock that guards
        // its changes.
        synchronized (this) {
            for (DownloadInfo item : waiting) {
                String path = item.getDownloadPath();
                // Nothing waiting has started, so every waiting item on the old path is moved.
                if (path != null && path.startsWith(oldPath)) {
                    item.setDownloadPath(newPath + path.substring(oldPath.length()));
                }
            }
        }
    }

    public synchronized boolean isBusy() {
        return !tasks.isEmpty() || !waiting.isEmpty();
    }

    public static void sendRefreshBroadcast() {
        send(new Intent(ACTION).putExtra("cmd", 100));
    }

    /** Stops every running task and the download service. */
    public static void stopDownloadService() {
        if (instance != null) {
            // The waiting list is cleared first, so the tasks' finish() calls find nothing left to
            // start.
            synchronized (instance) {
                instance.waiting.clear();
                for (Task task : instance.tasks.values()) {
                    task.setPaused(true);
                }
            }
        }
        Context context = AppContext.getContext();
        context.stopService(new Intent(context, DownloadService.class));
    }

    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    private DownloadNotifier notifier() {
        // Fetched on every use with the screen class set at that time.
        return DownloadNotifier.getInstance(AppContext.getContext(), serviceClass, "", ResourceIds.DrawableIds.ic_launcher);
    }

    private class Task extends BaseDownloadTask {
        final DownloadInfo item;
        /**
         * Volatile, because deleteTask sets it while the task's callbacks read it.
         */
        volatile boolean deleted;

        Task(DownloadInfo item) {
            this.item = item;
            this.context = AppContext.getContext();
            this.downloadUrl = item.getDownloadUrl();
            // Without a name, the file is named from the last path segment, so an address ending
            // in /v/abc.mp4 gives abc.mp4.
            if (TextUtils.isEmpty(item.getFileName())) {
                // given no name, the file is named from its address (the item keeps it for its handler)
                item.setFileName(Uri.parse(item.getDownloadUrl()).getLastPathSegment());
            }
            this.fileName = item.getFileName();
            // Must follow fileName, because setSaveDir builds the target file from it.
            setSaveDir(item.getDownloadPath());
            // Built from the item's path at construction; setSaveDir does not rebuild it.
            this.downloadInfo = new com.obdera.download.model.DownloadInfo(item.getDownloadIndex(), item.getDownloadUrl(), item.getDownloadPath(), item.getFileName());
        }

        void setSaveDir(String dir) {
            // Also used by updateDownloadPath to point a task that has not started at a new
            // folder.
            saveDir = dir;
            targetFile = new File(dir, fileName);
        }

        private void report(int cmd) {
            item.setFileSize(totalBytes);
            // The reported size is capped at the total; for example, 1050 bytes downloaded of 1000
            // are reported as 1000, and with a total of 0 the size is 0.
            item.setDownloadSize(Math.min(downloadedBytes, totalBytes));
            item.setPercent(progressPercent);
            send(new Intent(ACTION).putExtra("cmd", cmd).putExtra("downloadIndex", item.getDownloadIndex())
                    .putExtra("downloadSize", item.getDownloadSize()).putExtra("size", item.getFileSize())
                    .putExtra("percent", item.getPercent()));
        }

        private void finish() {
            // Runs under the facade's lock, because it changes the waiting list and reads the map
            // together with it.
            synchronized (DownloadManagerFacade.this) {
                // Removes the entry only if it still maps to this task, so a newer task under the
                // same index stays.
                tasks.remove(item.getDownloadIndex(), this);
                // Starts the head of the waiting list only when no queued task is running;
                // otherwise the list waits for that task's finish().
                if (!waiting.isEmpty() && !queueBusy()) {
                    run(waiting.poll());
                } else if (tasks.isEmpty()) {
                    // When the last task ends with nothing waiting, a refresh broadcast (cmd 100)
                    // follows.
                    sendRefreshBroadcast();
                }
            }
        }

        @Override
        public void onStart() {
            // Status 2 is set, and the start is broadcast as progress (cmd 5).
            item.setDownloadStatus(2);
            report(5);
        }

        @Override
        public void onError(int errorCode) {
            LogUtil.info("DownloadService", "download error " + errorCode + " " + item.getDownloadIndex());
            // finish() runs first, so the slot is freed and the next waiting item starts before
            // the error broadcast.
            finish();
            notifier().cancel(item.getDownloadIndex().hashCode());
            send(new Intent(ACTION).putExtra("cmd", -1).putExtra("downloadIndex", item.getDownloadIndex())
                    .putExtra("errorType", Integer.valueOf(errorCode)));
        }

        @Override
        public boolean onUrlChecked(String url, boolean success) {
            // A failed check is reported as error 1003; the check's result is returned unchanged.
            if (!success) {
                onError(1003);
            }
            return success;
        }

        /** Called once a second while the parts run, and once more when the file is whole. */
        @Override
        public void saveState() throws Exception {
            // A deleted task writes nothing and broadcasts nothing.
            if (deleted) {
                return;
            }
            // Done only when the size is known; with a totalBytes of 0 every call takes the
            // progress branch.
            if (totalBytes > 0 && downloadedBytes >= totalBytes) {
                progressPercent = 100;
                // Finishing comes before the report, so the next waiting item is already started
                // when cmd 8 goes out.
                finish();
                notifier().cancel(item.getDownloadIndex().hashCode());
                report(8);
            } else {
                notifier().updateProgress(progressPercent, item.getDisplayName(), item.getDownloadIndex().hashCode());
                report(5);
            }
        }

        /** 1009 paused, 1004 stalled: the task stops; the center may start it again. */
        @Override
        public void onStatusChanged(int status) {
            // Runs even for deleted tasks, so the waiting list still moves on after a delete.
            finish();
            if (deleted) {
                // deleteTask has already cancelled the notification, so nothing more is sent.
                return;
            }
            notifier().cancel(item.getDownloadIndex().hashCode());
            // A stall is broadcast as an error, with errorType 1004; any other status is broadcast
            // as a stop (cmd 4).
            if (status == 1004) {
                send(new Intent(ACTION).putExtra("cmd", -1).putExtra("downloadIndex", item.getDownloadIndex())
                        .putExtra("errorType", Integer.valueOf(1004)));
            } else {
                report(4);
            }
        }
    }
}
