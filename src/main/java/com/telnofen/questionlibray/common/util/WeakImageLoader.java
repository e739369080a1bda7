/*
 * Loads an image into an ImageView with Glide through a context held only weakly, and skips the
 * load when that context has been collected. A custom target sets the placeholder, result and
 * error drawables on the view directly. The short overload uses one default drawable for both the
 * placeholder and the error image.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnofen.questionlibray.ResourceIds;

import java.lang.ref.WeakReference;

public class WeakImageLoader {

    public static void loadImage(String url, final ImageView imageView, WeakReference<Context> context, int placeHolder, int errorImage) {
        Context ctx = context.get();
        if (ctx != null) {
            // The request is bound to the application context, so Glide ties it to the application
            // rather than to the activity, and closing the page does not cancel it.
            Glide.with(ctx.getApplicationContext())
                    .load(url)
                    .placeholder(placeHolder)
                    .error(errorImage)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Sets the drawable as is, without the scale type or background
                            // changes that ImageLoader2 makes.
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            imageView.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    });
        }
    }

    public static void loadImage(String url, final ImageView imageView, WeakReference<Context> context) {
        loadImage(url, imageView, context, ResourceIds.DrawableIds.image_mrtx, ResourceIds.DrawableIds.image_mrtx);
    }
}
