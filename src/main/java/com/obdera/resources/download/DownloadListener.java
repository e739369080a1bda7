/*
 * Hooks that the download code calls into the business layer; decryptDownloadedFile both returns a
 * boolean and reports its outcome later through DecryptCallback.
 */
package com.obdera.resources.download;

/**
 * 下载过程中由业务层处理的步骤：保存进度、是否限制下载、下载完成后的处理（如加密）、标记完成
 */
public interface DownloadListener {

    void saveProgress(DownloadItem task);

    boolean isDownloadRestricted();

    /**
     * 处理下载完的文件；结果通过 callback 通知
     */
    boolean decryptDownloadedFile(DownloadItem task, DecryptCallback callback);

    void markDownloadComplete(DownloadItem task);
}
