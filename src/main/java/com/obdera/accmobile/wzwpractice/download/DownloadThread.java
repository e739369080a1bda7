/*
 * Downloads one fixed-size block of a file with an HTTP Range request and writes it into the
 * target file at that block's offset. Thread ids start at 1, so block n covers bytes
 * blockSize*(n-1) to blockSize*n-1, resuming after the bytes already downloaded. Each chunk
 * written is reported to the owning FileDownloader, which records per-thread progress and the
 * running total and can pause the loop. The coordinator polls isFinished and isFailed to decide
 * whether to replace the thread.
 */
package com.obdera.accmobile.wzwpractice.download;

import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {

    private URL url;
    private File file;
    private int blockSize;
    private FileDownloader downloader;
    private int threadId = -1;
    /**
     * finished is set once the stream ends or a pause breaks the loop; failed is set on a
     * connection error, a non-206 status or an exception while copying. Both stay false if the
     * block was already complete on entry, because run then does nothing.
     */
    private boolean finished = false;
    private boolean failed = false;
    /**
     * Bytes of this block already in the file; starts from the persisted progress and grows with
     * each chunk.
     */
    private int downloaded;

    public DownloadThread(FileDownloader downloader, URL url,
                          String savePath, String pdfName, int blockSize,
                          int downloadedLength, int threadId) {
        this.url = url;
        this.blockSize = blockSize;
        this.downloader = downloader;
        //初始化线程id和当前线程已下载的文件大小
        this.threadId = threadId;
        this.downloaded = downloadedLength;
        this.file = new File(savePath, pdfName);
    }

    @Override
    public void run() {
        //本块尚未下载完成
        if (downloaded < blockSize) {
            /* 当前线程开始下载的位置 */
            int startPosition = blockSize * (threadId - 1) + downloaded;
            HttpURLConnection http;
            try {
                http = (HttpURLConnection) url.openConnection();
                http.setConnectTimeout(10 * 1000);
                http.setReadTimeout(10 * 1000);
                http.setRequestMethod("GET");
                http.setRequestProperty("Accept", "*/*");
                http.setRequestProperty("Accept-Language", "zh-CN");
                http.setRequestProperty("Referer", url.toString());
                http.setRequestProperty("Charset", "UTF-8");
                // Example: a 1001-byte file gives blockSize 501; thread 2 with 100 bytes done
                // starts at 501+100=601, its end 1001 is not above the file size, so the request
                // is bytes=601-1001.
                int endPosition = blockSize * threadId - 1;
                if (endPosition > downloader.getFileSize()) {
                    endPosition = downloader.getFileSize();
                }
                http.setRequestProperty("Range", "bytes="
                        + startPosition + "-"
                        + endPosition);
                http.setRequestProperty("User-Agent", PhoneUtil.getUserAgent());
                http.setRequestProperty("Connection", "Keep-Alive");
                Logger.info("DownloadThread", "线程id" + this.threadId + "开始位置" + startPosition + "，结束位置" + endPosition);
                http.connect();
            } catch (IOException e) {
                // A failed connection setup marks the thread failed, so the coordinator starts a
                // replacement from the saved progress.
                e.printStackTrace();
                failed = true;
                return;
            }
            try {
                int statusCode = http.getResponseCode();
                Logger.info("DownloadThread", "线程id" + this.threadId + "，响应码=" + statusCode);
                // Only 206 Partial Content is accepted; a 200 response would carry the whole file
                // from byte 0, which does not match the seek offset, so it counts as a failure.
                if (statusCode == 206) {
                    InputStream inStream = http.getInputStream();
                    byte[] buffer = new byte[1024 * 100];
                    int offset = 0;
                    // In "rwd" mode each write's content goes to storage synchronously, before the
                    // matching progress is saved below.
                    RandomAccessFile threadFile = new RandomAccessFile(
                            this.file, "rwd");
                    threadFile.seek(startPosition);
                    while ((offset = inStream.read(buffer, 0, 1024 * 100)) != -1) {
                        // A pause exits the loop and still marks the thread finished, so the
                        // coordinator does not replace it.
                        if (this.downloader.isPaused()) {
                            break;
                        }
                        threadFile.write(buffer, 0, offset);
                        downloaded += offset;
                        // Progress is persisted after every chunk of up to 100 KB, so a
                        // replacement thread resumes after the last chunk written.
                        downloader.saveThreadProgress(threadId, downloaded);
                        downloader.addDownloaded(offset);
                    }
                    threadFile.close();
                    inStream.close();
                    finished = true;
                } else {
                    Logger.error("DownloadThread", "线程id" + this.threadId + "，异常状态码" + statusCode);
                    failed = true;
                }
            } catch (OutOfMemoryError e) {

                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                // mark the thread failed instead of ending it with an uncaught throwable.
                e.printStackTrace();
                failed = true;
                Logger.debug("DownloadThread", "线程id" + this.threadId + "，异常" + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                Logger.debug("DownloadThread", "线程id" + this.threadId + "，异常" + e.toString());
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }
}
