/*
 * Web screen for a push message. The message comes from the serializable "msg" extra in onSetView,
 * and webUrl later returns its URL. The JS bridge is a JsBridge with no overrides, and no title is
 * given.
 */
package com.obdera.accmobile.jpush;

import android.text.TextUtils;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.push.model.PushMessage;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/**
 * Jpush消息页面
 */
public class JMessageWebActivity extends X5JSWebActivity {
    private PushMessage message;

    /**
     * 创建自定义标题栏
     */
    @Override
    public TitleBarView createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
    }

    /**
     * js方法名定义 web js函数名要与此一致
     */
    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    /**
     * 读取传入的推送消息
     */
    @Override
    protected void onSetView() {
        // webUrl dereferences this field, so the launching intent must carry a "msg" extra.
        message = (PushMessage) getIntent().getSerializableExtra("msg");
    }

    /**
     * 设置JS接口
     */
    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
        };
    }

    /**
     * h5 title
     */
    @Override
    protected String setTitle() {
        return null;
    }

    /**
     * h5 url
     */
    @Override
    protected String webUrl() {
        String url = message.getUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // An empty URL is returned as "" rather than null.
        return "";
    }

}
