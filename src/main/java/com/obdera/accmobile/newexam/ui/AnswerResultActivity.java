/*
 * Shows a web page whose address comes from the launching intent, with the user id and a subject
 * id added as query parameters. `start()` puts the URL and subject id into the intent.
 * `onSetView()` reads them back, builds `fullUrl`, and `webUrl()` returns that value.
 * `createTitleBar()` keeps the title bar it creates in `titleBar17`, so `onSetView()` can make its
 * left button close the page.
 */
package com.obdera.accmobile.newexam.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import java.util.HashMap;

public class AnswerResultActivity extends X5JSWebActivity {
	private HashMap<String, String> params;
	private String eduSubjectId;
	private com.obdera.accmobile.app.ui.widget.TitleBarView titleBar17;
	private String url;
	private String fullUrl;

	// Attaches the JavaScript bridge to the web view.
	private void initJsBridge() {
		jsInterface = new JsBridge(webView) {
		};
	}

	public static void start(Context context, String url, String eduSubjectId) {
		Intent intent = new Intent(context, AnswerResultActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("edusubjectID", eduSubjectId);
		context.startActivity(intent);
	}

	/**
	 * Creates the map on first use. Removing before putting means a repeated key ends up holding
	 * only the latest value. Any exception is printed and ignored.
	 */
	public void putParam(String key, String value) {
		try {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.remove(key);
			params.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public TitleBarView createTitleBar() {
		titleBar17 = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
		return titleBar17;
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected void onSetView() {
		eduSubjectId = getIntent().getStringExtra("edusubjectID");
		// The "url" extra must be present, because `contains` is called on it right away.
		url = getIntent().getStringExtra("url");
		// A URL that already has a query string gets the pairs appended by hand. For example,
		// "a?x=1" becomes "a?x=1&uid=U&edusubjectID=S". Otherwise the two pairs go through
		// `params` and `StringUtil2.appendParams`.
		if (url.contains("?")) {
			fullUrl = url + "&uid=" + UserSession.getUid() + "&edusubjectID="
					+ eduSubjectId;

		} else {
			putParam("uid", UserSession.getUid());
			putParam("edusubjectID", eduSubjectId);
			fullUrl = StringUtil2.appendParams(url, params);
		}
		// Uses the title bar stored by `createTitleBar()`. The click is recorded before the page
		// closes.
		titleBar17.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
	}

	@Override
	protected String webUrl() {
		return fullUrl;
	}

	@Override
	protected void setJSFunction() {
		initJsBridge();
	}

	@Override
	protected String setTitle() {
		return null;
	}
	

}
