/*
 * Base popup for the player's small overlay panels. Each constructor gets a layout inflater and
 * calls the subclass's inflateView, which must assign rootView. It then sizes the window to that
 * view and sets touch, outside dismissal, a transparent background and the animation. If rootView
 * is still null, setup logs a warning and leaves the popup unconfigured.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.obdera.dlplayer.R;
import com.obdera.player.PlayerLog;

public abstract class BasePlayerDialog extends PopupWindow {
	protected LayoutInflater inflater;
	protected View rootView;

	public BasePlayerDialog(Context context) {
		super(context);
		setup(context);
	}

	public BasePlayerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	protected abstract void inflateView();

	private void setup(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This runs inside the superclass constructor, before subclass field initializers run, so
		// a subclass field with an explicit initializer would overwrite what inflateView stored in
		// it.
		inflateView();
		if (rootView == null) {
			PlayerLog.warn("BasePlayerDialog",
					"preShow mRootView is null, return!");
			return;
		}
		// measure(0, 0) passes UNSPECIFIED specs on both axes, so the window takes the layout's
		// natural content size.
		rootView.measure(0, 0);
		// 设置宽高
		setWidth(rootView.getMeasuredWidth());
		setHeight(rootView.getMeasuredHeight());
		// 设置可点击
		setTouchable(true);
		// 点击外部popupWindow消失
		setOutsideTouchable(true);
		// 设置弹出窗体的背景
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 设置弹出窗体显示消失动画
		setAnimationStyle(R.anim.player_popup_toast_anim);
		setContentView(rootView);
	}
}
