/*
 * Reads download settings saved in preferences through one lazily created instance. They are the
 * chosen download folder, which falls back to the caller's path, and a check flag that defaults to
 * true.
 */
package com.obdera.classroom.cwarepackage;

import com.obdera.startup.appstate.AppStateStore;

public class DownloadConfig extends AppStateStore {
    private static DownloadConfig instance;

    public static DownloadConfig getInstance6() {
        if (instance == null) {
            instance = new DownloadConfig();
        }
        return instance;
    }

    public String getDownloadPath(String path) {
        return getPrefs().getString("downloadpath", path);
    }
    public boolean isDownloadCheck(){
        return getPrefs().getBoolean("downloadcheck",true);
    }

}
