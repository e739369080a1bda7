/*
 * Shows a web page whose address and title come from the launching intent's "url" and "title"
 * extras. onSetView reads them and sets the title bar text; setTitle returns the title, or null
 * when it is empty. Page scripts reach a JsBridge under the name "JavaScriptInterface".
 */
package com.obdera.accmobile.personal.activity;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class MyInfoWebActhivity extends X5JSWebActivity {
	
	private String url = "";
	
	private String title = "";

	@Override
	protected void onSetView() {
		this.url = getIntent().getStringExtra("url");
		this.title = getIntent().getStringExtra("title");
		titleBar.getTitle_text().setText(title);
	}

	@Override
	protected String webUrl() {
		return url;
	}

	@Override
	protected String setTitle() {
		if(StringUtil2.isNotEmpty(title)){
			return title;
		}
		return null;
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected void setJSFunction() {
		jsInterface = new JsBridge(webView){};
	}

	@Override
	public TitleBarView createTitleBar() {
		return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
	}
	
	

	
}
