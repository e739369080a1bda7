// Stand-in for QSkinLoader's org.qcode.qskinloader.ISkinViewHelper: the skin attributes of one view.
package org.qcode.qskinloader;

public interface ISkinViewHelper {

    /** sets an attribute */
    ISkinViewHelper setViewAttrs(String attr, int resId);

    /** adds an attribute */
    ISkinViewHelper addViewAttrs(String attr, int resId);

    /** applies the skin to the view (and its children when applyChild) */
    void applySkin(boolean applyChild);
}
