/*
 * Hosts the password-reset web page in an X5 web view whose client keeps every link inside the
 * app. Phone links open the dialer, a URL containing "updatePasswordSuccess" closes the screen,
 * and everything else loads in place. start launches the screen and then calls the logout-start
 * hook.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.model.url.LoginRequestType;
import com.obdera.accmobile.login.model.url.LoginUrlBuilder;
import com.obdera.accmobile.login.nav.LoginHooks;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LoginRestPswActivity extends BaseModelActivity {
    private X5ProgressWebView webView;

    /**
     * Returning true for every URL means the system never handles navigation itself; this client
     * decides each case.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("updatePasswordSuccess")) {
                finish();
            } else {
                // Links other than tel: and the success marker reload in the same view.
                webView.loadUrl(url);
            }
            return true;
        }
    };

    public static void start(Context context) {
        Intent mainIntent = new Intent(context, LoginRestPswActivity.class);
        context.startActivity(mainIntent);
        // The hook runs right after the start request, before the reset page has loaded.
        LoginHooks.onLogoutStart();
    }

    @Override
    protected void findViews() {
        webView = findViewById(R.id.x5_resetpsw);
        webView.webView.setWebViewClient(webViewClient);
        // The title bar's left button is made visible and closes the screen.
        titleBar.getLeft_button().setVisibility(View.VISIBLE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // The web view is given the title bar's text view.
        webView.setTitle(titleBar.getTitle_text());
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void prepare() {
    }

    @Override
    protected void initViews() {
        //重置密码
        String retUrl = LoginUrlBuilder.getInstance().getUrl(LoginRequestType.RE_BACK_PSW);
        // The reset page address comes from the URL builder for RE_BACK_PSW.
        webView.webView.loadUrl(retUrl);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_resetpsw);
    }
}
