/*
 * Callback that receives one string produced asynchronously.
 */
package com.obdera.startup.update;

/**
 * 异步获取到String数据
 */
public interface StringCallback {

    void onResult(String result);
}
