/*
 * Runs the e-book reading screen. It finds a book's catalog file on external storage, or downloads
 * it and then looks again. A background CruLabelLoadThread parses the chosen chapter's HTML into
 * labels and pages, and ReadView draws them. Worker threads report back through the handler's
 * numeric message codes, so load success, failure, network fetch results and clock ticks are all
 * handled on the main thread, where a successful load also prefetches the neighbouring chapters.
 * The start position comes from, in order: a chapter index passed in the launching intent, a
 * bookmark or search jump, the current section index, and finally the saved last-read position.
 * Many fields are static, so they outlive one instance until onDestroy resets or recycles them.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.dialog.ConfirmDialog;
import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.bookmark.ReadPositionDao;
import com.obdera.accmobile.ebook.date.ApiEndpoints;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.PageBitmap;
import com.obdera.accmobile.ebook.entity.PageWordRect;
import com.obdera.accmobile.ebook.entity.ReadActionCruHTML;
import com.obdera.accmobile.ebook.entity.Section;
import com.obdera.accmobile.ebook.entity.Settings;
import com.obdera.accmobile.ebook.sync.ChapterHtmlThread;
import com.obdera.accmobile.ebook.sync.DirectoryWriteRequest;
import com.obdera.accmobile.ebook.sync.HtmlContentTask;
import com.obdera.accmobile.ebook.service.SyncActionService;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.accmobile.ebook.utils.DisplayUtils;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.widget.ReadHeaderBar;
import com.obdera.accmobile.ebook.widget.ReadView;
import com.obdera.accmobile.ebook.txtread.view.ReadSettingPopup;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Activity whose lifecycle hooks build the views (setContentLayout, findViews), start the first
 * load (initParams) and keep sync, battery, clock and purchase state current while the book is
 * open.
 */
public class ReadActivity extends BaseModelFragmentActivity {
	/**
	 * 付费图书目录
	 */
	public static final String purchasedBookDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/" + BookConfig.getBookPath();
	/**
	 * 免费图书目录
	 */
	public static final String freeBookDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ BookConfig.getTryPath();
	public static String logTag = "ReadActivity";
	private TextView chapterNameView; // 当前章节名称
	private FrameLayout rootView; // 根视图
	private ReadView readView;
	private ReadHeaderBar menuBar; // 菜单条
	private ReadSettingPopup catalogPopup;
	private View progressView; // 进度条视图
	private View progressLayout;
	private Button loadFailButton; // 加载失败时
	private TextView pageIndexView; // 页码
	private TextView timeView; // 当前时间
	private TextView batteryView; // 电池状态

	private BookCatalog bookCatalog;
	private LinearLayout beforeReadLayout; // 显示引导页面
	private LinearLayout bootPage;
	/**
	 * Set by a loader that caught an exception and already sent message 257; while it is true,
	 * CruLabelLoadThread does not send its own 255 or 256 message, so the error path is not run
	 * twice.
	 */
	boolean loadException = false; // 加载异常
	private RelativeLayout bookEmptyView;
	/**
	 * Character offset inside the target label, from a bookmark or search result. When a page
	 * starts on the same pid as the target, that page counts as past the target only if its
	 * textIndex exceeds this offset.
	 */
	private int textOffset = 0; // 文字的偏移地址
	/**
	 * Static purchase flag. It is true only after setContentLayout or onResume confirms the
	 * purchase through BookShelfDao, and it chooses between purchasedBookDir and freeBookDir and
	 * whether paid chapters may load.
	 */
	public static boolean isBought = false;
	private boolean nightMode; // 夜间模式
	// 为true表示要加载的是从笔记页的跳转
	public static boolean pendingIndexLoad = false;
	// 用来判断本次界面的重新加载是否是从书签列表页面中选择某项书签的跳转
	public static boolean fromBookmark = false;
	/**
	 * Static, so it survives across activity instances; onResume finishes the screen when it is
	 * empty, and the loaders use it in every file path.
	 */
	public static String bookId; // 图书id
	public static String bookName; // 图书名称
	private EbookUtils buyHelper;

	private String pointId = ""; // pid
	/**
	 * Chapter index requested by the intent, a bookmark or a search; -1 means none was given.
	 */
	private int pendingHtmlIndex = 0;// 暂存htmlIndex
	/**
	 * Index of the section being loaded or shown. -1 means unset, which makes CruLabelLoadThread
	 * skip loadSectionAtIndex and use the saved last-read position.
	 */
	private int currentSectionIndex = -1; // 章节索引

	/**
	 * Holds the replaced background while a reload runs; the 255 and 256 handlers recycle it once
	 * the new pages exist, and the layout-only branch recycles it right after redrawing.
	 */
	private Bitmap previousBitmap;

	private LinearLayout readProgressLayout;// 加载进度布局
	private ImageView loadingIcon;// 加载提示图标
	private TextView loadingText;// 加载提示文字
	/**
	 * Static page background decoded at screen size; getBackgroundBitmap decodes it again if it
	 * was cleared or recycled.
	 */
	public static Bitmap backgroundBitmap;

	public static Bitmap notePointBitmap; // 笔记标记
	public static Bitmap questionPointBitmap; // 问题标记
	public static Bitmap waveLineBitmap; // 波浪线标记
	/**
	 * Main-thread dispatcher for worker results: 255 and 256 end a chapter load, 430 and 431 end a
	 * network chapter fetch, 257 hides the spinner after a loader exception, and 428 is the
	 * self-repeating clock tick.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载失败
			case 256:
				Logger.info("TAG", "CODE_OF_LOAD_FAIL");
				showLoadError(false);
				readView.setVisibility(View.VISIBLE);
				refreshPageView();
				if (previousBitmap != null) {
					previousBitmap.recycle();
					previousBitmap = null;
				}
				break;

			// 加载完成，预加载前后章节
			case 255:
				new TaskLoader<>("", null);
				Logger.info("TAG", "CODE_OF_LOAD_COMPLETE");
				readView.invalidate();
				readView.setVisibility(View.VISIBLE);
				loadFailButton.setVisibility(View.INVISIBLE);
				hideLoading();
				if (previousBitmap != null) {
					previousBitmap.recycle();
					previousBitmap = null;
				}
				// Next-chapter bound: with 10 sections and html index 9, 10 > 10 is false, so
				// nothing is prefetched past the last chapter.
				if (BookCatalog.getInstance().getAllSection().size() > ReadView
						.getHtmlIndex() + 1) {
					Section section = BookCatalog.getInstance().getAllSection()
							.get(ReadView.getHtmlIndex() + 1);
					if (section == null || isBought
							|| section.isFree) {
						new ChapterHtmlThread(isBought,
								section).start();
					}
				}
				// Previous-chapter check needs html index of at least 1, so chapter 0 never asks
				// for index -1.
				if (BookCatalog.getInstance().getAllSection().size() > ReadView
						.getHtmlIndex() - 1 && ReadView.getHtmlIndex() >= 1) {
					Section section = BookCatalog.getInstance().getAllSection()
							.get(ReadView.getHtmlIndex() - 1);
					if (section == null || isBought
							|| section.isFree) {
						new ChapterHtmlThread(isBought, section).start();
					}
				}
				break;

			// 请求网络获取图书失败
			case 431:
				Logger.info("TAG", "ReadConfig.GET_HTML_CONTENT_FAIL");
				showLoadError(false);
				break;

			// 请求网络获取图书成功
			case 430:
				Logger.info("TAG", "ReadConfig.GET_HTML_CONTENT_OK");
				new CruLabelLoadThread().start();
				break;

			// 加载出错后隐藏加载提示
			case 257:
				hideLoading();
				break;
			// Clock tick: updates the time label and schedules itself again after 30000 ms.
			// onPause removes pending 428 messages, and onResume removes and restarts them, so
			// only one chain runs at a time.
			case 428:
				// 定时更新时间显示
				updateTimeDisplay();
				// 每30秒更新一下
				handler.sendEmptyMessageDelayed(428, 30 * 1000);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Applies reader settings from the settings popup, the menu bar, initParams and onRestart. It
	 * always refreshes the night flag and page-turn animation before choosing between a full
	 * re-pagination and a redraw in place.
	 */
	private ReadSettingPopup.SettingsChangeListener popupListener = new ReadSettingPopup.SettingsChangeListener() {
		@Override
		public void onSettingsChanged(boolean islayoutchange, boolean isFirstChange) {
			nightMode = ReadSettings.getInstance().isNightModel();
			readView.setAnimType(ReadSettings.getInstance()
					.getModelOfTurnPage());
			// First change: everything cached for the old layout is dropped (page bitmaps, word
			// rects, saved pagination, text metrics) and CruLabelLoadThread pages the book again.
			// initParams uses this path for the very first load.
			if (isFirstChange) {
				if (islayoutchange) {
					updateTextColors();
					if (ReadSettings.getInstance().isNightModel()) {
						rootView.setBackgroundResource(R.drawable.black);
					} else {
						rootView.setBackgroundResource(ThemeAdapter.themeBackgrounds[ReadSettings
								.getInstance().getReadTheme()]);
					}
					int theme = ReadSettings.getInstance().isNightModel() ? R.drawable.black
							: ThemeAdapter.themeBackgrounds[ReadSettings.getInstance()
							.getReadTheme()];
					// The old background moves to previousBitmap instead of being recycled here,
					// because it is freed only after the reload reaches the 255 or 256 handler.
					previousBitmap = backgroundBitmap;
					backgroundBitmap = DisplayUtils.decodeSampledBitmap(theme,
							Settings.deviceWidth, Settings.deviceHeigh,
							ReadActivity.this);
					Settings.clearPaint();
					PageBitmap.recyleAll();
					updateBatteryIcon(batteryLevel);
				}
				// Resetting to -1 keeps CruLabelLoadThread out of loadSectionAtIndex, so the
				// position comes from the pending, bookmark or last-read sources.
				currentSectionIndex = -1;
				readView.setVisibility(View.INVISIBLE);
				PageBitmap.recyleAll();
				PageWordRect.clearAllData();
				BookCatalog.getInstance().clearPageInfo(); // 清除已经保存过的分页信息
				Settings.clearTextSizeAndSpace();
				new CruLabelLoadThread().start();
			} else {
				// Later change: only colors and background are swapped. The current page is
				// rebuilt from the existing pagination without parsing the chapter again.
				if (islayoutchange) {
					updateTextColors();
					if (ReadSettings.getInstance().isNightModel()) {
						rootView.setBackgroundResource(R.drawable.black);
					} else {
						rootView.setBackgroundResource(ThemeAdapter.themeBackgrounds[ReadSettings
								.getInstance().getReadTheme()]);
					}
					int theme = ReadSettings.getInstance().isNightModel() ? R.drawable.black
							: ThemeAdapter.themeBackgrounds[ReadSettings.getInstance()
							.getReadTheme()];
					readView.setVisibility(View.INVISIBLE);
					previousBitmap = backgroundBitmap;
					backgroundBitmap = DisplayUtils.decodeSampledBitmap(theme,
							Settings.deviceWidth, Settings.deviceHeigh,
							context);
					Settings.clearPaint();
					PageBitmap.recyleAll();
					readView.setPageIndex(ReadView.getPageIndex());
					refreshPageView();
					readView.invalidate();
					readView.setVisibility(View.VISIBLE);
					// Unlike the first-change path, the redraw has already happened here, so the
					// old background is recycled at once.
					if (previousBitmap != null) {
						previousBitmap.recycle();
						previousBitmap = null;
					}
					updateBatteryIcon(batteryLevel);
				}
			}
		}
	};

	/**
	 * Worker that loads and paginates one chapter, then reports 255 or 256. The loader it uses
	 * depends on the pendingIndexLoad, fromBookmark and currentSectionIndex state left by
	 * setContentLayout, onActivityResult or the settings listener.
	 */
	class CruLabelLoadThread extends Thread {

		@Override
		public void run() {
			Logger.info(logTag, "getCruHtmlInfoTask run...");
			// Cleared on each run, so an exception from an earlier run does not suppress this
			// run's result message.
			loadException = false;
			showLoading();
			boolean isSuecce = true;
			// Priority order: an intent chapter index, then a bookmark jump, then a valid
			// currentSectionIndex, and finally the stored last-read position or chapter 0.
			if (ReadView.getHtmlIndex() != -1 && pendingIndexLoad) {
				isSuecce = loadPendingHtml();
			} else if (ReadView.getHtmlIndex() != -1 && fromBookmark) {
				isSuecce = loadHtmlFromBookmark();
			} else if (currentSectionIndex >= 0
					&& currentSectionIndex < BookCatalog.getInstance()
					.getAllSection().size()) {
				isSuecce = loadSectionAtIndex();
			} else {
				isSuecce = loadLastReadPosition();
			}
			Logger.info(logTag, "getCruHtmlInfoTask run...isSuecce = " + isSuecce);
			if (!loadException) {
				handler.sendEmptyMessage(isSuecce ? 255 : 256);
			}
			super.run();
		}
	}

	/**
	 * Removes the boot page overlay on tap and drops the reference, so onKeyDown no longer treats
	 * the guide as showing.
	 */
	private View.OnClickListener bootPageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			rootView.removeView(bootPage);
			bootPage = null;
		}
	};
	private DisplayImageOptions imageOptions;

	/**
	 * Chooses a retry action from the failure button's current text: reload the whole catalog,
	 * fetch the current chapter again through HtmlContentTask (whose result arrives as 430 or
	 * 431), or show a toast and leave the screen.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			if (loadFailButton.getText().equals("")) {
				// 目录失败 重新加载
				initBookCatalog();
				readView.setVisibility(View.INVISIBLE);
				loadFailButton.setVisibility(View.INVISIBLE);
			} else if (loadFailButton.getText().equals("")) {
				// 重新加载失败页面
				List<Section> allSection = BookCatalog.getInstance()
						.getAllSection();
				// The chapter is refetched only if the current html index is inside the section
				// list; otherwise only the button text is replaced.
				if (allSection != null && ReadView.getHtmlIndex() >= 0
						&& ReadView.getHtmlIndex() < allSection.size()) {
					readView.setVisibility(View.INVISIBLE);
					loadFailButton.setVisibility(View.INVISIBLE);
					bookEmptyView.setVisibility(View.GONE);
					new HtmlContentTask(handler, isBought, BookCatalog
							.getInstance().getAllSection()
							.get(ReadView.getHtmlIndex())).start();
				} else {
					loadFailButton.setText("");
				}
			} else if (loadFailButton.getText().equals("")) {
				// 返回
				ToastUtil.showToast(
						ReadActivity.this,
						UserSession.isLogin() ? ""
								: "",
						Toast.LENGTH_SHORT);
				finish();
			}
		}
	};
	private ConfirmDialog bookBuyDialog;
	/**
	 * Handles header-bar actions: the settings popup, adding a bookmark, back, opening the
	 * catalog, hiding the menu on content touch, buying and the day/night title color.
	 */
	private ReadHeaderBar.ReadBarListener toolbarListener = new ReadHeaderBar.ReadBarListener() {

		@Override
		public void onSettingClick(View view) {
			readView.cancelSelection();
			if (catalogPopup == null || !catalogPopup.isShowing()) {

				// The popup fills the screen below the title. On a 1920-pixel screen with a
				// 144-pixel title, it is 1776 pixels tall, and the negative y offset lifts it
				// above readView's bottom edge.
				int[] xy = ExamUtils.getScreenSize(context);
				int screenH = xy[1];
				int titleH = menuBar.getHeaderBar().getChildAt(0).getHeight();
				int popupHeight = screenH - titleH;
				catalogPopup.showAsDropDown(readView, 0, -popupHeight);
			} else {
				catalogPopup.dismiss();
			}
		}

		@Override
		public void onAddMarkClick(View view) {
			// After adding the mark, updateSelection's result both checks the bookmark button and
			// picks the toast text.
			readView.addBookmark();
			menuBar.setAddMarkChecked(readView.updateSelection());
			ToastUtil.showToast(context, readView.updateSelection() ? "成功标记书签" : "",
					Toast.LENGTH_SHORT);
		}

		@Override
		public void onBackClick(View view) {
			readView.cancelSelection();
			finish();
		}

		@Override
		public void onCatalogueClick(View view) {
			// Opens the catalog and bookmark list with request code 1987; onActivityResult uses
			// that code to treat the returned chapter, offset and pid as a bookmark jump.
			Intent intent = new Intent(ReadActivity.this,
					CatalogAndBookMark.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("bookPrice", bookPrice);
			startActivityForResult(intent, 1987);
			ReadActivity.this.overridePendingTransition(R.anim.in_from_left,
					R.anim.activity_anim);
		}

		@Override
		public void onContentTouch(View view) {
			hideMenu();
		}

		@Override
		public void onBuyBookClick(View view) {
			showBookBuyDialog();
		}

		// Colors the title bar for the mode opposite to the one ReadSettings reports at the moment
		// of the click.
		@Override
		public void onDayModeClick(View view) {
			if (ReadSettings.getInstance().isNightModel()) {
				menuBar.getTitleBar().setBackgroundColor(
						getResources().getColor(
								R.color.color_ebook_title_day));
			} else {
				menuBar.getTitleBar().setBackgroundColor(
						getResources().getColor(
								R.color.color_ebook_title_night));
			}
		}
	};

	/**
	 * 接收电池状态变化的广播接收器
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		// Turns the battery broadcast into a percentage, for example level 45 of scale 50 gives 45
		// * 100 / 50 = 90, and redraws the icon.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String ACTION_BATTERY_CHANGED = "android.intent.action.BATTERY_CHANGED";
			if (ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				updateBatteryIcon(level * 100 / scale);
			}
		}
	};
	/**
	 * Eleven icons for 0 to 100 percent in steps of ten, indexed by (level + 5) / 10 in
	 * updateBatteryIcon.
	 */
	private int[] batteryIcons = { R.drawable.battery0, R.drawable.battery10,
			R.drawable.battery20, R.drawable.battery30, R.drawable.battery40,
			R.drawable.battery50, R.drawable.battery60, R.drawable.battery70,
			R.drawable.battery80, R.drawable.battery90, R.drawable.battery100, };
	private double bookPrice;
	/**
	 * White versions of the same eleven icons, used in night mode and for reading themes 1 and 3.
	 */
	private int[] whiteBatteryIcons = { R.drawable.white_battery0,
			R.drawable.white_battery10, R.drawable.white_battery20,
			R.drawable.white_battery30, R.drawable.white_battery40,
			R.drawable.white_battery50, R.drawable.white_battery60,
			R.drawable.white_battery70, R.drawable.white_battery80,
			R.drawable.white_battery90, R.drawable.white_battery100, };
	/**
	 * Assumed charge until the first battery broadcast arrives; the settings listener reuses the
	 * last value to redraw the icon after a theme change.
	 */
	private int batteryLevel = 50; // 电池电量
	private int goodsId;

	private String intentBookId;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Posts to the handler, so a worker such as CruLabelLoadThread can call it without touching
	 * views off the main thread.
	 */
	private void showLoading() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Logger.info(logTag, "showZBDialog--------------------------------");
				readProgressLayout.setVisibility(View.VISIBLE);
				loadingText.setText("");
			}
		});

	}

	/**
	 * Also posted, so it is callable from worker threads; the null check skips the work when the
	 * progress layout has not been looked up yet.
	 */
	private void hideLoading() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (null != readProgressLayout) {
					Logger.info(logTag,
							"hideZBDialog--------------------------------");
					readProgressLayout.setVisibility(View.GONE);
					loadingIcon.clearAnimation();
				}
			}
		});
	}

	/**
	 * 屏幕亮度设置应用到阅读器中去
	 */
	private void applyReadSettings() {
		DisplayUtils.setScreenBrightness(ReadActivity.this, ReadSettings
				.getInstance().getBrightness());
	}

	/**
	 * 当前电池电量
	 */
	private void updateBatteryIcon(int level) {
		batteryLevel = level;
		if (ReadSettings.getInstance().isNightModel()) {
			batteryView.setBackgroundResource(whiteBatteryIcons[(level + 5) / 10]);
		} else {
			if (ReadSettings.getInstance().getReadTheme() == 1
					|| ReadSettings.getInstance().getReadTheme() == 3) {
				batteryView
						.setBackgroundResource(whiteBatteryIcons[(level + 5) / 10]);
			} else {
				batteryView.setBackgroundResource(batteryIcons[(level + 5) / 10]);
			}
		}
	}

	/**
	 * Loads the guide image through the shared ImageLoader with imageOptions, and on success
	 * scales it from zero up to the screen-to-image ratio around its center over 2000 ms, keeping
	 * the final size.
	 */
	private void loadImageWithAnimation(final ImageView imageView, String imgUrl) {

		imageLoader.displayImage(imgUrl, imageView, imageOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						WindowManager wm = getWindowManager();
						int dw = loadedImage.getWidth();// 图片的宽
						int dw2 = wm.getDefaultDisplay().getWidth();// 屏幕宽高
						int dh2 = wm.getDefaultDisplay().getHeight();
						// The ratios are integer quotients converted to float, so a 500-pixel-wide
						// image on a 1080-pixel screen gives 2.0.
						float sw = dw2 / dw;// 屏幕与图片之间的比例关系
						int dh = dh2 / dw2;
						float sh = dh2 / loadedImage.getHeight();

						ScaleAnimation scaleAnimation = new ScaleAnimation(0,
								sw, 0, sh, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);

						scaleAnimation.setDuration(2000);
						scaleAnimation.setFillAfter(true);
						imageView.setAnimation(scaleAnimation);
					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason) {
					}

					@Override
					public void onLoadingStarted(String imageUri,
							View view) {

					}
				});
	}

	// 显示加载错误提示
	private void showLoadError(boolean isCatalogError) {
		menuBar.setAddMarkChecked(false);
		String message = "";
		if (isCatalogError) {
			Logger.info(logTag, message);
		} else if (currentSectionIndex < 0
				|| currentSectionIndex >= BookCatalog.getInstance().getAllSection().size()) {
			Logger.info(logTag, "");
		} else {
			Section section = BookCatalog.getInstance().getAllSection().get(currentSectionIndex);
			pageIndexView.setText("");
			chapterNameView.setText(section.ChapterName);
			// A chapter that is neither bought nor free is the locked case that changes the
			// message.
			if (!isBought && !BookCatalog.getInstance().getAllSection().get(currentSectionIndex).isFree) {
				message = "";
			}
			Logger.info(logTag, message);
		}
		// The button text set here is what retryClickListener later reads to pick its action.
		loadFailButton.setText(message);
		readView.setVisibility(View.INVISIBLE);
		hideLoading();
		loadFailButton.setVisibility(View.INVISIBLE);
		bookEmptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses a local catalog file when findBookFile finds one under strPath. Otherwise it requests
	 * the catalog from the member API, and on success calls initBookCatalog, which searches the
	 * same path again.
	 */
	private void loadBookFromPath(String strPath) {
		Logger.info(logTag, "getBookDirectory... strPath " + strPath);
		File f = findBookFile(strPath);
		if (f != null && f.exists()) {
			// 本地
			Logger.info(logTag, "getBookDirectory... loading from local file");

			bookCatalog = BookCatalog.getInstance();
			bookCatalog.setData(f.getAbsolutePath(), bookId);
			// A catalog that parses to no sections is deleted, so the next attempt downloads a new
			// one instead of failing on the same file.
			if (bookCatalog.getAllSection() == null
					|| BookCatalog.getInstance().getAllSection().size() == 0) {
				Logger.info(logTag, "");
				f.delete(); // 删除
				// 打开页面时视图尚未创建，等创建后再显示
				handler.post(new Runnable() {

					@Override
					public void run() {
						showLoadError(true);
					}
				});
			} else {
				// Catalog parsed: the first chapter load starts right away on CruLabelLoadThread.
				handleFromExtra();
				new CruLabelLoadThread().start();
			}

		} else {
			// 网络
			Logger.info(logTag, "getBookDirectory... loading from net");
			// The request is signed with the MD5 hex of bookId + current formatted time +
			// BookConfig's personal key; time and ebookid are sent alongside pkey as query
			// parameters.
			String time = DateUtil.formatDateTime(new Date());
			String personalKey = BookConfig.getPersonalKey();
			String pkey = Md5Util
					.md5Utf8Hex(bookId + time + personalKey);
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("pkey", pkey);
			paramsMap.put("time", time);
			paramsMap.put("ebookid", bookId);
			String url = BookConfig.getMemberApi()
					+ ApiEndpoints.BOOK_DIRECTORY;
			url = StringUtil2.appendParams(url, paramsMap);

			// DirectoryWriteRequest reports a Boolean: true repeats the local lookup through
			// initBookCatalog, while false or a Volley error shows the catalog error view.
			DirectoryWriteRequest directoryWriteRequest = new DirectoryWriteRequest(
					bookId, UserSession.isLogin(),
					isBought, url,
					new Response.Listener<Boolean>() {
						@Override
						public void onResponse(Boolean t) {
							if (t) {
								Logger.info(logTag, "");
								initBookCatalog();
							} else {
								Logger.info(logTag, "");
								showLoadError(true);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							Logger.info(logTag, "");
							showLoadError(true);
						}
					}
			);

			BaseApplication.getInstance().getRequestQueue()
					.add(directoryWriteRequest);
		}
	}

	/**
	 * Starts SyncActionService with the book id, name and a sync-time tag, only when online,
	 * logged in, bought and bookId is non-empty; onStop and initParams call it with different
	 * tags.
	 */
	private void startSyncService(String syncTime) {
		// 网络已连接、已登陆、已购买的情况下进行同步操作
		if (NetworkUtil.isConnected(context) && UserSession.isLogin()
				&& isBought && StringUtil2.isNotEmpty(bookId)) {
			Intent intent = new Intent(context, SyncActionService.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("bookName", bookName);

			intent.putExtra("syncTime", syncTime);
			context.startService(intent);
		}
	}

	@Override
	protected void prepare() {

		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Syncs the stored book state, then, only for a book never read before, records one read and
	 * overlays a guide page: an image when type is "1" with a padUrl, or a web page when type is
	 * "2" with a pathurl.
	 */
	private void showBootPage() {
		// 同步图书状态
		ReadPositionDao.getInstance().syncBookState(bookId);
		// 如果本书以前没有阅读过
		if (!BookShelfDao.getInstance().isReadOnce(bookId)) {
			bootPage = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.view_read_boot_page, null);

			// 显示引导页面
			if (bookCatalog != null) {
				BookShelfDao.getInstance().updateReadTimes(bookId, 1);// 更新图书阅读次数
				beforeReadLayout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.brfore_read_layout, null);
				ImageView img_page = (ImageView) beforeReadLayout
						.findViewById(R.id.imgpage);
				WebView webView = (WebView) beforeReadLayout
						.findViewById(R.id.redwebview);

				String type = bookCatalog.type;
				String padUrl = bookCatalog.padUrl;
				String pathurl = bookCatalog.pathurl;
				// Touching the web view removes the overlay but returns false, so the web view
				// still receives the touch.
				webView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						rootView.removeView(beforeReadLayout);

						return false;
					}
				});
				beforeReadLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						rootView.removeView(beforeReadLayout);
					}
				});
				if ("1".equals(type) && StringUtil2.isNotEmpty(padUrl)) // 图片
				{

					rootView.addView(beforeReadLayout);
					img_page.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					loadImageWithAnimation(img_page, padUrl);
				} else if ("2".equals(type) && StringUtil2.isNotEmpty(pathurl)) // 网页
				{
					rootView.addView(beforeReadLayout);
					img_page.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(pathurl);
				} else if (StringUtil2.isEmpty(padUrl)) {
					StringUtil2.isEmpty(pathurl);
				}
			}
		}
	}

	// 加载图书目录
	private void initBookCatalog() {
		Logger.info(logTag, "initBookCatalog...");
		String bookId = ReadActivity.bookId; // 图书id
		String sdcard = Environment.getExternalStorageDirectory().toString()
				+ File.separator;
		String load = sdcard
				+ (isBought ? BookConfig.getBookPath() : BookConfig.getTryPath())
				+ File.separator + bookId;
		loadBookFromPath(load);
	}

	private void handleFromExtra() {

		String from = getIntent()
				.getStringExtra("from");
		if (pendingHtmlIndex == -1 && StringUtil2.isNotEmpty(from)
				&& from.equals("")) {
			getIntent().getStringExtra("");
			UserSession.getUid();
		}
	}

	/**
	 * Loads the chapter given by the launching intent, whose index setContentLayout already set on
	 * ReadView, and opens it at page 0. pendingIndexLoad is cleared on every exit, so the jump is
	 * used once.
	 */
	private boolean loadPendingHtml() {
		boolean isSuccess;
		if (BookCatalog.getInstance().getAllSection() != null
				&& BookCatalog.getInstance().getAllSection().size() > 0) {
			isSuccess = false;
			try {
				String fileName = "";
				Section section = BookCatalog.getInstance().getAllSection()
						.get(ReadView.getHtmlIndex());
				if (section != null && section.link != null) {
					// The file name is the last path segment of section.link, for example
					// "text/ch3.html" gives "ch3.html", read from the bought or trial folder.
					String[] parts = section.link.split("/");
					if (parts != null && parts.length > 0) {
						fileName = parts[parts.length - 1];
					}
				}
				// makeCruLabels parses the chapter HTML into labels and pages; its result decides
				// the 255 or 256 message sent by CruLabelLoadThread.
				isSuccess = section.makeCruLabels(context,
						DisplayUtils.readHtmlFile((isBought ? purchasedBookDir : freeBookDir)
								+ "/" + bookId + "" + fileName, isBought));
				if (isSuccess) {
					readView.setPageIndex(0);
					refreshPageView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(logTag, "getCruHtmlInfoTask e = " + e.getMessage());
				loadException = true;
				handler.sendEmptyMessage(257);
			}
		} else {
			isSuccess = false;
		}
		pendingIndexLoad = false;
		return isSuccess;
	}

	/**
	 * Opens the chapter chosen in the bookmark list and moves to the page holding pointId and
	 * textOffset. If the section index is beyond the catalog, it returns false without parsing.
	 */
	private boolean loadHtmlFromBookmark() {
		currentSectionIndex = pendingHtmlIndex;
		readView.setHtmlIndex(pendingHtmlIndex);
		boolean isSuccess;
		if (BookCatalog.getInstance().getAllSection() != null
				&& BookCatalog.getInstance().getAllSection().size() > ReadView.getHtmlIndex()) {
			isSuccess = false;
			try {
				String fileName = "";
				Section section = BookCatalog.getInstance().getAllSection()
						.get(ReadView.getHtmlIndex());
				if (section != null && section.link != null) {
					String[] parts = section.link.split("/");
					if (parts != null && parts.length > 0) {
						fileName = parts[parts.length - 1];
					}
				}
				isSuccess = section.makeCruLabels(context,
						DisplayUtils.readHtmlFile((isBought ? purchasedBookDir : freeBookDir)
								+ "/" + bookId + "" + fileName, isBought));
				if (isSuccess) {
					// A pid of "0" opens the chapter's first page; any other pid is searched for
					// page by page.
					if (pointId == null || !pointId.equalsIgnoreCase("0")) {
						int size = section.getPageReads(context).size();
						int pageIndex = -1;
						// 找到书签所在的页
						for (int i = 0; i < size; i++) {
							int basicLabelsIndex = section.pageReads.get(i).BasicLabelsIndex;
							String pid = section.getCruLabels(context)
									.get(basicLabelsIndex).tag;
							if (ReadActionCruHTML.compareTo(pid, pointId) == 0
									? section.pageReads.get(i).textIndex > textOffset
									: ReadActionCruHTML.compareTo(pid, pointId) > 0) {
								pageIndex = i - 1;
								break;
							}
						}
						readView.setPageIndex(pageIndex == -1
								? section.pageReads.size() - 1 : pageIndex);
					} else {
						readView.setPageIndex(0);
					}
					refreshPageView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(logTag, "getHtmlInfoFromFaq run...ex = " + e.getMessage());
				// On an exception it shows page 0 of the requested chapter and clears
				// fromBookmark. loadException stays false and isSuccess false, so
				// CruLabelLoadThread still posts 256.
				readView.setHtmlIndex(pendingHtmlIndex);
				readView.setPageIndex(0);
				refreshPageView();
				fromBookmark = false;
			}
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Reloads currentSectionIndex, used after settings or purchase-driven reloads. Only a
	 * successful parse moves ReadView to that chapter's first page.
	 */
	private boolean loadSectionAtIndex() {
		boolean isSuccess = false;
		try {
			String fileName = "";
			Section section = BookCatalog.getInstance().getAllSection()
					.get(currentSectionIndex);
			if (section != null && section.link != null) {
				String[] parts = section.link.split("/");
				if (parts != null && parts.length > 0) {
					fileName = parts[parts.length - 1];
				}
			}
			isSuccess = section.makeCruLabels(context,
					DisplayUtils.readHtmlFile((isBought ? purchasedBookDir : freeBookDir)
							+ "/" + bookId + "" + fileName, isBought));
			if (isSuccess) {
				readView.setHtmlIndex(currentSectionIndex);
				readView.setPageIndex(0);
				refreshPageView();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(logTag, "getCruHtmlInfoTask e = " + e.getMessage());
			loadException = true;
			handler.sendEmptyMessage(257);
		}
		return isSuccess;
	}

	/**
	 * Restores the saved position for this user and book. Both html_index and pid must be stored;
	 * pid is kept as a String and parsed, so a non-numeric value fails here on the loader thread.
	 */
	private boolean loadLastReadPosition() {
		// 上次阅读的位置
		Map<String, Object> position = ReadPositionDao.getInstance()
				.getReadPosition(UserSession.getUid(), bookId);
		Integer htmlIndex = null;
		Integer labelIndex;
		if (position != null && position.get("html_index") != null
				&& position.get("pid") != null) {
			htmlIndex = (Integer) position.get("html_index");
			labelIndex = Integer.parseInt((String) position.get("pid"));
		} else {
			labelIndex = null;
		}
		String fileName = "";
		boolean isSuccess = false;
		// Without a usable saved position, or while an intent index is pending, the else branch
		// opens chapter 0.
		if (htmlIndex != null && labelIndex != null && !pendingIndexLoad) {
			currentSectionIndex = htmlIndex;
			readView.setHtmlIndex(htmlIndex);
			if (BookCatalog.getInstance().getAllSection() != null
					&& BookCatalog.getInstance().getAllSection().size() > htmlIndex.intValue()) {
				try {
					Section section = BookCatalog.getInstance().getAllSection().get(htmlIndex);
					if (section != null && section.link != null) {
						String[] parts = section.link.split("/");
						if (parts != null && parts.length > 0) {
							fileName = parts[parts.length - 1];
						}
					}
					isSuccess = section.makeCruLabels(context,
							DisplayUtils.readHtmlFile((isBought ? purchasedBookDir : freeBookDir)
									+ "/" + bookId + "" + fileName, isBought));
					if (isSuccess) {
						// Label 0 means the chapter start. Otherwise the page is the one before
						// the first page whose starting label exceeds the saved one: pages
						// starting at labels 0, 12 and 30 with saved label 20 give page 1, and a
						// label past every start gives the last page.
						if (labelIndex.intValue() != 0) {
							Section currentSection = BookCatalog.getInstance().getAllSection()
									.get(ReadView.getHtmlIndex());
							int size = currentSection.pageReads.size();
							int pageIndex = -1;
							for (int i = 0; i < size; i++) {
								if (currentSection.pageReads.get(i).BasicLabelsIndex > labelIndex.intValue()) {
									pageIndex = i - 1;
									break;
								}
							}
							readView.setPageIndex(pageIndex == -1 ? size - 1 : pageIndex);
						} else {
							readView.setPageIndex(0);
						}
						refreshPageView();
					}
					return isSuccess;
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info(logTag, "getCruHtmlInfoTask e = " + e.getMessage());
					readView.setHtmlIndex(htmlIndex);
					readView.setPageIndex(0);
					loadException = true;
					handler.sendEmptyMessage(257);
					return isSuccess;
				}
			}
		} else {
			// Fallback when nothing is saved: chapter 0, page 0, if the catalog has any sections.
			Logger.info(logTag, "getCruHtmlInfoTask run..Line 1134 else");
			if (BookCatalog.getInstance().getAllSection() != null
					&& BookCatalog.getInstance().getAllSection().size() > 0) {
				currentSectionIndex = 0;
				try {
					Section section = BookCatalog.getInstance().getAllSection().get(0);
					if (section != null && section.link != null) {
						String[] parts = section.link.split("/");
						if (parts != null && parts.length > 0) {
							fileName = parts[parts.length - 1];
						}
					}
					isSuccess = section.makeCruLabels(context,
							DisplayUtils.readHtmlFile((isBought ? purchasedBookDir : freeBookDir)
									+ "/" + bookId + "" + fileName, isBought));
					if (isSuccess) {
						readView.setHtmlIndex(0);
						readView.setPageIndex(0);
						refreshPageView();
					}
					return isSuccess;
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info(logTag, "getCruHtmlInfoTask run..Line 1200 ex = " + e.getMessage());
					loadException = true;
					handler.sendEmptyMessage(257);
					return isSuccess;
				}
			}
		}
		// Reached when the saved html index is outside the catalog or the catalog is empty;
		// CruLabelLoadThread then posts 256.
		return false;
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void release() {
	}

	@Override
	public TitleBarView createTitleBar() {
		return null;
	}

	@Override
	public BottomBarView createErrorView() {
		return null;
	}

	@Override
	public TitleTextView createLoadingView() {
		return null;
	}

	/**
	 * EventBus callback for the "joinSucssce" tag. For a free book opened with an explicit id, it
	 * reports that id through EbookUtils; Integer.parseInt throws if the id is not numeric.
	 */
	@Subscriber(tag = "joinSucssce")
	public void getMsg(int i) {
		if (intentBookId != null) {
			if (bookPrice == 0) {
				EbookUtils.reportId(Integer.parseInt(intentBookId));
			}
		}
	}

	/**
	 * Builds the overlays on top of the layout from setContentLayout and relies on readView
	 * already being assigned there. The catalog load starts first; its later main-thread updates
	 * are posted and need the views created below.
	 */
	@Override
	protected void findViews() {

		rootView = (FrameLayout) findViewById(R.id.root_view);

		// 初始化图书目录
		initBookCatalog();

		// 展示引导页面
		showBootPage();

		nightMode = ReadSettings.getInstance().isNightModel();

		if (ReadSettings.getInstance().isNightModel()) {
			rootView.setBackgroundResource(R.drawable.black);
		} else {
			rootView.setBackgroundResource(ThemeAdapter.themeBackgrounds[ReadSettings
					.getInstance().getReadTheme()]);
		}
		// Tapping the page center toggles the header menu. Reaching a section edge either opens
		// the buy dialog, when ReadView reports that the next part needs purchase, or refreshes
		// the page info.
		readViewListener = new ReadView.PageTurnListener() {

			@Override
			public void onCenterTap() {
				if (isMenuShowing()) {
					hideMenu();
				} else {
					showMenu();
				}
			}

			@Override
			public void onSectionEdge(boolean needBuy) {
				if (needBuy) {
					showBookBuyDialog();
				} else {
					refreshPageView();
				}
			}

		};

		// 监听函数
		readView.setReadViewActionListener(readViewListener);

		LayoutInflater inflater = LayoutInflater.from(context);

		progressView = inflater.inflate(R.layout.view_read_progress, null);
		progressLayout = progressView.findViewById(R.id.progress_lay);
		progressLayout.setVisibility(View.INVISIBLE);

		// 绑定重新加载事件
		loadFailButton = (Button) progressView.findViewById(R.id.load_fail);
		loadFailButton.setOnClickListener(retryClickListener);
		bookEmptyView = (RelativeLayout) progressView
				.findViewById(R.id.book_empty_view);
		bookEmptyView.setVisibility(View.GONE);

		pageIndexView = (TextView) progressView.findViewById(R.id.page_index);
		timeView = (TextView) progressView.findViewById(R.id.time);
		batteryView = (TextView) progressView.findViewById(R.id.battery);
		chapterNameView = (TextView) progressView
				.findViewById(R.id.chapter_name);
		// The theme's text color from ThemeAdapter, indexed by the reading theme, is applied to
		// the four status labels.
		String textColor = ReadSettings.getInstance().isNightModel() ? ""
				: ThemeAdapter.themeTextColors[ReadSettings.getInstance()
				.getReadTheme()];
		pageIndexView.setTextColor(Color.parseColor(textColor));
		timeView.setTextColor(Color.parseColor(textColor));
		batteryView.setTextColor(Color.parseColor(textColor));
		chapterNameView.setTextColor(Color.parseColor(textColor));

		// The status overlay (page index, time, battery, chapter name, failure button and empty
		// view) is added over the page area; the failure button and empty view start hidden.
		rootView.addView(progressView);
		menuBar = new ReadHeaderBar(context);
		menuBar.setReadBarListener(toolbarListener);
		menuBar.setBuyBookHidden(isBought);
		FrameLayout.LayoutParams mMenuView_layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mMenuView_layoutParams.gravity = Gravity.TOP;

		// The header bar fills the root but starts hidden; isMenuShowing reads this visibility to
		// toggle it.
		rootView.addView(menuBar.getHeaderBar(), mMenuView_layoutParams);
		menuBar.getHeaderBar().setVisibility(View.GONE);
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.BOTTOM;

		catalogPopup = new ReadSettingPopup(context);
		catalogPopup.setCallback(popupListener);

		// Spinner views used by showLoading and hideLoading live in the content layout, not in the
		// inflated overlay.
		readProgressLayout = (LinearLayout) findViewById(R.id.read_progress);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading);
		loadingText = (TextView) findViewById(R.id.tv_loading_text);
		menuBar.setPageListener(popupListener);
		if (ReadSettings.getInstance().isNightModel()) {
			menuBar.getTitleBar().setBackgroundColor(
					getResources().getColor(R.color.color_ebook_title_night));
		} else {
			menuBar.getTitleBar().setBackgroundColor(
					getResources().getColor(R.color.color_ebook_title_day));
		}

	}

	@Override
	protected void loadData() {
	}

	/**
	 * Reads screen metrics and intent extras, fixes the purchase flag, decodes the shared bitmaps
	 * and sets the content view. findViews depends on readView being assigned here.
	 */
	@Override
	protected void setContentLayout() {

		/**
		 * 初始化屏幕参数
		 */
		try {
			// Screen size and density go into Settings statics, which the background decoding
			// below and pagination use. A failure is only logged, leaving earlier values in place.
			int[] xy = ExamUtils.getScreenSize(getApplicationContext());
			Settings.deviceWidth = xy[0];
			Settings.deviceHeigh = xy[1];
			Settings.density = getApplicationContext().getResources()
					.getDisplayMetrics().density;

		} catch (Exception e) {
			e.printStackTrace();
		}
		getIntent().getStringExtra("from");
		getIntent().getStringExtra("");
		intentBookId = getIntent().getStringExtra("bookId");
		bookPrice = getIntent().getDoubleExtra("bookPrice", 0.0);

		bookName = getIntent().getStringExtra("bookName");

		// Despite its key, this extra is a chapter index; -1 means the reader should pick the
		// position itself.
		pendingHtmlIndex = getIntent().getIntExtra("pageIndex", -1);// -1 默认值

		isBought = getIntent().getBooleanExtra("isBuy", false);
		if (StringUtil2.isNotEmpty(intentBookId)) {
			bookId = intentBookId;
		}
		// Purchase needs the intent flag, a non-empty bookId and BookShelfDao confirming this user
		// bought the book; any false term leaves the book in trial mode.
		isBought = isBought && StringUtil2.isNotEmpty(bookId)
				&& BookShelfDao.getInstance().isBookBought(
						UserSession.getUid(), bookId);

		applyReadSettings();

		int theme = (ReadSettings.getInstance().isNightModel()) ? R.drawable.black
				: ThemeAdapter.themeBackgrounds[ReadSettings.getInstance()
				.getReadTheme()];
		// 缓存背景图片
		backgroundBitmap = DisplayUtils.decodeSampledBitmap(theme,
				Settings.deviceWidth, Settings.deviceHeigh, this);
		// 缓存标记图片
		notePointBitmap = BitmapFactory.decodeResource(
				this.getResources(),
				R.drawable.btn_read_notepoint_normal);
		questionPointBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.btn_question_notepoint_normal);
		waveLineBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.read_img_waveline);// 读取加载波浪线背景图片
		setContentView(R.layout.activity_read_main);

		readView = (ReadView) findViewById(R.id.read);
		// Chapter 0 is the default; a chapter index from the intent overrides it and sets
		// pendingIndexLoad, so CruLabelLoadThread runs loadPendingHtml.
		readView.setHtmlIndex(0);// 第一次加载
		pendingIndexLoad = false;

		if (pendingHtmlIndex != -1) {
			readView.setHtmlIndex(pendingHtmlIndex);
			currentSectionIndex = pendingHtmlIndex;
			pendingIndexLoad = true;
		}

	}

	/**
	 * Sends the read-in sync and starts the first full load by running the settings listener's
	 * first-change branch, which starts CruLabelLoadThread.
	 */
	@Override
	protected void initParams() {
		startSyncService("synctime_read_in");
		popupListener.onSettingsChanged(false, true);
	}

	/**
	 * 切页面刷新 在主线程刷新
	 */
	public void refreshPageView() {
		Logger.info(logTag, "HtmlOrPageChanged()");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.info(logTag, "HtmlOrPageChanged run...");
					menuBar.setAddMarkChecked(readView.updateSelection());
					String progressStr = BookCatalog.getInstance().getProgress(
							ReadActivity.this, ReadView.getHtmlIndex(),
							ReadView.getPageIndex());
					Logger.debug("AAA", "=progressStr=" + progressStr);
					Logger.debug("AAA",
							"=ReadView.getHtmlIndex()="
									+ ReadView.getHtmlIndex());
					Logger.debug("AAA",
							"=ReadView.getPageIndex()="
									+ ReadView.getPageIndex());
					readView.setPageIndex(ReadView.getPageIndex());

					// 设置进度
					if (StringUtil2.isNotEmpty(progressStr)) {
						pageIndexView.setText(progressStr + "%");
					} else {
						pageIndexView
								.setText(""
										+ (ReadView.getPageIndex() + 1)
										+ "/"
										+ BookCatalog.getInstance()
										.getAllSection()
										.get(ReadView.getHtmlIndex()).pageReads
										.size() + "");
					}
					// 设置本页所属的章节名称
					chapterNameView.setText(BookCatalog.getInstance()
							.getAllSection().get(ReadView.getHtmlIndex()).ChapterName);

					// The page is drawn only when BookCatalog has the page for this chapter and
					// PageBitmap.getInstance(2) reports STATE_OF_BITMAP_READY.
					if (BookCatalog.SectionHtmlPageexExist(context,
							ReadView.getHtmlIndex(), ReadView.getPageIndex())
							&& PageBitmap.getInstance(2).stateOfBitmap == PageBitmap.STATE_OF_BITMAP_READY) {
						readView.setVisibility(View.VISIBLE);
						loadFailButton.setVisibility(View.INVISIBLE);
						bookEmptyView.setVisibility(View.GONE);
						hideLoading();
						readView.invalidate();
					} else {
						readView.setVisibility(View.INVISIBLE);
						loadFailButton.setVisibility(View.INVISIBLE);
						bookEmptyView.setVisibility(View.GONE);
						// Records the chapter being fetched, so showLoadError and
						// loadSectionAtIndex use it when message 430 or 431 arrives.
						currentSectionIndex = ReadView.getHtmlIndex();
						new HtmlContentTask(handler, isBought, BookCatalog
								.getInstance().getAllSection()
								.get(ReadView.getHtmlIndex())).start();
					}
				} catch (Exception e) {
					// Any failure here, such as an index outside the section list, only hides the
					// spinner and logs.
					hideLoading();
					Logger.info(logTag,
							"HtmlOrPageChanged... exception = " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Creates the purchase helper and the confirm dialog lazily. The dialog is built once and
	 * reused, while the helper is cleared after each cancel or cart add and created again on the
	 * next show.
	 */
	public void showBookBuyDialog() {

		if (buyHelper == null) {
			buyHelper = new EbookUtils<>(this);
		}

		if (bookBuyDialog == null) {
			bookBuyDialog = new ConfirmDialog("BookBuy",
					getSupportFragmentManager());
			bookBuyDialog.setMessage(getString(R.string.book_buy_content));
			bookBuyDialog
					.setCancelText(getString(R.string.dialog_default_cancel));
			bookBuyDialog.setConfirmText(getString(R.string.add_cart));
			bookBuyDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					bookBuyDialog.dismiss();
					buyHelper = null;
				}
			});
			bookBuyDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					// Logged-in users get the book added to the cart with goodsId and quantity 1;
					// others are sent to login and the dialog stays open.
					if (UserSession.isLogin()) {

						if (buyHelper != null) {
							HashMap params = buyHelper
									.buildCartItem(Integer.parseInt(bookId));
							buyHelper.addToCart(params, ReadActivity.this,
									String.valueOf(goodsId), 1);
							bookBuyDialog.dismiss();

							buyHelper = null;
						}
					} else {
						EbookUtils.launchLogin(
								ReadActivity.this);
					}
				}

			});
		}
		bookBuyDialog.show();
	}

	private ReadView.PageTurnListener readViewListener;

	/**
	 * The menu counts as showing exactly when the header bar view is VISIBLE.
	 */
	public boolean isMenuShowing() {
		return menuBar.getHeaderBar().getVisibility() == View.VISIBLE;
	}

	public void hideMenu() {
		menuBar.hide();
		if (catalogPopup != null && catalogPopup.isShowing())
			catalogPopup.dismiss();
	}

	public void showMenu() {
		menuBar.show();
	}

	/**
	 * Handles the return from the catalog and bookmark screen. With an empty catalog it does
	 * nothing; otherwise it resets selection and bookmark marks before choosing a reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (BookCatalog.getInstance().getAllSection().size() == 0) {
			return;
		}
		int pageIndex;
		// 书签列表页跳转过来的
		if (requestCode == 1987 && data != null
				&& resultCode == RESULT_OK) {
			fromBookmark = true;
			pageIndex = data.getIntExtra("pageIndex", -1);
			if (pageIndex != -1) {
				pendingHtmlIndex = data.getIntExtra("pageIndex", -1);
				textOffset = data.getIntExtra("offset", 0);
				pointId = data.getStringExtra("pid");
				this.readView.setHtmlIndex(pendingHtmlIndex);
			}
		} else {
			pageIndex = -1;
		}
		this.readView.setPageIndex(ReadView.getPageIndex());
		this.readView.setVisibility(View.VISIBLE);
		this.readView.invalidate();
		// Clearing the selection and bookmark pids, then calling getBookMarkPids, makes ReadView
		// load the bookmark list again, because it may have changed in the other screen.
		this.readView.selection = "";
		this.readView.bookMarkPids = null;
		menuBar.setAddMarkChecked(this.readView.updateSelection());
		loadFailButton.setVisibility(View.INVISIBLE);
		this.readView.getBookMarkPids();
		// A jump reloads the chapter on a worker. Result code 1 without a jump refreshes the
		// current page bitmap and labels in place; any other result leaves the page as it is.
		if (pageIndex != -1) {
			new CruLabelLoadThread().start();
		} else {
			if (resultCode == 1) {
				PageBitmap.getInstance(2)
						.refreshBitmap2(this);
				refreshPageView();
			}
		}

	}

	/**
	 * Keeps the screen on while reading and registers for EventBus, which delivers getMsg;
	 * onDestroy unregisters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 注册事件总线
		EventBus.getDefault().register(this);
	}

	// 释放资源
	@Override
	protected void onDestroy() {
		this.readView.release();
		pendingIndexLoad = false;
		fromBookmark = false;
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (notePointBitmap != null) {
			notePointBitmap.recycle();
			notePointBitmap = null;
		}
		if (questionPointBitmap != null) {
			questionPointBitmap.recycle();
			questionPointBitmap = null;
		}
		if (waveLineBitmap != null) {
			waveLineBitmap.recycle();
			waveLineBitmap = null;
		}
		if (buyHelper != null) {
			buyHelper = null;
		}
		PageBitmap.recyleAll();
		BookCatalog.recyle();
		ReadActionCruHTML.recyleAll();
		PageWordRect.clearAllData();
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		// 反注册
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Back first dismisses a guide overlay and closes the screen. It is swallowed while ReadView
	 * is not ready, closes the settings popup if open, and otherwise clears the text selection
	 * before normal back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (bootPage != null || beforeReadLayout != null) {
				// 移除引导页面
				if (bootPage != null) {
					rootView.removeView(bootPage);
					bootPage = null;
				}
				if (beforeReadLayout != null) {
					rootView.removeView(beforeReadLayout);
					beforeReadLayout = null;

				}
				finish();
				return true;
			}
			// Consuming back while ReadView is not ready keeps the screen from closing in the
			// middle of a page operation.
			if (!readView.isReady()) {
				return true;
			}
			if (catalogPopup.isShowing()) {
				catalogPopup.dismiss();
				return true;
			}
			readView.cancelSelection();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles a search result delivered to the running screen. Only when from is "search", the
	 * catalog is loaded and a pid is given, it jumps to the result's chapter and finds its page
	 * the same way as a bookmark.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		String from = intent
				.getStringExtra("from");
		intent.getStringExtra("");
		String searchPid;
		if (StringUtil2.isNotEmpty(from) && from.equals("search")
				&& BookCatalog.getInstance().getAllSection().size() > 0) {
			pendingHtmlIndex = intent.getIntExtra("pageIndex", -1);
			textOffset = intent.getIntExtra("offset", 0);//在一行中的偏移
			searchPid = intent.getStringExtra("pid");
		} else {
			searchPid = "";
		}
		if (pendingHtmlIndex >= 0 && StringUtil2.isNotEmpty(searchPid)) {
			this.readView.setHtmlIndex(pendingHtmlIndex);
			int currentPageIndex = -1;
			// 查找搜索结果所在的页
			for (int i = 0; i < BookCatalog.getInstance()
					.getAllSection().get(ReadView.getHtmlIndex())
					.getPageReads(context).size(); i++) {

				int basicLabelsIndex = BookCatalog.getInstance()
						.getAllSection().get(ReadView.getHtmlIndex()).pageReads.get(i).BasicLabelsIndex;
				String pid = BookCatalog.getInstance().getAllSection()
						.get(ReadView.getHtmlIndex()).getCruLabels(context)
						.get(basicLabelsIndex).tag;
				// The same rule as loadHtmlFromBookmark: the first page starting past the result,
				// or at the same pid with textIndex beyond textOffset, means the result is on the
				// page before.
				if (ReadActionCruHTML.compareTo(pid, searchPid)==0?BookCatalog.getInstance().getAllSection().get(ReadView.getHtmlIndex()).pageReads.get(i).textIndex>textOffset:
						ReadActionCruHTML.compareTo(pid, searchPid)
								 > 0) {
					currentPageIndex = i - 1;
					break;
				}
			}

			// No page starts past the result, so the result is on the chapter's last page.
			if (currentPageIndex == -1) {
				currentPageIndex = BookCatalog.getInstance().getAllSection()
						.get(ReadView.getHtmlIndex()).pageReads.size() - 1;
			}
			this.readView.setPageIndex(currentPageIndex);

			refreshPageView();
			PageBitmap.recyleAll();
			this.readView.setPageIndex(ReadView.getPageIndex());
			this.readView.setVisibility(View.VISIBLE);
			this.readView.invalidate();
			this.readView.selection = "";
			this.readView.bookMarkPids = null;
			menuBar.setAddMarkChecked(this.readView.updateSelection());
			loadFailButton.setVisibility(View.INVISIBLE);
			this.readView.getBookMarkPids();
			hideLoading();
		}

		super.onNewIntent(intent);
	}

	/**
	 * Stops the clock chain while the screen is not visible; onResume restarts it.
	 */
	@Override
	protected void onPause() {
		readView.onPause();
		handler.removeMessages(428);
		super.onPause();
	}

	/**
	 * If night mode was switched elsewhere while stopped, it is applied as a layout-only change
	 * without re-paginating.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (ReadSettings.getInstance().isNightModel() != nightMode) {
			popupListener.onSettingsChanged(true, false);
		}
	}

	/**
	 * An empty bookId closes the screen. Otherwise the purchase state is checked again, since a
	 * purchase may have happened in another screen, and brightness, the clock and ReadView are
	 * refreshed.
	 */
	@Override
	protected void onResume() {
		if (StringUtil2.isEmpty(bookId)) {
			ToastUtil.showToast(context,
					"无法加载图书 请从书架重新打开阅读",
					Toast.LENGTH_SHORT);
			finish();
		} else {
			boolean buy = BookShelfDao.getInstance().isBookBought(
					UserSession.getUid(), bookId);
			if (isBought != buy) {
				isBought = buy;
			}
			menuBar.setBuyBookHidden(isBought);
			applyReadSettings();
			handler.removeMessages(428);
			handler.sendEmptyMessage(428);
			readView.notifyRefresh();
		}

		super.onResume();
	}

	/**
	 * Battery changes are a sticky broadcast, so registering here also delivers the current level
	 * at once; errors are only logged.
	 */
	@Override
	protected void onStart() {
		try {
			registerReceiver(batteryReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	/**
	 * Sends the read-out sync, stops battery updates and releases ReadView resources while the
	 * screen is hidden.
	 */
	@Override
	protected void onStop() {
		startSyncService("synctime_read_out");
		try {
			unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		readView.release();
		super.onStop();
	}

	/**
	 * Returns the shared background, decoding it again at screen size for the current night or
	 * theme setting if it was cleared or recycled.
	 */
	public Bitmap getBackgroundBitmap() {
		if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
			int theme = (ReadSettings.getInstance().isNightModel()) ? R.drawable.black
					: ThemeAdapter.themeBackgrounds[ReadSettings.getInstance()
					.getReadTheme()];
			backgroundBitmap = DisplayUtils.decodeSampledBitmap(theme,
					Settings.deviceWidth, Settings.deviceHeigh, this);
		}
		return backgroundBitmap;
	}

	/**
	 * 更新文字颜色
	 */
	private void updateTextColors() {
		String textColor = ReadSettings.getInstance().isNightModel() ? ""
				: ThemeAdapter.themeTextColors[ReadSettings.getInstance()
				.getReadTheme()];
		pageIndexView.setTextColor(Color.parseColor(textColor));
		timeView.setTextColor(Color.parseColor(textColor));
		batteryView.setTextColor(Color.parseColor(textColor));
		chapterNameView.setTextColor(Color.parseColor(textColor));
	}

	/**
	 * 更新底部的时间显示
	 * */
	private void updateTimeDisplay() {
		SimpleDateFormat sdf = null;
		if (android.text.format.DateFormat.is24HourFormat(this)) {
			sdf = new SimpleDateFormat("");
			timeView.setText(sdf.format(new Date()));
		} else {
			sdf = new SimpleDateFormat("");
			timeView.setText(sdf.format(new Date()));
		}
	}

	/**
	 * 在SD卡目录中查找图书目录文件
	 */
	public File findBookFile(String strPath) {
		File fPath = new File(strPath);
		File[] array_path = fPath.listFiles();
		File resultFile = null;
		if (array_path != null) {
			for (int i = 0; i < array_path.length; i++) {
				if (array_path[i].isDirectory()) {
					resultFile = findBookFile(array_path[i].getAbsolutePath());
					if (resultFile != null) {
						break;
					}
				} else {
					String fileName = array_path[i].getName().toLowerCase(
							Locale.getDefault());
					if (BookConfig.getListFileName().equals(
							fileName)) {
						String filePath = array_path[i].getAbsolutePath();
						Logger.info("getSDBookDirectory", "FilePath = "
								+ filePath);
						return new File(filePath);
					}
				}
			}
		}
		return resultFile;
	}
}
