package com.obdera.player.view;

import android.view.SurfaceHolder;
import android.view.View;

import com.obdera.player.base.BufferState;

/**
 * Common contract for the video views backed by a SurfaceView or a TextureView. Size, aspect mode
 * and rotation feed layout, and RenderCallback reports the drawing surface's lifecycle. setSurface
 * is meant to be called only between onSurfaceCreated and onSurfaceDestroyed.
 */
public interface RenderView {

    /***
     * 设置视频尺寸
     *
     * @param width
     * @param height
     */
    void setVideoSize(int width, int height);


    /***
     * 设置视频长宽比
     *
     * @param ratio
     */
    void setAspectRatio(int ratio);


    /***
     * 设置视频旋转角度
     *
     * @param degree
     */
    void setVideoRotation(int degree);


    /***
     * 设置渲染回调函数
     *
     * @param cb
     */
    void setRenderCallback(RenderCallback cb);


    /***
     * 移除渲染回调函数
     */
    void removeRenderCallback();


    /***
     * 获取 SurfaceHolder
     *
     * @return
     */
    SurfaceHolder getSurfaceHolder();

    /***
     * 获取显示
     *
     * @return
     */
    View getView();

    /***
     * 设置显示画面
     *
     * @param player
     */
    void setSurface(BufferState player);

    /***
     * 释放画布资源
     */
    void releaseSurface();


    /***
     * 渲染回调
     */
    interface RenderCallback {

        /***
         * 渲染表面创建回调
         *
         * @param view
         */
        void onSurfaceCreated(RenderView view, int width, int height);


        /***
         * 渲染表面改变回调
         *
         * @param view
         * @param format
         * @param width
         * @param height
         */
        void onSurfaceChanged(RenderView view, int format, int width, int height);


        /***
         * 渲染表面销毁回调
         *
         * @param view
         */
        void onSurfaceDestroyed(RenderView view);

    }
}
