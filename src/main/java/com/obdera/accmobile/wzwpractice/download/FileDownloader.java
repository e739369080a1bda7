/*
 * Coordinates a resumable two-thread download of one file into the save directory. startDownload
 * creates the file, or asks before restarting if it exists, and launches DownloadTask. That task
 * probes the URL for its length, restores per-thread progress from DownloadDao, presizes the file
 * and starts a DownloadThread for each unfinished block. It then polls every pollInterval,
 * replacing failed threads and detecting stalls. Progress, completion and errors go to a
 * main-looper Handler, which turns them into an EventBus broadcast or listener callbacks; release
 * drops the handler, the listeners and the EventBus registration.
 */
package com.obdera.accmobile.wzwpractice.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.obdera.framework.util.PhoneUtil;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.coursenew.widget.WechatBindDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.update.MultiStringCallback;
import com.obdera.startup.update.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.simple.eventbus.EventBus;

public class FileDownloader {
    // 已下载的文件大小
    protected int downloadedSize = 0;
    // 原始文件大小
    protected int fileSize = 0;
    // 线程
    private DownloadThread[] threads;
    // 数据库保存的下载信息

    protected Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();
    //设置默认的线程循环间隔时间
    protected int pollInterval = 1000;
    //当前文件保存的位置
    protected File saveFile;
    //每条线程下载的数据长度
    protected int blockSize;
    /**
     * Set by the polling loop on completion or stall and by setPaused; each DownloadThread checks
     * it between chunks and stops writing.
     */
    protected boolean paused = false;
    /**
     * Condition of DownloadTask's polling loop; it is cleared when every slot is done, or on
     * pause, stall or completion, and nothing sets it back to true before a later task's loop.
     */
    protected boolean running = true;
    /**
     * Opened by requestResponseCode and read afterwards by prepareDownload for the content length.
     */
    private HttpURLConnection conn = null;
    private Context context;
    //下载的url
    private String url;
    //保存的路径
    private String savePath;
    //保存的文件名字
    private String fileName;
    /**
     * Main-looper handler created in the constructor; release sets it to null, after which
     * DownloadTask's error path builds a bare main-looper handler.
     */
    private Handler handler;
    //总的进度
    protected int progress;
    /**
     * 下载完成的回调
     */
    protected MultiStringCallback completeListener;
    /**
     * 下载失败的回调
     */
    protected StringCallback errorListener;
    //用于上一次比较下载进度
    private int lastDownloaded;
    /**
     * Polls counted since downloadedSize last grew; more than 600 ends the download with
     * DOWNLOAD_ERROR.
     */
    private int stalledTimes;
    private File file;

    /**
     * Registers with EventBus and builds the handler at once, so the registration lasts until
     * release is called.
     */
    public FileDownloader(Context context, String url, String fileSavePath, String fileName) {
        this.context = context;
        this.url = url;
        this.savePath = fileSavePath;
        this.fileName = fileName;
        EventBus.getDefault().register(this);
        initHandler();
    }

    /**
     * 发起请求并返回响应码
     */
    private int requestResponseCode(String urlstr, URL url) throws IOException {
        // The connection is kept in conn so that prepareDownload can read the content length after
        // a 200 response; Accept-Encoding identity asks for an uncompressed body, so that length
        // matches the bytes written to disk.
        conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Referer", urlstr);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("User-Agent", PhoneUtil.getUserAgent());
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();
        return conn.getResponseCode();
    }

    /**
     * 删除文件或目录
     */
    public static void deleteFile(File file) {
        LogUtil.debug(">>>>delFile");
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            // Children are deleted first because a directory that still has entries cannot be
            // deleted; the result of each delete is ignored.
            for (File childFile2 : childFiles) {
                deleteFile(childFile2);
            }
            file.delete();
        }
    }

    /**
     * Asks before restarting over an existing file. The positive button repeats startDownload's
     * path checks and starts a DownloadTask without removing the file; prepareDownload later
     * deletes it only when its length differs from the remote length. Cancel only records the
     * click.
     */
    private void showRedownloadDialog() {
        WechatBindDialog dialog = new WechatBindDialog(context);
        dialog.build().setMessage("重新下载将删除已下载的文件,\n确定重新下载?")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                    }
                })
                .setPositiveButton("重新下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (StringUtil2.isEmpty(url) || StringUtil2.isEmpty(savePath)) {
                            if (errorListener != null) {
                                errorListener.onResult("地址为空");
                            }
                            return;
                        }
                        //创建路径
                        File dir = new File(savePath);
                        if (!dir.exists()) {
                            try {
                                dir.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        //创建文件
                        File downloadFile = new File(savePath + fileName);
                        try {
                            // createNewFile returns false without error when the file already
                            // exists, which is the case that leads to this dialog.
                            downloadFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (errorListener != null) {
                                errorListener.onResult("无法生成文件" + e.toString());
                            }
                            return;
                        }
                        //开始下载
                        new DownloadTask().start();

                    }
                })
                .show();
    }

    private void prepareDownload() throws Exception {
        // The thread count is fixed at two here; the block size, the progress checks and every
        // loop over threads are sized from this array.
        threads = new DownloadThread[2];
        if (checkUrl(url)) {
            //获取文件大小
            fileSize = conn.getContentLength();
            // getContentLength returns -1 when the length is unknown, and a zero length cannot be
            // split into blocks, so both abort the download.
            if (fileSize <= 0) {
                throw new RuntimeException("Unkown file size ");
            }
            // saveFile is assigned only when savePath is non-empty; startDownload and the dialog
            // both reject an empty savePath before a task starts.
            if (StringUtil2.isNotEmpty(savePath)) {
                FileUtil.createDir(savePath);
                saveFile = new File(savePath, fileName);
            }
            //下载的文件是否存在
            if (saveFile.exists()) {
                //文件大小是否一致
                if (saveFile.length() != fileSize) {
                    // Because DownloadTask presizes the file to fileSize, an interrupted download
                    // normally matches here and keeps its saved progress; a length mismatch drops
                    // both the file and its progress rows.
                    saveFile.delete();//文件删除
                    deleteFile(saveFile);
                    LogUtil.debug(">>>>>文件存在，之前下载过 删除" + saveFile.getPath());
                    //清除同名文件记录
                    DownloadDao.deleteThreadProgress(fileName);
                }
            } else {
                //清除同名文件记录
                DownloadDao.deleteThreadProgress(fileName);
            }
            //读取数据库中下载的进度
            Map<Integer, Integer> logdata = DownloadDao.queryThreadProgress(fileName);
            // Progress rows are keyed by fileName rather than by URL, so downloads saved under the
            // same name share records.
            if (logdata.size() > 0) {
                //保存每条线程已经下载的数据
                for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
                    threadProgress.put(entry.getKey(), entry.getValue());
                }
            }
            // The stored total is used only when there is a row for every thread; ids are 1-based,
            // hence get(i + 1). With fewer rows DownloadTask later resets every thread to zero.
            if (threadProgress.size() == threads.length) {
                //累加下载的总大小
                for (int i = 0; i < threads.length; i++) {
                    downloadedSize += threadProgress.get(i + 1);
                }
            }
            //计算每条线程下载的数据长度
            blockSize = (fileSize % threads.length) == 0 ? fileSize / threads.length : fileSize / threads.length + 1;

            // blockSize is fileSize / 2 rounded up, e.g. 1001 bytes gives 501 per thread, so the
            // second block is one byte shorter. The percentage is truncated: 250 of 1001 bytes
            // gives 24.
            progress = (int) (((float) downloadedSize) / getFileSize() * 100);
            Logger.info("FileDownloader", "文件总大小" + fileSize + "，下载块大小" + blockSize);
            Message msg = handler.obtainMessage(DOWNLOAD_ING, progress);
            handler.sendMessage(msg);
        } else {//URL无法连接
            throw new Exception("responseCode not equal 200 ");
        }
    }


    /**
     * Returns true only for a 200 response; a failed DNS lookup, a connection error or any other
     * code gives false, while a malformed URL throws before the try. The resolved address is only
     * logged.
     */
    public boolean checkUrl(String urlstr) throws Exception {
        boolean flag;
        URL url = new URL(urlstr);
        Logger.info("FileDownloader", "下载地址：" + urlstr);
        try {
            //获取文件域名对应的IP地址
            String hostAddress = InetAddress.getByName(url.getHost()).getHostAddress();
            Logger.info("FileDownloader", "ip地址" + hostAddress);
            int responseCode = requestResponseCode(urlstr, url);
            Logger.info("FileDownloader", "响应码" + responseCode);
            if (responseCode == 200) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 获取文件大小
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * 更新已经下载的文件大小
     */
    protected synchronized void addDownloaded(int size) {
        // Called from both download threads; synchronized so that concurrent increments are not
        // lost.
        downloadedSize += size;
    }

    /**
     * 保存线程的下载进度
     */
    protected synchronized void saveThreadProgress(int threadId, int downloaded) {
        // Synchronized on this downloader because both threads call it; each call also writes the
        // database row, once for every chunk read.
        threadProgress.put(threadId, downloaded);
        DownloadDao.updateThreadProgress(fileName, threadId, downloaded);
    }

    /**
     * Handler message codes: DOWNLOAD_ING carries the integer percentage in obj, while
     * DOWNLOAD_COMPLETE and DOWNLOAD_ERROR carry nothing.
     */
    protected static final int DOWNLOAD_ING = 0x4001;
    protected static final int DOWNLOAD_COMPLETE = 0x4002;


    /**
     * Runs the whole download off the main thread: prepare, presize the file, start the unfinished
     * blocks, record their progress, then poll until done, paused or stalled; any exception is
     * posted as DOWNLOAD_ERROR.
     */
    class DownloadTask extends Thread {

        @Override
        public void run() {
            try {
                prepareDownload();
                //打开文件
                RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
                //设置文件大小
                if (fileSize > 0) {

                    // Presizing lets each DownloadThread seek to its block offset and write on its
                    // own; bytes already within the new length are kept, so resumed data survives.
                    randOut.setLength(fileSize);
                }
                randOut.close();

                URL url = new URL(FileDownloader.this.url);
                //下载的进度
                if (threadProgress.size() != threads.length) {
                    // Without a full set of saved rows, both threads, ids 1 and 2, restart at zero
                    // and the total is reset.
                    threadProgress.clear();
                    for (int i = 0; i < threads.length; i++) {
                        threadProgress.put(i + 1, 0);
                    }
                    downloadedSize = 0;
                }
                //开启线程进行下载
                for (int i = 0; i < threads.length; i++) {
                    // A thread is started only for an unfinished block while the total is still
                    // below fileSize; skipped slots stay null and count as done in the polling
                    // loop.
                    int downloadedLength = threadProgress.get(i + 1);
                    if (downloadedLength < blockSize && downloadedSize < fileSize) {//该线程未完成下载时
                        threads[i] = new DownloadThread(FileDownloader.this, url, savePath, fileName, blockSize,
                                threadProgress.get(i + 1), i + 1);
                        threads[i].setPriority(7);
                        threads[i].start();
                    } else {
                        threads[i] = null;
                    }
                }
                // The rows for this file are rewritten from threadProgress so that
                // updateThreadProgress, which only updates existing rows, finds a row for each
                // thread.
                DownloadDao.deleteThreadProgress(fileName);
                DownloadDao.insertThreadProgress(fileName, threadProgress);
                //循环判断各线程任务是否完成下载
                while (running) {
                    Thread.sleep(pollInterval);
                    running = false;//假定所有子线程均下载完成
                    // A null slot or a finished thread counts as done; an unfinished one keeps the
                    // loop running, and if it has failed it is replaced by a new thread resuming
                    // from its saved progress.
                    for (int i = 0; i < threads.length; i++) {
                        if (threads[i] != null && !threads[i].isFinished()) {
                            running = true;
                            if (threads[i].isFailed()) {//如果下载失败,再重新下载
                                threads[i] = new DownloadThread(FileDownloader.this, url, savePath, fileName, blockSize,
                                        threadProgress.get(i + 1), i + 1);
                                threads[i].setPriority(7);
                                threads[i].start();
                            }
                        }
                    }
                    // Example: 600000 of 1000000 bytes gives 60.
                    progress = (int) (((float) downloadedSize) / fileSize * 100);
                    Logger.info("FileDownloader", "已下载" + downloadedSize + "，百分比" + progress);

                    // Any growth since the last poll resets the stall counter.
                    if (downloadedSize > lastDownloaded) {
                        stalledTimes = 0;
                        lastDownloaded = downloadedSize;
                    }

                    if (!paused) {
                        if (progress < 100) {
                            stalledTimes++;
                            // With the default 1000 ms interval, about 600 polls without new
                            // bytes, roughly ten minutes, end the download with DOWNLOAD_ERROR and
                            // a pause.
                            if (lastDownloaded == downloadedSize && stalledTimes > 600) {
                                //下载失败
                                handler.sendEmptyMessage(DOWNLOAD_ERROR);
                                LogUtil.debug(">>>>>>下载失败");
                                running = false;
                                setPaused(true);
                            } else {
                                Message msg = handler.obtainMessage(DOWNLOAD_ING, progress);
                                handler.sendMessage(msg);
                            }
                        }
                    } else {//取消了下载，退出
                        // A pause set through setPaused ends polling here, and each DownloadThread
                        // stops at its next chunk.
                        running = false;
                    }
                    //直到所有的分配的下载块都完成后才返回下载完成
                    if (downloadedSize >= getFileSize()) {
                        // Completion is judged by the byte total, not by every thread reporting
                        // finished.
                        handler.sendMessage(handler.obtainMessage(DOWNLOAD_COMPLETE));
                        running = false;
                        setPaused(true);
                    }
                }
                // Saved rows for this file are deleted however polling ends, including a pause or
                // stall, so a new downloader started later finds none and begins every block at
                // zero.
                DownloadDao.deleteThreadProgress(fileName);
                // onFinish runs on this background thread after completion or any pause, including
                // the stall case, which also sets paused.
                if (progress >= 100 || paused) { //如果已经下载完毕或者被暂停了
                    onFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(">>>>>>下载失败" + e.getMessage());
                // A plain main-looper Handler is only used when the handler has been released.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // After release this message reaches no listener, since errorListener was cleared
                // and the bare handler does not override handleMessage.
                handler.sendEmptyMessage(DOWNLOAD_ERROR);
                Logger.verbose("FileDownloader", "下载失败");
            }
        }
    }

    /**
     * All listener callbacks and EventBus posts run on the main thread through this handler;
     * DOWNLOAD_ING broadcasts the percentage as a string in a Bundle under the key "progress",
     * with the tag "download_progress".
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWNLOAD_COMPLETE:
                        if (completeListener != null) {
                            completeListener.onResults();
                        }
                        break;
                    case DOWNLOAD_ING:
                        // 若EventBus已经unregister,不再发送通知
                        if (context != null) {
                            //发送当前进度
                            Logger.info("FileDownloader", String.valueOf(msg.obj));
                            String progress = String.valueOf(msg.obj);
                            Bundle bundle = new Bundle();
                            bundle.putString("progress", progress);
                            EventBus.getDefault().post(bundle, "download_progress");
                        }
                        break;
                    case DOWNLOAD_ERROR:
                        if (errorListener != null) {
                            errorListener.onResult("下载失败,url=" + url);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * 失败的消息
     */
    protected static final int DOWNLOAD_ERROR = 0x40013;


    /**
     * 设置下载失败回调
     */
    public void setErrorListener(StringCallback error_listener) {
        this.errorListener = error_listener;
    }

    /**
     * 设置下载完成回调
     */
    public void setCompleteListener(MultiStringCallback complete_listener) {
        this.completeListener = complete_listener;
    }


    /**
     * Pausing stops the workers at their next chunk and ends DownloadTask's polling on its next
     * cycle.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 下载是否暂停
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Rejects an empty url or savePath through errorListener, ensures the directory, and starts a
     * DownloadTask only when the file did not exist yet; an existing file goes through the
     * confirmation dialog. The path here is savePath + fileName by string concatenation, while
     * prepareDownload uses new File(savePath, fileName); both name the same file only when
     * savePath ends with a separator.
     */
    public void startDownload() {
       /*
		 * 判断地址是否为空
		 */
        if (StringUtil2.isEmpty(url) || StringUtil2.isEmpty(savePath)) {
            if (errorListener != null) {
                errorListener.onResult("地址为空");
            }
            return;
        }
        //创建路径
        FileUtil.createDir(savePath);
        //创建文件
        file = new File(savePath + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                if (errorListener != null) {
                    errorListener.onResult("无法生成文件" + e.toString());
                }
                return;
            }
            //开始下载
            new DownloadTask().start();
        } else {
            Logger.debug("FileDownloader", "文件已存在！");
            showRedownloadDialog();
        }
    }


    /**
     * Empty hook for subclasses, called on the DownloadTask thread.
     */
    public void onFinish() {
    }

    /**
     * 释放资源
     */
    public void release() {
        // 清除发送消息
        removeHandlerMessages();
        context = null;
        // Workers are not paused here; a DownloadTask still polling hits this null handler on its
        // next message, lands in its catch block and posts its error to a bare handler.
        handler = null;
        // 清除接口监听
        this.errorListener = null;
        this.completeListener = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 清除发送消息
     */
    private void removeHandlerMessages() {
        // Queued messages are dropped first so that none of them reaches a listener after release.
        if (handler != null) {
            handler.removeMessages(DOWNLOAD_ERROR);
            handler.removeMessages(DOWNLOAD_ING);
            handler.removeMessages(DOWNLOAD_COMPLETE);
        }
    }
}
