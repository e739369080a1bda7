/*
 * Makes a view visible and starts the rotating loading animation on it at constant speed.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.accmobile.R;

/**
 * 加载等待动画封装.
 */
public class LoadingAnimator {

    public static void showLoading(Context context, View target) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_circle);
        LinearInterpolator interpolator = new LinearInterpolator();

        // Setting a linear interpolator replaces any easing from the animation resource, so each
        // rotation cycle runs at an even rate.
        animation.setInterpolator(interpolator);
        target.setVisibility(View.VISIBLE);
        target.startAnimation(animation);
    }

}
