package com.obdera.dlupdate;

/**
 * Outcome of AppUpdateChecker.checkUpdate.
 */
public interface UpdateCallback {

    /**
     * A newer version exists; its dialog is shown.
     */
    void onNewVersionFound();

    /**
     * The check ended without an update: none found, ignored or its download failed.
     */
    void onCheckFinished();
}
