package com.obdera.download.model;

/**
 * 数据回调接口
 */
public interface DownloadCallback {
    /**
     * 下载过程的消息回调
     */
    void onMessage(String code, String msg);

    /**
     * 下载完成
     */
    void onComplete();
}
