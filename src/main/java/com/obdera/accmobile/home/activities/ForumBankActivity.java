/*
 * Shows a forum page in a progress web view, taking the url, title, forumId and noteId from the
 * launching intent and loading the url once the views are found. When the title is the
 * post-details title, it shows a reply bar and a "写新帖" title-bar button. Both open
 * ForumEditActivity with the current forum and note ids, but only after a login check. The back
 * key and the left title button step back through web history first and finish the activity only
 * when no history is left. A new intent reloads the page with fresh extras into the existing
 * views.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5ProgressWebView;

/**
 * 论坛题库
 */

public class ForumBankActivity extends BaseModelActivity implements View.OnClickListener {
    private TitleBarView titleBar;
    private X5ProgressWebView webView;
    private String title = "";
    private LinearLayout replyLayout;
    private String url;
    private String forumId;
    private String noteId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_forum_bank);
    }

    @Override
    protected void initData() {
        // Missing extras leave these fields null; findViews only loads the url when it is
        // non-empty.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        forumId = getIntent().getStringExtra("forumId");
        noteId = getIntent().getStringExtra("noteId");
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        return new TitleBarView(this);
    }

    @Override
    protected void findViews() {
        // The cast relies on actionBarHelper holding the TitleBarView returned by createTitleBar.
        titleBar = (TitleBarView) actionBarHelper;
        titleBar.getTitle_text().setText(title);
        titleBar.getCloseImage().setVisibility(View.VISIBLE);

        replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
        webView = (X5ProgressWebView) findViewById(R.id.webview);
        // Only the post-details page offers replying and new posts; for every other title the
        // reply bar stays hidden and the right button is left untouched.
        if ("帖子详情".equals(title)) {
            replyLayout.setVisibility(View.VISIBLE);
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            titleBar.getRight_button().setText("写新帖");
        } else {
            replyLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            Logger.debug("ForumBankActivity", "url=" + url);
            webView.webView.loadUrl(url);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        titleBar.getCloseImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ForumBankActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                goBackOrExit();
                break;
            case R.id.bar_right_btn:
                // A logged-out user gets a prompt and the login screen, and the return skips
                // opening the editor.
                if (!UserSession.isLogin()) {
                    ToastUtil.showToast(ForumBankActivity.this, "请先登录", Toast.LENGTH_SHORT);
                    ActivityNavigator.openLogin(ForumBankActivity.this);
                    return;
                } else {
                    //写新帖
                    Intent intent = new Intent(ForumBankActivity.this, ForumEditActivity.class);
                    // ForumEditActivity treats any title other than "发表回帖" as new-post mode, so
                    // this title selects the subject, category and forumId path there.
                    intent.putExtra("title", "写新帖");

                    intent.putExtra("forumId", forumId);
                    intent.putExtra("noteId", noteId);
                    startActivity(intent);
                }

                break;
            case R.id.replyLayout:
                if (!UserSession.isLogin()) {
                    ToastUtil.showToast(ForumBankActivity.this, "请先登录", Toast.LENGTH_SHORT);
                    ActivityNavigator.openLogin(ForumBankActivity.this);
                    return;
                } else {
                    //回帖
                    Intent intent = new Intent(ForumBankActivity.this, ForumEditActivity.class);
                    // This title puts ForumEditActivity into reply mode, which posts against
                    // noteId and hides the subject fields.
                    intent.putExtra("title", "发表回帖");
                    intent.putExtra("forumId", forumId);
                    intent.putExtra("noteId", noteId);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // True means the web view consumed the key by going back; false comes after finish()
            // has already been called.
            return goBackOrExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Prefers in-page navigation: with history it goes back one page and reports true; with none
     * it closes the activity and reports false.
     */
    private boolean goBackOrExit() {
        if (webView.webView.canGoBack()) {
            webView.webView.goBack();
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the extras and the page are refreshed here; the title text and reply bar keep what
        // findViews set for the first intent.
        this.url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        forumId = intent.getStringExtra("forumId");
        noteId = intent.getStringExtra("noteId");
        webView.webView.loadUrl(url);
    }
}
