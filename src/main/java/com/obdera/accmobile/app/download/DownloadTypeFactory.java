/*
 * Maps the type number from DownloadTypeResolver to a new DownloadListener for that kind of task.
 * Numbers 1 to 4 each pick a specific listener, and any other value, including resolveType's 0,
 * gets CommonDownloadCallback. A new listener is built on every call, and nothing is cached.
 */
package com.obdera.accmobile.app.download;

import com.obdera.accmobile.app.download.book.BookDownloadHandler;
import com.obdera.accmobile.app.download.common.CommonDownloadCallback;
import com.obdera.accmobile.app.download.handout.HandoutDownloadListener;
import com.obdera.accmobile.app.download.video.DownloadCompleteHandler;
import com.obdera.accmobile.jijiao.cache.EncryptedDownloadListener;
import com.obdera.resources.download.DownloadListener;

public class DownloadTypeFactory {
    public static DownloadListener create(int type) {
        DownloadListener downloadCallback;
        switch (type) {
            case 1:
                downloadCallback = new DownloadCompleteHandler();
                break;
            case 2:
                downloadCallback = new BookDownloadHandler();
                break;
            case 3:
                downloadCallback = new EncryptedDownloadListener();
                break;
            case 4:
                downloadCallback = new HandoutDownloadListener();
                break;
            default:
                downloadCallback = new CommonDownloadCallback();
                break;
        }

        return downloadCallback;
    }
}
