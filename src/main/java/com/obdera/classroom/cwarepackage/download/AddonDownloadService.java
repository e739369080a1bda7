/*
 * Runs as a started service that fetches libarm.so when it is missing from the download folder,
 * then copies it into the folder passed as vitamioLibARMPath. The download runs on a worker thread
 * that reports through a main-thread handler. Progress and outcome are broadcast under one action
 * with a cmd code: 5 for progress, 11 when the download ends, 8 when installed, and -1 on failure
 * or cancel. A running flag lets only one job proceed.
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

import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AddonDownloadService extends Service {


    private ProgressFileDownloader downloader;
    private DownloadHandler handler;
    private Context context;
    private String libPath;

    private String downloadDir;
    /**
     * Set when a job starts and cleared on the ending paths. While it is true, further start
     * commands are ignored, so a second request during a download is dropped.
     */
    private boolean running = false;

    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            int what = msg.what;
            switch (what) {
                case -1:
                    // Code -1 cancels the active download and ends the service. It comes from a
                    // failed download or from the network receiver.
                    if (downloader != null) {
                        downloader.setCancelled(true);
                    }
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", -1);

                    sendBroadcast(intent);
                    running = false;
                    AddonDownloadService.this.stopSelf();
                    break;
                case 11:
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", 11);
                    sendBroadcast(intent);
                    // The download writes to libarm.so.tp, so the finished file gets its real name
                    // only here. If the rename fails, nothing is installed.
                    String path = downloadDir + File.separator + "libarm.so";
                    boolean renamed = FileUtil.renameFile(path + ".tp", path);
                    if (renamed) {
                        installLocalLib();
                    }
                    break;
                case 5:
                    String percent = String.valueOf(result.get("percent"));
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", 5);
                    intent.putExtra("percent", percent);
                    Logger.info("Addon", percent);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new DownloadHandler();
        // The folder is chosen once per service instance. With a null context, the checker's
        // Android/data fallback is not tried, so this may be null.
        downloadDir = DownloadPathChecker.getAvailableDownloadPath(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On any connectivity change, losing the network, or leaving Wi-Fi while the check
            // setting is on, cancels the job through code -1.
            boolean isActive = DownloadPathChecker.checkDownloadNetwork(context);
            if (!isActive) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

        if (!running && i != null) {
            running = true;
            if (i.hasExtra("vitamioLibARMPath")) {
                libPath = i.getStringExtra("vitamioLibARMPath");
                // A missing or unusable download folder ends the job at once with cmd -1 and a
                // message string.
                if (!StringUtil2.isNotEmpty(downloadDir) || !StorageUtils.isUsableDirectory(downloadDir)) {
                    //停止
                    if (downloader != null) {
                        downloader.setCancelled(true);
                    }
                    // 发起广播，结束下载
                    Intent intent = new Intent();
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", -1);
                    intent.putExtra("msg", "存储卡空间不足");
                    sendBroadcast(intent);
                    running = false;
                    AddonDownloadService.this.stopSelf();
                } else {
                    File libFile = new File(downloadDir, "libarm.so");
                    // An already downloaded libarm.so skips the network and is copied right away.
                    // The temporary .tp name keeps a partial download from being taken for it.
                    if (!libFile.exists()) {
                        startDownload();
                    } else {
                        installLocalLib();
                    }
                }
            }
        }
        return super.onStartCommand(i, flags, startId);
    }

    private void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The downloader is made on the worker thread and posts its progress and results
                // to handler. An exception becomes code -1, so the service still stops.
                downloader = new ProgressFileDownloader("http://downloads.example/android/libarm.so", downloadDir, "libarm.so.tp", 3, handler, context);
                try {
                    downloader.download();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 直接安装本地文件
     */
    private void installLocalLib() {
        new Thread() {
            @Override
            public void run() {
                FileUtil.createDir(libPath);
                File file = new File(libPath, "libarm.so");
                try {
                    // The target file is created first. The copy counts as a success only if that
                    // file exists and copyFile returns true, and either way the job ends here.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file2 = new File(downloadDir, "libarm.so");
                if (file.exists() && FileUtil.copyFile(file2, file)) {
                    Intent intent = new Intent();
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", 8);
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", -1);
                    sendBroadcast(intent);
                }
                running = false;
                AddonDownloadService.this.stopSelf();

            }
        }.start();
    }


    @Override
    public void onDestroy() {
        if (downloader != null) {
            downloader.setCancelled(true);
        }
        unregisterReceiver(receiver);
        receiver = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
