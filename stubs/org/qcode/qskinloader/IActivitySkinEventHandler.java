// Stand-in for QSkinLoader's org.qcode.qskinloader.IActivitySkinEventHandler: per-activity skin helper (options, then the activity's lifecycle; tells the activity when the skin changed).
package org.qcode.qskinloader;

import android.app.Activity;

public interface IActivitySkinEventHandler {

    IActivitySkinEventHandler setSwitchSkinImmediately(boolean isImmediate);

    IActivitySkinEventHandler setSupportSkinChange(boolean supportChange);

    IActivitySkinEventHandler setWindowBackgroundResource(int resId);

    IActivitySkinEventHandler setNeedDelegateViewCreate(boolean needDelegateViewCreate);

    void onCreate(Activity activity);

    /** first resume */
    void onViewCreated();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);
}
