/*
 * Hosts the main login screen, combining a phone-register view and a third-party platform view
 * that share the inherited loginCallback. Static start helpers open it with an optional login type
 * or scan flag. setContentLayout builds both views and reads the scan flag, findViews attaches
 * them, and activity results are forwarded to the platform view. Opening and closing use slide
 * animations, and login type 12 turns close and back into a return to MainActivity.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.ui.view.LoginPhoneRegisterView;
import com.obdera.accmobile.login.ui.view.LoginPlatformView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;

/**
 * 模块名：登录页面 新登录Activity
 */
public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {
    private RelativeLayout phoneContainer, platformContainer;
    private ImageView closeButton;  //关闭登录界面按钮
    private LoginPhoneRegisterView phoneRegisterView;
    private LoginPlatformView platformView;

    /**
     * Each start helper does nothing when given a null context.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startWithLogin(Context context, int loginType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("login", loginType);
        context.startActivity(intent);
    }

    public static void startForScan(Context context, boolean needCache) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Read back in setContentLayout into clearCacheOnLogin, defaulting to false when absent.
        intent.putExtra("scanToLogin", needCache);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        phoneContainer = (RelativeLayout) findViewById(R.id.rl_login_phone);
        platformContainer = (RelativeLayout) findViewById(R.id.rl_login_platform);
        closeButton = (ImageView) findViewById(R.id.iv_login_close);

        // The views are created in setContentLayout, which must run before this or addView
        // receives null.
        phoneContainer.addView(phoneRegisterView);
        platformContainer.addView(platformView);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the platform view can handle results of activities started on its behalf.
        platformView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_login_close) {
            HomeAnalysisUtils.trackEvent("登录注册页");
            // With login type 12, closing clears every activity and opens MainActivity; any other
            // type just finishes.
            if (loginType == 12) {
                // 跳转
                ((BaseApplication) getApplication()).getActivityManager().finishAllActivities();
                Intent fd = new Intent(context, MainActivity.class);
                context.startActivity(fd);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate, and finish sets the matching exit, so
        // the screen slides up in and down out.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before setContentLayout ran.
        if (platformView != null)
            platformView.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //登录类型为12时，返回键回到首页
        if (loginType == 12 && keyCode == KeyEvent.KEYCODE_BACK) {
            // 跳转
            ((BaseApplication) getApplication()).getActivityManager().finishAllActivities();
            Intent fd = new Intent(context, MainActivity.class);
            context.startActivity(fd);
            finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        // Defaults to false when the activity was not started by startForScan.
        clearCacheOnLogin = getIntent().getBooleanExtra("scanToLogin", false);
        setContentView(R.layout.login_activity);
        phoneRegisterView = new LoginPhoneRegisterView(context, loginCallback);
        // Both views are built here, before findViews attaches them, and both report through the
        // shared loginCallback.
        platformView = new LoginPlatformView(context, loginCallback, true);
    }
}
