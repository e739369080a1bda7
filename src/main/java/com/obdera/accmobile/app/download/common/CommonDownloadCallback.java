/*
 * Finishes downloads of generic files without touching any database: the progress and completion
 * hooks do nothing, the network gate can hold downloads back when off Wi-Fi, and the post-download
 * step moves the temporary file onto its final name. Results reach the DecryptCallback and the
 * boolean return, where true means the download failed.
 */
package com.obdera.accmobile.app.download.common;

import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.download.common.entity.CommonFile;
import com.obdera.app.AppContext;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.resources.download.DownloadListener;
import com.obdera.resources.download.DownloadItem;
import com.obdera.resources.download.DecryptCallback;
import com.obdera.framework.util.NetworkUtil;

import java.io.File;

public class CommonDownloadCallback implements DownloadListener {
    @Override
    public void saveProgress(DownloadItem downloadItem) {

    }

    /**
     * Returns true only when Wi-Fi is not connected and the download check setting is enabled; on
     * Wi-Fi, or with the check off, downloads proceed.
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
        // Null items and items that are not CommonFile are reported as failed, because every path
        // below comes from CommonFile fields.
        if(item == null || !(item instanceof CommonFile)){
            if(listener != null){
                listener.onDecryptError(String.valueOf(1002), AppContext.getContext().getString(R.string.download_error_tip_str));
            }
            return true;
        }
        CommonFile commonFile = (CommonFile)item;
        if (TextUtils.isEmpty(commonFile.getTargetName()) || TextUtils.isEmpty(commonFile.getFileName())) {
            if(listener != null){
                listener.onDecryptError(String.valueOf(1002), AppContext.getContext().getString(R.string.download_error_tip_str));
            }
            return true;
        }
        // Both names share the item's download directory, so this is a rename in place; for
        // example path /d, file a.pdf.tmp and target a.pdf give /d/a.pdf.tmp and /d/a.pdf.
        String fileName = commonFile.getDownloadPath() + File.separator + commonFile.getFileName();
        String targetName =  commonFile.getDownloadPath() + File.separator + commonFile.getTargetName();
        // A target left over from an earlier download is deleted first so the rename can take its
        // place; if the temporary file is absent the item fails with the same error as invalid
        // input.
        if(com.obdera.framework.util.FileUtil.exists(fileName)){
            if(com.obdera.framework.util.FileUtil.exists(targetName)){
                com.obdera.framework.util.FileUtil.deleteFile(targetName);
            }
            com.obdera.framework.util.FileUtil.renameFile(fileName, targetName);
            if(listener != null){
                listener.onDecryptSuccess();
            }
            return false;
        }
        if(listener != null){
            listener.onDecryptError(String.valueOf(1002), AppContext.getContext().getString(R.string.download_error_tip_str));
        }
        return true;
    }

    @Override
    public void markDownloadComplete(DownloadItem downloadItem) {

    }
}
