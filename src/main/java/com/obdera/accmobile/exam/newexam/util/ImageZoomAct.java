/*
 * Full-screen viewer for one local image file, whose path arrives in the "path" extra. initData
 * reads the path and sets full screen, findViews binds the PhotoView and buttons, loadData decodes
 * the file into a bitmap, and onDestroy recycles it. The zoom buttons step a shared scale field by
 * 2. Tapping the image or the close button finishes the activity with a fade.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.picture.imagewidget.PhotoView;
import com.obdera.baseui.picture.imagewidget.PhotoViewAttacher;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 功能说明：图片放大
 */
public class ImageZoomAct extends BaseActivity implements View.OnClickListener {

	private Button closeButton;
	private Button enlargeButton;
	private Button narrowButton;

	private PhotoView photoView;

	/**
	 * Current zoom step: starts at 1 and moves only in steps of 2, so it stays odd.
	 */
	float scale = 1;
	private String imagePath;
	private Bitmap bitmap = null;

	@Override
	protected void loadData() {
		// Needs imagePath from initData and photoView from findViews; with no path nothing is
		// shown.
		if (StringUtil2.isEmpty(imagePath))
			return;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			// If the file is missing or can't be decoded, bitmap stays null and the view is given
			// null.
			bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(
					imagePath)), null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		photoView.setImageBitmap(bitmap);

	}

	@Override
	protected void release() {

	}

	@Override
	protected void findViews() {
		photoView = (PhotoView) findViewById(R.id.show_image);
		photoView.setMaxScale(5f);
		closeButton = (Button) findViewById(R.id.close_image_btn);
		enlargeButton = (Button) findViewById(R.id.enlarge_image_btn);
		narrowButton = (Button) findViewById(R.id.narrow_image_btn);

		closeButton.setOnClickListener(this);
		enlargeButton.setOnClickListener(this);
		narrowButton.setOnClickListener(this);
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
				// Trace: 1, 3, 5, 7, 9, 11; once above 10 it stays at 11 and setScale is
				// reapplied.
				if (scale > 10) {

				} else {
					scale = scale + 2;
				}
				photoView.setScale(scale);
				break;

			case R.id.narrow_image_btn:
				// Steps down by 2 and stops at exactly 1, which odd values always reach.
				if (scale == 1) {

				} else {
					scale = scale - 2;
				}
				photoView.setScale(scale);
				break;
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.view_read_show_image);
	}

	@Override
	public TitleTextView createTitleTextView() {
		return null;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded bitmap's pixels once the activity is gone.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Button, tap and any other finish call all get this fade pair.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);// 淡入淡出效果
	}

	@Override
	protected void setListeners() {
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});

	}
}
