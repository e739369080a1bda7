/*
 * Picks the folder for downloads and decides whether the current network allows downloading. The
 * folder comes from saved settings or external storage, falling back to any storage with free
 * space. The network check shows a toast that explains a refusal.
 */
package com.obdera.classroom.cwarepackage.util;

import android.content.Context;
import android.os.Environment;

import com.obdera.classroom.R;
import com.obdera.classroom.cwarepackage.DownloadConfig;
import com.obdera.dldownload.download.VideoItem;
import com.obdera.dldownload.download.helper.UrlBuilder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AndroidVersion;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.Properties;

public class DownloadPathChecker {

    private static final String TAG = "com.obdera.classroom.cwarepackage.a.a";

    public static String getDownloadPath() {
        // With no ready external storage the default stays empty, so only a saved setting can
        // supply a folder. The result is created as a directory either way.
        String baseDir = "";
        Properties properties = AssetConfig.getInstance().getProperties();
        if (StorageUtils.isExternalStorageReady()) {
            String path = properties.getProperty("downloadpath");
            // For example, storage at /sdcard and a downloadpath property of app/dl give
            // /sdcard/app/dl as the default.
            baseDir = Environment.getExternalStorageDirectory().getPath() + File.separator + path;
        }
        String downLoadPath = DownloadConfig.getInstance6().getDownloadPath(baseDir);
        FileUtil.createDir(downLoadPath);
        return downLoadPath;
    }

    public static String getAvailableDownloadPath(Context context) {
        String path = getDownloadPath();
        // 从下载路径中读取
        if (StorageUtils.isUsableDirectory(path)) {
            return path;
        } else {
            Logger.info(TAG, "getAvalilableDownloadPath中设置的路径下没有可用空间");
            String availablePath = StorageUtils.getAvailableStoragePath();
            if (StringUtil2.isNotEmpty(availablePath)) {
                Properties properties = AssetConfig.getInstance().getProperties();
                String wipPath = availablePath + File.separator + properties.getProperty("downloadpath");
                FileUtil.createDir(wipPath);
                File wipFilePath = new File(wipPath);
                if (wipFilePath.exists()) {
                    return wipPath;
                } else {
                    // If that folder could not be made, newer API levels with a context try the
                    // app's own Android/data files folder on that storage. Null means nothing
                    // worked.
                    if (AndroidVersion.isHighApiLevel()) {
                        if (context != null) {
                            String wipAndroidPath = availablePath + File.separator + "Android/data/" + context.getPackageName() + "/files";
                            FileUtil.createDir(wipAndroidPath);
                            File wipAndroidFilePath = new File(wipAndroidPath);
                            if (wipAndroidFilePath.exists()) {
                                return wipAndroidPath;
                            }
                        }
                    }
                }
            }
            return null;
        }
    }
    public static boolean checkDownloadNetwork(Context context){
        //没有网络
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.showCentered(context,R.string.no_internet);
            Logger.info(TAG, "checkAvalilableDownloadByNetwork中网络不可用");
            return false;
        }
        // Mobile data is refused only while the download check setting is on, and that setting
        // defaults to true.
        if (!NetworkUtil.isWifi(context) && DownloadConfig.getInstance6().isDownloadCheck()) {
            ToastUtil.showCentered(context,R.string.global_please_use_wifi);
            Logger.info(TAG, "checkAvalilableDownloadByNetwork中网络设置不对");
            return false;
        }
        return true;
    }

    /**
     * The usable download folder once the network allows downloading, else null.
     */
    public static String checkDownloadPath(Context context) {
        if (!checkDownloadNetwork(context)) {
            return null;
        }
        return getAvailableDownloadPath(context);
    }

    /**
     * Sets the address to download from the video's media type and the HD download setting.
     */
    public static void applyHdSetting(VideoItem video) {
        // The download address is rebuilt from the video and its own media type, then stored back
        // on the same object.
        video.setDownloadUrl(UrlBuilder.buildPlayUrlDirect(video, video.getMediaType(), null));
    }
}
