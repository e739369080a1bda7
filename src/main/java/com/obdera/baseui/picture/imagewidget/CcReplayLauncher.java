/*
 * Holds the tap callback that SmoothPhoto reports, with the touch point.
 */
package com.obdera.baseui.picture.imagewidget;

import android.view.View;

/**
 * 看大图控件的回调
 */
public class CcReplayLauncher {

    /** 单击图片 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
