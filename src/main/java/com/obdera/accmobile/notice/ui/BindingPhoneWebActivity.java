/*
 * A web screen that loads the member page for linking a phone number to the signed-in user, and
 * closes itself when the page reports success through a JavaScript bridge. The page address joins
 * the memberapi base from the asset config, a fixed path and the user id from the session. The
 * left title-bar button also closes the screen.
 */
package com.obdera.accmobile.notice.ui;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class BindingPhoneWebActivity extends X5JSWebActivity {
    private CommonTitleBar titleBar8;
    private String bindUrlPath = "/mobilewap/wap/bangding/bindMobile.shtm?uid=";

    @Override
    public TitleBarView createTitleBar() {
        titleBar8 = new CommonTitleBar(this);
        titleBar8.getTitle_text().setText("绑定手机");
        return titleBar8;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {

        titleBar8.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setJSFunction() {
        // The page calls bindMobilePhoneSucess after a successful bind. The method shows a short
        // toast and finishes this activity.
        jsInterface = new JsBridge(webView) {

            @JavascriptInterface
            public void bindMobilePhoneSucess() {
                ToastUtil.showToast(BindingPhoneWebActivity.this, "关联成功！", 0);
                BindingPhoneWebActivity.this.finish();
            }

        };
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        return AssetConfig.getInstance().getProperty2("memberapi") + bindUrlPath + UserSession.getUserId();
    }
}
