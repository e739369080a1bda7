// Stand-in for QSkinLoader's org.qcode.qskinloader.resourceloader.impl.SuffixResourceLoader: skin resources named with a suffix in the app itself.
package org.qcode.qskinloader.resourceloader.impl;

import android.content.Context;

import org.qcode.qskinloader.IResourceLoader;

public class SuffixResourceLoader implements IResourceLoader {
    final Context context;

    public SuffixResourceLoader(Context context) {
        this.context = context;
    }
}
