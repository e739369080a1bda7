/*
 * The default title bar, built on CommonTitleBar. It adds only getCloseButton, which returns the
 * parent's close image view.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's default title bar (left button, close icon, title, right button) as the model
 * activities create it.
 */
public class TitleBarView extends CommonTitleBar {

    public TitleBarView(Context context) {
        super(context);
    }

    public ImageView getCloseButton() {
        return getCloseImage();
    }
}
