/*
 * Keeps a process-wide map of download tasks keyed by their download index. It checks network and
 * storage before a download may begin, and forwards start, pause and delete requests to
 * DownloadManagerFacade or, through DownloadDispatcher, to a handler for the task's type.
 * startDownloadTask puts a task into the map, marks it queued, starts DownloadCenterService and
 * hands the task to the facade. Integer statuses on each item drive canStart, isDownloading and
 * isStarted. sendDownloadUpdate sends an in-app refresh broadcast, and release clears the map,
 * releases handlers and drops the singleton so getInstance builds a new one.
 */
package com.obdera.accmobile.app.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.ui.widget.CourseDialog;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.app.AppContext;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.DownloadManagerFacade;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DownloadInfo;
import com.obdera.resources.download.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadCenter {
    /**
     * Keyed by each task's download index; items with a null index never enter the map, so
     * hasTask, getTask and isIdle never see them.
     */
    private ConcurrentHashMap<CwareArgs, DownloadItem> downloads; //下载队列
    private LocalBroadcastManager broadcastManager;
    /**
     * Builds one DownloadHandler per resolved task type the first time that type is used.
     */
    private DownloadDispatcher handlers;
    //相关标识
    private static DownloadCenter instance;
    /**
     * Created on class load through getInstance, so it refers to the object getInstance returns
     * until release runs.
     */
    public static DownloadCenter defaultInstance = getInstance();

    private DownloadCenter() {
        super();
        downloads = new ConcurrentHashMap<>();
        handlers = new DownloadDispatcher();
        // The manager is local to this process, so only in-app receivers registered with it see
        // sendDownloadUpdate.
        broadcastManager = LocalBroadcastManager.getInstance( AppContext.getContext());
        LogUtil.debug(DownloadConstants.TAG,"register download center download notify ");
    }

    /**
     * The lock is taken only while instance is null, and the inner check stops two threads that
     * both passed the outer check from building two centers.
     */
    public static DownloadCenter getInstance() {
        if (instance == null) {
            synchronized (DownloadCenter.class) {
                if (instance == null) {
                    instance = new DownloadCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前的进度
     */
    public static int getProgress(DownloadInfo baseFile) {
        int progress = 0;
        if (baseFile == null) {
            return progress;
        }

        try {
            // With a size of zero or less, progress stays 0; otherwise downloaded over total as a
            // percent is clamped to 1..100. For example, 50 of 200 gives 25, 0 of 200 gives 1 and
            // 250 of 200 gives 100.
            if (baseFile.getFileSize() > 0) {
                double file_size = baseFile.getFileSize() * 1.0;
                progress = (int) ((baseFile.getDownloadSize() * 1.0 / file_size) * 100);
                progress = Math.max(1, Math.min(100, progress));
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * Started from the application context; startDownloadTask calls this before every facade
     * start.
     */
    private void startDownloadService() {
        Intent intent = new Intent(AppContext.getContext(), DownloadCenterService.class);
        AppContext.getContext().startService(intent);
    }

    /**
     * The cancel-slot button closes the dialog and opens settings, while the delete-slot button
     * only closes it.
     */
    private void showSettingDialog(Context context) {
        final CourseDialog dialog = new CourseDialog(context);
        dialog.show();
        CourseDialog.CourseView view = dialog.getCourseView();
        view.mTitleView.setText(R.string.setting_download_dialog_title);
        view.mMessageView.setText(R.string.download_dlg_msg);
        view.mCancelView.setText(R.string.download_dlg_goto_setting);
        view.mDeleteView.setText(R.string.download_dlg_wifi_only);

        view.mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                dialog.cancel();
                openSettings();
            }
        });
        view.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                dialog.cancel();
            }
        });
    }

    /**
     * Returns true only when a network is up and either Wi-Fi is connected or DownloadConfig's
     * isDownloadCheck is off. No network gives a toast, and a non-Wi-Fi link with the check on
     * shows the settings dialog; both return false.
     */
    public boolean checkNetworkForDownload(Context context) {

        if (!com.obdera.framework.util.NetworkUtil.isNetworkAvailable( AppContext.getContext())) {
            ToastUtil.showCentered( AppContext.getContext(), R.string.no_internet);
            LogUtil.info(DownloadConstants.TAG, "checkAvalilableDownloadPath中网络不可用");
            return false;
        }
        if (com.obdera.framework.util.NetworkUtil.isWifiConnected( AppContext.getContext())) {//wifi情况下直接下载
            return true;
        }
        //非wifi情况
        if (!DownloadConfig.getInstance().isDownloadCheck()) {//如果不设置提醒,直接下载
            return true;
        }

        //显示dialog
        showSettingDialog(context);
        return false;
    }

    private void openSettings() {

        Intent intent = new Intent(AppContext.getContext(), SettingMainActivity.class);
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Returns false with a toast when external storage is not mounted, when the download path is
     * empty, or when hasFreeSpaceAbove rejects the path against 300.
     */
    public boolean checkStorageAvailable() {

        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtil.showCentered( AppContext.getContext(), R.string.download_space_not_mount_str);
            LogUtil.info(DownloadConstants.TAG, "checkAvalilableDownloadPath中sd卡未挂载");
            return false;
        }

        String filePath = DownloadPathChecker.getDownloadPath();
        if (StringUtil2.isEmpty(filePath) || !StorageUtils.hasFreeSpaceAbove(filePath, 300)) {
            ToastUtil.showCentered( AppContext.getContext(), R.string.download_space_not_enough_str);
            return false;
        }

        return true;
    }

    public boolean hasTask(CwareArgs key) {
        if (key == null) {
            return false;
        }
        return downloads.containsKey(key);
    }

    public DownloadItem getTask(CwareArgs key) {
        if (key == null) {
            return null;
        }
        return downloads.get(key);
    }

    /**
     * Broadcasts only when no tasks are tracked.
     */
    public void notifyIfEmpty() {
        if (isIdle()) {
            sendDownloadUpdate();
        }
    }

    public void startDownload(DownloadItem baseFile) {
        startDownloadTask(baseFile, null);
    }

    /**
     * The type handler starts the task at the given position, and then the center stops tracking
     * it.
     */
    public void startDownloadAt(DownloadItem baseFile, int playIndex) {
        if (baseFile == null) {
            return;
        }
        handlers.startAt(baseFile, playIndex);
        removeTask(baseFile);
    }

    /**
     * intent may be null, which is what startDownload passes.
     */
    public void startDownloadTask(DownloadItem baseFile, Intent intent) {
        if (baseFile == null) {
            return;
        }
        // If another object is already mapped under the same index, that stored object also gets
        // status 3 and the caller's object is not swapped in. The facade is still given the
        // caller's object.
        baseFile.setDownloadStatus(3);//该次下载任务进入下载队列，等待下载
        if (baseFile.getDownloadIndex() != null) {

            if (downloads.containsKey(baseFile.getDownloadIndex())) {//已经存在记录
                DownloadItem baseFile1 = downloads.get(baseFile.getDownloadIndex());
                if (baseFile1 != null) {
                    baseFile1.setDownloadStatus(3);//进入下载队列
                }

            } else {
                //下载列表当前还不存在，加入到下载列表。
                downloads.put(baseFile.getDownloadIndex(), baseFile);
            }
        }
        //开始下载  下载服务会启动
        // 去通知sdk开启下载文件下载, 效果相当于下载暂停后再次开始下载文件
        startDownloadService();
        DownloadManagerFacade downloadManagerFacade = DownloadManagerFacade.getInstance();
        downloadManagerFacade.startTask(baseFile, intent);
    }

    /**
     * Does nothing when either path is empty, or when newPath does not exist and its folder
     * cannot be created. The two paths are then given matching trailing separators so that prefix
     * matching and replace() line up.
     */
    public void changeDownloadPath(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            LogUtil.info(DownloadConstants.TAG, "changeDownloadPath empty oldPath=" + oldPath + " newPath: " + newPath);
            return;
        }
        // 新文件路径不可用
        if (!com.obdera.framework.util.FileUtil.exists(newPath) && (!com.obdera.framework.util.FileUtil.createDir(newPath) || !com.obdera.framework.util.FileUtil.exists(newPath))) {
            LogUtil.info(DownloadConstants.TAG, "changeDownloadPath create folder newPath " + newPath + " failed ");
            return;
        }
        // Example: oldPath "/a/b/" with newPath "/c" turns newPath into "/c/", and oldPath "/a/b"
        // with newPath "/c/" turns oldPath into "/a/b/". When both end in a separator, or neither
        // does, they are left as they are.
        if (oldPath.endsWith(File.separator) && !newPath.endsWith(File.separator)) {
            newPath = newPath + File.separator;
        }
        if (!oldPath.endsWith(File.separator) && newPath.endsWith(File.separator)) {
            oldPath = oldPath + File.separator;
        }
        DownloadManagerFacade downloadManagerFacade = DownloadManagerFacade.getInstance();
        downloadManagerFacade.updateDownloadPath(oldPath, newPath);
        // Only tracked items not at status 2 are rewritten. The prefix test uses the normalized
        // path, while replace() swaps every occurrence of oldPath in the raw path.
        for (Map.Entry<CwareArgs, DownloadItem> entry : downloads.entrySet()) {
            DownloadItem baseFile = entry.getValue();
            if (baseFile != null && 2 != baseFile.getDownloadStatus()) {
                if (StringUtil2.normalize(baseFile.getDownloadPath()).startsWith(oldPath)) {
                    LogUtil.info(DownloadConstants.TAG, "changeDownloadPath oldPath: " + baseFile.getDownloadPath());
                    baseFile.setDownloadPath(baseFile.getDownloadPath().replace(oldPath, newPath));
                    LogUtil.info(DownloadConstants.TAG, "changeDownloadPath newPath: " + baseFile.getDownloadPath());
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller change the center's queue.
     */
    public ConcurrentHashMap<CwareArgs, DownloadItem> getDownloads() {
        return downloads;
    }

    /**
     * 暂停传入的下载任务,并更新内存下载列表中对应任务的状态
     */
    public void pauseDownloads(ArrayList<DownloadItem> waitingDownlaodFiles) {
        // The facade pauses the passed list first. Then each item's mapped counterpart, found by
        // index, is set to status 4; the passed objects' own status is left as is.
        if (ListUtil.isEmpty(waitingDownlaodFiles)) {
            return;
        }
        DownloadManagerFacade downloadManagerFacade = DownloadManagerFacade.getInstance();
        downloadManagerFacade.pauseTasks(waitingDownlaodFiles);
        for (DownloadItem task : waitingDownlaodFiles) {
            if (task != null) {
                CwareArgs key = task.getDownloadIndex();
                if (key != null) {
                    if (downloads.containsKey(key)) {
                        DownloadItem baseFile = downloads.get(key);
                        if (baseFile != null) {
                            baseFile.setDownloadStatus(4);
                        }
                    }
                }
            }
        }
    }

    /**
     * 恢复下载
     */
    public void resumeDownload(DownloadItem task) {
        // The type handler starts the task, and then the center stops tracking it, as in
        // startDownloadAt without a position.
        if (task == null) {
            return;
        }
        handlers.start(task);
        removeTask(task); //删除任务
    }

    public void pauseDownload(DownloadItem task) {
        if (task == null) {
            return;
        }
        // The old status is read before being overwritten with 4. A task that was at 6 is only
        // logged, and the facade is not asked to pause it.
        int taskStatus = task.getDownloadStatus();
        task.setDownloadStatus(4);
        // Only a task whose index is in the map reaches the facade; an untracked task just gets
        // status 4 on itself.
        if (task.getDownloadIndex() != null) {
            DownloadItem baseFile = downloads.get(task.getDownloadIndex());
            if (baseFile != null) {
                baseFile.setDownloadStatus(4);
                if (6 == taskStatus) {
                    LogUtil.debug(DownloadConstants.TAG, "pauseDownload checking status baseFile: " + task);
                } else {
                    DownloadManagerFacade downloadManagerFacade = DownloadManagerFacade.getInstance();
                    downloadManagerFacade.pauseTask(baseFile);
                }
            }
        }
    }

    /**
     * Empties the map through the iterator. Each non-null item is set to 4 and passed to its type
     * handler's start before its entry is removed.
     */
    public void pauseAll() {
        Iterator<DownloadItem> iterator = downloads.values().iterator();
        while (iterator.hasNext()) {
            DownloadItem downloads = iterator.next();
            if (downloads != null) {
                downloads.setDownloadStatus(4);
                handlers.start(downloads);
            }
            // Removing through an iterator of a ConcurrentHashMap view is allowed and does not
            // throw ConcurrentModificationException.
            iterator.remove();
        }
    }

    public void removeTask(DownloadItem task) {
        if (task == null) {
            return;
        }
        if (task.getDownloadIndex() != null) {
            downloads.remove(task.getDownloadIndex());
        }
    }

    /**
     * 取消下载
     */
    public void cancelTask(DownloadItem task) {
        // Goes to the type handler's pause; neither the map nor the item's status is touched here.
        if (task == null) {
            return;
        }
        handlers.pause(task);
    }

    public void deleteTask(DownloadItem task) {
        if (task == null) {
            return;
        }
        handlers.delete(task);
    }

    public void deleteDownload(DownloadItem task) {
        if (task == null) {
            return;
        }
        // The file or folder at the path is deleted recursively first. The tracked copy is set to
        // 0 and deleted in the facade only if it is in the map; the entry itself stays.
        task.setDownloadStatus(0);

        String path = task.getDownloadPath();
        LogUtil.info(DownloadConstants.TAG, "删除下载文件时path=" + path);
        if (StringUtil2.isNotEmpty(path)) {
            FileUtil.deleteRecursive(path);
        }
        if (task.getDownloadIndex() != null) {
            DownloadItem baseFile = downloads.get(task.getDownloadIndex());
            if (baseFile != null) {
                baseFile.setDownloadStatus(0);
                DownloadManagerFacade downloadManagerFacade = DownloadManagerFacade.getInstance();
                downloadManagerFacade.deleteTask(baseFile);
            }
        }
    }

    /**
     * deleteDownload removes each item's files and facade task, and then the entry is removed
     * through the iterator, leaving the map empty.
     */
    public void deleteAll() {
        Iterator<Map.Entry<CwareArgs, DownloadItem>> iterator = downloads.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CwareArgs, DownloadItem> entry = iterator.next();
            DownloadItem download = entry.getValue();
            if (download != null) {
                deleteDownload(download);
            }
            iterator.remove();
        }
    }

    public void sendDownloadUpdate() {
        Intent intent = new Intent();
        // The cmd extra is fixed at 100, and receivers must filter on this exact action string.
        intent.putExtra("cmd", 100);
        intent.setAction("com.obdera.notify.downloadUpdate");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * notify chooses between a refresh broadcast and stopping the download service. In both cases
     * the map is cleared, an update is broadcast, handlers are released and the next getInstance
     * call builds a fresh center.
     */
    public void release(boolean notify) {
        if (instance != null) {
            if (notify) {
                DownloadManagerFacade.sendRefreshBroadcast();
            } else {
                DownloadManagerFacade.stopDownloadService();
            }
            downloads.clear();
            sendDownloadUpdate();
            handlers.releaseAll();
            instance = null;
        }
    }

    public void stop() {
        release(true);
    }

    /**
     * True for 0, which deleteDownload sets, for 4, which the pause methods set, and for 5; false
     * for null.
     */
    public boolean canStart(DownloadItem task) {
        if (task == null) {
            return false;
        }
        int status = task.getDownloadStatus();
        if (status == 0
                || status == 4
                || status == 5
                ) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDownloading(DownloadItem task) {
        if (task == null) {
            return false;
        }
        int status = task.getDownloadStatus();
        // 3 is the queued status that startDownloadTask sets.
        if (status == 2
                || status == 3
                ) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isStarted(DownloadItem task) {
        if (task == null) {
            return false;
        }
        int status = task.getDownloadStatus();
        // Any nonzero status counts, so a paused item at 4 is also started.
        if (status != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIdle() {
        return downloads.isEmpty();
    }
}
