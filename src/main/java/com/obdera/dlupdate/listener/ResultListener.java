/*
 * UpdateRequest calls onIgnore from the ignore button, and onDownloadFailed when opening the apk
 * throws.
 */
package com.obdera.dlupdate.listener;

import com.obdera.dlupdate.UpdateInfo;

/**
 * What the user did with the update dialog.
 */
public interface ResultListener {
    void onIgnore(UpdateInfo updateInfo);

    void onDownloadFailed(UpdateInfo updateInfo);
}
