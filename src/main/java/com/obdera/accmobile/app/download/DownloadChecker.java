/*
 * Pre-download checks, reached through the static Companion instance. One check needs a network
 * and shows a short toast when there is none. The other needs external storage that is mounted and
 * has more than MIN_FREE_MB of free space.
 */
package com.obdera.accmobile.app.download;

import android.content.Context;
import android.os.Environment;

import com.obdera.accmobile.R;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.ToastUtil;

/**
 * 下载前的检查：有网络，外部存储可用且剩余空间足够。
 */
public class DownloadChecker {

    public static final Companion Companion = new Companion();

    /** 下载所需的最少剩余空间（MB） */
    static final long MIN_FREE_MB = 100;

    public static class Companion {

        public boolean checkNetworkForDownload(Context context) {
            // When there is no network, the user already sees the toast by the time false is
            // returned.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showShort(context, R.string.download_check_no_network);
                return false;
            }
            return true;
        }

        public boolean checkStorageAvailable() {
            // The && stops early, so free space is only measured when the state is MEDIA_MOUNTED.
            // No message is shown when this check fails.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && StorageUtils.hasFreeSpaceAbove(Environment.getExternalStorageDirectory().getPath(), MIN_FREE_MB);
        }
    }
}
