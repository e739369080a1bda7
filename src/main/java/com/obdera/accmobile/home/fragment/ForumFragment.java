/*
 * Loads the URL passed as the columnUrl argument into an X5 web view.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.widget.X5ProgressWebView;

public class ForumFragment extends DisposableBaseFragment {
    private X5ProgressWebView webView;
    private String columnUrl = "";

    private void initViews() {
        webView = (X5ProgressWebView) findView(R.id.webview);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks columnUrl, getString returns null, which replaces the empty
            // default; with no bundle at all, the empty string is loaded.
            columnUrl = bundle.getString("columnUrl");
        }
        webView.webView.loadUrl(columnUrl);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_forum_layout);
        initViews();
    }
}
