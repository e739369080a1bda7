/*
 * A download item for an ordinary file, adding one field: the final name the finished download
 * should carry.
 */
package com.obdera.accmobile.app.download.common.entity;

import com.obdera.resources.download.DownloadItem;

/**
 * A plain file download: fetched under a temporary file name, renamed to targetName when done.
 */
public class CommonFile extends DownloadItem {
    private String targetName;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
