// Stand-in for QSkinLoader's SkinManager (skin switching library): re-applies the skin attributes registered on views.
package org.qcode.qskinloader;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Applies the attributes registered on the view (and on its children when applyChild). */
    public void applySkin(View view, boolean applyChild) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(R_TAG);
        if (tag instanceof m) {
            ((m) tag).apply();
        }
        if (applyChild && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }

    /** Key under which a view keeps its skin attributes (an app-unique id of the framework range). */
    static final int R_TAG = 0x7effff01;
}
