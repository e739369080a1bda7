/*
 * Callback pair for the payment task: onReady after setup, onFinished after sending.
 */
package com.obdera.pay.wechat;

public interface PayCallback {

    void onFinished();

    void onReady();
}
