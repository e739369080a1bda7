package com.obdera.accmobile.widget.skinloader.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;

import org.qcode.qskinloader.a_2;
import org.qcode.qskinloader.e_2;
import org.qcode.qskinloader.m;

/**
 * Base activity that forwards each lifecycle callback to its own skinLoader.
 */
public abstract class SkinBaseActivity extends BaseModelActivity implements
		e_2 {

	private a_2 skinLoader;
	private boolean firstResume = true;

	public boolean isSkinAutoApplied() {
		return false;
	}

	public boolean isSkinCacheEnabled() {
		return false;
	}

	@Override
	public void n_() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so it stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Built before super.onCreate so skinLoader is non-null in every later callback;
		// subclasses override the two flags to change behaviour.
		skinLoader = m.c().b(isSkinCacheEnabled())
				.c(isSkinAutoApplied())
				.a(getDefaultBackgroundColor()).d(true);
		skinLoader.a(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		skinLoader.f();
	}

	@Override
	protected void onPause() {
		super.onPause();
		skinLoader.d();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// skinLoader.a() runs only on the first resume; c() runs on every resume.
		if (firstResume) {
			skinLoader.a();
			firstResume = false;
		}
		skinLoader.c();
	}

	@Override
	protected void onStart() {
		super.onStart();
		skinLoader.b();
	}

	@Override
	protected void onStop() {
		super.onStop();
		skinLoader.e();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		skinLoader.a(hasFocus);
	}

	/**
	 * 返回默认背景颜色资源。
	 */
	protected int getDefaultBackgroundColor() {
		return R.color.common_page_bg_color;
	}

}
