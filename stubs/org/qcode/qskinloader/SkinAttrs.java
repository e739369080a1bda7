// Stand-in for QSkinLoader (org.qcode.qskinloader): the skin attributes of one view.
package org.qcode.qskinloader;

import android.view.View;

public class SkinAttrs {
    private final View view;

    SkinAttrs(View view) {
        this.view = view;
    }

    /** adds an attribute */
    public SkinAttrs b(String attr, int resId) {
        SkinManager.getInstance().register(view, attr, resId);
        return this;
    }

    /** sets an attribute */
    public SkinAttrs a(String attr, int resId) {
        return b(attr, resId);
    }

    /** applies the skin to a window's view (and its children when deep) */
    public void a(boolean deep) {
        b(deep);
    }

    /** applies the skin to the view (and its children when deep) */
    public void b(boolean deep) {
        SkinManager.getInstance().applySkin(view, deep);
    }
}
