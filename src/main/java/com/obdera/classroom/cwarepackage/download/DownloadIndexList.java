/*
 * Lazily created list of CwareArgs download indexes; getItems and addItem both create the list on
 * first use, so getItems never returns null.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.download.model.CwareArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程资源的下载任务索引
 *
 */
public class DownloadIndexList {

    protected List<CwareArgs> items;

    public List<CwareArgs> getItems() {
        ensureItems();
        return items;
    }

    protected void ensureItems() {
        if (items == null) {
            items = new ArrayList<CwareArgs>();
        }
    }

    public void addItem(CwareArgs downloadIndex) {
        ensureItems();
        items.add(downloadIndex);
    }

}
