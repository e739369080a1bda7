/*
 * Builds CommonFile download items, checks whether their final file is already on disk, and passes
 * startable items to the default DownloadCenter.
 */
package com.obdera.accmobile.app.download.common;

import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.common.entity.CommonFile;
import com.obdera.download.model.CwareArgs;

import java.io.File;

public class CommonDownloadUtils {
    public static CommonFile createCommonFile(String downloadUrl, String downloadPath, String targetName) {
        CommonFile commonFile = new CommonFile();
        commonFile.setDownloadUrl(downloadUrl);
        commonFile.setDownloadPath(downloadPath);
        commonFile.setTargetName(targetName);
        // The download is written under targetName plus .tmp, which CommonDownloadCallback later
        // renames to targetName; for target a.pdf the item downloads a.pdf.tmp.
        commonFile.setFileName(targetName + ".tmp");
        commonFile.setDisplayName(targetName);

        commonFile.setDownloadIndex(new CwareArgs(downloadPath + File.separator + targetName));
        return commonFile;
    }

    public static boolean fileExists(CommonFile commonFile) {
        // Checks the final target name, not the temporary file, so a partial download does not
        // count as present.
        File file = new File(commonFile.getDownloadPath(), commonFile.getTargetName());
        if (file.isFile() && file.exists()) {
            return true;
        }
        return false;
    }

    public static void updateDownloadStatus(CommonFile item) {
        if (item == null) {
            return;
        }
        // The status is set only when the download center accepts the item, and before
        // startDownload receives it.
        if (DownloadCenter.defaultInstance.canStart(item)) {
            item.setDownloadStatus(3);
            DownloadCenter.defaultInstance.startDownload(item);
        }
    }

    public static void releaseCommonFile(CommonFile commonFile){

    }
}
