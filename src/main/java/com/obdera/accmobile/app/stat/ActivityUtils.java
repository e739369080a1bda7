/*
 * Shows full-screen guide overlays as dialogs, each with a single image, closed by touching it. An
 * overlay appears only while its key in the "shared_guide_config" preferences is still true, which
 * is the default; the closing touch writes false, so the same key never shows again. One static
 * listener, set through setDismissListener, is called from every overlay's touch handler;
 * showExamGuides uses it to open a right-side guide after the left one, and the static guideShown
 * flag limits that chain to once. The three show methods differ only in where the image sits: left
 * and vertically centred, right and vertically centred, or right at the top.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.framework.util.AppStatus;

public abstract class ActivityUtils {

	/**
	 * Set true the first time the chained listener fires and never reset here, so the right guide
	 * is chained at most once per process.
	 */
	public static boolean guideShown = false;
	/**
	 * One slot for all overlays: setting a new listener replaces the old one, and it stays set
	 * after the overlays close.
	 */
	private static OnDismissListener dismissListener;

	public interface OnDismissListener {
		void onDismiss();
	}

	/**
	 * 连续显示两个引导蒙版
	 */
	public static void showExamGuides(final Context context) {
		// Both guides use the same "exam_guide" key.
		showLeftGuide(context, R.drawable.exam_prompt_text1, "exam_guide");
		// Setting the listener after showing the left guide still works, because the listener is
		// only read when a touch arrives.
		ActivityUtils.setDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Touches on the right guide reach this same listener; the flag stops them from
				// opening another right guide.
				if(!guideShown) {
					guideShown = true;
					// This works only because the touch handler calls the listener before writing
					// false to the shared key; in the reverse order showRightGuide would find
					// "exam_guide" false and return.
					showRightGuide(context, R.drawable.exam_prompt_text2, "exam_guide");
				}
			}
		});
	}

	public static void showLeftGuide(final Context context, int resourceId,
									 final String key) {
		final SharedPreferences prefs = context.getSharedPreferences(
				"shared_guide_config", Context.MODE_PRIVATE);
		// A key never written reads as true and the guide shows; once it is false the method
		// returns without building a dialog.
		if (!prefs.getBoolean(key, true))
			return;
		final BaseDialog dialog = new BaseDialog(context);
		final RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(context);
		iv.setImageResource(resourceId);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The margin is scaled by AppStatus.scaleX and truncated, e.g. a scaleX of 1.5 gives 30
		// px.
		rp.leftMargin = (int) (20 * AppStatus.scaleX);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		iv.setLayoutParams(rp);
		rl.addView(iv);
		// A transparent view is added after the image, filling the layout and drawing over it.
		View v = new View(context);
		v.setBackgroundColor(0x00000000);
		LinearLayout.LayoutParams rp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(rp1);
		rl.addView(v);
		// The handler calls the shared listener, saves false for the key with a synchronous
		// commit, then cancels the dialog; returning false leaves the event unconsumed.
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dismissListener != null) {
					dismissListener.onDismiss();
				}
				prefs.edit().putBoolean(key, false).commit();
				dialog.cancel();
				return false;
			}
		});
		dialog.setContentView(rl);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Top gravity with the full display width and height makes the dialog cover the screen.
		lp.gravity = Gravity.TOP;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		lp.width = display.getWidth(); // 设置宽度
		lp.height = display.getHeight();
		window.setAttributes(lp);
		dialog.show();
	}

	public static void setDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public static void showRightGuide(final Context context, int resourceId,
									  final String key) {
		final SharedPreferences prefs = context.getSharedPreferences(
				"shared_guide_config", Context.MODE_PRIVATE);
		if (!prefs.getBoolean(key, true))
			return;
		final BaseDialog dialog = new BaseDialog(context);
		final RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(context);
		iv.setImageResource(resourceId);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Aligned to the right edge and centred vertically, with the scaled 20 px margin on the
		// right.
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.rightMargin = (int) (20 * AppStatus.scaleX );
		iv.setLayoutParams(rp);
		rl.addView(iv);
		View v = new View(context);
		v.setBackgroundColor(0x00000000);
		LinearLayout.LayoutParams rp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(rp1);
		rl.addView(v);
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dismissListener != null) {
					dismissListener.onDismiss();
				}
				prefs.edit().putBoolean(key, false).commit();
				dialog.cancel();
				return false;
			}
		});
		dialog.setContentView(rl);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.TOP;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		lp.width = display.getWidth(); // 设置宽度
		lp.height = display.getHeight();
		window.setAttributes(lp);
		dialog.show();
	}

	public static void showRightAlignedGuide(final Context context,
			int resourceId, final String key) {
		final SharedPreferences prefs = context.getSharedPreferences(
				"shared_guide_config", Context.MODE_PRIVATE);
		if (!prefs.getBoolean(key, true))
			return;
		final BaseDialog dialog = new BaseDialog(context);
		final RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(context);
		iv.setImageResource(resourceId);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With no vertical-centre rule the image sits in the top-right corner.
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.rightMargin = (int) (20 * AppStatus.scaleX);
		iv.setLayoutParams(rp);
		rl.addView(iv);
		View v = new View(context);
		v.setBackgroundColor(0x00000000);
		LinearLayout.LayoutParams rp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(rp1);
		rl.addView(v);
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dismissListener != null) {
					dismissListener.onDismiss();
				}
				prefs.edit().putBoolean(key, false).commit();
				dialog.cancel();
				return false;
			}
		});
		dialog.setContentView(rl);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.TOP;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		lp.width = display.getWidth(); // 设置宽度
		lp.height = display.getHeight();
		window.setAttributes(lp);
		dialog.show();
	}
}
