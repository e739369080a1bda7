/*
 * Shows an agreement web page whose URL comes from the intent extra "agreement_url", and lets the
 * page report a signature back to the caller. When the page calls mobile_accSign through the JS
 * bridge, the activity sets result code 201 with an empty intent and closes. The close button on
 * the WebTitleBar finishes without setting a result here.
 */
package com.obdera.accmobile.coursenew.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class AgreementH5Activity extends X5JSWebActivity {


    private String agreementUrl;

    @Override
    public TitleBarView createTitleBar() {
        // The URL is captured here, so webUrl returns null until createTitleBar has run.
        agreementUrl = getIntent().getStringExtra("agreement_url");
        return new WebTitleBar(this);
    }

    @Override
    protected void onSetView() {
        if(webView!=null){
            titleBar.getTitle_text().setText(webView.getTitle());
        }
        ((WebTitleBar) titleBar).closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                AgreementH5Activity.this.finish();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Back steps through web history while any exists, and only falls to onBackPressed
                // on the first page or when there is no web view.
                if (webView!=null&&webView.canGoBack()){
                    webView.goBack();
                }else {
                    onBackPressed();
                }

            }
        });
    }

    @Override
    protected String setTitle() {

        return null;
    }

    @Override
    protected String webUrl() {
        return agreementUrl;
    }

    @Override
    protected void setJSFunction() {

        initJsBridge();
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    private void initJsBridge() {
        jsInterface = new JsBridge(webView) {

            // Annotated so the page's JavaScript can call it; Android runs such calls on a WebView
            // background thread, not the UI thread.
            @JavascriptInterface
            public void mobile_accSign(){

                Intent intent_confirmReceipt = new Intent();
                setResult(201,intent_confirmReceipt);
                   finish();

            }
        };

    }

}
