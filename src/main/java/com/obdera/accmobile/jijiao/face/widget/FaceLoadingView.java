/*
 * Builds a loading view from its own layout: initView inflates the layout, points the inherited
 * textView at the layout's text view and starts LoadingAnimator on the refresh-circle image before
 * returning the view.
 */
package com.obdera.accmobile.jijiao.face.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.baseui.activity.views.TitleTextView;

public class FaceLoadingView extends TitleTextView {
	private ImageView refreshCircle;

	public FaceLoadingView(Context context) {
		super(context);
	}

	@Override
	public void setTextRes(int resId) {
	}

	@Override
	public void setText(CharSequence charSequence) {
		// This writes to the textView assigned in initView, so it only reaches the inflated layout
		// once initView has run.
		textView.setText(charSequence);

	}

	@Override
	public View initView() {
		View view = View.inflate(_context, R.layout.jijiao_face_loading_view, null);
		textView = (TextView) view.findViewById(R.id.phone_loading_textview);
		refreshCircle = (ImageView) view.findViewById(R.id.iv_refresh_circle);
		LoadingAnimator.showLoading(_context, refreshCircle);
		return view;
	}

}
