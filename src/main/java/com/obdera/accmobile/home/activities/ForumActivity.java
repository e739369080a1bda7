/*
 * Shows a forum page in an X5 WebView, with a title bar and a reply bar that open
 * ForumEditActivity for logged-in users and the login screen otherwise. initData reads url, from,
 * title, forumId and noteId from the intent, and when "from" is non-zero it prefixes the URL with
 * a value from AssetConfig. findViews then sets up the WebView and loads the URL. Topic links on
 * the listed forum hosts are handed to PageRouter as a ForumPage instead of loading in place. Back
 * steps through the WebView history before it finishes the activity.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.UrlParser;
import com.obdera.web.model.ForumPage;
import com.obdera.web.log.PageRouter;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ForumActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * Set in findViews by casting actionBarHelper.
     */
    private TitleBarView titleBar;
    private ProgressBar progressBar;
    private X5WebView webView;
    private LinearLayout replyLayout;
    /**
     * initData overwrites this with the "title" extra, which may be null.
     */
    private String title = "";
    private String pageUrl;// 页面url
    private String forumId;
    private String noteId;
    /**
     * 0 means pageUrl is used as given; any other value gets the AssetConfig prefix.
     */
    private int fromType = 0;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_forum_layout);
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        return new TitleBarView(this);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        titleBar.getCloseButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ForumActivity.this.finish();
            }
        });
    }

    @Override
    protected void findViews() {
        titleBar = (TitleBarView) actionBarHelper;
        titleBar.getTitle_text().setText(title);
        titleBar.getCloseButton().setVisibility(View.VISIBLE);
        replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
        webView = (X5WebView) this.findViewById(R.id.webview);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        // Only an empty title shows the right button; a non-empty title hides the reply bar, and a
        // null title does the same because it does not equal "".
        if ("".equals(title)) {
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            titleBar.getRight_button().setText("");
        } else {
            replyLayout.setVisibility(View.GONE);
        }
        setupWebViews();
        // With a null URL the WebView stays blank.
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }
    }

    private void setupWebViews() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible until progress reaches 100.
                progressBar.setVisibility(newProgress == 100 ? View.GONE
                        : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error replaces the page with an inline message.
                webView.loadData("页面请求失败,请检查网络是否异常!", "text/html; charset=UTF-8",
                        null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 论坛帖子链接交给帖子页面打开
                if (url.indexOf("m.forumone.example/bbs/forum") != -1
                        && url.indexOf("topic-") != -1) {
                    ForumPage forumPage = new ForumPage();
                    forumPage.setUrl(url);
                    forumPage.setTitle("");
                    forumPage.setForumId(UrlParser.parseMiddleSegment(url));
                    forumPage.setNoteId(UrlParser.getPageId(url));
                    PageRouter.open(context, forumPage);
                    return true;
                } else if (url.indexOf("m.forumtwo.example/bbs/forum") != -1
                        && url.indexOf("topic-") != -1) {
                    ForumPage forumPage = new ForumPage();
                    forumPage.setUrl(url);
                    forumPage.setTitle("");
                    forumPage.setForumId(UrlParser.parseMiddleSegment(url));
                    forumPage.setNoteId(UrlParser.getPageId(url));
                    PageRouter.open(context, forumPage);
                    return true;
                } else if (url.indexOf("") != -1
                        && url.indexOf("topic-") != -1) {
                    ForumPage forumPage = new ForumPage();
                    forumPage.setUrl(url);
                    forumPage.setTitle("");
                    forumPage.setForumId(UrlParser.parseMiddleSegment(url));
                    forumPage.setNoteId(UrlParser.getPageId(url));
                    PageRouter.open(context, forumPage);
                    return true;
                } else {
                    ((X5WebView) view).loadUrl(url);
                    return true;
                }

            }
        });

    }

    @Override
    protected void initData() {
        pageUrl = getIntent().getStringExtra("url");
        fromType = getIntent().getIntExtra("from", 0);
        title = getIntent().getStringExtra("title");
        forumId = getIntent().getStringExtra("forumId");
        noteId = getIntent().getStringExtra("noteId");

        // Runs after pageUrl is read, so the prefix is applied to the extra's value.
        if (fromType != 0) {
            pageUrl = AssetConfig.getInstance().getProperties()
                    .getProperty("") + pageUrl;
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                goBackOrFinish();
                break;
            case R.id.replyLayout:
                // The reply bar and the right title button behave the same way: they go to the
                // login screen when the user is logged out and to the editor, with this forum and
                // note, when logged in.
                if (!UserSession.isLogin()) {
                    ToastUtil.showToast(context,
                            "", 0);

                    ActivityNavigator.openLogin(ForumActivity.this);
                } else {
                    Intent intent = new Intent(ForumActivity.this,
                            ForumEditActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("forumId", forumId);
                    intent.putExtra("noteId", noteId);
                    startActivity(intent);
                }

                break;
            case R.id.bar_right_btn:
                if (!UserSession.isLogin()) {
                    ToastUtil.showToast(context,
                            "", 0);
                    ActivityNavigator.openLogin(ForumActivity.this);
                } else {
                    Intent intent = new Intent(ForumActivity.this,
                            ForumEditActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("forumId", forumId);
                    intent.putExtra("noteId", noteId);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Returns true when it stepped back in history and false when it finished the activity.
     */
    private boolean goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is consumed only when the WebView could go back.
            return goBackOrFinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
