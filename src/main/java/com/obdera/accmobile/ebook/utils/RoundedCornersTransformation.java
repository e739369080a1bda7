/*
 * A Glide bitmap transformation that redraws each image with rounded corners. The constructor
 * converts the radius from dp to pixels using the system display density. transform draws a
 * rounded rectangle filled with a shader of the source onto an ARGB_8888 bitmap of the same size,
 * taken from Glide's pool when one is free. getId puts the pixel radius into the cache key.
 */
package com.obdera.accmobile.ebook.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;

    /**
     * @param context Context.
     * @param radius  dp
     */
    public RoundedCornersTransformation(Context context, int radius) {
        super(context);
        // For example, 8 dp on a screen with density 2.0 gives a radius of 16 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The output keeps the source size; outWidth and outHeight are not used. When the pool has
        // no matching bitmap it returns null, and a new one is created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP tiling the source maps pixel for pixel onto the rectangle. Anti-aliasing
        // smooths the curved edges, and the areas outside the rounded corners are not painted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        // Different radii give different ids, so Glide caches them separately. A radius of 16.0 px
        // gives the class name followed by "16".
        return getClass().getName() + Math.round(radius);
    }
}
