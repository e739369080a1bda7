/*
 * Callbacks for a notes screen's loading lifecycle: start, success and finish, plus delivery of
 * the video duration, note HTML, time nodes, errors and warnings. ProgressListener reports
 * progress separately.
 */
package com.obdera.dlpaperlibrary.paper.contract;

import com.obdera.dlpaperlibrary.paper.entity.TimeNode;

import java.util.List;

/**
 * 讲义页面监听器
 */
public interface PaperListener {

    void onStart();

    void onSuccess();

    void onFinish();

    /**
     * 获取视频总长度，回调
     */
    void onDuration(long duration);

    /**
     * 获取讲义时
     */
    void onHtml(String html);

    /**
     * 获取时间点时
     */
    void onTimeList(List<TimeNode> timeNodes);

    /**
     * 异常回调
     */
    void onError(String msg);

    /**
     * 弱提示
     */
    void onWarning(String msg);

    /**
     * 进度回调
     */
    interface ProgressListener {
        void onProgress(int progress);
    }
}
