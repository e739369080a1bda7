/*
 * Post-processes downloaded course files and keeps the download_video table in step with download
 * progress. decryptDownloadedFile runs processDownloadedFile on an RxJava IO thread and returns at
 * once; the file is then activated, extracted or re-encoded depending on its name, and
 * markDownloadComplete flags its row as finished. Rows are addressed by the three CwareArgs
 * values, used as cwID, videoID and type. A per-item verification counter in AppPreferences, keyed
 * by the CwareArgs hash code, is cleared on success and raised on each thrown failure, and the
 * video is deleted after three failures.
 */
package com.obdera.accmobile.app.download.video;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.course.download.PaperDownloader;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.util.ZipExtractor;
import com.obdera.app.AppContext;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.zip.ZipActivateUtil;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DownloadListener;
import com.obdera.resources.download.DownloadItem;
import com.obdera.resources.download.DecryptCallback;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.AesCipher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DownloadCompleteHandler implements DownloadListener {
    private static final String TAG = DownloadConstants.TAG;

    /**
     * Stores the item's file size and downloaded size on the row matching its cwID, videoID and
     * type; there is no try block, so a database exception reaches the caller.
     */
    @Override
    public void saveProgress(DownloadItem downloadItem) {
        CourseDatabaseManager.getInstance().execSql("update download_video set size = ?, downloadsize = ? where cwID = ? and videoID = ? and type = ?", new Object[]{downloadItem.getFileSize(), downloadItem.getDownloadSize(), downloadItem.getDownloadIndex().getArg1(), downloadItem.getDownloadIndex().getArg2(), downloadItem.getDownloadIndex().getArg3()});
    }

    /**
     * Blocks downloading only when Wi-Fi is off and the download check setting is on.
     */
    @Override
    public boolean isDownloadRestricted() {
        // 是否提示未在wifi环境进行
        boolean isBlock = !NetworkUtil.isWifiConnected(AppContext.getContext()) && DownloadConfig.getInstance().isDownloadCheck();
        if (isBlock) {
            return true;
        }
        return false;
    }

    /**
     * 下载的文件处理
     * @param item
     * @return 是否下载错误
     */
    @Override
    public boolean decryptDownloadedFile(final DownloadItem item, final DecryptCallback listener) {
        // The work runs asynchronously, so the false returned at the end does not reflect the
        // outcome; results arrive through the listener and the verification counter instead.
        // Observable.create routes an exception thrown in subscribe to onError, so any exception
        // from processDownloadedFile lands there rather than with the caller.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // processDownloadedFile itself calls onDecryptSuccess on each success path, so
                // onNext only has to update the counter.
                emitter.onNext(processDownloadedFile(item, listener));
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Boolean isError) {
                        handleResult(isError);
                    }

                    // Only a false result, meaning no error, clears the stored verification count;
                    // a true result, such as a missing file, leaves the count unchanged and sends
                    // nothing to the listener.
                    private void handleResult(Boolean isError) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }

                        if (isError != null && !isError) {
                            //下载成功后删除sp中验证次数
                            if (item != null && item.getDownloadIndex() != null) {
                                // The CwareArgs hash code is the same key onError uses, so success
                                // resets the counter that failures raise.
                                String fileHashCode = String.valueOf(item.getDownloadIndex().hashCode());
                                AppPreferences.getInstance2().clearVerifyCount(fileHashCode);
                                Logger.debug(TAG, "isDownloadError success remove sp fileHashCode: "+fileHashCode);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }

                        // Counts thrown failures per item: the stored count plus one is compared
                        // with 3, so a stored 2 becomes 3, the Video is deleted and the counter
                        // cleared, while a stored 0 or 1 is written back as 1 or 2. Items that are
                        // not Video are never deleted here, but their counter is still cleared at
                        // the threshold.
                        if (item != null && item.getDownloadIndex() != null) {
                            String fileHashCode = String.valueOf(item.getDownloadIndex().hashCode());
                            int verifyCnt = AppPreferences.getInstance2().getVerifyCount(fileHashCode);
                            verifyCnt += 1;
                            if (verifyCnt >= 3) {
                                //校验3次不过直接删除
                                if (item instanceof Video) {
                                    VideoDownloadUtils.deleteVideo((Video) item);
                                }
                                AppPreferences.getInstance2().clearVerifyCount(fileHashCode);
                                Logger.debug(TAG, "isDownloadError failed remove sp fileHashCode: " + fileHashCode);
                            } else {
                                AppPreferences.getInstance2().setVerifyCount(fileHashCode, verifyCnt);
                                Logger.debug(TAG, "isDownloadError failed fileHashCode: " + fileHashCode + " verifyCnt: " + verifyCnt);
                            }

                        }
                        // The listener hears the failure on every thrown error, whether or not the
                        // item was deleted.
                        if (listener != null) {
                            listener.onDecryptError(String.valueOf(11), AppContext.getContext().getString(R.string.download_encode_fail_str));
                        }
                    }
                });

        return false;
    }

    /**
     * 下载的文件处理
     * @param item
     * @return  是否下载错误
     * @throws Exception
     */
    private boolean processDownloadedFile(DownloadItem item, DecryptCallback listener) throws Exception{
        // Returns false after a successful branch and true when the item, its CwareArgs or the
        // file is missing, or when a zip cannot be activated; exceptions from extraction or
        // encoding are rethrown so they reach onError. The branch depends on the file name: .zip
        // is checked first, then .ccr, and any other name takes the re-encoding path.
        try{
            if (item != null) {
                CwareArgs index = item.getDownloadIndex();
                // 获取文件
                if (item != null && item.getDownloadIndex() != null) {
                    // The file must exist and have a parent directory, because the later branches
                    // build sibling paths from it.
                    File input = new File(item.getDownloadPath(), item.getFileName());
                    if (input.exists() && input.getParentFile() != null) {
                        if (input.getName().contains(".zip")) {
                            Logger.info(TAG, "下载完成，下载的是zip需要解压");
                            String downloadPath = input.getAbsolutePath();
                            // The zip is checked or activated against the cwID and the device's
                            // Android ID; only a result of 1 counts as success, and any other
                            // value returns true without notifying the listener.
                            int result = ZipActivateUtil.checkZipAvailableOrActivate(AppContext.getContext(), downloadPath, index.getArg1(), DeviceIdUtil.getAndroidId(AppContext.getContext()));
                            if (result == 1) {
                                // newPath climbs two levels from the zip file and appends the
                                // normalized videoID plus type; for a download at /a/b/c/x.zip it
                                // is /a/b/ followed by those two values.
                                String temp = downloadPath.substring(0, downloadPath.lastIndexOf("/"));
                                String newPath = temp.substring(0, temp.lastIndexOf("/")) + File.separator + StringUtil2.normalize(index.getArg2()) + index.getArg3();
                                // The cached path for this user is rewritten only when the
                                // computed path differs from the zip's own path.
                                if (downloadPath != null && !downloadPath.equals(newPath)) {
                                    CourseCacheUtils.updateDownloadPath(index.getArg1(), index.getArg2(), UserSession.getUid(), newPath, index.getArg3());
                                }
                                //下载完成处理
                                markDownloadComplete(item);

                                //通知前台
                                if (listener != null) {
                                    listener.onDecryptSuccess();
                                }
                                return false;
                            }
                            return true;
                        } else if (input.getName().contains(".ccr")) {
                            Logger.info(TAG, "下载完成，下载的是ccr需要解压");
                            String filePath = input.getAbsolutePath();
                            Logger.info(TAG, "文件dir: " + filePath);
                            // The archive is extracted into its own directory and then deleted, so
                            // only the extracted contents remain there.
                            String dir = filePath.substring(0, filePath.lastIndexOf("/"));
                            try {
                                ZipExtractor zipExtractor = new ZipExtractor(null, input, dir);
                                zipExtractor.unzip(input, dir);
                                input.delete(); // 删除文件
                                //下载完成处理
                                markDownloadComplete(item);
                                //通知前台
                                if (listener != null) {
                                    listener.onDecryptSuccess();
                                }
                                return false;
                            } catch (Exception e) {
                                throw e;
                            }

                        } else {
                            Logger.info(TAG, "下载完成，下载的不是zip需要处理");
                            // 试题试卷
                            String courseID = CourseCacheUtils.getCourseId(index.getArg1());
                            PaperDownloader downloader = new PaperDownloader(AppContext.getContext(), courseID, index, input.getParentFile().getPath());

                            // The download config picks the processing mode, and
                            // markDownloadComplete reads the same setting to store isproxy as 1
                            // for this branch and 2 for the other, so the row records which mode
                            // processed the file.
                            if (DownloadConfig.getInstance().isDownloadIsNew()) {
                                try {
                                    // The downloaded file is re-encoded in place with the Android
                                    // ID, then renamed to videofile.mp4 in the same folder.
                                    Encode.reEncodefile4self(input.getPath(), DeviceIdUtil.getAndroidId(AppContext.getContext()));
                                    File videoFile = new File(input.getParent(), input.getName());
                                    File mp4VideoFile = new File(input.getParent(), "videofile.mp4");
                                    videoFile.renameTo(mp4VideoFile);//.mp4格式
                                    //下载完成处理
                                    markDownloadComplete(item);
                                    if (listener != null) {
                                        listener.onDecryptSuccess();
                                    }
                                    return false;
                                } catch (Exception e) {
                                    Logger.info(TAG, "加密解密失败");
                                    throw e;
                                }
                            } else {
                                InputStream in = null;
                                try {
                                    // Here the file is AES-encrypted with the Android ID into a
                                    // separate videofile.dat, after which the original download is
                                    // renamed to videofile.mp4, so both files remain in the
                                    // folder.
                                    File videoFile = new File(input.getParent(), "videofile.dat");
                                    in = new FileInputStream(input);
                                    AesCipher.encryptToFile(in, videoFile, DeviceIdUtil.getAndroidId(AppContext.getContext()));
                                    FileUtil.canWriteFile(input.getAbsolutePath());
                                    videoFile = new File(input.getParent(), input.getName());
                                    File mp4VideoFile = new File(input.getParent(), "videofile.mp4");
                                    videoFile.renameTo(mp4VideoFile);//.mp4格式
                                    //下载完成处理
                                    markDownloadComplete(item);
                                    if (listener != null) {
                                        listener.onDecryptSuccess();
                                    }
                                    return false;
                                } catch (Exception e) {
                                    Logger.info(TAG, "加密解密失败");
                                    throw e;
                                } finally {
                                    // Closed in finally so the input file is released on success
                                    // and on failure alike.
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Throwable e){
            // Rethrown unchanged so the Rx pipeline delivers it to onError.
            throw e;
        }

        return true;
    }

    /**
     * Writes the same size columns as saveProgress, keyed by the same three CwareArgs values.
     */
    public void onDownloadUpdate(DownloadItem downloadItem) {
        CourseDatabaseManager.getInstance().execSql("update download_video set size = ?, downloadsize = ? where cwID = ? and videoID = ? and type = ?", new Object[]{downloadItem.getFileSize(), downloadItem.getDownloadSize(), downloadItem.getDownloadIndex().getArg1(), downloadItem.getDownloadIndex().getArg2(), downloadItem.getDownloadIndex().getArg3()});
    }

    /**
     * Sets downloadsize equal to size and isdownload to 1 on the item's row; a database exception
     * is printed and ignored, so callers go on to report success regardless.
     */
    public void markDownloadComplete(DownloadItem item) {
        Object[] args = new Object[]{item.getDownloadIndex().getArg1(), item.getDownloadIndex().getArg2(), item.getDownloadIndex().getArg3()};
        // sql
        final String sql = "update download_video set downloadsize = size,isdownload = 1,isproxy = " + (DownloadConfig.getInstance().isDownloadIsNew() ? "1" : "2") + " where cwID = ? and videoID = ? and type = ?";
        try {
            CourseDatabaseManager.getInstance().execSql(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
