/*
 * Password login screen: findViews builds a LoginAccountView around the inherited loginCallback
 * and adds it to the container. The view carries out the login itself, while this activity
 * supplies only the close icon and the slide animations. onDeviceChange lets an event posted with
 * the reset-device tag run that view's login again.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.ui.view.LoginAccountView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;

import org.simple.eventbus.Subscriber;

/**
 * 密码登录页面, 承载 LoginAccountView
 */
public class LoginPasswordAct extends LoginBaseActivity implements View.OnClickListener {

    private LinearLayout container;
    private ImageView closeIcon;
    private LoginAccountView accountView;

    /**
     * desc   : 跳转到密码登录页面的方法
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginPasswordAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        setContentView(R.layout.login_password);
    }

    @Override
    protected void findViews() {
        super.findViews();

        closeIcon = (ImageView) findViewById(R.id.iv_login_password_close);
        container = (LinearLayout) findViewById(R.id.ll_login_password);

        // 动态添加的view
        accountView = new LoginAccountView(context, loginCallback);
        // The view receives loginCallback as it stands at this point, so login results go wherever
        // that callback sends them.
        container.addView(accountView);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        closeIcon.setOnClickListener(this);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_login_password_close: // 退出
                // Logs the page close before finishing, and finish then plays the exit animation.
                HomeAnalysisUtils.logPageClose("密码登录页");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    /**
     * @description 设备变更后重新执行登录操作
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_ACCOUNT")
    private void onDeviceChange(String msg) {
        Logger.debug(tag, "LoginPasswordAct onDeviceChange");
        // Skipped while accountView has not been created; otherwise the login is attempted again
        // with whatever the view currently holds.
        if(accountView != null) accountView.attemptLogin();
    }
}
