/*
 * Callback for a face check that reports only success or failure, with no data.
 */
package com.obdera.accmobile.jijiao.face;

/**
 * 人脸核验的结果
 */
public interface FaceVerifyCallback {

    void onSuccess();

    void onFail();
}
