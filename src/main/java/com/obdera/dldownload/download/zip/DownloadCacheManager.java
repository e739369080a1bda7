/*
 * Keeps passwords in a private preferences file named "download_cache", and reads the import
 * folder from the app's shared settings. The two values are stored in different places.
 */
package com.obdera.dldownload.download.zip;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.app.AppContext;
import com.obdera.framework.dialog.AppPreferences;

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
        // Opened on each call; the system keeps the same preferences object for the same name.
        return AppContext.getContext().getSharedPreferences("download_cache", Context.MODE_PRIVATE);
    }

    /**
     * Stores the password under the given key (uid + course id).
     */
    public void savePassword(String key, String password) {
        // apply() writes in the background; a later read in this process already sees the new
        // value.
        prefs().edit().putString(key, password).apply();
    }

    /**
     * Packages are imported from the folder the app's settings keep ("importpath", set in the path
     * screen), the zip root until one is set: the folder the activation screen lists.
     */
    public String getImportPath(String rootPath) {
        // This reads the app's settings, not the "download_cache" file; rootPath is returned until
        // an import path has been saved.
        return AppPreferences.getInstance().prefs.getString("importpath", rootPath);
    }
}
