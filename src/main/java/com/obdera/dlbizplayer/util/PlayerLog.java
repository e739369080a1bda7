/*
 * Routes player, play-URL and study-record log messages to a local backend chosen by device, and
 * can upload error messages. initLog reads the persisted switch into logEnabled. Legacy devices
 * (MIPS ABI or API 15 and below) then get a FileLogger added to LogUtil; others get a Tencent Mars
 * xlog appender. Finally, sinks are installed that feed callbacks from the playback core and
 * StudyLog into logByLevel. The logX methods check logEnabled on each call and write under the
 * DL_PLAYER tag, the only tag FileLogger accepts.
 */
package com.obdera.dlbizplayer.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.app.AppContext;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.common.util.StorageUtil;
import com.obdera.common.PreferenceStore;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLogSink;
import com.obdera.player.PlayerLogSink;
import com.obdera.analytics.LogUploader;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @Description 播放器日志
 */
public class PlayerLog {
    /**
     * Cached copy of the openLogStatus preference, refreshed only by initLog; false until initLog
     * first runs.
     */
    private static boolean logEnabled;
    /**
     * Never assigned in this class; it gates uploadLog independently of logEnabled.
     */
    public static boolean remoteLogEnabled;

    public static void logInfo(String clazz, String msg) {
        if (!logEnabled) {
            return;
        }
        if (isLegacyDevice()) {
            // The message becomes "<clazz>|<msg>", e.g. logInfo("DLRecord", "saved") writes
            // "DLRecord|saved" under DL_PLAYER.
            LogUtil.info("DL_PLAYER", clazz + "|" + msg);
        } else {
            Log.i("DL_PLAYER", clazz + "|" + msg);
        }

    }

    public static void logError(String clazz, String msg) {
        // The upload happens before the logEnabled check, so errors can be sent even when local
        // logging is off.
        uploadLog(msg);
        if (!logEnabled) {
            return;
        }
        if (isLegacyDevice()) {
            LogUtil.error("DL_PLAYER", clazz + "|" + msg);
        } else {
            Log.e("DL_PLAYER", clazz + "|" + msg);
        }
    }

    private static void uploadLog(String msg) {
        if (!remoteLogEnabled) {
            return;
        }
        try {
            // The Observer only echoes the result or error to logcat; the catch covers exceptions
            // thrown while building or subscribing.
            LogUploader.getInstance().uploadLog(msg, "DL_PLAYER")
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onError(Throwable e) {
                            android.util.Log.d("LogUtil", "logTest: " + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String result) {
                            android.util.Log.d("LogUtil", "logTest: " + result);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logWarn(String clazz, String msg) {
        if (!logEnabled) {
            return;
        }
        if (isLegacyDevice()) {
            LogUtil.warn("DL_PLAYER", clazz + "|" + msg);
        } else {
            Log.w("DL_PLAYER", clazz + "|" + msg);
        }
    }

    public static void logDebug(String clazz, String msg) {
        if (!logEnabled) {
            return;
        }
        if (isLegacyDevice()) {
            LogUtil.debug("DL_PLAYER", clazz + "|" + msg);
        } else {
            Log.d("DL_PLAYER", clazz + "|" + msg);
        }
    }

    public static boolean isLegacyDevice() {
        boolean isMips = Build.CPU_ABI.toLowerCase().contains("mips");
        // ICE_CREAM_SANDWICH_MR1 is API 15, so API 15 and lower counts as legacy.
        boolean isTooOld = android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
        return isTooOld || isMips;
    }

    public static boolean isLogEnabled() {
        // Reads the stored switch directly, whereas the logX methods use the cached logEnabled.
        return PreferenceStore.getInstance().getBoolean("openLogStatus", false);
    }

    public static void setLogEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("openLogStatus", enabled);
        // Re-running initLog applies the change at once: enabling sets up a backend and callbacks,
        // disabling calls closeLog.
        initLog();
    }

    public static String getLogDir() {
        if (!StorageUtil.isExternalStorageAvailable()) {
            return null;
        }
        String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Gives "<external storage root>/<package name>/log/", with a trailing slash.
        String logDir = sdcardDir + "/" + PackageUtil.getPackageInfo(AppContext.getContext()).packageName + "/log" + "/";
        int requiredSpace = 50;
        // When StorageUtil.hasEnoughSpace reports too little room, null is returned and callers
        // set up no logging.
        boolean remaining = StorageUtil.hasEnoughSpace(sdcardDir, requiredSpace);
        if (!remaining) {
            return null;
        }
        return logDir;
    }

    public static void initLog() {
        logEnabled = isLogEnabled();
        if (!logEnabled) {
            android.util.Log.w("LogUtil", "initLog: 日志开关关闭不进行相关初始化");
            closeLog();
            return;
        }
        // Without a usable log directory, initLog stops before any backend or callback is set up,
        // though logEnabled stays true.
        if (TextUtils.isEmpty(getLogDir())) {
            return;
        }
        if (isLegacyDevice()) {
            LogUtil.enabled = true;
            LogUtil.addLogger(new FileLogger(AppContext.getContext()));
        } else {
            try {
                // Arguments include a cache directory in internal storage, the external log
                // directory, the file-name prefix dlplayer and a fixed string. Console output is
                // then turned off and Log is pointed at this Xlog.
                Xlog.open(true, 0, 0, AppContext.getContext().getFilesDir() + "/dlplayer", getLogDir(), "dlplayer",
                        "d84cb92c4f0aaaee97a7ec7262944b9e6d4716930e306f305a8c3cc7edb0f154f45986d6f99811d737a1c5f5c7fd31588b6327d260db51e0f201492cfea8aa0b");
                Xlog.setConsoleLogOpen(false);
                Log.setLogImp(new Xlog());
                Log.appenderFlush(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Callbacks are registered only after a backend has been chosen.
        registerCallbacks();
    }

    private static void registerCallbacks() {
        //播放内核回调
        com.obdera.player.PlayerLog.setLogger(new PlayerLogSink() {
            @Override
            public void log(int level, String format) {
                // Each sink reports itself enabled unconditionally and leaves filtering to the
                // logEnabled check inside the logX methods.
                logByLevel("DLCorePlayer", level, format);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        //播放地址回调
        com.obdera.player.PlayerLog.setLogger(new PlayerLogSink() {
            @Override
            public void log(int level, String content) {
                logByLevel("DLPlayUrl", level, content);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        //学习记录回调
        StudyLog.setLogger(new StudyLogSink() {
            @Override
            public void log(int level, String content) {
                logByLevel("DLRecord", level, content);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }

    private static void logByLevel(String tag, int level, String content) {
        // VERBOSE and any unlisted level go to logDebug; only ERROR reaches logError and so may
        // trigger an upload.
        switch (level) {
            case android.util.Log.INFO:
                logInfo(tag, content);
                break;
            case android.util.Log.DEBUG:
                logDebug(tag, content);
                break;
            case android.util.Log.WARN:
                logWarn(tag, content);
                break;
            case android.util.Log.ERROR:
                logError(tag, content);
                break;
            default:
                logDebug(tag, content);
                break;
        }
    }

    public static void setConsoleLog(boolean enable) {
        if (TextUtils.isEmpty(getLogDir())) {
            return;
        }
        // Only the xlog path has a console switch, and it is touched only after initLog has
        // enabled logging.
        if (logEnabled && !isLegacyDevice()) {
            Xlog.setConsoleLogOpen(enable);
        }
    }

    public static void closeLog() {
        // Takes the same device branch as initLog before resetting the player and study-record
        // loggers.
        if (isLegacyDevice()) {
            LogUtil.removeLogger(new FileLogger(AppContext.getContext()));
        } else {
            Log.appenderClose();
        }
        //播放地址
        com.obdera.player.PlayerLog.reset();
        //学习记录
        StudyLog.reset();
        //播放内核
        com.obdera.player.PlayerLog.reset();
    }
}
