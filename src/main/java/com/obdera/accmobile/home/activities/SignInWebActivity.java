package com.obdera.accmobile.home.activities;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/** The daily sign-in page (the SIGN_IN_WEB address with the user's parameters). */
public class SignInWebActivity extends X5JSWebActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignInWebActivity.class));
    }

    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected void onSetView() {
    }

    @Override
    protected String webUrl() {
        return ShopUrlFactory.getInstance().getUrl(OrderUrlKey.SIGN_IN_WEB);
    }

    @Override
    public TitleBarView createTitleBar() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setTitle(setTitle());
        return titleBar;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    protected String setTitle() {
        return getString(R.string.home_sign_in_title);
    }
}
