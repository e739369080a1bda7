/*
 * Slides a top, a bottom and a side view in or out with fixed 500 ms translate animations. The
 * constructor builds one show and one hide animation per edge, bindViews stores the views and
 * attaches a listener to each pair, and showViews or hideViews start the matching animation on
 * every bound view. bindViews has to come first: before it every view field is null, so show and
 * hide do nothing. setTopAnimationDisabled leaves the top view out of both.
 */
package com.obdera.baseplayer.animation;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.baseplayer.listener.ViewAnimationListener;
import com.obdera.baseplayer.listener.ViewVisibilityListener;

public class ViewSlideAnimator {

	private TranslateAnimation topShowAnimation;
	private TranslateAnimation topHideAnimation;
	private TranslateAnimation sideShowAnimation;
	private TranslateAnimation sideHideAnimation;
	private TranslateAnimation bottomShowAnimation;
	private TranslateAnimation bottomHideAnimation;
	private View topView;
	private View bottomView;
	private View sideView;
	private boolean topAnimationDisabled;

	/**
	 * The fields are always null in a fresh instance, so every branch runs. Offsets are pixels
	 * relative to the view. For example, the top view shows by moving from y = -80 to 0 and hides
	 * by moving from 0 to -80. The side view moves along x by 80 and the bottom view along y by
	 * 80.
	 */
	public ViewSlideAnimator() {
		if (topShowAnimation == null) {
			topShowAnimation = new TranslateAnimation(0, 0, -80, 0);
			topShowAnimation.setDuration(500);
		}
		if (topHideAnimation == null) {
			topHideAnimation = new TranslateAnimation(0, 0, 0, -80);
			topHideAnimation.setDuration(500);
		}
		if (sideShowAnimation == null) {
			sideShowAnimation = new TranslateAnimation(80, 0, 0, 0);
			sideShowAnimation.setDuration(500);
		}
		if (sideHideAnimation == null) {
			sideHideAnimation = new TranslateAnimation(0, 80, 0, 0);
			sideHideAnimation.setDuration(500);
		}
		if (bottomShowAnimation == null) {
			bottomShowAnimation = new TranslateAnimation(0, 0, 80, 0);
			bottomShowAnimation.setDuration(500);
		}
		if (bottomHideAnimation == null) {
			bottomHideAnimation = new TranslateAnimation(0, 0, 0, 80);
			bottomHideAnimation.setDuration(500);
		}
	}

	/**
	 * Hide animations get a ViewAnimationListener and show animations get a ViewVisibilityListener
	 * for the same view. Passing null for a view leaves that pair of animations with whatever
	 * listener they had from an earlier call.
	 */
	public void bindViews(View topView, View bottomView, View sideView) {
		this.topView = topView;
		this.sideView = sideView;
		this.bottomView = bottomView;
		if (this.sideView != null) {
			sideHideAnimation.setAnimationListener(new ViewAnimationListener(
					this.sideView));
			sideShowAnimation
					.setAnimationListener(new ViewVisibilityListener(
							this.sideView));
		}
		if (this.topView != null) {
			topHideAnimation.setAnimationListener(new ViewAnimationListener(
					this.topView));
			topShowAnimation.setAnimationListener(new ViewVisibilityListener(
					this.topView));
		}
		if (this.bottomView != null) {
			bottomHideAnimation.setAnimationListener(new ViewAnimationListener(
					this.bottomView));
			bottomShowAnimation
					.setAnimationListener(new ViewVisibilityListener(
							this.bottomView));
		}
	}

	/**
	 * 显示布局，动画效果
	 */
	public void showViews() {
		// Each view is handled on its own, so one that was bound as null is skipped while the
		// others still animate.
		if (bottomView != null) {
			bottomView.startAnimation(bottomShowAnimation);
		}
		// While topAnimationDisabled is set, the top view is not animated on show or on hide.
		if (topView != null && !topAnimationDisabled) {
			topView.startAnimation(topShowAnimation);
		}
		if (sideView != null) {
			sideView.startAnimation(sideShowAnimation);
		}
	}

	/**
	 * 隐藏布局，动画效果
	 */
	public void hideViews() {
		if (bottomView != null) {
			bottomView.startAnimation(bottomHideAnimation);
		}
		if (topView != null && !topAnimationDisabled) {
			topView.startAnimation(topHideAnimation);
		}
		if (sideView != null) {
			sideView.startAnimation(sideHideAnimation);
		}
	}

	public void setTopAnimationDisabled(boolean topAnimationDisabled) {
		this.topAnimationDisabled = topAnimationDisabled;
	}

}
