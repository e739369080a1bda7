/*
 * Shows the third-party login icons and the service and privacy links, and starts the matching
 * login controller when an icon is clicked. A click can come from the user or from an EventBus
 * string event with one of the reset-device tags; each of these replays onClick on the same icon.
 * The three-argument constructor registers with the default EventBus, and a click on iv_dl_qq
 * registers again. An ActivityResultHolder posted under "activityresult_callback" is passed to the
 * controller that loginType selects, and then the view unregisters. loginType records which
 * controller was started last, so its result reaches that controller.
 */
package com.obdera.accmobile.login.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.PageNavigator;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.controller.QQLoginController;
import com.obdera.accmobile.login.controller.WeChatLoginController;
import com.obdera.accmobile.login.controller.WeiboLoginController;
import com.obdera.accmobile.login.nav.ActivityResultHolder;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 第三方平台登录视图
 *
 */

public class LoginPlatformView extends BaseLoginView implements View.OnClickListener {

    /**
     * Set only by the three-argument constructor. It is handed to every controller and also
     * receives the offline failure message from onClick.
     */
    private LoginCallback loginCallback;
    private Context loginContext;
    //是否显示服务协议
    private boolean showAccService;
    //登录服务协议
    private LinearLayout accServiceLayout;
    //QQ登录，微信登录，微博登录图标
    private ImageView qqIcon, weChatIcon, weiboIcon;
    //隐私权策略，服务协议
    private TextView privacyPolicyText, serviceText;
    //qq登录控制类，微博登录控制类，微信登录控制类
    private QQLoginController qqLoginController;
    private WeiboLoginController weiboLoginController;
    private WeChatLoginController weChatLoginController;
    //当前登录方式 0:QQ 1:微信 2:微博
    private int loginType = 0;
    /**
     * These permissions must be granted before the iv_dl_wx login starts; the list goes to
     * PermissionDialogs in onClick.
     */
    private final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Stores the context only. It does not inflate, wire listeners or register, so the icon and
     * text fields stay null.
     */
    public LoginPlatformView(Context context) {
        super(context);
        this.loginContext = context;
    }

    public LoginPlatformView(Context context, LoginCallback mCallback, boolean showAccService) {
        super(context);
        EventBus.getDefault().register(this);
        this.loginCallback = mCallback;
        this.loginContext = context;
        this.showAccService = showAccService;
        init(context);
    }

    /**
     * QQ登录
     *
     * @param event event通信
     */
    @Subscriber(
            tag = "EVENT_TAG_RESET_DEVICE_LOGIN_QQ"
    )
    private void onQQClick(String event) {
        // findViewById searches this view's own hierarchy, which includes the root added in
        // initView. An id that is not found is skipped rather than passed to onClick.
        if (this.findViewById(R.id.iv_dl_qq) != null) {
            this.onClick(this.findViewById(R.id.iv_dl_qq));
        }
    }

    /**
     * 微信登录
     *
     * @param event event通信
     */
    @Subscriber(
            tag = "EVENT_TAG_RESET_DEVICE_LOGIN_WECHAT"
    )
    private void onWeChatClick(String event) {
        if (this.findViewById(R.id.iv_dl_wx) != null) {
            this.onClick(this.findViewById(R.id.iv_dl_wx));
        }
    }

    /**
     * 微博登录
     *
     * @param event event通信
     */
    @Subscriber(
            tag = "EVENT_TAG_RESET_DEVICE_LOGIN_WEIBO"
    )
    private void onWeboClick(String event) {
        if (this.findViewById(R.id.iv_dl_wb) != null) {
            this.onClick(this.findViewById(R.id.iv_dl_wb));
        }
    }

    /**
     * 接收响应的结果
     *
     * @param arh activityresultholder
     */
    @Subscriber(
            tag = "activityresult_callback"
    )
    private void setCallBack(ActivityResultHolder arh) {
        // The result is forwarded first and the view unregisters afterwards. Tagged events stop
        // arriving until a later iv_dl_qq click registers again, or the view is rebuilt.
        onActivityResult(arh.getRequestCode(), arh.getResultCode(), arh.getData());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run after initView, because the icon and text fields are assigned there. All five views
     * share this one onClick.
     */
    public void setListeners() {
        qqIcon.setOnClickListener(this);
        weChatIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the controller that matches loginType receives the result. For value 1 nothing is
        // forwarded, and a controller that was never created is skipped.
        switch (loginType) {
            case 0:
                if (qqLoginController != null) {
                    qqLoginController.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1:
                break;
            case 2:
                if (weiboLoginController != null) {
                    weiboLoginController.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    protected void init(Context context) {
        initView(context);
        setListeners();
    }

    /**
     * Detaches the view from the default EventBus so tagged events no longer reach it.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void initView(Context context) {
        // The layout is inflated without a parent and then attached with addView. Because of this,
        // LayoutInflater ignores the XML root's own layout parameters.
        View rootView = LayoutInflater.from(context).inflate(R.layout.login_view_login_platform, null);
        accServiceLayout = rootView.findViewById(R.id.ll_acc_service);
        qqIcon = rootView.findViewById(R.id.iv_dl_qq);
        weChatIcon = rootView.findViewById(R.id.iv_dl_wx);
        weiboIcon = rootView.findViewById(R.id.iv_dl_wb);
        serviceText = rootView.findViewById(R.id.tv_acc_service);
        privacyPolicyText = rootView.findViewById(R.id.tv_acc_privacy_policy);

        // showAccService comes from the constructor and decides whether the service and privacy
        // links take up space at all.
        if (showAccService) {
            accServiceLayout.setVisibility(View.VISIBLE);
        } else {
            accServiceLayout.setVisibility(View.GONE);
        }

        // The QQ icon is shown only when AppPreferences enables it. GONE also removes its space
        // from the row.
        if (AppPreferences.isQQLoginEnabled()) {
            qqIcon.setVisibility(VISIBLE);
        } else {
            qqIcon.setVisibility(GONE);
        }

        addView(rootView);
    }

    /**
     * 各种按钮的点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        // The network is checked before the fast-click guard. Offline, every click except the
        // privacy policy link reports "网络错误" through loginCallback and stops, and this includes
        // the service-agreement link.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext) && view.getId() != R.id.tv_acc_privacy_policy) {
            loginCallback.onFailure("网络错误");
            return;
        }
        // Rapid repeat clicks are dropped only after the network check has passed.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_dl_qq:
                // Registering here lets the activity result from this login reach setCallBack.
                // loginType 0 routes that result to qqLoginController.
                EventBus.getDefault().register(this);
                loginType = 0;
                HomeAnalysisUtils.trackEvent("登录注册页", "其他登录-QQ");
                // Each click builds a new controller, which replaces any previous one.
                qqLoginController = new QQLoginController(loginContext, loginCallback);
                qqLoginController.login();
                break;
            case R.id.iv_dl_wb:
                EventBus.getDefault().register(context);
                // Value 2 makes onActivityResult forward later results to weiboLoginController.
                loginType = 2;
                HomeAnalysisUtils.trackEvent("登录注册页", "其他登录-微博");
                weiboLoginController = new WeiboLoginController(loginContext, loginCallback);
                weiboLoginController.startWeiboLogin();
                break;
            case R.id.iv_dl_wx:
                // loginType is set before the permission prompt, so value 1 is recorded even if
                // permission is denied.
                loginType = 1;
                HomeAnalysisUtils.trackEvent("登录注册页", "其他登录-微信");
                // The permission dialog needs an Activity. Any other context only shows the
                // failure toast.
                if (context instanceof Activity) {
                    String content = context.getString(R.string.request_storage_hint) + "\n" + context.getString(R.string.read_phone_state);
                    PermissionCallback callback = new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The login itself starts only after every requested permission has
                            // been granted.
                            loginType = 1;
                            weChatLoginController = new WeChatLoginController(loginContext, loginCallback);
                            weChatLoginController.startWxLogin();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.showToast(context, "失败");
                        }
                    };
                    // Shows the storage and phone-state rationale, using the title string and the
                    // two-line content built above, then requests the three permissions.
                    PermissionDialogs.requestPermissions((Activity) context, callback, context.getString(R.string.request_storage_and_phone_state_title_hint), content, permissions);
                } else {
                    ToastUtils.showToast(context, "失败");
                }
                break;
            case R.id.tv_acc_privacy_policy:
                // The privacy policy is the only target that also opens without a network
                // connection.
                PageNavigator.openPrivacyPolicy(context);
                break;
            case R.id.tv_acc_service:
                PageNavigator.openAccService(context);
                break;
        }
    }
}
