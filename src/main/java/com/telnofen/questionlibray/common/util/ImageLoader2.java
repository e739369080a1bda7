/*
 * Static helpers that load an image from a URL string or a file into an ImageView with Glide,
 * showing a placeholder while loading and on failure. The first two variants take over the
 * target's callbacks to switch scale type and background. The placeholder sits centered on a gray
 * background, and a loaded image gets a transparent background. The third variant leaves display
 * to Glide's own placeholder and error settings.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.ResourceIds;

import java.io.File;

/**
 * 图片加载的工具类
 *
 */

public class ImageLoader2 {

    /**
     * A null context, view or URL is logged, and the call returns without touching the view. Per
     * the log text, the context can be null when the page closed before loading finished.
     */
    public static void loadImage(final Context context, final ImageView imageView, String imgUri, final int placeholder) {
        if (context == null) {
            Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.error("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            Logger.error("GlideUtil", "imgUri不能为空");
            return;
        }

        // The URL is trimmed, so surrounding spaces do not change the request.
        Glide.with(context).load(imgUri.trim()).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The old drawable is cleared before super sets the new one, and CENTER_CROP is
                // applied afterwards. The loaded image therefore fills the view and is cropped,
                // rather than centered like the placeholder.
                imageView.setImageDrawable(null);
                super.onResourceReady(resource, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.trans));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // this.view is the same ImageView the target wraps. After super runs, the
                // placeholder replaces whatever error drawable it set.
                this.view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholderDrawable) {
                super.onLoadStarted(placeholderDrawable);
                // Runs before the request finishes and sets the same look as a failure, so a slow
                // load and a failed load look alike until onResourceReady runs.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }
        });
    }

    /**
     * File variant: the loaded image is stretched with FIT_XY instead of cropped, and the scale
     * type is set before super applies the drawable.
     */
    public static void loadImage(final Context context, final ImageView imageView, File imgUrl, final int placeholder) {
        if (context == null) {
            Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.error("GlideUtil", "imageView不能为空");
            return;
        }

        Glide.with(context).load(imgUrl).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                imageView.setImageDrawable(null);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.trans));
                super.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholderDrawable) {
                super.onLoadStarted(placeholderDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }
        });
    }

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String imgUri, int placeholder) {
        if (context == null) {
            Logger.error("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.error("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            Logger.error("GlideUtil", "imgUri不能为空");
            return;
        }
        // The same placeholder serves for loading and for errors, and the view's scale type and
        // background are left as they are.
        Glide.with(context)
                .load(imgUri.trim())
                .placeholder(placeholder)
                .error(placeholder)
                .into(new GlideDrawableImageViewTarget(imageView));
    }

}
