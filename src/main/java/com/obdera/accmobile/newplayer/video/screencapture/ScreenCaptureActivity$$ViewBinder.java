/*
 * Binds the four view fields of the capture screen to views in its layout and clears them again.
 * bind looks up each id in the given source through the ButterKnife finder, which fails when a
 * required view is missing, and casts the three image views; unbind nulls the same four fields so
 * the activity stops holding its views.
 */
package com.obdera.accmobile.newplayer.video.screencapture;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obdera.accmobile.R;

/**
 * The generic bound lets it assign the activity's protected fields directly, since the binder
 * lives in the same package.
 */
public class ScreenCaptureActivity$$ViewBinder<T extends com.obdera.accmobile.newplayer.video.screencapture.ScreenCaptureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivShowPicture = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_show_picture, "field 'ivShowPicture'"), R.id.iv_show_picture, "field 'ivShowPicture'");
        target.ivSharePicture = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_share_pic, "field 'ivSharePicture'"), R.id.iv_share_pic, "field 'ivSharePicture'");
        target.ivClose = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
        // No cast is needed because vRoot is declared as a plain View.
        target.vRoot = (View) finder.findRequiredView(source, R.id.rl_capture_root, "field 'vRoot'");
    }

    @Override
    public void unbind(T target) {
        target.ivShowPicture = null;
        target.ivSharePicture = null;
        target.ivClose = null;
        target.vRoot = null;
    }
}
