package com.obdera.accmobile.home.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.e.a.b.a.d_2;
import com.e.a.b.c_2;
import com.youth.banner.loader.ImageLoader;

/**
 * UIL图片加载
 */

public class UilBannerImageLoader extends ImageLoader {


    /**
     * Built once per loader and reused for every banner image.
     */
    private c_2 mDisplayImageOptions = new c_2.a_2()
            .b()
            .c()
            .a(d_2.EXACTLY)
            .a()
            .d();

    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The path is cast to String, so passing any other type throws ClassCastException.
        com.e.a.b.d_2.a().a((String) path, imageView, mDisplayImageOptions, new com.e.a.b.f.a_2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // While loading and after a failure, a centred placeholder on a grey background is
                // shown; both callbacks must stay in step.
                imageView.setImageResource(R.drawable.p_mrt_bg3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
                imageView.setImageResource(R.drawable.p_mrt_bg3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));

            }

            // Nothing is done on cancel, so the view keeps the placeholder state set in
            // onLoadingStarted.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // On success the crop scale type is restored and the grey background is cleared to
                // the transparent colour.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
            }
        });

    }


}
