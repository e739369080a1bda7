/*
 * Callbacks through which the presenter shows a captured bitmap or hides the preview.
 */
package com.obdera.accmobile.newplayer.video.screencapture;

import android.graphics.Bitmap;

import com.obdera.accmobile.newplayer.base.BaseView;

public interface ScreenCaptureView extends BaseView {
    void showCapturedPicture(Bitmap bitmap);
    void hideCapturePicture();
}
