/*
 * Web screen that loads a page whose URL is built from the "uid" and "username" intent extras. The
 * title bar's right button is hidden, and a JsBridge is exposed to the page's scripts under the
 * name JavaScriptInterface.
 */
package com.obdera.accmobile.login.ui;

import android.view.View;

import com.obdera.accmobile.login.model.url.LoginRequestType;
import com.obdera.accmobile.login.model.url.LoginUrlBuilder;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class UserWarnActivity extends X5JSWebActivity {
    private String uid;
    private String userName;

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        RequestParams param = LoginRequestType.USER_WEARING;
        // Clearing the map first means only the uid and userName from this intent reach the URL,
        // even if the params object was filled earlier.
        param.getMap().clear();
        uid = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("username");
        param.addParam("uid", uid);
        param.addParam("userName", userName);
        return LoginUrlBuilder.getInstance().getUrl(param);
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    public TitleBarView createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void setJSFunction() {
        // Empty anonymous subclass, so the bridge offers only what JsBridge itself provides.
        jsInterface = new JsBridge(webView) {

        };
    }
}
