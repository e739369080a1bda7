/*
 * Logs in with a phone number passed in the intent and an SMS code the user types.
 * setContentLayout builds the LoginPhoneView, initData reads phoneNum, and findViews places both
 * on screen. loadData then requests a code at once by invoking the send-code click. Every failure
 * is reported through the inherited loginCallback, which may be null, and a valid code leads to
 * LoginController.loginByThirdParty.
 */
package com.obdera.accmobile.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.controller.VerifyCodeController;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.ui.view.LoginPhoneView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.NetworkUtil;

/**
 * 模块名：验证码一键登录Activity
 * 备注：DirectLoginActivity
 */
public class DirectLoginActivity extends LoginBaseActivity implements View.OnClickListener {
    private LoginPhoneView phoneView;
    private RelativeLayout phoneContainer;
    private ImageView backButton;
    /**
     * Set from the phoneNum intent extra in initData; null when the extra is absent.
     */
    private String phoneNum = null;

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_phone_num)).setText(phoneNum);
        phoneContainer = (RelativeLayout) findViewById(R.id.rl_login_phone);
        backButton = (ImageView) findViewById(R.id.iv_back_btn);

        // Needs phoneView from setContentLayout and phoneNum from initData, so both must run
        // before this.
        phoneContainer.addView(phoneView);
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        phoneView.getEtLoginPhoneNum().setText(phoneNum);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        phoneView.findViewById(R.id.tv_message_state).setOnClickListener(this);
        phoneView.findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Login checks run in this order: network, phone number present, code present, phone
            // equal to the stored verify phone, code accepted. The first check that fails reports
            // its message and stops.
            if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                if (null != loginCallback) {
                    loginCallback.onFailure("网络错误");
                }
                return;
            } else if (!LoginHelper.isNotEmpty(phoneNum)) {
                if (null != loginCallback) {
                    loginCallback.onFailure(LoginErrorMessages.mobileRequired);
                }
                return;
            }
            String smsCode = phoneView.getEtLoginVer().getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                if (null != loginCallback) {
                    loginCallback.onFailure(LoginErrorMessages.captchaError);
                }
                return;
            } else {
                String loginVerPhone = AppPreferences.getInstance2().getLoginVerPhone();
                // Compared with the phone stored in AppPreferences; a stored number that differs
                // from phoneNum, or no stored number at all, reports mobileChanged.
                if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(loginVerPhone)) {
                    if (null != loginCallback) {
                        loginCallback.onFailure(LoginErrorMessages.mobileChanged);
                    }
                    return;
                }
                // A LoginController is created only when LoginPhoneView.checkRegisterNode accepts
                // the code, and it logs in with phoneNum and 0.
                if (LoginPhoneView.checkRegisterNode(smsCode)) {
                    LoginController mLc = new LoginController(context, loginCallback);
                    mLc.loginByThirdParty(phoneNum, 0);
                } else {
                    if (null != loginCallback) {
                        loginCallback.onFailure(LoginErrorMessages.captchaError);
                    }
                }
            }
        } else if (id == R.id.iv_back_btn) {
            finishWithResult();
        } else if (id == R.id.tv_message_state) {
            if (!LoginHelper.isNotEmpty(phoneNum)) {
                if (null != loginCallback) {
                    loginCallback.onFailure(LoginErrorMessages.mobileRequired);
                }
                return;
            }
            // Asks phoneView's data object for a new code in MODE_NEW, then moves focus to the
            // code field so the user can type it.
            phoneView.getDataVersion().sendCode(VerifyCodeController.MODE_NEW);
            phoneView.getEtLoginVer().requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters phoneView from the event bus; skipped if the activity ends before
        // setContentLayout created it.
        if (phoneView != null)
            phoneView.unregisterEventBus();
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Fires the send-code handler as if tapped, so opening the screen already requests a code;
        // it reports mobileRequired when phoneNum is empty.
        onClick(findViewById(R.id.tv_message_state));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_phone);
        findViewById(R.id.iv_icon).setVisibility(View.GONE);
        findViewById(R.id.rl_phone_num).setVisibility(View.VISIBLE);
        phoneView = new LoginPhoneView(context, loginCallback);
        // The number row inside phoneView is hidden because the number comes from the intent and
        // is shown in tv_phone_num instead.
        phoneView.findViewById(R.id.ll_phone_num).setVisibility(View.GONE);
    }
}
