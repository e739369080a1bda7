/*
 * Runs queued course-resource downloads one at a time in an Android service. A thread started in
 * onCreate takes the head of the shared queue in DownloadStore and records it as the current task.
 * It builds a FileDownloader for that task and, after startDownload returns, drops the task and
 * its downloader, then re-reads the queue until it is empty and stops the service. Downloaders
 * report through DownloadHandler with message codes -1 (error), 5 (progress) and 8 (finished),
 * which update the notification, the listener and the shared index list and are rebroadcast
 * locally with a matching cmd extra. Lost connectivity or a paused listener stops everything and
 * clears the queue.
 */
package com.obdera.classroom.cwarepackage.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.classroom.ResourceIds;
import com.obdera.download.model.CwareArgs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.download.model.DownloadNotifier;
import com.obdera.download.model.CwareArgs;
import com.obdera.download.model.DownloadInfo;
import com.obdera.resources.entity.DownloadListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务的服务类
 */
public class DownloadService extends Service {
    /**
     * 上下文对象
     */
    private Context appContext = null;
    // 接收停止单个下载广播的接收者
    private PauseReceiver pauseReceiver = null;
    // 下载Handler
    private DownloadHandler downloadHandler;
    // 下载者集合
    private List<FileDownloader> downloaders;
    // 通知管理器
    private DownloadNotifier notifier;
    // 当前下载的文件名
    private String currentFileName;
    // 当前的下载任务
    private DownloadInfo currentTask;

    /**
     * Local broadcasts carry both the outgoing status updates and the incoming cmd 4 pause
     * requests under one action.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Starts at 4 so the first progress message reaches the listener at once; after that only
     * every fifth message does.
     */
    private int updateCounter = 4;
    /**
     * Replaced in onCreate by the store's clamped value.
     */
    private int maxThreads = 4;
    private DownloadListener listener;

    /**
     * Reference to the store's index list, fetched again from DownloadStore before each use.
     */
    private DownloadIndexList downloadList;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        pauseReceiver = new PauseReceiver();
        downloadHandler = new DownloadHandler();
        // Copy-on-write so the worker thread, the handler and the receivers can iterate and remove
        // downloaders without a ConcurrentModificationException.
        downloaders = new CopyOnWriteArrayList<>();

        // Listener, thread count and notifier are read once here, when the service is created.
        listener = DownloadStore.getListener();
        maxThreads = DownloadStore.getMaxThreads();
        notifier = DownloadNotifier.getInstance(appContext,
                DownloadStore.getActivityClass(), "下载",
                ResourceIds.DrawableIds.ic_launcher);
        broadcastManager = LocalBroadcastManager.getInstance(appContext);

        // networkReceiver is built by its field initializer before onCreate runs, and
        // pauseReceiver was just created, so both can be registered here.
        registerReceivers();

        // The queue is drained on a separate thread; each pass of the loop handles the current
        // head of the queue.
        new Thread(new Runnable() {
            public void run() {
                List<DownloadInfo> queue = DownloadStore.getQueue();
                // 如果下载器生成了任务队列，则遍历所有任务进行下载，否则什么也不做
                while (queue.size() > 0) {
                    // The head is read, not removed, so the task stays queued while it downloads
                    // and stopAllDownloads still sees a non-empty queue.
                    currentTask = queue.get(0);
                    DownloadStore.setCurrentTask(currentTask);
                    // 开始下载
                    startDownload();
                    // 下载完从队列中删除
                    DownloadStore.removeFromQueue(currentTask);

                    if (null != downloaders) {
                        try {
                            Iterator<FileDownloader> iter = downloaders.iterator();
                            while (iter.hasNext()) {
                                FileDownloader item = iter.next();
                                // Only the first downloader whose index equals the finished task's
                                // index is dropped.
                                if (null != item.getDownloadIndex() && item
                                          .getDownloadIndex().equals(currentTask.getDownloadIndex())) {
                                    downloaders.remove(item);
                                    break;
                                }
                            }
                            // Waits one second before the next task; because the sleep sits inside
                            // the try, an interruption is only printed.
                            Thread.sleep(1000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Read again because stopAllDownloads may have cleared the queue or an error
                    // retry may have added to it meanwhile.
                    queue = DownloadStore.getQueue();
                }
                // Reached once the queue is empty, including after stopAllDownloads clears it.
                stopSelf();
            }
        }).start();
    }

    /**
     * Stops running downloaders before the receivers go away; each receiver is unregistered
     * through the same mechanism that registered it, the local manager or the context.
     */
    public void onDestroy() {
        stopAllDownloads();
        broadcastManager.unregisterReceiver(pauseReceiver);
        unregisterReceiver(networkReceiver);
        pauseReceiver = null;
        networkReceiver = null;
        notifier.cancelCurrent();
        super.onDestroy();
    }

    private void registerReceivers() {
        // 广播监听暂停、继续、取消等控制通知
        IntentFilter pauseFilter = new IntentFilter();
        // This is the same action the service sends its status updates on; PauseReceiver acts only
        // on cmd 4.
        pauseFilter.addAction("com.obdera.frame.downloadUpdate");
        broadcastManager.registerReceiver(pauseReceiver, pauseFilter);
        // 广播监听网络情况
        IntentFilter netFilter = new IntentFilter();
        // Connectivity changes reach networkReceiver, which stops everything when the network is
        // gone or the listener reports paused.
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, netFilter);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 开始下载文件
     */
    private void startDownload() {
        // Works on the task the worker thread just stored in DownloadStore, and returns quietly if
        // none is set.
        DownloadInfo task = DownloadStore.getCurrentTask();
        if (task == null)
            return;
        CwareArgs downloadIndex = task.getDownloadIndex();
        String downloadUrl = task.getDownloadUrl();
        String path = task.getDownloadPath();
        FileUtil.createDir(path);
        Logger.info(DownloadService.class.getSimpleName(), "开始下载文件时path="+path);
        // Error 14 covers a missing path or URL; handleDownloadError then removes the index from
        // the list and broadcasts cmd -1.
        if (StringUtil2.isEmpty(path) || StringUtil2
                .isEmpty(downloadUrl)) {
            Logger.info(DownloadService.class.getSimpleName(), "下载出错并发送消息" + "，path="
                    + path + ";downloadUrl=" + downloadUrl);
            handleDownloadError(downloadIndex, 14);
            return;
        }
        currentFileName = task.getFileName();
        // Without a stored file name, the last URL segment is used.
        if (null == currentFileName || "".equals(currentFileName)) {
            currentFileName = this.getFileNameFromUrl(downloadUrl);
        }

        // No network or a paused listener aborts the whole queue, not only this task.
        boolean paused = listener == null ? false : listener.isPaused();
        if (!NetworkUtil.isNetworkConnected(appContext) //没网
                || paused) {
            Logger.info(DownloadService.class.getSimpleName(), "判断网络不满足条件取消和暂停所有下载");
            stopAllDownloads();
            return;
        }

        // Error 15 when StorageUtils reports less free space at path than the threshold of 300.
        if (!StorageUtils.hasFreeSpaceAbove(path, 300)) {
            Logger.info(DownloadService.class.getSimpleName(), "下载出错并发送消息" + "，path="
                    + path + ";downloadUrl=" + downloadUrl);
            handleDownloadError(downloadIndex, 15);
            return;
        }


        // Each task gets a new downloader that holds downloadHandler, so its messages come back
        // here; the cancel flag and session values are read from the store at this moment.
        FileDownloader fileDownloader = new FileDownloader(
                appContext, downloadHandler, downloadUrl, path, maxThreads,
                currentFileName, downloadIndex, listener, task,
                DownloadStore.isCancelRequested(),
                DownloadStore.getSessionToken(),
                DownloadStore.getSessionId());
        downloaders.add(fileDownloader);
        try {
            fileDownloader.download();
        } catch (Exception e) {
            // A download that throws is stopped and reported as error 13.
            Logger.error(DownloadService.class.getSimpleName(),
                        "fileDownloader.download()执行出现异常：" + e.toString());
            e.printStackTrace();
            fileDownloader.stop(false);
            this.handleDownloadError(downloadIndex, 13);
        }
    }

    /**
     * 停止所有下载
     */
    private void stopAllDownloads() {
        // Does nothing when the queue is already empty, so repeated stop requests send no extra
        // broadcast.
        List<DownloadInfo> queue = DownloadStore.getQueue();
        if (queue != null && queue.size() > 0) {
            // Running downloaders are stopped only while a current task is recorded.
            if (DownloadStore.getCurrentTask() != null) {
                if (null != downloaders)
                    for (FileDownloader fd : downloaders) {
                        fd.stop(true);
                    }
            }
            // Clearing the queue ends the worker loop after its current pass, and the cmd 0
            // broadcast tells receivers the list was emptied.
            DownloadStore.clearQueue();// 暂停后清空任务队列
            downloadList = DownloadStore.getDownloadList();
            downloadList.getItems().clear();
            Intent cleanIntent = new Intent();
            cleanIntent.setAction("com.obdera.frame.downloadUpdate");
            cleanIntent.putExtra("cmd", 0);
            broadcastManager.sendBroadcast(cleanIntent);
        }
    }

    /**
     * Created in onCreate with the no-argument constructor, so it handles messages on that
     * thread's looper, the main thread; each msg.obj is the map built by
     * FileDownloader.sendmessage, which always holds downloadIndex.
     */
    private class DownloadHandler extends Handler {
        // 通知操作
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            CwareArgs downloadIndex = (CwareArgs) map.get("downloadIndex");
            switch (msg.what) {
                case -1:
                    // Downloader-reported errors (11 for a finished file the listener rejects, 12
                    // for a stalled transfer) take the same path as the service's own errors.
                    int errorType = (Integer) map.get("errorType");
                    handleDownloadError(downloadIndex, errorType);
                    break;
                case 5:
                    int downloadSize = (Integer) map.get("downloadSize");
                    int size = (Integer) map.get("size");
                    int percent = (Integer) map.get("percent");
                    notifier.updateProgress(percent, currentFileName);
                    // In this branch only a cmd 8 broadcast is sent; the listener, index list and
                    // current task are not updated.
                    if (downloadSize > size) {
                        Logger.info(DownloadService.class.getSimpleName(), "下载中发现下载文件大小>=文件大小");
                        intent.setAction("com.obdera.frame.downloadUpdate");
                        intent.putExtra("cmd", 8);
                        intent.putExtra("downloadIndex", downloadIndex);
                        broadcastManager.sendBroadcast(intent);
                        return;
                    }
                    // Relies on a current task being set while progress messages arrive.
                    DownloadStore.getCurrentTask().setDownloadSize(downloadSize);// 设置下载的进度
                    // 通知更新
                    if (listener != null) {
                        // With the counter at 4, one message makes it 5, fires the callback and
                        // resets it to 0; the next four messages then pass without a callback.
                        updateCounter++;
                        if (updateCounter > 4) {
                            listener.updateDownloadedSize((CwareArgs) (Object) downloadIndex, downloadSize);
                            updateCounter = 0;
                        }
                    }
                    intent.setAction("com.obdera.frame.downloadUpdate");
                    intent.putExtra("cmd", 5);
                    intent.putExtra("downloadIndex", downloadIndex);
                    intent.putExtra("downloadSize", downloadSize);
                    intent.putExtra("size", size);
                    intent.putExtra("percent", percent);
                    broadcastManager.sendBroadcast(intent);
                    break;
                case 8:
                    if (listener != null) {
                        listener.updateDownloadFinished((CwareArgs) (Object) downloadIndex);
                    }
                    // The finished index leaves the shown list and its notification is cancelled
                    // before the cmd 8 broadcast.
                    downloadList = DownloadStore.getDownloadList();
                    downloadList.getItems().remove(downloadIndex);
                    notifier.cancelCurrent();

                    intent.setAction("com.obdera.frame.downloadUpdate");
                    intent.putExtra("cmd", 8);
                    intent.putExtra("downloadIndex", downloadIndex);
                    broadcastManager.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops every downloader with this index, removes the index from the shown list and broadcasts
     * cmd -1 with errorType. Error 12 (a stalled transfer) is retried: the service's current task
     * goes back on the queue and its index back into the list.
     */
    private void handleDownloadError(CwareArgs downloadIndex, int errorType) {
        if (null != downloaders)
            for (FileDownloader fd : downloaders) {
                if (null != fd.getDownloadIndex() && fd.getDownloadIndex()
                        .equals(downloadIndex)) {
                    fd.stop(true);
                }
            }
        downloadList = DownloadStore.getDownloadList();
        downloadList.getItems().remove(downloadIndex);// 把报错的去掉UI显示
        notifier.cancelCurrent();
        if (errorType == 12) {
            DownloadStore.addToQueue(currentTask);
            downloadList.addItem(downloadIndex);
        }
        Intent intent = new Intent();
        intent.setAction("com.obdera.frame.downloadUpdate");
        intent.putExtra("cmd", -1);
        intent.putExtra("errorType", errorType);
        intent.putExtra("downloadIndex", downloadIndex);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * For example, "files/unit1/c.zip?v=2" gives "c.zip"; text without '/' is kept whole, because
     * lastIndexOf returns -1 and substring then starts at 0.
     */
    private String getFileNameFromUrl(String url) {
        int index = url.lastIndexOf('/');
        String fileName = url.substring(index + 1);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }

    /**
     * Built in the field initializer so it exists before onCreate registers it.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean paused = listener == null ? false : listener.isPaused();
            if (!NetworkUtil.isNetworkConnected(context) // 无网络
                    || paused) { // or网络不满足下载条件
                stopAllDownloads();
            }
        }
    };

    /**
     * 广播接收器
     *
     */
    final class PauseReceiver extends BroadcastReceiver {
        /**
         * Only cmd 4 pauses a single download by stopping the first downloader that matches the
         * serialized index; other cmd values, including the service's own status broadcasts, are
         * ignored.
         */
        public void onReceive(Context context, Intent intent) {
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == 4) {
                CwareArgs downloadIndex = (CwareArgs) intent.getSerializableExtra("downloadIndex");
                if (null != downloaders)
                    for (FileDownloader fd : downloaders) {
                        if (null != fd.getDownloadIndex() && fd
                                .getDownloadIndex().equals(downloadIndex)) {
                            fd.stop(true);
                            break;
                        }
                    }
            }
        }
    }
}
