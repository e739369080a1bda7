/*
 * Opens the study-plan web page in an X5JSWebActivity under a plain title bar. webUrl adds type
 * "2" in school mode or "1" otherwise to SchoolApi.SCHOOL_STUDY_PLAN, builds the URL through
 * SchoolUrlFactory and logs it. setJSFunction installs a JsBridge subclass, and jsFunction returns
 * the name JavaScriptInterface for it.
 */
package com.obdera.accmobile.school.ui;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.url.SchoolUrlFactory;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class SchoolStudyPlanActivity extends X5JSWebActivity {

	@Override
	public TitleBarView createTitleBar() {
		return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
	}

	@Override
	protected void onSetView() {
		titleBar.getTitle_text().setText("学习计划");
	}

	@Override
	protected void setJSFunction() {
		// The bridge adds no methods of its own to JsBridge.
		jsInterface = new JsBridge(webView) {

		};
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected String webUrl() {
		RequestParams params = SchoolApi.SCHOOL_STUDY_PLAN;
		params.addParam("type", UserSession.isSchoolMode() ? "2" : "1");
		String buildUrl = SchoolUrlFactory.getInstance().getUrl(params);
        Logger.debug("web", buildUrl);
		return buildUrl;
	}

	@Override
	protected String setTitle() {
		return "学习计划";
	}

}
