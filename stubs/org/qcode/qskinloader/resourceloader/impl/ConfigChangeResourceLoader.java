// Stand-in for QSkinLoader's org.qcode.qskinloader.resourceloader.impl.ConfigChangeResourceLoader: skin kept in the app's own resources under a name suffix ("_" + skin name).
package org.qcode.qskinloader.resourceloader.impl;

import android.content.Context;

import org.qcode.qskinloader.IResourceLoader;

public class ConfigChangeResourceLoader implements IResourceLoader {
    final Context context;

    public ConfigChangeResourceLoader(Context context) {
        this.context = context;
    }
}
