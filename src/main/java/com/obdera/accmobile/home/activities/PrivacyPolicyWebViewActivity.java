/*
 * Shows a web page in a WebView and puts the page's own title in the title bar once it loads.
 * start accepts only a URL that passes validation and passes it in the "url" extra. initData reads
 * it, findViews enables JavaScript and wires the back button, and loadData loads it when it is not
 * empty.
 */
package com.obdera.accmobile.home.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

public class PrivacyPolicyWebViewActivity  extends BaseModelActivity {
	private WebView webView;

	/** 地址 **/
	private String url;
	public static void start(Context context,String url){
		// An invalid URL never starts the activity; the caller sees only a toast.
		if(!StringUtil2.isValidUrl(url)){
			ToastUtil.showShort(context,R.string.urlErrorTip);
			return;
		}
		Intent intent = new Intent(context,PrivacyPolicyWebViewActivity.class);
		intent.putExtra("url",url);
		context.startActivity(intent);
	}
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_privacy_webview);
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		titleBar.getRight_button().setVisibility(View.GONE);
	}

	@Override
	protected void setListeners() {
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				// Keeps the existing title when the page has none.
				if(!TextUtils.isEmpty(title)){
					((TitleBarView) titleBar).setTitle(title);
				}
			}
		});

	}

	@Override
	protected void loadData() {
		if(!StringUtil2.isEmpty(url)){
			webView.loadUrl(url);
		}
	}
}
