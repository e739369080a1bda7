/*
 * Shows a web page in the X5 WebView at the URL passed as the "describeUrl" intent extra. A custom
 * WebChromeClient keeps the progress bar visible below 100% and takes the page title as the bar's
 * title. If a title is over 16 characters it is cut short, and if it is empty the title falls back
 * to "问卷". The title bar's close button always finishes, while its left button first steps back
 * through web history.
 */
package com.obdera.accmobile.school.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ScheduleDescribeH5Activity extends X5JSWebActivity {

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any progress below 100 keeps the bar visible, and reaching 100 hides it.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar == null) {
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A 20-character title, for example, becomes its first 16 characters plus "...",
                // which is 19 characters. A title of exactly 16 characters is shown whole.
                if (title != null && title.length() > 16) {
                    if (titleBar == null) {
                        return;
                    }
                    titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
                } else if (!TextUtils.isEmpty(title)) {
                    titleBar.getTitle_text().setText(title);
                } else {
                    // Null or empty titles land here, so the bar shows the same default text that
                    // setTitle returns.
                    titleBar.getTitle_text().setText("问卷");
                }
            }
        });
    }

    @Override
    public TitleBarView createTitleBar() {
        WebTitleBar titleBar = new WebTitleBar(this);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // This screen uses no right-hand action.
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Unlike the close button, this button goes back one page while the WebView has
                // history and finishes only on the first page.
                goBackOrFinish();
            }
        });
        return titleBar;
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    protected String setTitle() {
        return "问卷";
    }

    @Override
    protected String webUrl() {
        // Null when the caller put no "describeUrl" extra.
        String describeUrl = getIntent().getStringExtra("describeUrl");
        return describeUrl;
    }

    @Override
    protected void setJSFunction() {
        // The bridge is bound to this activity's webView. Its hashCode override only calls super,
        // so it acts like a plain JsBridge.
        jsInterface = new JsBridge(webView) {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        };
    }
}
