/*
 * Shows exam question and explanation HTML inside a WebView built from a bundled asset page.
 * Callers pass text to loadContent or loadParent, which escape it and call the page's setContent
 * or setParent. Until onPageFinished sets pageLoaded, each call is retried through the handler
 * every 100 ms. After each injection, a script gives every img an onclick that calls openImage on
 * the bridge registered as demo; openImage posts back to the handler and opens a PictureWindow.
 * Remote images are cached under imageDir by the MD5 of their URL and downloaded on a background
 * thread when missing.
 */
package com.obdera.baseui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.baseui.picture.PictureWindow;
import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.crypto.UrlCodec;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 试题浏览器，用于显示试题信息和试题解析
 */
@SuppressLint("HandlerLeak")
public class ExamView extends WebView
{
	private JsBridge jsBridge;
	private Context context;
	/**
	 * Messages with what 1 re-run loadContent and what 2 re-run loadParent, with the text in obj;
	 * bridge calls are also posted here so their work leaves the JavaScript thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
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
	/**
	 * 页面是否加载完毕
	 */
	private boolean pageLoaded = false;
	/***
	 * 背景路径
	 */
	private String backgroundUrl;
	/**
	 * 图片缓存目录
	 */
	private String imageDir;

	private TouchListener touchListener;

	public interface TouchListener
	{
		void onTouchDown();

		void onTouchUp();
	}

	public ExamView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public ExamView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();

	}

	public ExamView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init()
	{
		// JavaScript must be on for the injected setContent, setParent and image click scripts;
		// the bridge is registered as demo, the name the click script calls.
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setWebViewClient(new PageWebViewClient());
		setWebChromeClient(new ExamChromeClient());
		jsBridge = new JsBridge();
		addJavascriptInterface(jsBridge, "demo");
		if (backgroundUrl != null)
		{

			loadUrl(backgroundUrl);
		}
		else
		{
			loadUrl("file:///android_asset/ExamView.html");
		}
		// Reads imagepath from the asset config and falls back to Android when it is missing or
		// the read fails; the cache directory is that folder under external storage.
		String path = "";
		try
		{
			path = AssetConfig.getInstance().getProperties()
					.getProperty("imagepath");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(path))
		{
			path = "Android";
		}
		imageDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + path;

	}

	/***
	 * 设置背景路径
	 * 
	 * @param url
	 */
	public void setBackgroundUrl(String url)
	{

		backgroundUrl = url;
	}

	/**
	 * 加载试题内容
	 * 
	 * @param content
	 *            试题内容
	 */
	public void loadContent(String content)
	{
		// There is no cap on retries: the content is rescheduled every 100 ms until the page has
		// finished loading.
		if (pageLoaded)
		{
			// The text is escaped so it can sit inside the single-quoted JavaScript string; the
			// bridge exposes unescape for the reverse step.
			loadUrl("javascript:setContent('" + UrlCodec.escape(content) + "')");
			// Runs after each injection so that images in the new HTML also get click handlers.
			addImageClickListner();
		}
		else
		{
			handler.sendMessageDelayed(handler.obtainMessage(1, content), 100);
		}
	}

	/**
	 * 清除试题内容内容
	 * 
	 */
	public void clearContent()
	{
		clearHistory();
		loadUrl("");
	}

	/**
	 * 加载解析内容
	 * 
	 * @param parentContent
	 *            试题解析
	 */
	public void loadParent(String parentContent)
	{
		if (pageLoaded)
		{
			loadUrl("javascript:setParent('"
					+ UrlCodec.escape(parentContent) + "')");
			addImageClickListner();
		}
		else
		{
			handler.sendMessageDelayed(handler.obtainMessage(2, parentContent), 100);
		}
	}

	private void addImageClickListner()
	{
		// Sets onclick on every img currently in the document so that it passes its src to the
		// bridge's openImage.
		loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i]."
				+ "onclick=function()  " + "    {  "
				+ "        window.demo.openImage(this.src);  " + "    }  "
				+ "}" + "})()");
	}

	class PageWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Gates loadContent and loadParent; it is never reset here, so it stays true for later
			// page loads.
			pageLoaded = true;
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{

			Logger.verbose("ExamView", "thread:" + Thread.currentThread());
			Logger.verbose("ExamView", "ExamView---image------url:" + url);
			if (url.contains("http://"))
			{
				String localImagePath = imageDir + "/"
						+ Md5Util.md5Utf8Hex(url) + ".gif";

				if (new File(localImagePath).isFile())
				{
					url = "file://" + localImagePath;

				}
				else if ((NetworkUtil.isConnected(context))
						&& StorageUtils.isExternalStorageMounted())
				{
					// The download runs on a background thread; the cached file is used on later loads.
					final String downloadUrl = url;
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							HttpDownloader.downloadFile(downloadUrl, localImagePath);
						}
					}).start();
				}

				Logger.verbose("ExamView", "ExamView---image------url:" + url);
			}

			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view, url);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	final class ExamChromeClient extends WebChromeClient
	{

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result)
		{
			// Confirms every alert immediately and reports it as handled, so page alerts never
			// show a dialog.
			result.confirm();
			return true;
		}

	}

	final class JsBridge
	{

		@JavascriptInterface
		public void clickOnAndroid()
		{
			// Bridge methods run on a WebView background thread, so calls back into the view are
			// posted to the handler.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					loadUrl("javascript:setContent()");
				}
			});
		}

		@JavascriptInterface
		public String unescape(String value)
		{
			try
			{
				// Returns an empty string if decoding throws, so the page never receives an
				// exception.
				return UrlCodec.unescape(value);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return "";
			}
		}

		/**
		 * 点击图片
		 * 
		 * @param url
		 *            图片路径
		 */
		@JavascriptInterface
		public void openImage(final String url)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					showImage(url);
				}
			});
		}

		private void showImage(String url)
		{
			System.out.println(url);
			// Prefers the cached copy when it exists, using the same MD5 naming as onLoadResource;
			// otherwise the remote URL is shown.
			if (url.contains("http://"))
			{
				String localImagePath = imageDir + "/"
						+ Md5Util.md5Utf8Hex(url) + ".gif";
				if (new File(localImagePath).isFile())
				{
					url = localImagePath;

				}
			}
			ArrayList<String> bigImage = new ArrayList<String>();
			bigImage.add(url);
			int[] value = new int[2];
			// The view's screen position and size are passed as the start location for the picture
			// window.
			getLocationOnScreen(value);
			ImageLocation loc = new ImageLocation();
			loc.locX = value[0];
			loc.locY = value[1];
			loc.width = getWidth();
			loc.height = getHeight();
			ImageBrowseParams params = new ImageBrowseParams();
			params.imagePaths = bigImage;
			params.index = 0;
			params.isLocal = false;
			params.locs = loc;

			// context must be an Activity, because its window's decor view anchors the popup.
			PictureWindow p = new PictureWindow(
					context, params);
			p.showAtLocation(((Activity) context).getWindow()
					.getDecorView(), Gravity.CENTER, 0, 0);

		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Both this hook and onTouchEvent report down and up, so a listener can receive more than
		// one call for the same gesture.
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null)
				touchListener.onTouchDown();
			break;
		case MotionEvent.ACTION_UP:
			if (touchListener != null)
				touchListener.onTouchUp();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null)
				touchListener.onTouchDown();
			break;
		case MotionEvent.ACTION_UP:
			if (touchListener != null)
				touchListener.onTouchUp();
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnExamViewTouchEvent(TouchListener touchListener)
	{
		this.touchListener = touchListener;

	}

}
