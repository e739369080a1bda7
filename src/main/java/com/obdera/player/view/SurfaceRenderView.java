/*
 * Shows video on a SurfaceView and sizes itself through MeasureHelper. The holder is stored in
 * surfaceCreated and cleared by releaseSurface, and each holder event is forwarded to the
 * RenderCallback when one is set. setSurface hands the stored holder to the player, so it depends
 * on surfaceCreated having run.
 */
package com.obdera.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.BufferState;

public class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback, RenderView {

    private SurfaceHolder surfaceHolder;
    private RenderCallback renderCallback;
    private MeasureHelper measureHelper;

    public SurfaceRenderView(Context context) {
        super(context);
        init();
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors come here; registering as the holder's callback is what makes the three
     * surface methods below fire.
     */
    private void init() {
        getHolder().addCallback(this);
        measureHelper = new MeasureHelper(this);
    }

    @Override
    public void setVideoSize(int w, int h) {
        // Negative sizes are dropped, while zero passes and leaves the parent's box unchanged in
        // MeasureHelper. With a live surface, its buffer is also fixed to the video size,
        // separately from the view's measured size.
        if (w < 0 || h < 0) return;
        if (surfaceHolder != null) {
            surfaceHolder.setFixedSize(w, h);
        }
        measureHelper.setVideoSize(w, h);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setAspectRatio(int ratio) {
        measureHelper.setAspectMode(ratio);
        requestLayout();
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
        return surfaceHolder;
    }

    public Surface getSurface() {
        return surfaceHolder == null ? null : surfaceHolder.getSurface();
    }

    @Override
    public void setSurface(BufferState player) {
        // Reads surfaceHolder without a null check, so it needs a surfaceCreated call with no
        // releaseSurface after it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        player.setDisplay(getSurfaceHolder());
    }

    @Override
    public void releaseSurface() {
        surfaceHolder = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PlayerLog.info("SurfaceRenderView", "surfaceCreated");
        surfaceHolder = holder;
        if (renderCallback != null) {
            // surfaceCreated carries no size, so 0x0 is reported; the real size follows through
            // surfaceChanged.
            renderCallback.onSurfaceCreated(this, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        PlayerLog.info("SurfaceRenderView", "surfaceChanged " + w + "-" + h);
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(this, format, w, h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PlayerLog.info("SurfaceRenderView", "surfaceDestroyed");
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(this);
        }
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
