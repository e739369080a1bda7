/*
 * A small overlay frame, 160 by 90 dp, added to a root view to show a video or document view moved
 * into it. setContent moves the given view into the frame, show and hide attach and detach the
 * frame itself, and isShowing reports whether it currently has a parent.
 */
package com.bokecc.livemodule.live.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮小窗：放在页面根布局右下角，内容可以是视频或文档
 */
public class FloatingDocLayout extends FrameLayout {

    private static final int WIDTH_DP = 160;
    private static final int HEIGHT_DP = 90;

    public FloatingDocLayout(Context context) {
        super(context);
    }

    /** The view moves here from wherever it was. */
    public void setContent(View content) {
        // A view can have only one parent, so it is removed from its current parent before being
        // added here.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void clearContent() {
        removeAllViews();
    }

    public boolean isShowing() {
        // True while attached to any parent, not only to the root passed to show.
        return getParent() != null;
    }

    public void show(View root) {
        float density = getResources().getDisplayMetrics().density;
        // At density 3 the frame is 480 by 270 px; the root must be a ViewGroup, or the cast
        // fails.
        LayoutParams params = new LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density),
                Gravity.END | Gravity.BOTTOM);
        ((ViewGroup) root).addView(this, params);
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void hide(View root) {
        ((ViewGroup) root).removeView(this);
    }
}
