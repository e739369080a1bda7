/*
 * Links an account identified by the unionID extra to a site account. Two non-swipeable tabs hold
 * a LoginBindPlateView and a LoginBindAccountView. Both views receive the inherited loginCallback,
 * loginType and unionId, so a successful bind runs the base class's save-and-finish path.
 * updateTipText and initTabs, called from findViews, read loginType and unionId that prepare fills
 * in from the intent. loginType 1, 2 or 3 shows a matching tip; any other value swaps the content
 * for an error view.
 */
package com.obdera.accmobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.login.ui.view.LoginBindAccountView;
import com.obdera.accmobile.login.ui.view.LoginBindPlateView;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.slidebar.SlideBarConfig;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.log.Logger;

public class LoginBindingActivity extends LoginBaseActivity implements View.OnClickListener {
    private static String TAG = "LoginBindingActivity";
    /**
     * Tab labels in page order; their count sets the adapter's page count.
     */
    private String[] tabTitles = new String[]{"未注册用户", "已有学员代码"};
    private FixedIndicatorView indicatorView;
    private IndicatorViewPager indicatorHelper;
    private SViewPager viewPager;
    private TextView tipView;
    private LoginBindPlateView plateView;
    private LoginBindAccountView accountView;
    private String unionId;

    /**
     * Only an Activity context is accepted. Any other context is logged and nothing starts, so
     * startActivity never runs from a non-Activity context.
     */
    public static void start(Context from, String unionId, int loginType) {
        if (!(from instanceof Activity)) {
            Logger.log("accmobile_log", TAG + "start: context类型错误");
            return;
        }

        Intent intent = new Intent(from, LoginBindingActivity.class);
        intent.putExtra("unionID", unionId);
        intent.putExtra("login", loginType);
        from.startActivity(intent);
    }

    private void initTabs() {
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        indicatorHelper.setSlideBar(new ColorBar(this, getResources().getColor(R.color.main_color), 0, SlideBarConfig.Mode.CENTENT_BACKGROUND));
        indicatorView
                .setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.main_bg_white_color), getResources().getColor(R.color.main_color)));
        // Swiping is off, so pages change only through the indicator. An offscreen limit of 3
        // keeps both pages alive.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(3);
        indicatorHelper.setAdapter(new TabPagerAdapter());
        // Both pages share the same callback, so either bind path ends in the base class's
        // onUserSuccess or error handling.
        plateView = new LoginBindPlateView(this, loginCallback, loginType, unionId);
        accountView = new LoginBindAccountView(this, loginCallback, loginType, unionId);

    }

    /**
     * 去重置密码
     */
    private void gotoResetPassword() {
        startActivity(new Intent(context, LoginRestPswActivity.class));
    }

    private void updateTipText() {
        switch (loginType) {
            case 1:
                showContentView();
                tipView.setText("授权成功，绑定后下次可使用QQ直接登录");
                break;
            case 2:
                showContentView();
                tipView.setText("授权成功，绑定后下次可使用微信直接登录");
                break;
            case 3:
                showContentView();
                tipView.setText("授权成功，绑定后下次可使用新浪微博直接登录");
                break;
            // Any other loginType, including the -1 default, shows a non-retryable error view
            // instead of the tabs.
            default:
                showErrorView();
                errorView.setErrorText("注册异常");
                errorView.setRetryVisible(false);
        }
    }

    @Override
    protected void findViews() {
        indicatorView = findViewById(R.id.fi_binding_indicator);
        viewPager = findViewById(R.id.svp_binding_viewPager);
        tipView = findViewById(R.id.tv_binding_tip);
        updateTipText();
        initTabs();
    }

    @Override
    public void finish() {
        // Every finish, including the one in finishWithResult, plays the slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    protected void setListeners() {
        // The title bar's back button leaves through finishWithResult so the caller gets loginType
        // back.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finishWithResult();
            }
        });
    }

    @Override
    protected void prepare() {
        // super.prepare reads loginType; the unionID extra is added here.
        super.prepare();
        unionId = getIntent().getStringExtra("unionID");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Only the reset-password view is handled; every click is tracked first.
        if (v.getId() == R.id.tv_login_getpsw) {
            gotoResetPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // accountView is null if findViews never ran, hence the check before unregistering its
        // events.
        if (accountView != null)
            accountView.unregisterEvents();
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // The title includes the site name from AppPreferences, and the right title button is
        // hidden.
        titleBar.getTitle_text().setText("绑定" + AppPreferences.getInstance2().getSiteName() + "账号");
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void setContentLayout() {
        // Sets the layout without calling super, so the base class's token request and EventBus
        // registration do not run for this screen.
        setContentView(R.layout.login_activity_login_binding);
    }

    /**
     * Tab headers are inflated once and then relabeled. Page 0 is the plate view and every other
     * position is the account view.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.course_detail_tab_text, container, false);

            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (position == 0) {
                return plateView;
            } else {
                return accountView;
            }
        }
    }
}
