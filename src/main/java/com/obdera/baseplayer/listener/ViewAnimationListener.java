/*
 * Animation listener for a single view that sets the view to GONE when the animation ends, so it
 * also stops taking layout space; start and repeat events are ignored.
 */
package com.obdera.baseplayer.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏动画结束后把视图设为不可见
 */
public class ViewAnimationListener implements Animation.AnimationListener {

    private final View view;

    public ViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
