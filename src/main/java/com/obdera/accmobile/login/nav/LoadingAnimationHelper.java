/*
 * Makes a loading view visible and spins it with the login rotation animation loaded from
 * resources.
 */
package com.obdera.accmobile.login.nav;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.accmobile.R;

public class LoadingAnimationHelper {

    public static void startLoadingRotation(Context context, View loadingView) {
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.login_rotate_loading_circle);
        // Replaces whatever interpolator the resource defines, so the view turns at a constant
        // rate.
        rotate.setInterpolator(new LinearInterpolator());
        // The view is made visible before the animation starts, so the spin is shown on screen.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(rotate);
    }
}
