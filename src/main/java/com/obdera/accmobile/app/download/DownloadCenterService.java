/*
 * Keeps a local broadcast receiver registered for as long as the service runs, and turns
 * "com.obdera.notify.downloadUpdate" broadcasts into calls on the shared DownloadCenter instance.
 * onCreate registers the receiver and onDestroy unregisters it. Each intent carries an int "cmd"
 * and a serialized "downloadIndex". The receiver resolves the matching task, then pauses all
 * tasks, hands errors to startDownloadAt after a toast, or resumes, cancels or deletes the task.
 * The service stops itself only on command 100, and only when DownloadCenter reports it is idle.
 */
package com.obdera.accmobile.app.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.accmobile.R;
import com.obdera.app.AppContext;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.resources.download.DownloadItem;
import com.obdera.download.model.CwareArgs;

public class DownloadCenterService extends Service {
    private LocalBroadcastManager broadcastManager;
    private DownloadReceiver receiver;
    private IntentFilter filter;

    /**
     * Clears the field after unregistering so that a later registerReceiver call builds and
     * registers a fresh receiver. It does nothing when no receiver is held.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            try {
                broadcastManager.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    private void registerReceiver() {
        // A non-null receiver means registration already happened, so repeated calls do not
        // register a second receiver that would handle each broadcast twice.
        if (receiver != null) {
            return;
        }
        broadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        receiver = new DownloadReceiver();
        filter = new IntentFilter();
        // Only broadcasts sent through this same LocalBroadcastManager with this action reach the
        // receiver.
        filter.addAction("com.obdera.notify.downloadUpdate");
        try {
            broadcastManager.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(DownloadConstants.TAG, "register download center download notify ");
    }

    private void stopIfIdle() {
        LogUtil.debug(DownloadConstants.TAG, "checkAndStopService");
        if (DownloadCenter.defaultInstance.isIdle()) {
            stopSelf();
            LogUtil.debug(DownloadConstants.TAG, "checkAndStopService stop service");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only in started form.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver();
        LogUtil.debug(DownloadConstants.TAG, "DownloadCenterService create");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        LogUtil.debug(DownloadConstants.TAG, "DownloadCenterService destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent itself is not read here; work arrives only through the receiver.
        return super.onStartCommand(intent, flags, startId);
    }

    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "cmd" extra defaults to -1, which the switch below treats as the error
            // case.
            int cmd = intent.getIntExtra("cmd", -1);
            CwareArgs downloadIndex = (CwareArgs) intent.getSerializableExtra("downloadIndex");
            DownloadItem baseFile = null;
            LogUtil.debug(DownloadConstants.TAG, "DownloadReceiver cmd:" + cmd + " downloadIndex: " + downloadIndex);
            // commands 0 and 100 do not refer to a single task
            if (cmd != 100 && cmd != 0) {
                // Every other command needs a task, and it is dropped when no index was sent, the
                // center holds no downloads, or no task matches the index. So baseFile is non-null
                // in the remaining cases below.
                if (downloadIndex == null ||
                        DownloadCenter.defaultInstance.getDownloads() == null ||
                        DownloadCenter.defaultInstance.getDownloads().isEmpty()) {
                    return;
                }
                baseFile = DownloadCenter.defaultInstance.getTask(downloadIndex);
                if (baseFile == null) {
                    return;
                }
            }
            LogUtil.debug(DownloadConstants.TAG, "DownloadReceiver cmd:" + cmd + " baseFile: " + (baseFile != null ? baseFile.toString() : baseFile));
            long downloadSize;
            long fileSize;
            int percent;

            switch (cmd) {
                // Pauses every download; no task lookup is done for this command.
                case 0:
                    DownloadCenter.defaultInstance.pauseAll();
                    break;
                case -1:
                    // Expects an Integer under "errorType". Codes without a case here show no
                    // toast but still reach startDownloadAt below.
                    int errorType = (Integer) intent.getSerializableExtra("errorType");
                    switch (errorType) {
                        case 1000:
                            ToastUtil.showCentered(context, AppContext.getContext().getString(R.string.download_download_start_error_tip_str));
                            break;
                        case 1005:
                            ToastUtil.showCentered(context, AppContext.getContext().getString(R.string.download_error_tip_str));
                            break;
                        case 1004:
                            ToastUtil.showCentered(context, AppContext.getContext().getString(R.string.download_time_out_error_tip_str));
                            break;
                        case 1007:
                            ToastUtil.showCentered(context, AppContext.getContext().getString(R.string.download_download_start_error_tip_str));
                            break;
                        case 1003:
                            ToastUtil.showCentered(context, AppContext.getContext().getString(R.string.download_ips_error_str));
                            break;
                        case 1006:
                            ToastUtil.showCentered(context, AppContext.getContext().getString(R.string.download_complete_error_tip_str));
                            break;
                        case 1008:
                            ToastUtil.showCentered(context, AppContext.getContext().getString(R.string.download_download_path_error_tip_str));
                            break;
                    }
                    // Status 4 is set before the task and its error code go to startDownloadAt.
                    baseFile.setDownloadStatus(4);
                    DownloadCenter.defaultInstance.startDownloadAt(baseFile, errorType);
                    break;
                case 100:
                    stopIfIdle();
                    break;
                case 4:
                    // Status 4 is applied before resumeDownload receives the task.
                    baseFile.setDownloadStatus(4);
                    DownloadCenter.defaultInstance.resumeDownload(baseFile);
                    break;
                case 5:
                    // Progress extras default to 0 when absent. The task keeps the reported sizes
                    // and percent with status 2 before cancelTask runs.
                    downloadSize = intent.getLongExtra("downloadSize", 0);
                    fileSize = intent.getLongExtra("size", 0);
                    percent = intent.getIntExtra("percent", 0);
                    baseFile.setDownloadStatus(2);
                    baseFile.setDownloadSize(downloadSize);
                    baseFile.setFileSize(fileSize);
                    baseFile.setPercent(percent);
                    DownloadCenter.defaultInstance.cancelTask(baseFile);
                    break;
                case 8:
                    downloadSize = intent.getLongExtra("downloadSize", 0);
                    fileSize = intent.getLongExtra("size", 0);
                    percent = intent.getIntExtra("percent", 0);
                    baseFile.setDownloadStatus(2);
                    baseFile.setDownloadSize(downloadSize);
                    baseFile.setFileSize(fileSize);
                    baseFile.setPercent(percent);
                    // Progress is copied the same way as for command 5, and status 6 is what the
                    // task holds when deleteTask runs.
                    baseFile.setDownloadStatus(6);
                    DownloadCenter.defaultInstance.deleteTask(baseFile);
                    break;
                default:
                    break;
            }
        }
    }
}
