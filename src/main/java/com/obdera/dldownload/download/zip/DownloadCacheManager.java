package com.obdera.dldownload.download.zip;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.app.AppContext;

import java.io.File;

/**
 * Where import packages are looked for, and the passwords that activated course wares were
 * encrypted with.
 */
public class DownloadCacheManager {
    private static final DownloadCacheManager instance = new DownloadCacheManager();

    public static DownloadCacheManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("download_cache", Context.MODE_PRIVATE);
    }

    /**
     * Stores the password under the given key (uid + course id).
     */
    public void savePassword(String key, String password) {
        prefs().edit().putString(key, password).apply();
    }

    /**
     * Packages are imported from the "import" folder under the download root.
     */
    public String getImportPath(String rootPath) {
        return rootPath + File.separator + "import";
    }
}
