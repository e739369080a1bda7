/*
 * Loads banner images with Glide, stretching each to fill its ImageView and rounding its corners
 * through RoundedCornersTransform.
 */
package com.obdera.accmobile.home.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obdera.accmobile.home.widget.RoundedCornersTransform;
import com.youth.banner.loader.ImageLoader;

/**
 * Glide图片加载
 */

public class GlideBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // FIT_XY fills the view exactly.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The transform array applies the rounded corners to the loaded bitmap before display.
        Glide.with(context)
                .load(path)
                .transform(new BitmapTransformation[]{new RoundedCornersTransform(context, 4)})
                .into(imageView);
    }
}
