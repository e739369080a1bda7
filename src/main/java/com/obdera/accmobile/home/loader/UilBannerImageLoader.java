/*
 * Loads banner images through Universal Image Loader with one shared option set and a listener
 * that swaps between a placeholder look and the final image. While loading, and after a failure,
 * the view shows a drawable centred inside on a gray background. On success it switches to
 * centre-crop on a transparent background. The path must be a String.
 */
package com.obdera.accmobile.home.loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.youth.banner.loader.ImageLoader;

/**
 * UIL图片加载
 */

public class UilBannerImageLoader extends ImageLoader {


    /**
     * One options object per loader, caching in memory and on disk and resetting the view before
     * each load so a reused view does not briefly show its previous image.
     */
    private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .resetViewBeforeLoading(true)
            .build();

    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        // Set before the load starts, then overridden by the listener callbacks below.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast means any non-String path throws ClassCastException.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) path, imageView, mDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Placeholder state: the drawable is centred inside rather than cropped, on a gray
                // background.
                imageView.setImageResource(R.drawable.p_mrt_bg3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure leaves the same placeholder look as loading, so a broken image looks
                // like one still loading.
                imageView.setImageResource(R.drawable.p_mrt_bg3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));

            }

            // Cancellation changes nothing, so the view keeps whatever loading state it had.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Undoes the placeholder styling so the real image is cropped to fill without a
                // gray border.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
            }
        });

    }


}
