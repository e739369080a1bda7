/*
 * Single-method callback that carries a status and a download string.
 */
package com.obdera.accmobile.jijiao.face.flow;

/**
 * 人脸状态提示框关闭后的回调
 */
public interface FaceStatusCallback {

    void onStatusResult(String status, String download);
}
