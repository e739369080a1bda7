/*
 * Animation listener for a single view that makes the view VISIBLE as soon as the animation
 * starts, so an entrance animation shows from its first frame; end and repeat are ignored.
 */
package com.obdera.baseplayer.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示动画开始时把视图设为可见
 */
public class ViewVisibilityListener implements Animation.AnimationListener {

    private final View view;

    public ViewVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
