/*
 * Downloads one HTTP resource into a local file with up to four block threads, resuming from
 * per-block progress that DownloadTempDao stores under indexKey. download() schedules a HEAD
 * request on the RxJava io scheduler, and handleHeaders takes Content-Length from it. A failed
 * HEAD or a missing header makes onQueryFailed retry with a GET through HttpURLConnection. Either
 * route reaches startDownload, which runs prepareBlocks, onReady and startThreads; their
 * monitorDownload loop blocks that thread until the download completes, pauses or stalls.
 * downloadedBytes and blockProgress change through the synchronized addDownloaded and saveProgress
 * while the monitor reads them.
 */
package com.obdera.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.dlnet.DecryptingRequest;
import com.obdera.resources.ResourceIds;
import com.obdera.download.model.DownloadInfo;
import com.obdera.download.model.UrlInfo;
import com.obdera.download.url.UrlUtils;
import com.obdera.app.AppContext;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.logger.LogUtil;
import com.obdera.net.encode.UrlEncodeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 下载的业务逻辑
 */
public abstract class BaseDownloadTask {

    protected String downloadUrl, saveDir, fileName;//下载的地址，保存路径
    protected File targetFile;
    /**
     * Taken from the number of saved blocks when resuming, otherwise from computeThreadCount; it
     * fixes the length of tasks.
     */
    protected int threadCount;//线程数
    protected long downloadedBytes = 0;//已下载完毕的大小
    protected long totalBytes = 0;//文件总大小
    /**
     * Ceiling of totalBytes divided by the thread count, so the last block may be shorter than the
     * others.
     */
    protected long blockSize;//每条线程要下载的大小
    protected int progressPercent;
    /**
     * Indexed by block id minus one; an entry is null when its block needed no thread.
     */
    private DownloadThread[] tasks;//根据线程数决定
    protected Context context;
    protected DownloadInfo downloadInfo;
    /**
     * Key for the stored progress rows, formed as arg1 + "_" + arg2 of the download index.
     */
    private String indexKey = "";
    private Disposable disposable;
    /**
     * Raw Content-Length text from the HEAD response; once it is non-empty, onQueryFailed no
     * longer falls back to the GET query.
     */
    private String contentLength = "";

    /**
     * Maps each 1-based block id to the bytes done in that block; startThreads compares each value
     * with blockSize to decide whether the block still needs a thread.
     */
    protected Map<Integer, Long> blockProgress = new ConcurrentHashMap<>();

    protected boolean paused = false;
    /**
     * Cleared at the start of each monitor tick and set again only while some thread is
     * unfinished.
     */
    protected boolean continueDownload = true;
    protected int sleepInterval = 1000;
    /**
     * Refreshed whenever bytes are added; a gap of more than 10,000 ms makes monitorDownload pause
     * the task with status 1004.
     */
    protected long lastUpdateTime = 0;

    /**
     * onReady fires after prepareBlocks and before any thread starts; onFailure is reached only
     * from exceptions in the GET fallback.
     */
    public interface QueryListener {
        /*
         *查询准备ok
         */
        void onReady();

        /*
         *查询失败
         */
        void onFailure(Throwable error);
    }

    public BaseDownloadTask() {
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Non-positive counts are ignored, so they neither change the total nor reset the stall timer.
     */
    synchronized protected void addDownloaded(int progress) {
        if (progress > 0) {
            this.downloadedBytes += progress;
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Updates the in-memory block value and the stored row for the same indexKey and block id
     * under one lock, keeping the two in step.
     */
    synchronized protected void saveProgress(int threadId, long pos) {
        blockProgress.put(threadId, Long.valueOf(pos));
        DownloadTempDao.getInstance().updateProgress(indexKey, threadId, pos);
    }

    /**
     * Returns as soon as the HEAD request is scheduled; the transfer itself continues on an io
     * scheduler thread.
     */
    public void download() throws Exception {
        LogUtil.debug("DownloadService", "download downloadUrl:" + downloadUrl);
        downloadUrl = UrlEncodeUtils.encode(downloadUrl);
        LogUtil.debug("DownloadService", "download downloadUrl encode:" + downloadUrl);
        try {
            // Any exception here, such as from a null download index, is only logged, and indexKey
            // stays empty.
            indexKey = downloadInfo.getDownloadIndex().getArg1() + "_" +
                    downloadInfo.getDownloadIndex().getArg2();
        } catch (Exception e) {
            LogUtil.error("DownloadService", e.toString());
            e.printStackTrace();
        }
        queryFileSize(downloadUrl, new QueryListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                LogUtil.debug("DownloadService", "connect onFailed:");
                // A timeout from the GET fallback reports error 1004; any other failure reports
                // the URL through onUrlChecked(url, false).
                if (error != null && error instanceof SocketTimeoutException) {
                    onError(1004);
                } else
                    onUrlChecked(downloadUrl, false);
            }
        });

    }

    /**
     * Only status 200 is accepted (otherwise 1010), and a response with no headers gives 1011.
     */
    private void handleHeaders(Response<Void> response, final QueryListener listener) {
        if (response != null && 200 == response.code()) {
            Headers headers = response.headers();
            if (headers == null || headers.size() == 0) {
                onError(1011);
                return;
            }
            for (int i = 0; i < headers.size(); i++) {
                LogUtil.debug("DownloadService", "name:" + headers.name(i) + " value:" + headers.value(i));
            }
            totalBytes = 0;
            try {
                contentLength = headers.get("Content-Length");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.debug("DownloadService", "contentLengthValue:" + contentLength);
            // An unparsable value leaves totalBytes at 0, which startDownload then rejects with
            // 1001.
            if (!TextUtils.isEmpty(contentLength)) {
                try {
                    totalBytes = Long.parseLong(contentLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The HEAD subscription is disposed before the long-running download starts on this
            // thread.
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            // Without Content-Length, onQueryFailed retries the size query with a GET.
            if (TextUtils.isEmpty(contentLength)) {
                IOException e = new IOException("Header has not Content-Length");
                onQueryFailed(e, listener);
                return;
            }
            startDownload(listener);
        } else {
            onError(1010);
        }
    }

    /**
     * Precondition: when saveDir is empty, targetFile must already be set, because it is
     * dereferenced below.
     */
    private void prepareBlocks() {
        LogUtil.info("DownloadService", String.format(AppContext.getContext().getString(ResourceIds.StringIds.download_file_name), fileName));
        if (StringUtil2.isNotEmpty(saveDir)) {
            FileUtil.createDir(saveDir);
            targetFile = new File(saveDir, fileName);
        }
        if (targetFile.exists()) {
            // startThreads presizes the file to totalBytes, so a partial download keeps the full
            // length. A different length means the remote size changed, and the saved progress no
            // longer applies.
            if (targetFile.length() != totalBytes) {
                LogUtil.warnFormatted("DownloadService",
                        String.format(AppContext.getContext().getString(ResourceIds.StringIds.download_file_size_change), targetFile.length()), targetFile.length());
                //两者不一致则清空记录重新下载
                targetFile.delete();
                DownloadTempDao.getInstance().deleteProgress(indexKey);
            }
        } else {
            // Without the file, the stored values describe nothing on disk, so they are dropped.
            DownloadTempDao.getInstance().deleteProgress(indexKey);
        }
        Map<Integer, Long> tmpData = DownloadTempDao.getInstance().queryProgress(indexKey); //查询数据库进度
        if (tmpData.size() > 0) {
            for (Map.Entry<Integer, Long> entry : tmpData.entrySet()) {
                blockProgress.put(entry.getKey(), entry.getValue());
            }
        }
        // Resuming keeps the saved number of blocks, because changing the count would move every
        // block boundary.
        if (blockProgress.size() > 0) {
            threadCount = blockProgress.size();
        } else {
            computeThreadCount();
        }
        LogUtil.debug("DownloadService", "encryptDownloadUrl: " + indexKey + " threadNum: " + threadCount);

        //根据情况，分配每个线程下载的长度
        tasks = new DownloadThread[threadCount];
        downloadedBytes = 0;
        // A fresh download seeds blocks 1..n with zero bytes done.
        if (blockProgress.isEmpty()) {
            for (int i = 0; i < tasks.length; i++) {
                blockProgress.put(i + 1, 0L);
            }
            downloadedBytes = 0;
        }
        // The saved per-block counts are summed to restore the overall total; this expects the
        // keys to be exactly 1..n.
        if (blockProgress.size() == tasks.length) {
            for (int i = 0; i < tasks.length; i++) {
                downloadedBytes += blockProgress.get(i + 1);
            }
        }
        //计算每个线程要下载的大小
        blockSize = (totalBytes % tasks.length) == 0
                ? totalBytes / tasks.length
                : totalBytes / tasks.length + 1;
        // Example: 10,000,001 bytes over 4 threads leaves remainder 1, so blockSize is 2,500,001.
        // With 2,500,001 bytes done, the percent is 24.99, truncated to 24.
        this.progressPercent = (int) ((downloadedBytes / (float) getTotalBytes()) * 100);
        LogUtil.info("DownloadService",
                String.format(AppContext.getContext().getString(ResourceIds.StringIds.download_file_and_block_size), totalBytes, blockSize));
        //回调
        onStart();
    }

    /**
     * Example: 5,000,000 / 2,097,152 gives 2 threads. Files under 2 MiB still get 1 thread, and
     * anything from 8 MiB up gets 4.
     */
    private void computeThreadCount() {
        //根据文件大小动态设置下载线程数
        threadCount = Math.max(1,                //至少1个线程
                Math.min(
                        (int) (totalBytes / (2 << 20)),  //每2M（2<<20 字节）一个线程
                        4 //最多4个线程
                ));
    }


    /*
     * 开启下载中的线程
     */
    private void startThreads() {//已下载完的分块不再启动线程
        // 本地访问文件
        try {
            // Opening in rw mode creates the file if it is absent, and setLength gives it the full
            // length that prepareBlocks checks on resume.
            RandomAccessFile raf = new RandomAccessFile(targetFile, "rw");
            if (totalBytes > 0) {
                raf.setLength(totalBytes);
            }
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < tasks.length; i++) {
            long total = blockProgress.get(i + 1);
            // A block at or past blockSize is complete and gets no thread; the monitor skips its
            // null slot.
            if (total < blockSize && downloadedBytes < totalBytes) {
                tasks[i] = new DownloadThread(this, downloadUrl, saveDir, fileName, blockSize, blockProgress.get(i + 1), i + 1);
                //线程优先级
                tasks[i].setPriority(7);
                tasks[i].start();
            } else {
                tasks[i] = null;
            }
        }
        // Starts the stall window now, so thread setup is measured from here.
        lastUpdateTime = System.currentTimeMillis();
        //把某线程某次已下载的长度及其他信息保存到数据库
        DownloadTempDao.getInstance().deleteProgress(indexKey);
        // Together with the delete just above, this replaces every stored row for indexKey with
        // the current map.
        DownloadTempDao.getInstance().saveProgress(indexKey, blockProgress);
        //监听本次下载执行情况
        monitorDownload();
    }

    /*
     * 监听下载状态
     */
    protected void monitorDownload() {
        // Each tick sleeps, restarts failed blocks, saves state, and then exits on completion, on
        // a pause (1009 if incomplete) or after 10 s without new bytes (1004). The loop also ends
        // once no unfinished thread is left.
        while (continueDownload) {
            try {
                Thread.sleep(sleepInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtil.debug("DownloadService", "startDownload while isContinueDownload");
            //间隔一段时间监听下载状态
            continueDownload = false;//设置标志为下载完成
            // While paused, the thread scan is skipped, continueDownload stays false, and the
            // paused branch below ends the loop.
            if (!paused) {
                //循环判断所有线程是否完成下载
                for (int i = 0; i < tasks.length; i++) {
                    if (tasks[i] != null && !tasks[i].isFinished()) {//如果下载尚未完成
                        continueDownload = true;
                        if (!paused && tasks[i].isFailed())//如果下载失败,再重新下载
                        {
                            // The replacement resumes from the block's current value in
                            // blockProgress.
                            tasks[i] = new DownloadThread(this, downloadUrl, saveDir, fileName, blockSize, blockProgress.get(i + 1), i + 1);
                            //设置线程优先级,1-10数字越大，优先级越高
                            tasks[i].setPriority(7);//设置该线程的优先级
                            tasks[i].start();
                        }
                    }
                    //continueDownload 表示下载是否完成,false 完成/true 未完成
                }
            }
            //计算下载进度
            this.progressPercent = (int) ((downloadedBytes / (float) totalBytes) * 100);
            LogUtil.info("DownloadService",
                    String.format(AppContext.getContext().getString(ResourceIds.StringIds.download_download_size_and_percent),
                            downloadedBytes, progressPercent));
            //保存下载状态
            try {
                saveState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //全部下载完成
            if (downloadedBytes >= totalBytes) {
                // Completion also marks the task paused, which ends the loop without a status
                // callback.
                continueDownload = false;
                setPaused(true);
                break;
            }
            //其他情况暂停
            if (paused) {
                if (downloadedBytes < totalBytes) {
                    LogUtil.info("DownloadService", AppContext.getContext().getString(ResourceIds.StringIds.download_pause_other_cause));
                    onStatusChanged(1009);
                }
                break;
            }
            //更新时间超时
            long currentTime = System.currentTimeMillis();
            // With the default 1,000 ms ticks, a stall is noticed between 10 and 11 s after the
            // last added bytes.
            if ((currentTime - lastUpdateTime) > 10000L) {
                //两次时间获取大于10000时表示更新超时
                if (downloadedBytes < totalBytes) {
                    LogUtil.info("DownloadService", AppContext.getContext().getString(ResourceIds.StringIds.download_update_time));
                    this.setPaused(true);
                    onStatusChanged(1004);
                }
                break;
            }
        }
        // Saved progress is kept unless the file is complete, so a paused or stalled task can
        // resume through prepareBlocks.
        if (downloadedBytes >= totalBytes) {
            //删除进度
            DownloadTempDao.getInstance().deleteProgress(indexKey);
        }
    }

    /**
     * Always takes the HEAD route; the GET route runs only as its fallback.
     */
    public boolean queryFileSize(String url, QueryListener listener) {
        return queryFileSizeByHead(url, listener);
    }

    /**
     * Sends a GET with 10 s connect and read timeouts and the same headers, takes the length from
     * the response, then starts the download on this same thread.
     */
    private boolean queryFileSizeByConnection(String url, QueryListener listener) {
        try {
            LogUtil.debug("DownloadService", "queryFileSizeByHttpConnection: ");
            URL connectUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            final WeakHashMap<String, Object> headers = buildHeaders();
            Set<Map.Entry<String, Object>> entries = headers.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                conn.setRequestProperty(entry.getKey(), entry.getValue().toString());
            }
            conn.connect();
            // getContentLength returns -1 when the length is unknown or above Integer.MAX_VALUE,
            // and startDownload rejects that with 1001.
            totalBytes = conn.getContentLength();
            InputStream is = null;
            // The body stream is opened and closed without being read; only the headers are
            // needed.
            try {
                is = conn.getInputStream();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
            startDownload(listener);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFailure(e);
        } catch (ProtocolException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFailure(e);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFailure(e);
        }
        return true;
    }

    private void startDownload(QueryListener listener) {
        LogUtil.info("DownloadService", "下载内容大小=" + totalBytes);
        // A zero or negative length stops here with 1001, before any file or progress change.
        if (totalBytes <= 0) {
            onError(1001);
            return;
        }
        prepareBlocks();
        if (listener != null) //一定需要调用onStart后执行
        {
            listener.onReady();
        }
        // startThreads blocks until monitorDownload returns; any exception it throws is reported
        // as 1002.
        try {
            startThreads();
        } catch (Exception e) {
            e.printStackTrace();
            onError(1002);
        }
    }

    /**
     * Splits the URL with UrlUtils, sends a HEAD through DecryptingRequest and returns true once
     * it is scheduled. A null info or an empty base URL gives 1000 and false.
     */
    private boolean queryFileSizeByHead(final String url, final QueryListener listener) {
        final UrlInfo info = UrlUtils.createDownloadInfo(url);
        if (info == null || TextUtils.isEmpty(info.getBaseUrl())) {
            LogUtil.error("DownloadService", AppContext.getContext().getString(ResourceIds.StringIds.download_url_error));
            onError(1000);
            return false;
        }
        LogUtil.debug("DownloadService", "queryFileSizeByHead: ");
        LogUtil.debug("DownloadService", "baseUrl: " + info.getBaseUrl());
        LogUtil.debug("DownloadService", "pathUrl: " + info.getPathUrl());
        LogUtil.debug("DownloadService", "queryMap: " + info.getQueryMap());
        Observable.create(new ObservableOnSubscribe<Response<Void>>() {

            @Override
            public void subscribe(final ObservableEmitter<Response<Void>> emitter) throws Exception {
                DecryptingRequest.newBuilder().setBaseUrl(info.getBaseUrl()).
                        setPath(
                                info.getPathUrl()
                        ).
                        putAllParams(info.getQueryMap()).
                        build().head(buildHeaders()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onNext(response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onError(t);
                    }
                });
            }
        }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Void>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Response<Void> objectResponse) {
                handleResponse(objectResponse);
            }

            @Override
            public void onError(Throwable e) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // A failed HEAD falls back to the GET query unless a Content-Length was already
                // read.
                onQueryFailed(e, listener);
            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(Response<Void> response) {
                handleHeaders(response, listener);
            }
        });
        return true;
    }

    /**
     * The error itself is unused; the GET fallback runs only while contentLength is still empty.
     */
    private void onQueryFailed(Throwable error, final QueryListener listener) {
        if (TextUtils.isEmpty(contentLength)) {
            queryFileSizeByConnection(downloadUrl, listener);
        }
    }

    private WeakHashMap<String, Object> buildHeaders() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("Accept", "*/*");
        map.put("Accept-Language", "zh-CN");
        // Asks for an unencoded body, so Content-Length counts the same bytes that end up in the
        // file.
        map.put("Accept-Encoding", "identity");
        map.put("Referer", downloadUrl);
        map.put("Charset", "UTF-8");
        map.put("User-Agent", PhoneUtil.getUserAgent());
        map.put("Connection", "Keep-Alive");
        return map;
    }


    /**
     * Called from prepareBlocks once the sizes and block counts are known, before
     * listener.onReady.
     */
    public abstract void onStart();

    /**
     * Codes raised in this class: 1000 bad URL, 1001 no usable length, 1002 thread start failure,
     * 1004 GET timeout, 1010 non-200 HEAD, 1011 HEAD without headers.
     */
    public abstract void onError(int errorCode);

    public abstract boolean onUrlChecked(String url, boolean success);

    /**
     * Called on every monitor tick; its exceptions are printed and the loop continues.
     */
    public abstract void saveState() throws Exception;

    /**
     * Receives 1009 when paused before completion, and 1004 after a 10 s stall.
     */
    public abstract void onStatusChanged(int status);


}
