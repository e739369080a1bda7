/*
 * Downloader for one queued task that reports to DownloadService through Handler messages whose
 * map always carries the task's index: code 5 for progress, 8 for completion and -1 with an
 * errorType for failures. Fields such as downloadSize, percent, running and cancelled come from
 * AbstractFileDownloader. The onStart and onProgress callbacks turn them into throttled messages,
 * watch for stalls and let the listener vet a finished file.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.download.model.CwareArgs;
import com.obdera.download.model.CwareArgs;
import com.obdera.download.model.DownloadInfo;
import com.obdera.resources.entity.DownloadListener;
import com.obdera.resources.downloader.AbstractFileDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于显示下载进度的下载器
 */
public class FileDownloader extends AbstractFileDownloader {
    /**
     * 用于向主程序传递数据
     */
    private Handler handler;
    private Map<String, Object> map = null;

    /**
     * 下载文件索引对象
     */
    private CwareArgs downloadIndex;

    /**
     * 停滞的次数
     */
    private int stopNum = 0;
    /**
     * 上次下载进度的记录
     */
    private int downNum = 0;

    private String fileTag = "";

    private boolean cancelRequested = false;

    private String sessionToken = "";

    private String sessionId = "";

    private DownloadListener listener;

    public FileDownloader(Context context, Handler handler, String urlstr,
                          String path, int threadnum, String newName,
                          CwareArgs downloadIndex, DownloadListener listener,
                          DownloadInfo downloadItem, boolean cancelRequested,
                          String sessionToken, String sessionId) {
        super();
        this.context = context;
        this.downloadIndex = downloadIndex;
        this.handler = handler;
        this.downloadItem = downloadItem;
        this.urlstr = urlstr;
        this.path = path;
        this.cancelRequested = cancelRequested;
        this.sessionToken = sessionToken;
        this.sessionId = sessionId;
        // Whatever name is passed, the saved file is named videofile and keeps only a .zip or .ccr
        // suffix; for example "lesson.ccr" becomes "videofile.ccr" and "a.mp4" becomes
        // "videofile".
        if (newName.contains(".zip")){
            this.newName = "videofile" + ".zip";
        } else if (newName.contains(".ccr")) {
            this.newName = "videofile.ccr";
        } else {
            this.newName = "videofile";
        }

        this.threadnum = threadnum;
        this.listener = listener;
    }

    public CwareArgs getDownloadIndex() {
        return downloadIndex;
    }

    public void onStart() {
        if (listener != null)
            listener.updateSize((CwareArgs) (Object) downloadIndex, getFileSize());
        // A progress message is posted only when no code 5 message is still waiting, so the
        // handler queue holds at most one from here.
        if (!handler.hasMessages(5)) {
            map = new HashMap<String, Object>();
            map.put("downloadSize", downloadSize);
            map.put("size", getFileSize());
            map.put("percent", percent);
            sendmessage(map, 5);
        }
    }

    public void onProgress() throws Exception {
        // Any growth resets the stall count and records the new high-water mark.
        if (downloadSize > downNum) {
            stopNum = 0;
            downNum = downloadSize;
        }

        if (cancelled) {
            running = false;
        } else {
            // stopNum rises only on calls that would post a progress message. After more than 600
            // such calls with no growth, the transfer is reported as error 12, which the service
            // re-queues.
            if (!handler.hasMessages(5)
                    && percent < 100) {
                stopNum++;
                map = new HashMap<>();
                // 进度长时间没有变化则按网络错误处理
                if (downNum == downloadSize && stopNum > 600) {
                    map.put("errorType", 12);
                    sendmessage(map, -1);
                    running = false;
                    stop(true);
                } else {
                    map.put("downloadSize", downloadSize);
                    map.put("size", getFileSize());
                    map.put("percent", percent);
                    sendmessage(map, 5);
                }
            }
        }

        // Once downloadSize reaches the file length, the listener's isDownloadError can still
        // reject the file, which turns it into error 11 instead of finish code 8.
        int glenght = getFileSize();
        if (downloadSize >= glenght) {
            map = new HashMap<String, Object>();
            map.put("downloadSize", downloadSize);
            map.put("size", glenght);
            boolean fl = false;
            if (listener != null) {
                fl = listener.isDownloadError(taskId, (CwareArgs) (Object) downloadIndex);
            }
            if (fl) {
                map.put("errorType", 11);
                sendmessage(map, -1);
            } else {
                sendmessage(map, 8);
            }

            running = false;
            stop(true);
        }
    }

    /**
     * 利用消息把当前下载量传递给主线程
     */
    private void sendmessage(Map<String, Object> map, int i) {
        // The index is added here, so every message carries it for the service's lookups.
        if (null == map)
            return;
        Message msg = new Message();
        msg.what = i;
        map.put("downloadIndex", downloadIndex);
        msg.obj = map;
        handler.sendMessage(msg);
    }
}
