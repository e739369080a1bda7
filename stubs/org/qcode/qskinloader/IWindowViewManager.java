// Stand-in for QSkinLoader's org.qcode.qskinloader.IWindowViewManager: windows (popups, dialogs) whose views follow the skin.
package org.qcode.qskinloader;

import android.view.View;

public interface IWindowViewManager {

    IWindowViewManager addWindowView(View view);

    IWindowViewManager removeWindowView(View view);

    /** applies the skin to the windows' views (and their children when applyChild) */
    void applySkinForViews(boolean applyChild);
}
