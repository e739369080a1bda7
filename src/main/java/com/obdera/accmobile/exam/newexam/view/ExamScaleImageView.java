/*
 * A WebView with zoom support turned off in its settings, which tells an optional listener about
 * touch releases and zoom steps made in code. Each of the three constructors applies the same
 * settings: no saved form data or passwords, no zoom support, and overview mode on. The listener
 * fires on each ACTION_UP and before each zoomIn or zoomOut call, so callers can react to a
 * possible change of scale. The handler field is a plain holder that getHandler returns in place
 * of the view's own handler.
 */
package com.obdera.accmobile.exam.newexam.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ExamScaleImageView extends WebView {

    private Handler handler;
    private long lastDownTime = 0;
    private long lastUpTime = 0;
    private ScaleChangedListener scaleListener;

    public ExamScaleImageView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
    }

    public ExamScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WebSettings settings = getSettings();
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
    }

    public ExamScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Returns only what setHandler stored, so this is null until setHandler is called, not the
     * handler the base View would give.
     */
    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener runs before the WebView handles the release.
        if (event.getAction() == MotionEvent.ACTION_UP && scaleListener != null) {
            scaleListener.onScaleChanged();
        }
        // The base class still handles the event so the page scrolls as usual, but its result is
        // ignored and true is returned on every path, so this view claims the whole touch stream.
        super.onTouchEvent(event);
        return true;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     *  设置监听
     * @param onScaleChanged
     */
    public void setScaleChangedListener(ScaleChangedListener onScaleChanged) {
        this.scaleListener = onScaleChanged;
    }

    @Override
    public boolean zoomIn() {
        // The listener is told before the zoom step runs, so a scale read inside the callback is
        // still the old one.
        if (scaleListener != null) {
            scaleListener.onScaleChanged();
        }
        return super.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        if (scaleListener != null) {
            scaleListener.onScaleChanged();
        }
        return super.zoomOut();
    }

    public interface ScaleChangedListener {
        void onScaleChanged();
    }
}
