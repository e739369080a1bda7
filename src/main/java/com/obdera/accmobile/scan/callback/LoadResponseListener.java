/*
 * Single callback through which the scan loaders deliver results as a Message.
 */
package com.obdera.accmobile.scan.callback;

import android.os.Message;

/**
 * 数据访问结果监听
 *
 */
public interface LoadResponseListener {
    void onLoadResponse(Message message);
}
