/*
 * Downloads one block of a file with an HTTP Range request and writes it in place in the shared
 * target file, so several instances can fill one file side by side. Block n, with threadId counted
 * from 1, spans bytes (n-1)*blockSize to n*blockSize-1, and the already-downloaded count moves the
 * start forward to resume. run splits the URL with UrlUtils, sends the request and subscribes;
 * writeToFile then copies the body into the file and reports each chunk to the task. The task's
 * paused flag stops the copy early, and the caller reads isFinished and isFailed afterwards.
 */
package com.obdera.download.task;

import android.text.TextUtils;

import com.obdera.dlnet.DecryptingRequest;
import com.obdera.download.url.UrlUtils;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.logger.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

/**
 * <p/>
 * Description : 多线程下载
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "FieldCanBeLocal", "UnusedParameters", "ResultOfMethodCallIgnored"})
public class DownloadThread extends Thread {

    // Bytes of this block already written, starting from the value passed in on resume.
    private long downloaded; // 下载已经完成的长度
    private long blockSize; // 分配给自己的分块大小
    private File targetFile; // 保存的文件
    private long rangeStart;// 开始位置
    private long rangeEnd;  //结束位置
    private String referer;
    private BaseDownloadTask task;
    // Counted from 1: threadId 1 starts at byte 0 in the range formula.
    private int threadId = -1; // 线程id，即第几个分块
    // Also set when the copy loop stops for a pause, not only at end of stream.
    private boolean finished = false;// 是否完成了下载
    private Disposable disposable;
    private boolean failed = false;// 是否下载失败


    /**
     * @param task       下载任务
     * @param url        下载地址
     * @param saveDir    保存目录
     * @param fileName   文件名
     * @param blockSize  分块大小
     * @param downloaded 已经下载的大小
     * @param threadId   线程id
     */
    public DownloadThread(BaseDownloadTask task, String url, String saveDir, String fileName, long blockSize, long downloaded, int threadId) {
        this.task = task;
        this.referer = url;
        this.blockSize = blockSize;
        this.threadId = threadId;
        this.downloaded = downloaded;
        targetFile = new File(saveDir, fileName);
    }

    @Override
    public void run() {
        // A block that is already complete sends no request, and both flags stay false.
        if (downloaded < blockSize) { //未完成下载
            download();
        }
    }

    private void download() {
        if (downloaded < blockSize) { //对应线程没有下载完文件
            // Example: blockSize 1000, threadId 2, downloaded 300 gives rangeStart 1300 and
            // rangeEnd 1999.
            rangeStart = (threadId - 1) * blockSize + downloaded;
            rangeEnd = blockSize * threadId - 1;
            // Clamps the last block: with total 2500 and threadId 3, rangeEnd 2999 becomes 2500.
            if (rangeEnd > task.getTotalBytes()) {
                rangeEnd = task.getTotalBytes();
            }
            try {
                String baseUrl = UrlUtils.getBaseUrl(referer);
                String pathUrl = UrlUtils.getRelativePath(referer, baseUrl);
                WeakHashMap<String, Object> queryMap = new WeakHashMap<>();
                queryMap.putAll(UrlUtils.getQueryParams(referer));
                LogUtil.debug("BaseFile", "baseUrl: " + baseUrl);
                LogUtil.debug("BaseFile", "pathUrl: " + pathUrl);
                LogUtil.debug("BaseFile", "queryMap: " + queryMap.toString());
                // getBaseUrl returns an empty string when the URL has no authority; then no
                // request is sent and the thread is only marked failed.
                if (TextUtils.isEmpty(baseUrl)) {
                    failed = true;
                    LogUtil.error("DownloadService", "线程id" + threadId + "，baseUrl is empty");
                } else {
                    DecryptingRequest.newBuilder().setBaseUrl(baseUrl).setPath(pathUrl).putAllParams(queryMap).build().
                            setHeaders(buildHeaders(rangeStart, rangeEnd)).subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            onBodyReceived((ResponseBody) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so the finally block and the pause branch of writeToFile can
                            // cancel the request.
                            disposable = d;
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // finished stays false here, so the caller sees only failed.
                            failed = true;
                            LogUtil.error("DownloadService", "线程id" + threadId + "，异常" + e.toString());
                        }

                        public void onBodyReceived(ResponseBody responseBody) {
                            LogUtil.info("DownloadService", "线程id" + threadId + "，下载内容大小=" + responseBody.contentLength());
                            // The file is written inside the onNext callback, on whichever thread
                            // delivers it.
                            writeToFile(responseBody);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                // Releases the subscription once subscribe returns or the setup throws.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    private WeakHashMap<String, Object> buildHeaders(long start, long end) {
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        headers.put("Accept", "*/*");
        // Asks the server not to compress, so the bytes received line up with the file offsets in
        // the range.
        headers.put("Accept-Encoding", "identity");
        headers.put("Accept-Language", "zh-CN");
        headers.put("Referer", referer);
        headers.put("Charset", "UTF-8");
        // Both ends are inclusive in an HTTP byte range.
        headers.put("Range", "bytes=" + start + "-" + end);
        headers.put("User-Agent", PhoneUtil.getUserAgent());
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    private void writeToFile(ResponseBody body) {
        RandomAccessFile outputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = body.byteStream();
            final byte[] buffer = new byte[1024 * 100];
            int len;
            // Mode "rwd" writes file content to the device on every write; each thread opens its
            // own handle and writes only its own region.
            outputStream = new RandomAccessFile(targetFile, "rwd");
            // Seeking to rangeStart puts resumed bytes right after the part of this block already
            // on disk.
            outputStream.seek(rangeStart);
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                if (!task.isPaused()) {// 下载没有被暂停
                    outputStream.write(buffer, 0, len);
                    downloaded += len;
                    // saveProgress gets this block's running total, while addDownloaded gets only
                    // this chunk's length.
                    task.saveProgress(threadId, downloaded);// 更新中间进度
                    task.addDownloaded(len);
                } else {// 结束下载
                    // On pause the request is cancelled and downloaded keeps its count, so a later
                    // thread given that count resumes from this point.
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    break;
                }
            }
            LogUtil.info("DownloadService", "线程id" + threadId + "，已下载="+downloaded);
            finished = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            failed = true;
            LogUtil.error("DownloadService", "线程id" + threadId + "，异常" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            LogUtil.error("DownloadService", "线程id" + threadId + "，异常" + e.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Both flags are false while running and when run skipped an already complete block.
    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }
}
