/*
 * A process-wide first-in, first-out queue of file downloads, run one at a time by a single worker
 * thread. enqueue adds an entry unless one with the same key is still pending, and starts the
 * worker if it is idle. The worker takes entries from the head under the queue's lock, downloads
 * outside it and reports each outcome to the callback. It exits when the list is empty, after
 * which the next enqueue starts a fresh thread.
 */
package com.obdera.accmobile.ebook.sync;

import com.obdera.framework.util.HttpDownloader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadQueue {
    private static FileDownloadQueue instance;

    private FileDownloadQueue() {
    }

    public static FileDownloadQueue getInstance() {
        if (instance == null) {
            instance = new FileDownloadQueue();
        }
        return instance;
    }

    DownloadThread downloadThread;
    ResultCallback callback;
    private List<DownloadEntry> entries = new ArrayList<DownloadEntry>();

    boolean running = false;

    private void startThread() {
        if (!running) {
            running = true;
            downloadThread = new DownloadThread();
            downloadThread.start();
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The duplicate check covers only entries still waiting, so a key already taken by the worker
     * can be queued again.
     */
    public synchronized void enqueue(String key, String url, String savePath) {
        boolean exist = false;
        if (entries != null) {
            for (DownloadEntry entry : entries) {
                if (entry.key.equals(key)) {
                    exist = true;
                    break;
                }
            }
        } else {
            entries = new ArrayList<DownloadEntry>();
        }
        if (!exist) {
            entries.add(new DownloadEntry(key, url, savePath));
            startThread();
        }
    }

    /**
     * Drops the pending entries and the callback. A download already in progress still finishes,
     * but it goes unreported if the callback is gone by then.
     */
    public synchronized void clear() {
        entries.clear();
        callback = null;
    }

    class DownloadThread extends Thread {
        @Override
        public void run() {
            running = true;

            while (true) {
                DownloadEntry entry;
                synchronized (FileDownloadQueue.this) {
                    if (entries == null || entries.size() == 0) {
                        running = false;
                        break;
                    }
                    // Removing the entry under the lock and downloading outside it lets enqueue
                    // add entries while a file is downloading.
                    entry = entries.remove(0);
                }
                try {
                    URLEncoder.encode(entry.url, "UTF-8");
                    boolean result = HttpDownloader.downloadFile(entry.url,
                            entry.savePath);

                    // Keys starting with # mark images inside HTML and get no callback. Any
                    // exception is ignored, and the loop moves on to the next entry.
                    if (callback != null) {
                        // 如果下载完成，同时下载的是html中的图片，就不回调了
                        if (!entry.key.startsWith("#")) {
                            callback.onResult(result, entry.key);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public class DownloadEntry {
        String key = "";
        String url;
        String savePath;

        public DownloadEntry(String key, String url, String savePath) {
            this.key = key;
            this.url = url;
            this.savePath = savePath;
        }
    }

    public interface ResultCallback {
        public void onResult(boolean success, String key);
    }
}
