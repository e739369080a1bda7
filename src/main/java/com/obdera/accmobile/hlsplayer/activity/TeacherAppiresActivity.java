/*
 * Shows the teacher evaluation web page for one courseware in a web activity. The page URL is
 * built from the evaluation request plus the "coursewareID" extra. An interceptor closes the
 * screen once a URL containing "submitsuccess" is loaded.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.view.View;

import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.UrlInterceptor;
import com.tencent.smtt.sdk.WebView;

/**
 * @description: 教师评价
 */
public class TeacherAppiresActivity extends X5JSWebActivity {

    /**
     * Stays empty until onSetView reads the extra, and webUrl sends whatever value it holds at the
     * moment it is called.
     */
    String coursewareId = "";
    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getTitle_text().setText("教师评价");
        coursewareId = getIntent().getStringExtra("coursewareID");
    }


    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        setShouldOverrideUrlLoadingInterface(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Any other URL is loaded into the same web view, and the method returns false in
                // both cases.
                if(url.contains("submitsuccess")){
                    finish();
                }else{
                    view.loadUrl(url);
                }

                return false;
            }
        });

        return new TitleBarView(this);
    }

    @Override
    protected String webUrl() {
        RequestParams params = UrlType.EVALUATE_TEACHER;
        params.addParam("coursewareID",coursewareId);
        return new PlayerUrlFactory().getUrl(params);
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    protected String setTitle() {
        return "教师评价";
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }
}
