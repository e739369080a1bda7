package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.g_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.resource.a.b_2;
import com.telnofen.questionlibray.ResourceIds;

import java.lang.ref.WeakReference;

public class WeakImageLoader {

    /**
     * Does nothing if the context has been collected. The application context is used for the
     * loader, so the request does not hold the screen's context.
     */
    public static void loadImage(String url, final ImageView imageView, WeakReference<Context> context, int placeHolder, int errorImage) {
        Context ctx = context.get();
        if (ctx != null) {
            i_2.b(ctx.getApplicationContext())
                    .a(url)
                    .b(placeHolder)
                    .e(errorImage)
                    .a(new g_2<b_2>() {
                        @Override
                        public void a(b_2 resource, c_2<? super b_2> glideAnimation) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        }
    }

    /**
     * Uses the default avatar image for both the placeholder and the error image.
     */
    public static void loadImage(String url, final ImageView imageView, WeakReference<Context> context) {
        loadImage(url, imageView, context, ResourceIds.DrawableIds.image_mrtx, ResourceIds.DrawableIds.image_mrtx);
    }
}
