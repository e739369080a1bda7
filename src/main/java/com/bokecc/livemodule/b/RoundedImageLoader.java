/*
 * Loads an image URL through Glide as a center-cropped bitmap and shows it in the ImageView as a
 * circular drawable, with one resource serving as both placeholder and error image.
 */
package com.bokecc.livemodule.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class RoundedImageLoader {

    /**
     * 用于加载圆角图片
     * @param imageView 显示图片的 ImageView
     * @param url 图片的 url
     * @param errorTip 在图片加载出错或者加载前要显示的占位图
     */
    public static void loadRoundedImage(final Context context, final ImageView imageView, String url, int errorTip) {

        // The application context is used for Glide and for resources, so the request follows the
        // application lifecycle rather than that of the passed context.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .placeholder(errorTip)
                .error(errorTip)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getApplicationContext()
                                .getResources(), bitmap);
                        // setCircular sets the corner radius to half the smaller side, so the
                        // center-cropped bitmap shows as a circle.
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }

}
