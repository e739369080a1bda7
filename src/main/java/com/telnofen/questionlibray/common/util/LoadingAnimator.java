/*
 * Makes a loading indicator visible and starts its rotation animation.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.telnofen.questionlibray.ResourceIds;

public class LoadingAnimator {
    public static void startRotation(Context context, View loadingView) {
        Animation rotation = AnimationUtils.loadAnimation(context, ResourceIds.Anim.rotate_loading_circle);
        // A linear interpolator keeps the rotation speed constant, so the spin does not speed up
        // or slow down within each turn.
        rotation.setInterpolator(new LinearInterpolator());
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(rotation);
    }
}
