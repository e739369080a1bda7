/*
 * Single-method, argument-free callback that is invoked to trigger a retry.
 */
package com.obdera.accmobile.coursenew.callback;

/**
 * 重试接口
 */

public interface RetryCallback {
    void onRetry();
}
