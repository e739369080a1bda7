/*
 * A popup window that registers its content view with the skin manager's window-view registry when
 * built, applying the current skin at once, and unregisters that view when the popup is dismissed.
 */
package com.obdera.accmobile.widget.skinloader.ui.widget;

import android.view.View;
import android.widget.PopupWindow;

import org.qcode.qskinloader.SkinManager;

public class SkinPopupWindow extends PopupWindow {
    public SkinPopupWindow(View contentView) {
        super(contentView);
        enableSkin(contentView);
    }

    private void enableSkin(View contentView) {
        SkinManager.getWindowViewManager().addWindowView(contentView).applySkinForViews(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SkinManager.getWindowViewManager().removeWindowView(getContentView());
    }
}
