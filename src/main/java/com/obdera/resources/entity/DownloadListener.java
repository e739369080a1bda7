/*
 * Callbacks for one courseware download, keyed by CwareArgs: a polled pause state, the total and
 * downloaded sizes as ints, completion, and a check after download that can reject the file.
 */
package com.obdera.resources.entity;

import com.obdera.download.model.CwareArgs;

/**
 * 课件下载进度与结果的回调（由使用下载服务的业务层实现）
 */
public interface DownloadListener {

    boolean isPaused();

    void updateSize(CwareArgs downloadIndex, int size);

    void updateDownloadedSize(CwareArgs downloadIndex, int downloadSize);

    void updateDownloadFinished(CwareArgs downloadIndex);

    /**
     * 下载完成后校验，返回true表示文件有误
     */
    boolean isDownloadError(String taskId, CwareArgs downloadIndex);
}
