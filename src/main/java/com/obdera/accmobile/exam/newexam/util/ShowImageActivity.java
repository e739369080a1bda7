/*
 * Shows HTML from the "content" extra in ExamScaleImageView, which is driven through WebView
 * settings, initial scale and loadDataWithBaseURL, with zoom and close buttons. findViews
 * configures the settings and hands the view a handler. A message with what 1 on that handler
 * finishes the activity. initData reads the content that loadData renders, and onDestroy tears the
 * view down and drops pending messages.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.newexam.view.ExamScaleImageView;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.AppStatus;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener,
		ExamScaleImageView.ScaleChangedListener {

	private ImageView closeButton;
	private ImageView enlargeButton;
	private ImageView narrowButton;
	private RelativeLayout rootLayout;
	private ExamScaleImageView scaleImageView;
	private String content;

	/**
	 * Only what 1 is acted on; other messages are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finish();
			}
		}
	};

	/**
	 * Redraws the root layout whenever the image view reports a new scale.
	 */
	@Override
	public void onScaleChanged() {
		rootLayout.invalidate();
	}

	@SuppressLint("NewApi")
	@Override
	protected void findViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root);

		scaleImageView = (ExamScaleImageView) findViewById(R.id.show_image_wv);
		scaleImageView.setHandler(handler);
		WebSettings mWebSettings = scaleImageView.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);

		// setDisplayZoomControls exists from API 11; pinch zoom stays on while the on-screen
		// controls are hidden.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebSettings.setDisplayZoomControls(false);
		}

		// setInitialScale takes a percent: 480 dpi gives 300 and 160 dpi gives 100.
		int defultScale = AppStatus.densityDpi * 10 / 16;
		scaleImageView.setInitialScale(defultScale);
		mWebSettings.setJavaScriptEnabled(true);// 设置WebView属性，运行执行js脚本
		mWebSettings.setSaveFormData(false);
		mWebSettings.setSavePassword(false);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		
		closeButton = (ImageView) findViewById(R.id.close_image_btn);
		enlargeButton = (ImageView) findViewById(R.id.enlarge_image_btn);
		narrowButton = (ImageView) findViewById(R.id.narrow_image_btn);
	}

	@Override
	protected void setListeners() {
		closeButton.setOnClickListener(this);
		enlargeButton.setOnClickListener(this);
		narrowButton.setOnClickListener(this);
		scaleImageView.setScaleChangedListener(this);

	}

	@Override
	public TitleBarView createTitleBar() {
		return null;
	}

	@Override
	public BottomBarView createBottomBar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
			case R.id.close_image_btn:
				finish();
				break;
			case R.id.enlarge_image_btn:
				scaleImageView.zoomIn();
				break;

			case R.id.narrow_image_btn:
				scaleImageView.zoomOut();
				break;
		}

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_show_image);
	}

	@Override
	public TitleTextView createTitleTextView() {
		return null;
	}

	@Override
	protected void loadData() {
		// Empty base URL and history URL; the content is rendered as UTF-8 HTML.
		scaleImageView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
	}

	@Override
	protected void release() {

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
	}

	@Override
	protected void onDestroy() {
		// Hides and destroys the view, then clears the field so nothing touches it afterwards.
		if (scaleImageView != null) {
			scaleImageView.getSettings().setBuiltInZoomControls(true);
			scaleImageView.setVisibility(View.GONE);
			scaleImageView.destroy();
			scaleImageView = null;
		}
		// Removes queued messages, such as a pending close, before super tears the activity down.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
