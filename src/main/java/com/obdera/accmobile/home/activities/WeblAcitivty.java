/*
 * Web page screen that loads the "url" extra and titles its bar from the "title" extra, falling
 * back to the saved site name when the title is empty.
 */
package com.obdera.accmobile.home.activities;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class WeblAcitivty extends X5JSWebActivity {
	
	String title;
	@Override
	protected void onSetView() {
	}

	@Override
	protected String webUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public TitleBarView createTitleBar() {
		CommonTitleBar titleBar = new CommonTitleBar(this);
		// Stored so that setTitle returns the raw extra, which can be null even when the bar shows
		// the site name.
		title = getIntent().getStringExtra("title");
		titleBar.setTitle(StringUtil2.isEmpty(title)?AppPreferences.getInstance2().getSiteName():title);
		return titleBar;
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected void setJSFunction() {
		// Anonymous JsBridge with no overrides, bound to this page's webView under the name
		// returned by jsFunction.
		jsInterface = new JsBridge(webView) {
		};
	}

	@Override
	protected String setTitle() {
		return title;
	}

}
