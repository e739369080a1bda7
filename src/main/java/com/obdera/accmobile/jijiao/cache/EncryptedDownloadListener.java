/*
 * Handles callbacks for video downloads: it records progress and completion in the course_download
 * table, reports whether downloading is blocked by the network settings, and post-processes a
 * finished file. After a download, decryptDownloadedFile builds the question and paper downloaders
 * for the same item. It then either re-encodes the video or writes an AES copy of it, using the
 * device's Android ID as the key, and renames the downloaded file. The SQL rows are keyed by the
 * item's two download arguments, arg1 as cwID and arg2 as videoid.
 */
package com.obdera.accmobile.jijiao.cache;

import com.obdera.accmobile.R;
import com.obdera.app.AppContext;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.encode.Encode;
import com.obdera.framework.crypto.AesCipher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DecryptCallback;
import com.obdera.resources.download.DownloadListener;
import com.obdera.resources.download.DownloadItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 加密下载监听器
 */
public class EncryptedDownloadListener implements DownloadListener {

    private static String TAG="e";

    @Override
    public void saveProgress(DownloadItem task) {
        // Writes both sizes for the row whose cwID equals arg1 and whose videoid equals arg2; if
        // no row matches, the update changes nothing.
        String sql = "update course_download set size = ?, downloadsize = ? where cwID = ? and videoid = ?";
        Object[] params = {task.getFileSize(), task.getDownloadSize(),
                task.getDownloadIndex().getArg1(), task.getDownloadIndex().getArg2()};
        DatabaseManager.getInstance().execSql(sql, params);
    }

    @Override
    public boolean isDownloadRestricted() {
        // Downloads are blocked only when the device is off Wi-Fi and the download-check flag is on.
        if (!NetworkUtil.isWifiConnected(AppContext.getContext()) && DownloadConfig.getInstance().isDownloadCheck()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean decryptDownloadedFile(DownloadItem task, DecryptCallback callback) {
        // Returns true without touching anything when there is no item, no download index or no
        // file on disk; the only false results come from the two success paths below.
        if (task == null || task.getDownloadIndex() == null) {
            return true;
        }
        File downFile = new File(task.getDownloadPath(), task.getFileName());
        if (!downFile.exists() || downFile.getParentFile() == null) {
            return true;
        }
        CwareArgs args = task.getDownloadIndex();
        // Both helper downloaders are built from the same arguments. The paper one also receives
        // the course-ware URL looked up by arg1 and the folder that holds the video. No reference
        // to either is kept here.
        new QuestionDownloader(AppContext.getContext(), args.getArg2(), task.getDownloadIndex().getArg1());
        String cwareUrl = CourseStore.queryCwareUrl(args.getArg1());
        new PaperDownloader(AppContext.getContext(), cwareUrl,
                args, downFile.getParentFile().getPath());

        // The new-download flag picks the branch: true re-encodes the file in place, false writes
        // an AES copy next to it.
        boolean encrypt = DownloadConfig.getInstance().isDownloadIsNew();
        try {
            if (encrypt) {
                Encode.reEncodefile4self(downFile.getPath(),
                        DeviceIdUtil.getAndroidId(AppContext.getContext()));
                // In both branches the downloaded file ends up as videofile.mp4 in its own folder,
                // so each video needs a separate folder, as the per-video paths built in
                // startDownload provide.
                new File(downFile.getParent(), downFile.getName())
                        .renameTo(new File(downFile.getParent(), "videofile" + ".mp4"));
                if (callback != null) {
                    callback.onDecryptSuccess();
                }
                return false;
            }

            // The encrypted copy goes to videofile.dat beside the source; the source is then
            // renamed to videofile.mp4, so the folder ends up holding both files.
            File dostFile = new File(downFile.getParent(),
                    "videofile"+".dat");
            InputStream fis = new FileInputStream(downFile);
            AesCipher.encryptToFile(fis, dostFile,
                    DeviceIdUtil.getAndroidId(AppContext.getContext()));

            fis.close();
            FileUtil.canWriteFile(downFile.getAbsolutePath());
            new File(downFile.getParent(), downFile.getName())
                    .renameTo(new File(downFile.getParent(), "videofile"+".mp4"));
            if (callback != null) {
                callback.onDecryptSuccess();
            }
            return false;

        } catch (Exception ex) {
            Logger.warn(TAG, "加密解密失败");
            ex.printStackTrace();
            if (callback != null) {
                // Any exception from either branch reports error code 11 with a localized message
                // and then falls through to return true.
                callback.onDecryptError(String.valueOf(11),
                        AppContext.getContext().getString(R.string.download_encode_fail_str));
            }
        }
        return true;
    }

    @Override
    public void markDownloadComplete(DownloadItem task) {
        // Copying size into downloadsize makes the stored progress complete, and isdownload = 1
        // flags the row as finished.
        String sql = "update course_download set downloadsize = size,isdownload = 1 where cwID = ? and videoid = ?";
        Object[] params = {task.getDownloadIndex().getArg1(), task.getDownloadIndex().getArg2()};
        DatabaseManager.getInstance().execSql(sql, params);
    }

}
