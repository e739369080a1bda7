/*
 * Callback for an update check: onSuccess gets the parsed info, and onFailure carries no detail.
 */
package com.obdera.startup.update;

/**
 * 异步获取升级信息
 */
public interface UpdateCallback {

    void onSuccess(UpdateInfo info);

    void onFailure();

}
