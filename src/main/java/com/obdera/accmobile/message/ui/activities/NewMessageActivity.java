/*
 * Message-list screen that hosts a ConversationFragment inside a pull-to-refresh scroll view.
 * Pulling posts a RefreshEvent under the "NewMessage_refresh" tag and, for a logged-in user,
 * starts a MessageSyncManager sync. The activity registers on EventBus when its layout is set and
 * unregisters in onDestroy.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.jpush.MessageSyncManager;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.message.helper.RefreshEvent;
import com.obdera.accmobile.timchat.ui.conversation.ConversationFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.simple.eventbus.EventBus;

/**
 * 消息列表
 */

public class NewMessageActivity extends BaseModelFragmentActivity {

    private TitleBarView titleBar;
    private PullToRefreshScrollView scrollView;

    /**
     * A logged-out caller is sent to the login page instead, and this screen is not opened.
     */
    public static void start(Context context) {
        if (!UserSession.isLogin()) {
            LoginHelper.openLoginPage(context);
            return;
        }
        Intent intent = new Intent(context, NewMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void initContent() {
        // Places a new ConversationFragment into fl_massage_view every time bindData runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_massage_view, new ConversationFragment()).commitAllowingStateLoss();
    }


    @Override
    protected void initViews() {
        titleBar.setTitle(R.string.message_title);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollView);
    }


    @Override
    protected void setListeners() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                RefreshEvent refreshEvent = new RefreshEvent();
                EventBus.getDefault().post(refreshEvent, "NewMessage_refresh");
                if (UserSession.isLogin()) {
                    // The sync runs only when logged in, while the refresh event is posted either
                    // way.
                    new MessageSyncManager<>().syncAll();
                }
                // The refresh indicator closes right after the event and sync start, without
                // waiting for any result.
                scrollView.onRefreshComplete();
            }
        });


    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_new_message);
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a white status bar with dark icons and fits the window. The ImmersionBar instance
        // is released in onDestroy.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarColor(R.color.white_ffffff).fitsSystemWindows(true)
                .statusBarDarkFont(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
    }
}
