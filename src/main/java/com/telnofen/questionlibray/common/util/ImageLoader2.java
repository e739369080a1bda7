package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.d_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.resource.a.b_2;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.ResourceIds;

import java.io.File;

/**
 * 图片加载的工具类
 *
 */

public class ImageLoader2 {

    /**
     * Calls with a null context, view or URI are logged and ignored. The URI is trimmed before
     * loading. The placeholder resource is shown, on a gray background, while loading and on
     * error.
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

        i_2.b(context).a(imgUri.trim()).a(new d_2(imageView) {
            @Override
            public void a(b_2 resource, c_2<? super b_2> glideAnimation) {
                // Clears the old drawable before the new one is applied, so a stale image does not
                // linger.
                imageView.setImageDrawable(null);
                super.a(resource, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.trans));
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                this.c.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }

            @Override
            public void b(Drawable placeholderDrawable) {
                super.b(placeholderDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }
        });
    }

    /**
     * Same as the String version, but the file is not null-checked here, and a loaded image uses
     * FIT_XY instead of CENTER_CROP.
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

        i_2.b(context).a(imgUrl).a(new d_2(imageView) {
            @Override
            public void a(b_2 resource, c_2<? super b_2> glideAnimation) {
                // The scale type and background are set before the image is applied in this
                // variant.
                imageView.setImageDrawable(null);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.trans));
                super.a(resource, glideAnimation);
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }

            @Override
            public void b(Drawable placeholderDrawable) {
                super.b(placeholderDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholder);
                imageView.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.main_bg_gray_color));
            }
        });
    }

    /**
     * Leaves placeholder and error handling to the loader. The same resource is used for both.
     */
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
        i_2.b(context)
                .a(imgUri.trim())
                .b(placeholder)
                .e(placeholder)
                .a(new d_2(imageView));
    }

}
