// Stand-in for QSkinLoader's org.qcode.qskinloader.ILoadSkinListener: skin loading callback (start, success, failure; the skin name).
package org.qcode.qskinloader;

public interface ILoadSkinListener {
    void onLoadStart(String skin);

    void onLoadSuccess(String skin);

    void onLoadFail(String skin);
}
