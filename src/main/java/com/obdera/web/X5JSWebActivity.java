/*
 * Abstract activity that hosts an X5 web view. Subclasses supply the JS bridge object and its
 * name, the URL, the title bar and the title text. onCreate wires the layout, the bridge, a chrome
 * client (alerts, titles, progress, file chooser) and a view client (loading, failure, pay result,
 * URL interception), and only then loads webUrl(). The reload button, swipe refresh and client
 * callbacks switch visibility between the page and the error view. File chooser results come back
 * through onActivityResult, which passes the chosen Uris to the chrome client's pending upload
 * callback and clears it.
 */
package com.obdera.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.result.ActivityResultHandler;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ActivityUtil;
import com.obdera.framework.util.AssetConfig;
import com.obdera.res.ResourceIds;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.UrlInterceptor;
import com.obdera.web.client.PageListener;
import com.obdera.web.client.BaseWebChromeClient;
import com.obdera.web.client.X5WebViewClient;
import com.obdera.web.core.WebEnvironment;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

import java.util.Properties;

public abstract class X5JSWebActivity extends Activity {

	protected X5WebView webView;
	/**
	 * Filled by subclasses inside setJSFunction(); onCreate registers it with the web view
	 * straight after that call.
	 */
	public JsBridge jsInterface;
	private View errorView;
	private Button reloadButton;
	protected TitleBarView titleBar;
	protected View loadingView;
	protected ProgressBar progressBar;
	protected Properties settings;
	private FrameLayout titleContainer;
	private String logTag = "X5JSWebActivity";

	private X5WebViewClient x5WebViewClient;
	private SwipeRefreshLayout refreshLayout;
	private BaseWebChromeClient webChromeClient;
	/**
	 * Read only once, when onCreate hands it to the view client.
	 * setShouldOverrideUrlLoadingInterface must therefore run before then, for example from
	 * setJSFunction or createTitleBar, and not from onSetView.
	 */
	private UrlInterceptor urlLoadingListener;
	private Context activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		ActivityUtil.recordTopActivity(this);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(ResourceIds.LayoutIds.x5web_js_layou_activtity);

		titleBar = createTitleBar();

		reloadButton = (Button) findViewById(ResourceIds.ViewIds.re_btj);

		settings = AssetConfig.getInstance().getProperties();

		webView = (X5WebView) findViewById(ResourceIds.ViewIds.basex5_web);

		errorView = findViewById(ResourceIds.ViewIds.ll_base_web_error);
		loadingView = findViewById(ResourceIds.ViewIds.x5_shoploading_view);

		refreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.ViewIds.basex5_refresh);
		// Pull-to-refresh starts disabled, so the refresh listener below fires only if the layout
		// is enabled again.
		refreshLayout.setEnabled(false);
		refreshLayout
				.setColorSchemeColors(Color.rgb(0x24, 0x6f, 0xf6), Color
						.rgb(0xef, 0xb5, 0x3f), Color.rgb(0xf2, 0xb5, 0x3f));

		// Must come before the interface registration, since this hook is what sets jsInterface.
		setJSFunction();

		// The subclass's name is used only when both the bridge and the name are non-null;
		// otherwise the fixed name JavaScriptInterface is used.
		if (jsInterface != null && jsFunction() != null) {
			webView.addJavascriptInterface(jsInterface, jsFunction());
		} else {
			webView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
		}

		titleContainer = (FrameLayout) findViewById(ResourceIds.ViewIds.base_web_title);

		progressBar = (ProgressBar) findViewById(ResourceIds.ViewIds.base_web_progressBar);
		progressBar.setMax(100);

		// createTitleBar may return null. The container then stays empty, and the title text falls
		// back to getTitleTextView() further down.
		if (titleBar != null) {
			titleContainer.addView(titleBar.get_view());
			titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setFinish();

				}
			});

		}

		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						Log.d(logTag, "onRefresh: ");
						if (webView != null)
							webView.reload();
						if (errorView != null) {
							errorView.setVisibility(View.GONE);
						}
					}
				});

		reloadButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.d(logTag, "onClick: ");
				if (webView != null) {
					webView.reload();
					// The page stays hidden while it reloads; onPageSettled in the view client
					// shows it again.
					webView.setVisibility(View.GONE);
				}
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
			}
		});

		WebEnvironment.attach(webView);
		webChromeClient = new BaseWebChromeClient(this) {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				// If the hosting activity is finishing or destroyed, the alert is confirmed at
				// once without a dialog, so the page script is not left waiting on it.
				if (activityIsDestroyToReturn(view.getContext())) {
					result.confirm();
					return true;
				}
				AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				// Not cancelable, so the JsResult is released only through the OK button.
				b.setCancelable(false);
				b.create().show();
				return true;
			}
		};

		webChromeClient.setTitleText(setTitle());
		webChromeClient.setProgressBar(progressBar);
		if (titleBar != null) {
			webChromeClient.setTitleView(titleBar.getTitle_text());
		} else {
			TextView titleTextView = getTitleTextView();
			if (titleTextView != null) {
				webChromeClient.setTitleView(titleTextView);
			}
		}
		webView.setWebChromeClient(webChromeClient);

		x5WebViewClient = (new X5WebViewClient(this, loadingView) {
			@Override
			public void onPageSettled() {
				super.onPageSettled();
				if (webView != null) {
					webView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoadFailed() {
				super.onLoadFailed();
				// A failed load swaps the page for the error view; the reload button or a refresh
				// switches back.
				webView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
		});
		// A pay flow that reports not completed closes this activity through setWebBack().
		x5WebViewClient.setPayCallback(new X5WebViewClient.PayCallback() {
			@Override
			public void onPayNotCompleted() {
				setWebBack();
			}
		});

		// The optional listener is shared by both clients, so it receives both page-loading and
		// chrome events.
		PageListener pageListener = setX5WebViewCallBack();
		if (pageListener != null) {
			x5WebViewClient.setPageListener(pageListener);
			webChromeClient.setPageListener(pageListener);
		}

		x5WebViewClient.setUrlHandler(urlLoadingListener);

		webView.setWebViewClient(x5WebViewClient);

		// 设置android3.0启用硬件加速
		try {
			// The hardware-acceleration window flag is applied on API 11 and above.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			// Any failure here, such as an SDK string that doesn't parse, is only printed, and
			// setup continues.
			e.printStackTrace();
		}

		// Subclass view hook; it runs after the clients are attached but before the first page
		// loads.
		onSetView();

		// The download listener is set only when the view reports an X5 extension. Downloads then
		// go to an external viewer as an ACTION_VIEW intent for the URL.
		if (webView.getX5WebViewExtension() != null) {
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
											String contentDisposition, String mimetype, long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

		}

		// Loading comes last so the bridge, the clients and the listeners are all in place for the
		// first page.
		webView.loadUrl(webUrl());
	}

	/**
	 * Treats a null context, a finishing activity, or a destroyed activity as gone; the destroyed
	 * check runs only on API 17 and above. Any context that is not an Activity counts as alive.
	 */
	public static boolean activityIsDestroyToReturn(Context context) {

		if (context == null) {
			return true;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return true;
			} else {
				if (Build.VERSION.SDK_INT >= 17
						&& ((Activity) context).isDestroyed()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 设置与js交互的接口对象
	 */
	protected abstract void setJSFunction();

	/**
	 * js接口在页面中使用的名字
	 */
	protected abstract String jsFunction();

	/**
	 * 获取activity的网络地址
	 */
	protected abstract String webUrl();

	/**
	 * 获取显示标题的控件
	 */
	public TextView getTitleTextView() {
		return null;
	}

	/**
	 * 创建头部标题栏
	 */
	public abstract TitleBarView createTitleBar();

	/**
	 * X5WebChromeClient设置有效得title的标题
	 */
	protected abstract String setTitle();

	/**
	 * 为x5WebViewClient设置url拦截处理
	 * @param urlLoadingListener  url拦截处理
	 */
	public void setShouldOverrideUrlLoadingInterface(UrlInterceptor urlLoadingListener) {
		this.urlLoadingListener = urlLoadingListener;
	}

	/**
	 * 为activity的X5WebViewClient添加新的interface
	 */
	public PageListener setX5WebViewCallBack() {
		return null;
	}

	protected abstract void onSetView();

	private void setWebBack() {
		finish();
	}

	/**
	 * A null drawable is ignored and the current one stays. progressBar is set in onCreate, so
	 * this must be called after that.
	 */
	public void setmPageLoadingProgressDrawable(Drawable drawable) {
		if (drawable != null) {
			progressBar.setProgressDrawable(drawable);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	/**
	 * Back first steps through web history. With no history left it calls finish() and still
	 * passes the event to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same history-first rule as the back key, used by the title bar's left button.
	 */
	private void setFinish() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(logTag, "暂停");
		StatsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
		Logger.info(logTag, "销毁");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the shared handler first; only request code 3825 is then treated as
		// a file chooser result.
		ActivityResultHandler.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 3825
				&& requestCode == 3825) {
			// Returns early only when no upload callback is pending. result is null when the
			// picker was cancelled or returned no data.
			if (webChromeClient != null
					&& webChromeClient.uploadMessage == null
					&& webChromeClient.uploadMessageAboveL == null)
				return;
			Uri result = data == null || resultCode != RESULT_OK ? null : data
					.getData();
			// The array callback takes priority when both are set. The single-Uri callback gets
			// cameraUri when the picker returned nothing, and is cleared either way.
			if (webChromeClient.uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, data);
			} else if (webChromeClient.uploadMessage != null) {
				if (result == null) {
					webChromeClient.uploadMessage
							.onReceiveValue(webChromeClient.cameraUri);
					webChromeClient.uploadMessage = null;
				} else {
					webChromeClient.uploadMessage.onReceiveValue(result);
					webChromeClient.uploadMessage = null;
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode,
										Intent data) {
		if (requestCode != 3825
				|| webChromeClient == null
				|| webChromeClient.uploadMessageAboveL == null)
			return;
		// results stays null on cancel. With OK but no data intent, cameraUri is the only entry.
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (data == null) {
				results = new Uri[]{webChromeClient.cameraUri};
			} else {
				String dataString = data.getDataString();
				android.content.ClipData clipData = data.getClipData();
				// ClipData fills one slot per picked item, but a non-null data string then
				// replaces the array with a single Uri. For example, 3 clip items plus a data
				// string give 1 result.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						android.content.ClipData.Item item = clipData
								.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			}
		}
		// Both branches clear uploadMessageAboveL, so the callback is invoked only once.
		if (results != null) {
			webChromeClient.uploadMessageAboveL.onReceiveValue(results);
			webChromeClient.uploadMessageAboveL = null;
		} else {
			// OK with nothing parsed falls back to cameraUri. A cancel sends null, which WebView
			// treats as no file chosen.
			results = resultCode == Activity.RESULT_OK ? new Uri[]{webChromeClient.cameraUri} : null;
			webChromeClient.uploadMessageAboveL.onReceiveValue(results);
			webChromeClient.uploadMessageAboveL = null;
		}
	}
}
