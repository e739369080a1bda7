/*
 * Result of a face-upload status query, or an error text.
 */
package com.obdera.accmobile.jijiao.face.flow;

/**
 * 人脸上传状态查询的结果
 */
public interface FaceCheckCallback {

    void onCheckResult(String status, String download);

    void onError(String error);
}
