/*
 * Base activity that wires the skin library's per-activity event handler into the window setup and
 * lifecycle. Subclasses choose skin behaviour by overriding the two flag methods and the
 * background colour. All three are read once in onCreate, so later changes to what they return
 * have no effect. Each lifecycle callback runs the framework method first and then forwards to the
 * handler, except onCreate, which does it the other way round.
 */
package com.obdera.accmobile.widget.skinloader.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;

import org.qcode.qskinloader.IActivitySkinEventHandler;
import org.qcode.qskinloader.ISkinActivity;
import org.qcode.qskinloader.SkinManager;

public abstract class SkinBaseActivity extends BaseModelActivity implements
		ISkinActivity {

	private IActivitySkinEventHandler skinLoader;
	private boolean firstResume = true;

	public boolean isSupportSkinChange() {
		// Default opt-out; a subclass must return true for the handler to apply skin changes to
		// this activity.
		return false;
	}

	public boolean isSwitchSkinImmediately() {
		return false;
	}

	@Override
	public void handleSkinChange() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content view is set, which is why it precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		skinLoader = SkinManager.newActivitySkinEventHandler().setSwitchSkinImmediately(isSwitchSkinImmediately())
				.setSupportSkinChange(isSupportSkinChange())
				.setWindowBackgroundResource(getDefaultBackgroundColor()).setNeedDelegateViewCreate(true);
		// The handler receives onCreate before the base class's onCreate, so it is already set up
		// when that runs.
		skinLoader.onCreate(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Throws if onCreate never assigned skinLoader, because there is no null check here or in
		// the other callbacks.
		skinLoader.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		skinLoader.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// skinLoader.onViewCreated() runs only on the first resume; onResume() runs on every resume.
		if (firstResume) {
			skinLoader.onViewCreated();
			firstResume = false;
		}
		skinLoader.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		skinLoader.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		skinLoader.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		skinLoader.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 返回默认背景颜色资源。
	 */
	protected int getDefaultBackgroundColor() {
		// Passed to the handler as the window background resource; override to use a different
		// colour.
		return R.color.common_page_bg_color;
	}

}
