/*
 * Builds and drives the reader's top menu bar. The constructor inflates the bar and binds each
 * button to a click listener that forwards to a ReadBarListener. show and hide slide the bar in
 * and out with translate animations that are created on first use. A shared animating flag, set by
 * the animation listeners, makes show and hide ignore calls while a slide is running. The day-mode
 * button also flips the global night setting through toggleDayMode, which reports the change to
 * the page listener.
 */
package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.ebook.date.SkinPluginPrefs;
import com.obdera.accmobile.ebook.txtread.view.ReadSettingPopup;

public class ReadHeaderBar {

	private RelativeLayout headerBar;
	private Context context;
	private TranslateAnimation hideAnimation;
	private TranslateAnimation showAnimation;

	private RelativeLayout titleBar;
	private ImageView backImage;
	private ImageView catalogueImage;
	private ImageView addMarkImage;
	private ImageView settingImage;
	private ImageView buyBookImage;
	private TextView buyBookText;
	private ImageView dayModeImage;
	private ReadSettingPopup.SettingsChangeListener pageListener;
	private ReadBarListener readBarListener;
	/**
	 * True from the start to the end of either slide; while it is set, show and hide return at
	 * once.
	 */
	private boolean animating = false;

	private Animation.AnimationListener showListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			animating = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animating = false;
		}
	};

	private Animation.AnimationListener hideListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			animating = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animating = false;
			// A translate animation only moves the drawing, so the bar is made invisible at the
			// end of the hide slide to take it out of view.
			headerBar.setVisibility(View.INVISIBLE);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewClickTracker.onClick(view);
			if (readBarListener != null) {
				readBarListener.onBackClick(view);
			}
		}
	};

	private View.OnClickListener catalogueClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewClickTracker.onClick(view);
			if (readBarListener != null) {
				readBarListener.onCatalogueClick(view);
			}
		}
	};

	private View.OnClickListener addMarkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewClickTracker.onClick(view);
			if (readBarListener != null) {
				readBarListener.onAddMarkClick(view);
			}
		}
	};

	private View.OnClickListener settingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewClickTracker.onClick(view);
			if (readBarListener != null) {
				readBarListener.onSettingClick(view);
			}
		}
	};

	private View.OnClickListener buyBookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewClickTracker.onClick(view);
			if (readBarListener != null) {
				readBarListener.onBuyBookClick(view);
			}
		}
	};

	private View.OnClickListener dayModeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewClickTracker.onClick(view);
			if (readBarListener != null) {
				readBarListener.onDayModeClick(view);
				// toggleDayMode runs only when a ReadBarListener is set, and only after that
				// listener has been told of the click.
				toggleDayMode();
			}
		}
	};

	public ReadHeaderBar(Context context) {
		this.context = context;
		headerBar = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_header_bar, null);
		headerBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// readBarListener must be set before the first touch. Returning false leaves the
				// touch unconsumed, so the buttons inside the bar still receive it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					readBarListener.onContentTouch(v);
				}
				return false;
			}
		});
		titleBar = (RelativeLayout) headerBar.findViewById(R.id.rl_read_title_bar);
		backImage = (ImageView) headerBar.findViewById(R.id.back);
		buyBookImage = (ImageView) headerBar.findViewById(R.id.buy_book_btn);
		buyBookText = (TextView) headerBar.findViewById(R.id.buy_book_tv);
		catalogueImage = (ImageView) headerBar.findViewById(R.id.catalogue);
		addMarkImage = (ImageView) headerBar.findViewById(R.id.addmark);
		settingImage = (ImageView) headerBar.findViewById(R.id.setting);
		dayModeImage = (ImageView) headerBar.findViewById(R.id.daymode);

		backImage.setOnClickListener(backClickListener);
		catalogueImage.setOnClickListener(catalogueClickListener);
		addMarkImage.setOnClickListener(addMarkClickListener);
		settingImage.setOnClickListener(settingClickListener);
		buyBookImage.setOnClickListener(buyBookClickListener);
		// The buy image and its text share one listener, so either one triggers onBuyBookClick.
		buyBookText.setOnClickListener(buyBookClickListener);
		dayModeImage.setOnClickListener(dayModeClickListener);
	}

	/**
	 * needSave and needReset are passed through unchanged. With no page listener set, the change
	 * goes unreported.
	 */
	private void notifyPageChanged(boolean needSave, boolean needReset) {
		if (pageListener != null) {
			pageListener.onSettingsChanged(needSave, needReset);
		}
	}

	private void initAnimations() {
		if (showAnimation == null) {
			// Offsets are relative to the bar's own height. show starts one bar height above its
			// place (-1) and slides down to 0, and hide reverses this. Each slide lasts 300 ms.
			showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
			showAnimation.setDuration(300);
			showAnimation.setAnimationListener(showListener);
		}
		if (hideAnimation == null) {
			hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			hideAnimation.setDuration(300);
			hideAnimation.setAnimationListener(hideListener);
		}
	}

	public RelativeLayout getHeaderBar() {
		return headerBar;
	}

	public void setReadBarListener(ReadBarListener listener) {
		this.readBarListener = listener;
	}

	public void setPageListener(ReadSettingPopup.SettingsChangeListener listener) {
		this.pageListener = listener;
	}

	/**
	 * 隐藏“立即购买”按钮文字
	 */
	public void setBuyBookHidden(boolean hidden) {
		buyBookText.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	// 菜单栏显示
	public void show() {
		if (animating) {
			return;
		}
		initAnimations();
		// clearAnimation cancels any leftover animation before the new slide starts.
		headerBar.clearAnimation();
		headerBar.startAnimation(showAnimation);
		// Visibility is set right after the slide starts, so the bar is visible while it moves in.
		// hide leaves the bar visible until hideListener's end callback.
		headerBar.setVisibility(View.VISIBLE);
	}

	public void setAddMarkChecked(boolean isChecked) {
		if (isChecked) {
			addMarkImage.setImageResource(R.drawable.dzs_xq_nav_btn_sc_s);
		} else {
			addMarkImage.setImageResource(R.drawable.dzs_xq_nav_btn_sc_n);
		}
	}

	public void hide() {
		if (animating) {
			return;
		}
		initAnimations();
		headerBar.clearAnimation();
		headerBar.startAnimation(hideAnimation);
	}

	// 夜间模式 切换
	public void toggleDayMode() {
		// Turning night mode off clears the saved skin suffix, and turning it on saves the suffix
		// "night". Either way the icon is swapped and the page listener is told to save without
		// resetting.
		if (ReadSettings.getInstance().isNightModel()) {
			ReadSettings.getInstance().setNightModel(false);
			dayModeImage
					.setImageResource(R.drawable.dzs_xq_nav_btn_rj);
			SkinPluginPrefs prefs = new SkinPluginPrefs(context.getApplicationContext());
			prefs.clearPluginPrefs();
		} else {
			ReadSettings.getInstance().setNightModel(true);
			dayModeImage
					.setImageResource(R.drawable.dzs_xq_nav_btn_yj_rj);
			SkinPluginPrefs prefs = new SkinPluginPrefs(context.getApplicationContext());
			prefs.savePluginSuffix("night");
		}
		notifyPageChanged(true, false);
	}

	/**
	 * 菜单栏监听事件
	 */
	public interface ReadBarListener {

		void onBackClick(View view);

		void onCatalogueClick(View view);

		void onAddMarkClick(View view);

		void onSettingClick(View view);

		void onBuyBookClick(View view);

		void onDayModeClick(View view);

		void onContentTouch(View view);
	}

	public View getTitleBar() {
		return titleBar;
	}
}
