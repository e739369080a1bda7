/*
 * Runs a network check page. loadData starts a background thread that resolves two site hostnames
 * to IP addresses, then sends an empty message to the main-thread handler. The handler builds a
 * speed-test URL that carries those addresses, a timestamp and a signature, and loads it into the
 * WebView. The WebViewClient toggles an animated loading image for each page, and sends video and
 * zip links to outside apps.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 这是检测网络状况的界面
 */
public class NetWorkActivity extends BaseModelActivity {
	private WebView webView;
	private ImageView loadingBar;

	/**
	 * Written by the resolver thread and read on the main thread only after its message arrives.
	 * If a lookup throws, the address stays empty in the report.
	 */
	private String portalIp = "";
	private String memberIp = "";

	/**
	 * Any message triggers a load, and resolveHosts sends exactly one, after its lookups end.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String reportUrl = buildSpeedTestUrl();
			webView.loadUrl(reportUrl);
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {
		public void onPageFinished(WebView view, String url) {
			Logger.info("news load finish", url);			
			hidePageLoading();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.info("news is loading", url);			
			showPageLoading();
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The checks match the substring anywhere in the URL, not just at the end. Returning
			// true means the WebView never loads a URL on its own; other links are reloaded into
			// this same view.
			if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1
					|| url.indexOf(".flv") != -1) {
				// The variable holds the extension, not the MIME type. The type looked up from it
				// may be null.
				String mimeType = MimeTypeMap.getFileExtensionFromUrl(url);// 取得文件的后缀名。
				// 获取文件的MIME类型。
				String type = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(mimeType);
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse(url), type);
				startActivity(intent);
			} else if (url.indexOf(".zip") != -1) {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				view.getContext().startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		};
	};

	private void resolveHosts() {
		Thread resolveHostThread = new Thread() {
			public void run() {
				try {
					InetAddress portalAddress = InetAddress
							.getByName("home-site.example");
					InetAddress memberAddress = InetAddress
							.getByName("account-site.example");

					portalIp = portalAddress.getHostAddress();
					memberIp = memberAddress.getHostAddress();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the try/catch, so the page still loads when either lookup fails.
				handler.sendEmptyMessage(0);
			}
		};
		resolveHostThread.start();
	}

	private String buildSpeedTestUrl() {
		String urlPath = "http://account-site.example/mobilewap/wap/school/networkInfo/speedTest.shtm?siteID=1";

		Map<String, String> params = new HashMap<String, String>();

		// The same time string goes into both the signature and the time parameter, so they always
		// agree.
		String time = DateUtil.formatDateTime(new Date());

		// With addresses A and B, this gives "portal：A member：B", and the same text is sent as the
		// data parameter.
		String dataStr = "portal：" + portalIp + " " + "member：" + memberIp;

		String key = AssetConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY");

		// The signature input starts with "1", the same value sent as platformSource, then time,
		// data and the configured key, all concatenated.
		String code = Md5Util.md5Utf8Hex("1" + time + dataStr + key);

		params.put("pkey", code);
		params.put("time", time);
		params.put("platformSource", "1");
		params.put("data", dataStr);

		return StringUtil2.buildUrl(urlPath, params);
	}

	private WebChromeClient webChromeClient = new WebChromeClient() {

	};

	/**
	 * 加载进度条的逻辑
	 */
	private void showPageLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		// The cast relies on the image's drawable being an AnimationDrawable. Starting it is
		// posted to the view's queue, so it runs after the current main-thread work.
		final AnimationDrawable animation = (AnimationDrawable) loadingBar
				.getDrawable();
		loadingBar.post(new Runnable() {
			@Override
			public void run() {
				animation.start();
			}
		});

	}

	private void hidePageLoading() {
		loadingBar.setVisibility(View.GONE);
		AnimationDrawable animation = (AnimationDrawable) loadingBar
				.getDrawable();
		animation.stop();
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.network_web);
		loadingBar = (ImageView) findViewById(R.id.loading_bar);

		titleBar.getTitle_text().setText(
				getString(R.string.setting_more_net_check));
		titleBar.getRight_button().setVisibility(View.GONE);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});		
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void release() {

	}

	@Override
	protected void loadData() {		
		// The lookup thread runs alongside the WebView setup below, and the page itself loads only
		// from the handler.
		resolveHosts();
		

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.network_detail);
	}
	
}
