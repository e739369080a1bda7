/*
 * Hosts a local HTML page in a WebView and injects question content and parent text into it
 * through JavaScript calls, caching http resources as they load. init enables JavaScript, blocks
 * long presses, loads the asset page and exposes JsInterface to the page as window.demo.
 * loadContent and loadParent wait for pageLoaded, which onPageFinished sets, by re-posting
 * themselves to the handler every 100 ms. They then call the page's setContent or setParent and
 * attach image click handlers. Touch down and up events are forwarded to an optional
 * TouchListener.
 */
package com.telnofen.questionlibray.faqcontent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.crypto.UrlCodec;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;

import java.io.File;

@SuppressLint("HandlerLeak")
public class FaqQuestionView extends WebView {
	private Context context;
	private boolean pageLoaded = false;

	/**
	 * Uses the Looper of the thread that constructs the view, so the retries and bridge callbacks
	 * below run on that thread. Message what 1 retries loadContent and what 2 retries loadParent.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadContent((String) msg.obj);
				break;
			case 2:
				loadParent((String) msg.obj);
				break;
			}

			super.handleMessage(msg);
		}
	};
	private String cacheDir;

	public FaqQuestionView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FaqQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FaqQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		WebSettings wSet = getSettings();
		wSet.setJavaScriptEnabled(true);
		// 进制保存表单数据/密码
		wSet.setSaveFormData(false);
		wSet.setSavePassword(false);
		wSet.setSupportZoom(false);
		wSet.setBuiltInZoomControls(false);
		// 禁止长按事件
		this.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView shows no default
				// selection or context menu.
				return true;
			}
		});
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.setWebViewClient(new FaqWebViewClient());
		this.setWebChromeClient(new FaqWebChromeClient());

		jsBridge = new JsInterface();
		this.addJavascriptInterface(jsBridge, "demo");
		loadUrl("file:///android_asset/FaqWebView.html");

		String appPackageName = "";
		// appPackageName starts empty, so the fallback always applies and cacheDir becomes the
		// external storage root plus /Android.
		if (TextUtils.isEmpty(appPackageName)) {
			appPackageName = "Android";
		}
		cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + appPackageName;
	}

	final class JsInterface {

		@JavascriptInterface
		public void clickOnAndroid() {
			// Bridge methods are called on a WebView background thread, so loadUrl is posted to
			// the handler to run on the view's thread.
			handler.post(new Runnable() {
				public void run() {
					loadUrl("javascript:setContent()");
				}
			});
		}

		@JavascriptInterface
		public String unescape(String value) {
			try {
				return UrlCodec.unescape(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any decoding failure returns an empty string instead of letting an exception reach
			// the page.
			return "";
		}

		@JavascriptInterface
		public void openImage(String imgUrl) {
			System.out.println(imgUrl);
			if (imgUrl.contains("http://")) {
				// Builds the same cacheDir/MD5.gif path that onLoadResource uses.
				String imgPath = cacheDir + "/" + Md5Util.md5Utf8Hex(imgUrl) + ".gif";
				new File(imgPath).isFile();
			}
		}
	}

	private JsInterface jsBridge;

	public void loadContent(String content) {
		// Before onPageFinished runs, the page's functions may not exist yet, so the call is
		// deferred. The content is sent again as message 1 after 100 ms and checked again,
		// repeating until the page has loaded.
		if (pageLoaded) {
			String value = UrlCodec.escape(content);
			// The escaped text is placed inside a single-quoted JavaScript argument, and the page
			// can reverse the escaping through the bridge's unescape method.
			loadUrl("javascript:setContent('" + value + "')");
			// Runs again after each injection so that images added by the new content get click
			// handlers. Assigning onclick replaces any earlier handler, so repeated runs do not
			// stack.
			addImageClickListner();
		} else {
			Message msg = handler.obtainMessage(1, content);
			handler.sendMessageDelayed(msg, 100l);
		}
	}

	public void loadParent(String value) {
		if (pageLoaded) {
			String parent = UrlCodec.escape(value);
			loadUrl("javascript:setParent('" + parent + "')");
			addImageClickListner();
		} else {
			Message msg = handler.obtainMessage(2, value);
			handler.sendMessageDelayed(msg, 100l);
		}
	}

	private void addImageClickListner() {
		loadUrl("javascript:(function(){" +
				/** 返回所有的图片标签 */
				"var objs = document.getElementsByTagName(\"img\"); " +
				/** 遍历图片列表的为每个图片添加点击事件 */
				"for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {"
				/** 当点击图片时调用本地方法openImage（）传入当前图片地址 */
				+ "          window.demo.openImage(this.src);  " + "    }  " + "}" + "})()");
	}

	final class FaqWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Confirming and returning true dismisses every alert from the page without showing a
			// dialog.
			result.confirm();
			return true;
		}
	}

	class FaqWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This flag is never reset to false, so after the first finished load every later
			// loadContent or loadParent call injects immediately.
			pageLoaded = true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			Logger.debug("ExamView", "thread:" + Thread.currentThread());
			Logger.debug("ExamView", "ExamView---image------url:" + url);
			String imageUrl = url;
			if (url.contains("http://")) {
				// The file name is the MD5 hex of the full URL followed by .gif, whatever the real
				// resource type is.
				String imagePath = cacheDir + "/" + Md5Util.md5Utf8Hex(url) + ".gif";
				File imageFile = new File(imagePath);
				if (imageFile.isFile()) {
					imageUrl = "file://" + imagePath;
				} else if (NetworkUtil.isNetworkAvailable(context)) {
					boolean isExternalStorageAvailable = StorageUtils.isExternalStorageMounted();
					// The download runs on a background thread and only when external storage is
					// mounted; the cached file is used on later loads.
					if (isExternalStorageAvailable) {
						final String downloadUrl = url;
						new Thread(new Runnable() {
							@Override
							public void run() {
								HttpDownloader.downloadFile(downloadUrl, imagePath);
							}
						}).start();
					}
				}
				Logger.debug("ExamView", "ExamView---image------url:" + imageUrl);
			}
			super.onLoadResource(view, imageUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is re-enabled at every page start, in addition to the setting made in
			// init.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 触屏时间回调接口
	 */
	public interface TouchListener {
		void onTouchUp();

		void onTouchDown();
	}

	/**
	 * 触屏时间回调
	 */
	private TouchListener touchListener;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Both interception and the view's own touch handling report down and up to the listener
		// without consuming the event, so the WebView's normal handling still receives it.
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null) {
				touchListener.onTouchDown();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchListener != null) {
				touchListener.onTouchUp();
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 设置触屏事件回调
	 *
	 * @param touchListener
	 */
	public void setOnExamViewTouchEvent(TouchListener touchListener) {
		// Passing null stops further callbacks, because every call site checks for null.
		this.touchListener = touchListener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null) {
				touchListener.onTouchDown();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchListener != null) {
				touchListener.onTouchUp();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

}
