/*
 * Rounds a bitmap with half its shorter side as the radius, reusing RoundedCornersTransform.round.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Cuts a loaded image to a circle (a pill for a wide image). */
public class RoundedImageTransform extends BitmapTransformation {

    public RoundedImageTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return RoundedCornersTransform.round(pool, toTransform,
                Math.min(toTransform.getWidth(), toTransform.getHeight()) / 2f);
    }

    @Override
    public String getId() {
        // The id has no radius, since the radius follows from each image.
        return getClass().getName();
    }
}
