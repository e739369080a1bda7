/*
 * Image-loading listener that, once a bitmap arrives, shows a circular version from
 * CircleBitmapUtil and flips the view in around its X axis.
 */
package com.obdera.accmobile.home.widget;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.app.stat.CircleBitmapUtil;

/**
 * 显示图片的Listener(实现图片翻转)
 *
 */
public class RotateInImageLoader extends SimpleImageLoadingListener {

    public RotateInImageLoader() {
        super();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // An empty URI, or a null circle bitmap below, leaves the view with whatever the loader
        // already set.
        if (TextUtils.isEmpty(imageUri)) {
            return;
        }
        Bitmap newImage = CircleBitmapUtil.toCircleBitmap(loadedImage, 12.0F, Color.WHITE);
        if (newImage == null) {
            return;
        }
        // The target view must be an ImageView, or this cast throws.
        ImageView imageView = (ImageView) view;
        imageView.setImageBitmap(newImage);
        // rotationX from -90 to 0 over 500 ms starts the image edge-on and turns it to face the
        // viewer.
        android.animation.ObjectAnimator rotateAnimation = android.animation.ObjectAnimator.ofFloat(imageView, "rotationX", -90f, 0f);
       rotateAnimation.setDuration(500L);
        rotateAnimation.start();
    }

}
