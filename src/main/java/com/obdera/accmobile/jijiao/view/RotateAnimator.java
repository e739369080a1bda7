/*
 * Starts the rotation animation on a view only while it is VISIBLE; invisible or gone views are
 * left untouched.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.accmobile.R;

/**
 * 可见时执行旋转动画
 * 
 */

public class RotateAnimator {

	public static void rotateIfVisible(Context context, View view) {
		int visibility = view.getVisibility();
		if (visibility == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.tutorail_rotate);
			// Overrides the resource's interpolator so the spin keeps a constant speed.
			anim.setInterpolator(new LinearInterpolator());
			view.startAnimation(anim);
		}
	}
}
