/*
 * Builds a white loading panel in code: a 62 dp rotating progress ring, a tinted 30 dp icon drawn
 * over its center, and below them a message that shows a loading text by default. The message is
 * added before the loader, which works because RelativeLayout resolves BELOW by id at layout time.
 * dpToPx is also used by LoadError.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

/**
 * 加载样式
 * 
 */

public class LoadingView extends RelativeLayout {

	TextView messageView;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public static int dpToPx(int dp) {
		// Truncates rather than rounds: 27 dp at density 2.75 gives 74.25, stored as 74.
		return (int) (dp * AppStatus.density);
	}

	private void init(Context context) {
		setBackgroundColor(Color.WHITE);
		createMessage(context);
		createLoader(context);
	}

	private void createLoader(Context context) {
		RelativeLayout rl = new RelativeLayout(context);
		LayoutParams rllp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The container is centered with a 27 dp bottom margin, and its id is the anchor for the
		// message's BELOW rule.
		rllp.bottomMargin = dpToPx(27);
		rl.setId(456);
		rl.setLayoutParams(rllp);

		ImageView iv = new ImageView(context);
		LayoutParams ivlp = new LayoutParams(dpToPx(30), dpToPx(30));
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
				R.drawable.common_load));
		// MULTIPLY tints the icon's colors toward the given blue while transparent pixels stay
		// transparent.
		bd.setColorFilter(Color.parseColor("#26A7FF"), PorterDuff.Mode.MULTIPLY);
		iv.setImageDrawable(bd);
		ivlp.addRule(CENTER_VERTICAL);
		ivlp.addRule(CENTER_HORIZONTAL);
		iv.setLayoutParams(ivlp);

		ProgressBar pb = new ProgressBar(context);
		LayoutParams pblp = new LayoutParams(dpToPx(62), dpToPx(62));
		pblp.addRule(RelativeLayout.CENTER_VERTICAL);
		pblp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pb.setLayoutParams(pblp);
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_rotate));

		// Adding the ring first puts the icon above it in drawing order.
		rl.addView(pb);
		rl.addView(iv);
		this.addView(rl);
	}

	private void createMessage(Context context) {
		messageView = new TextView(context);
		messageView.setTextColor(Color.parseColor("#585858"));
		messageView.setGravity(Gravity.CENTER);
		messageView.setText("加载中...");
		LayoutParams tp_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tp_param.addRule(CENTER_HORIZONTAL);
		tp_param.addRule(BELOW, 456);
		messageView.setLayoutParams(tp_param);
		this.addView(messageView);
	}

	/**
	 * Only makes the view visible; hiding is left to the caller through setVisibility.
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence msg) {
		messageView.setText(msg);
	}

	public void setTextColor(int color) {
		messageView.setTextColor(color);
	}

}
