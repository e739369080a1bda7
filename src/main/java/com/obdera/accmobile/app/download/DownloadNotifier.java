/*
 * Reports download state changes for one download type by passing them through a private
 * HandlerThread, so events are handled one at a time in the order they were sent. The
 * DownloadHandler methods post message codes, and dispatchMessage routes each code to a post
 * method. Each post method ignores tasks of other types and publishes a DownloadItem built from
 * the task and a code on EventBus under the type's tag. Most of them then send code 100 so
 * DownloadCenter can react to an empty queue. On completion it calls decryptDownloadedFile on the
 * type's DownloadListener and publishes the final code from its callback.
 */
package com.obdera.accmobile.app.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obdera.base.common.util.SdkUtil;
import com.obdera.framework.util.SafeHandler;
import com.obdera.resources.download.DecryptCallback;
import com.obdera.resources.download.DownloadListener;

import org.simple.eventbus.EventBus;

public class DownloadNotifier implements DownloadHandler {
    public DownloadListener downloadManager;

    @SuppressLint("NewApi")
    @Override
    public void release() {
        // quitSafely lets messages that are already due finish before the looper stops, while quit
        // drops everything pending.
        if (null != thread && thread.isAlive()) {
            if (SdkUtil.supportsQuitSafely()) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
    }

    @Override
    public void start(com.obdera.resources.download.DownloadItem task) {
        // dispatchMessage routes code 4 to postStopped, which publishes code 4.
        sendStatus(task, 4);
    }

    @Override
    public void startAt(com.obdera.resources.download.DownloadItem task, int errorType) {
        // Code -1 carries the error type in arg1, and postProgress publishes it together with the
        // task.
        sendMessage(task, -1, errorType);
    }

    @Override
    public void pause(com.obdera.resources.download.DownloadItem task) {
        // Code 5 is routed to postPaused, which saves progress first.
        sendStatus(task, 5);
    }

    @Override
    public void delete(com.obdera.resources.download.DownloadItem task) {
        // Code 8 is routed to postCompleted, which starts the decrypt step.
        sendStatus(task, 8);
    }

    /**
     * The type serves three roles: the id matched in isOwnTask, the key for choosing the
     * DownloadListener, and, as a string, the EventBus tag. The thread starts last, so no message
     * can arrive before these fields are set.
     */
    public DownloadNotifier(int type) {
        this.downloadId = type;
        this.downloadManager = DownloadTypeFactory.create(type);
        this.eventTag = String.valueOf(type);
        initThread();
    }

    // 100 asks the download center to check its queue
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 8:
                postCompleted(msg.obj);
                break;
            case 0:
                postStarted(msg.obj);
                break;
            case 4:
                postStopped(msg.obj);
                break;
            case 5:
                postPaused(msg.obj);
                break;
            case -1:
                postProgress(msg.obj, msg.arg1);
                break;
            case 100:
                flushQueue();
                break;
        }
    }

    private void sendMessage(com.obdera.resources.download.DownloadItem task, int what, int arg) {
        // The pooled Message is bound to this notifier's handler. arg1 is 0 for plain status
        // codes.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = task;
        message.arg1 = arg;
        handler.sendMessage(message);
    }


    private void postProgress(Object params, int progress) {
        if (!isOwnTask(params)) {
            return;
        }
        // The item is built from the task, -1, and the error type received in arg1, for example
        // 1006.
        DownloadItem item = new DownloadItem((com.obdera.resources.download.DownloadItem) params, -1, progress);
        EventBus.getDefault().post(item, eventTag);
        // A null task is fine here because code 100 ignores msg.obj.
        sendStatus(null, 100);
    }

    private boolean isOwnTask(Object params) {
        if (params != null && params instanceof com.obdera.resources.download.DownloadItem) {
            com.obdera.resources.download.DownloadItem task = (com.obdera.resources.download.DownloadItem) params;
            if (task.getDownloadIndex() == null) {
                return false;
            }
            // A task that has a download index still counts only when resolveType maps it to this
            // notifier's type.
            if (this.downloadId == DownloadTypeResolver.resolveType(task)) {
                return true;
            }
        }
        return false;
    }

    private void flushQueue() {
        DownloadCenter.defaultInstance.notifyIfEmpty();
    }

    private void sendStatus(com.obdera.resources.download.DownloadItem task, int status) {
        sendMessage(task, status, 0);
    }

    private void postStopped(Object params) {
        if (!isOwnTask(params)) {
            return;
        }
        com.obdera.resources.download.DownloadItem task = (com.obdera.resources.download.DownloadItem) params;
        EventBus.getDefault().post(new DownloadItem(task, 4), eventTag);
        sendStatus(null, 100);
    }

    private void postStarted(Object params) {
        if (!isOwnTask(params)) {
            return;
        }
        com.obdera.resources.download.DownloadItem task = (com.obdera.resources.download.DownloadItem) params;
        EventBus.getDefault().post(new DownloadItem(task, 0), eventTag);
        sendStatus(null, 100);
    }

    private void postCompleted(Object params) {
        if (!isOwnTask(params)) {
            return;
        }
        final com.obdera.resources.download.DownloadItem task = (com.obdera.resources.download.DownloadItem) params;
        // Code 6 is published before decryption starts, and code 8 only after it succeeds.
        EventBus.getDefault().post(new DownloadItem(task, 6), eventTag);

        // Either callback removes the task from DownloadCenter and sends code 100. Success first
        // records completion and publishes 8, while failure publishes -1 with 1006 instead.
        downloadManager.decryptDownloadedFile(task, new DecryptCallback() {
            @Override
            public void onDecryptSuccess() {
                downloadManager.markDownloadComplete(task);
                EventBus.getDefault().post(new DownloadItem(task, 8), eventTag);
                DownloadCenter.defaultInstance.removeTask(task);
                sendStatus(null, 100);
            }

            @Override
            public void onDecryptError(String fid, String ccidStr) {
                EventBus.getDefault().post(new DownloadItem(task, -1, 1006), eventTag);
                DownloadCenter.defaultInstance.removeTask(task);
                sendStatus(null, 100);
            }
        });


    }

    private void postPaused(Object params) {
        if (!isOwnTask(params)) {
            return;
        }
        com.obdera.resources.download.DownloadItem task = (com.obdera.resources.download.DownloadItem) params;
        // Progress is saved before code 5 is published. Unlike the other paths, no code 100
        // follows a pause.
        downloadManager.saveProgress(task);
        EventBus.getDefault().post(new DownloadItem(task, 5), eventTag);
    }

    private int downloadId;
    private String eventTag;
    private HandlerThread thread;
    private SafeHandler handler;

    private void initThread() {
        // Every notifier uses this thread name but builds its own thread.
        this.thread = new HandlerThread("video_notify_thread");
        this.thread.start();
        this.handler = new SafeHandler(this.thread.getLooper(),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        dispatchMessage(msg);
                        return false;
                    }
                });
    }
}
