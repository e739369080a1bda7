/*
 * Connects the banner library's image-loading hook to the app's ImageLoader2, so each banner item
 * loads from its path with image_mrtx as the default drawable.
 */
package com.telnofen.questionlibray.phone.util;

import android.content.Context;
import android.widget.ImageView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.util.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

/**
 * 问答首页轮播图的图片加载：加载中和失败时显示默认图
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf accepts any path object. A null path becomes the text "null" rather than
        // throwing.
        ImageLoader2.loadImage(context, imageView, String.valueOf(path), ResourceIds.DrawableIds.image_mrtx);
    }
}
