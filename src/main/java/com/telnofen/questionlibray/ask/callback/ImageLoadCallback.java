package com.telnofen.questionlibray.ask.callback;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片加载回调
 */

public interface ImageLoadCallback {
    /**
     * 图片文件就绪回调
     * @param file 图片文件
     */
    void onFileReady(File file);
    /**
     * bitmap数据就绪回调
     * @param filename 图片文件名称
     * @param result bitmap数据
     */
    void onBitmapReady(String filename , Bitmap result);
}
