package com.obdera.accmobile.facedetect.upload;

/***
 * 上传结果的callback
 */
public interface UploadCallback<T>
{
    /***
     * 上传成功的回调
     * @param result
     */
    void onSuccess(T result);

    /***
     * 上传失败的回调
     */
    void onError();
}
