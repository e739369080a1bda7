/*
 * Receives the outcome of a permission request, with one method for each result.
 */
package com.obdera.dlpermison.permison.callback;

/**
 * 功能描述：权限申请结果回调
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
