/*
 * Downloads one URL into a preallocated file using several threads, each of which fetches one byte
 * range by HTTP Range request and writes it at its offset. download() first probes the size, sizes
 * the file and starts the threads. It then blocks the calling thread, waking each second to
 * compute percent and call onProgress() until running is cleared. The workers share downloadSize,
 * running, cancelled and failure; a failing worker records its IOException and stops the loop, and
 * download() rethrows it.
 */
package com.obdera.resources.downloader;

import android.content.Context;

import com.obdera.download.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程分段下载：urlstr 按 threadnum 段并行写入 path/newName，每秒回调一次 onProgress
 */
public abstract class AbstractFileDownloader {

    protected Context context;
    protected String urlstr;
    protected String path;
    protected String newName;
    /**
     * download() treats any value below 1 as 1.
     */
    protected int threadnum = 1;
    protected String taskId;
    protected DownloadInfo downloadItem;

    /**
     * Bytes written so far by all parts; it is volatile for the polling loop's reads, and every
     * increment goes through the synchronized addDownloaded.
     */
    protected volatile int downloadSize;
    protected volatile int percent;
    /**
     * download() sets this to true, and only stop() clears it, so the poll loop keeps running
     * after all parts have finished until someone calls stop.
     */
    protected volatile boolean running;
    /**
     * Each worker checks this before every read, so a part stops within one buffer after being
     * cancelled.
     */
    protected volatile boolean cancelled;

    private int fileSize;
    private Thread[] threads;
    /**
     * Set by a failing worker and rethrown by download() once the loop ends; if several workers
     * fail, the last write wins.
     */
    private volatile IOException failure;

    public abstract void onStart();

    public abstract void onProgress() throws Exception;

    public int getFileSize() {
        return fileSize;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 停止下载；finished 为 false 时同时取消各分段线程
     */
    public void stop(boolean finished) {
        // Clearing running ends download()'s loop within about a second; with finished true, any
        // workers still running carry on.
        running = false;
        if (!finished) {
            cancelled = true;
        }
    }

    public void download() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        int code = conn.getResponseCode();
        // getContentLength returns -1 when the server gives no length, which the check below
        // rejects.
        fileSize = conn.getContentLength();
        conn.disconnect();
        // A non-200 status or a missing or zero length aborts before any file is created.
        if (code != HttpURLConnection.HTTP_OK || fileSize <= 0) {
            throw new IOException("download " + urlstr + " answered " + code + ", length " + fileSize);
        }
        new File(path).mkdirs();
        final File file = new File(path, newName);
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // The full length is preallocated so that each part can seek to its own offset and write
        // independently.
        raf.setLength(fileSize);
        raf.close();

        running = true;
        // Reset before the workers start, so a failure or count from an earlier run does not carry
        // into this one.
        failure = null;
        downloadSize = 0;
        int parts = Math.max(1, threadnum);
        // Ceiling division: with fileSize 10 and 3 parts, block is 4, which gives the ranges 0-3,
        // 4-7 and 8-9.
        int block = (fileSize + parts - 1) / parts;
        threads = new Thread[parts];
        for (int i = 0; i < parts; i++) {
            final int start = i * block;
            // end is inclusive and clipped to the last byte; with fileSize 2 and 3 parts, block is
            // 1, so the third part gets start 2 and end 1, and downloadRange skips it.
            final int end = Math.min(fileSize, start + block) - 1;
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadRange(file, start, end);
                }
            });
            threads[i].start();
        }
        onStart();
        while (running) {
            // Because the sleep comes first, a stop during the sleep still gets one more percent
            // update and onProgress call before the loop exits.
            Thread.sleep(1000);
            // The value is widened to long before multiplying so downloadSize * 100 cannot
            // overflow; 2500 of 10000 bytes gives 25.
            percent = (int) (downloadSize * 100L / fileSize);
            onProgress();
        }
        // Only a worker failure makes download() throw; a stop(false) from outside returns
        // normally.
        if (failure != null) {
            throw failure;
        }
    }

    private void downloadRange(File file, int start, int end) {
        // This is the empty range of a trailing part when the file has fewer bytes than there are
        // parts.
        if (start > end) {
            return;
        }
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        try {
            conn = (HttpURLConnection) new URL(urlstr).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // An inclusive byte range, such as bytes=4-7 for the second of three parts of a
            // 10-byte file.
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            InputStream in = conn.getInputStream();
            raf = new RandomAccessFile(file, "rw");
            raf.seek(start);
            byte[] buf = new byte[8192];
            // Each read is capped by remaining so the part never writes past its end.
            int remaining = end - start + 1;
            int len;
            while (remaining > 0 && !cancelled && (len = in.read(buf, 0, Math.min(buf.length, remaining))) != -1) {
                raf.write(buf, 0, len);
                remaining -= len;
                // Bytes are counted after each write, so the total lags by at most one buffer per
                // part.
                addDownloaded(len);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Records the error and cancels every other part, which also ends download()'s loop.
            failure = e;
            stop(false);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Synchronized because += on a volatile int is not atomic and several workers add at once.
     */
    private synchronized void addDownloaded(int len) {
        downloadSize += len;
    }
}
