// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport): keeps the settings, reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static UserStrategy strategy;

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }
    }

    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        // This stub only stores the settings, where real Bugly starts catching and uploading
        // crashes.
        appId = id;
        strategy = userStrategy;
    }
}
