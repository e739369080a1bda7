// Stand-in for QSkinLoader (org.qcode.qskinloader): windows (popups, dialogs) whose views follow the skin.
package org.qcode.qskinloader;

import android.view.View;

public class SkinWindows {
    static final SkinWindows instance = new SkinWindows();

    public SkinAttrs a(View view) {
        return new SkinAttrs(view);
    }

    public void b(View view) {
        SkinManager.getInstance().attrs.remove(view);
    }
}
