/*
 * Shows a teacher detail web page inside the X5JSWebActivity base, with a share button. onSetView
 * reads the page URL, title and share text from the intent. The right title button builds a
 * ShareMessage from them and opens the share popup. The activity registers with EventBus in
 * createTitleBar and unregisters in onDestroy; in between, "JS_SHARE" events carrying a
 * ShareEntity are passed to ShareUtils.reportShareClick.
 */
package com.obdera.accmobile.home.activities;

import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.baseui.entity.ShareEntity;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 名师详情网页，支持分享
 */
public class FamousTeacherDetailActivity extends X5JSWebActivity implements View.OnClickListener {

    private String pageUrl;
    private String shareContent;
    private String pageTitle;

    @Override
    protected String jsFunction() {
        // Name under which the base class exposes the JS interface.
        return "JavaScriptInterface";
    }

    @Override
    protected String webUrl() {
        // null until onSetView has read the "url" extra.
        return pageUrl;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        // Registering here lets the "JS_SHARE" subscriber below receive events; it pairs with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        return new TitleBarView(this);
    }

    @Override
    protected void onSetView() {

        pageUrl = getIntent().getStringExtra("url");// 课程主页url
        pageTitle = getIntent().getStringExtra("title");
        // Without a "title" extra, the app name is used as the title.
        if (!StringUtil2.isEmpty(pageTitle)) {
            titleBar.getTitle_text().setText(pageTitle);
        } else {
            titleBar.getTitle_text().setText(PhoneUtil.getAppName(this));
        }
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setText("");
        titleBar.getRight_button().setOnClickListener(this);
        shareContent = getIntent().getStringExtra("shareContent");
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only the right title button is registered to this listener, so every click here is a
        // share request.
        ShareMessage sMessage = new ShareMessage();
        sMessage.setContent(shareContent);
        sMessage.setTitle(pageTitle);
        sMessage.setUrl(pageUrl);
        AppPreferences.getInstance2().setSharePosition("");
        // The share channel is the page URL, or "" when it is null.
        AppPreferences.getInstance2().setShareChannel(pageUrl == null ? "" : pageUrl);
        ShareUtils.showSharePopup(this, sMessage, "share_web");
        if (webView != null) {
            webView.setShareFlag(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取到分享结果后的回调
     *
     * @param event 分享结果
     */
    @Subscriber(tag = "JS_SHARE")
    public void shareSuccessCallBack(ShareEntity event) {
        // Receives ShareEntity events posted with the "JS_SHARE" tag and reports them through
        // ShareUtils.
        ShareUtils.reportShareClick(event);
    }
}
