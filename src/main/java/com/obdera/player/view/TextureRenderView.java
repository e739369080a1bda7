/*
 * Shows video on a TextureView and sizes itself through MeasureHelper. The SurfaceTexture from the
 * first onSurfaceTextureAvailable is kept: onSurfaceTextureDestroyed asks the framework not to
 * release it while it is held, and later availability puts it back on the view, except on API 21
 * and 22. It is freed only by releaseSurface. Rotation both turns the view and feeds
 * MeasureHelper, so quarter turns swap the measure axes.
 */
package com.obdera.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.BufferState;

public class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener, RenderView {


    private SurfaceTexture surfaceTexture;
    private RenderCallback renderCallback;
    private MeasureHelper measureHelper;

    public TextureRenderView(Context context) {
        super(context);
        init();
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
        measureHelper = new MeasureHelper(this);
    }

    @Override
    public void setVideoSize(int w, int h) {
        if (w < 0 || h < 0) return;
        measureHelper.setVideoSize(w, h);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int ratio) {
        measureHelper.setAspectMode(ratio);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        // Skips when the angle already matches the view's rotation, so repeated calls cause no
        // relayout.
        if (degree != getRotation()) {
            super.setRotation(degree);
            measureHelper.setVideoRotation(degree);
            requestLayout();
        }
    }

    @Override
    public void setRenderCallback(RenderCallback cb) {
        renderCallback = cb;
    }

    @Override
    public void removeRenderCallback() {
        renderCallback = null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // A TextureView has no SurfaceHolder, so players get a Surface through setSurface instead.
        return null;
    }

    public Surface getSurface() {
        // Each call wraps the held texture in a new Surface object; it returns null before the
        // first texture arrives or after releaseSurface.
        return surfaceTexture == null ? null : new Surface(surfaceTexture);
    }

    @Override
    public void setSurface(BufferState player) {
        player.setSurface(getSurface());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
        PlayerLog.info("TextureRenderView", "onSurfaceTextureAvailable " + w + "-" + h + surfaceTexture + "," + texture);
        // With a texture already held, that texture is set back on the view and the new one is not
        // stored. On API 21 and 22, or the first time, the new texture is stored.
        if (surfaceTexture != null && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
            setSurfaceTexture(surfaceTexture);
        } else {
            surfaceTexture = texture;
        }
        if (renderCallback != null) {
            // Unlike SurfaceRenderView, the real surface size is passed at creation.
            renderCallback.onSurfaceCreated(this, w, h);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
        PlayerLog.info("TextureRenderView", "onSurfaceTextureSizeChanged " + w + "-" + h);
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(this, 0, w, h);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        PlayerLog.info("TextureRenderView", "onSurfaceTextureDestroyed");
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(this);
        }
        // Returns false while a texture is held, so the framework does not release it; returns
        // true once releaseSurface has cleared it.
        return surfaceTexture == null;
    }

    @Override
    public void releaseSurface() {
        if (surfaceTexture != null) {
            // Cleared after release, so the next availability stores the fresh texture instead of
            // reinstalling this one.
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public View getView() {
        return this;
    }
}
