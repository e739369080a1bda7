package com.obdera.accmobile.facedetect.upload;

/*
 *  进度回调接口
 */
public interface ProgressListener<T> {

    /**
     * 回调的进度方法
     *
     * @param obj  返回内容
     * @param what 操作值
     */
    void onProgress(T obj, int what);
}
