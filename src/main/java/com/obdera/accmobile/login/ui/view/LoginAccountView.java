/*
 * Account-and-password login form embedded in the login screen. Text watchers on both fields keep
 * the login button enabled only while both fields hold text, and the username clear icon follows
 * focus and content; the last saved account is prefilled at start. All clicks go through one
 * onClick. Login calls attemptLogin, which hands the raw field text to LoginController and reports
 * a missing network through the LoginCallback. Other clicks toggle password visibility, clear the
 * username, or open the password recovery and agreement pages.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.helper.AgreementUtil;
import com.obdera.accmobile.home.utils.StatUtil;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.ui.LoginFindPasswrodAct;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

public class LoginAccountView extends BaseLoginView implements View.OnClickListener {
    /**
     * 用户名
     */
    private EditText usernameInput;
    /**
     * 密码
     */
    private EditText pswInput;
    /**
     * 用户名删除按钮
     */
    private ImageView usernameDelete;
    /**
     * 密码可见按钮
     */
    private ImageView pswVisibleToggle;
    /**
     * 登录按钮
     */
    private Button loginButton;
    /**
     * 忘记密码
     */
    public TextView forgetPswText;
    /**
     * 服务协议
     */
    private TextView serviceText;
    /**
     * 隐私政策
     */
    public TextView privacyPolicyText;
    /**
     * 登录控制层
     */
    private LoginController presenter;
    /**
     * 密码可见标志
     */
    private boolean passwordVisible;
    /**
     * 监听
     */
    private LoginCallback loginListener;

    /**
     * The listener is stored before init runs because init passes it to the new LoginController;
     * assigning it later would leave the controller holding null.
     */
    public LoginAccountView(Context context, LoginCallback lis) {
        super(context);
        this.context = context;
        this.loginListener = lis;
        init();
    }

    protected void init() {
        presenter = new LoginController(context, loginListener);
        initViews();
        bindListeners();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.login_view_login_account, this);
        usernameInput = (EditText) findViewById(R.id.et_login_username);
        pswInput = (EditText) findViewById(R.id.et_login_psw);
        usernameDelete = (ImageView) findViewById(R.id.iv_login_usdel);
        pswVisibleToggle = (ImageView) findViewById(R.id.iv_psw_visible);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPswText = (TextView) findViewById(R.id.tv_login_getpsw);
        serviceText = (TextView) findViewById(R.id.tv_acc_service);
        privacyPolicyText = (TextView) findViewById(R.id.tv_privacy_policy);
        usernameInput.setOnFocusChangeListener(usernameFocusListener);
        usernameInput.addTextChangedListener(usernameWatcher);
        pswInput.addTextChangedListener(pswWatcher);
        // Prefills the last saved account with the cursor after it. Because usernameWatcher is
        // already attached, this setText also shows the clear icon and re-evaluates the button.
        String mobile = AppPreferences.getInstance2().getLoginAcc();
        if (!TextUtils.isEmpty(mobile)) {
            usernameInput.setText(mobile);
            ViewUtils.moveCursorToEnd(usernameInput);
        }
        // Forced off at the end so the form starts disabled even after the prefill; the watchers
        // enable it once both fields have text.
        setLoginEnabled(false);
    }

    /**
     * 点击监听
     */

    public void bindListeners() {
        loginButton.setOnClickListener(this);
        usernameDelete.setOnClickListener(this);
        pswVisibleToggle.setOnClickListener(this);
        forgetPswText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
    }

    /**
     * 登录控制
     */
    public void attemptLogin() {

        // The network is checked before any request. When online, onErrorMessage is called before
        // the request; when offline, only onFailure is called. Username and password are sent
        // untrimmed.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loginListener != null)
                loginListener.onErrorMessage("");
            presenter.loginByAccount(usernameInput.getText().toString(), pswInput.getText()
                    .toString());
        } else {
            if (loginListener != null)
                loginListener.onFailure("");
        }

    }

    /**
     * 设置登录按钮状态
     *
     * @param enabled
     */
    private void setLoginEnabled(boolean enabled) {
        // The background changes together with the enabled flag, so the button looks inactive
        // whenever it cannot be pressed.
        loginButton.setEnabled(enabled);
        if (enabled) {
            loginButton.setBackgroundResource(R.drawable.selector_login_blue);
        } else {
            loginButton.setBackgroundResource(R.drawable.btn_blue_30);
        }
    }

    /**
     * 刷新登录按钮状态
     */
    private void refreshLoginButton() {
        String us = usernameInput.getText().toString();
        String password = pswInput.getText().toString();
        // Example: username "a" with an empty password gives false, and two non-empty fields give
        // true. There is no trimming, so a single space counts as text.
        boolean isEnable = !TextUtils.isEmpty(us) && !TextUtils.isEmpty(password);
        setLoginEnabled(isEnable);
    }

    /**
     * 账号焦点监听
     */
    private OnFocusChangeListener usernameFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // With focus, the clear icon shows only while the field has text; losing focus always
            // hides it.
            if (hasFocus) {
                if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                    usernameDelete.setVisibility(View.GONE);
                } else {
                    usernameDelete.setVisibility(View.VISIBLE);
                }
            } else {
                usernameDelete.setVisibility(View.GONE);
            }
        }
    };
    /**
     * 账号输入框文字监听
     */
    private TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Unlike the focus listener, this shows the clear icon for any non-empty text, whether
            // or not the field has focus.
            if (TextUtils.isEmpty(s.toString())) {
                usernameDelete.setVisibility(View.GONE);
                setLoginEnabled(false);
            } else {
                usernameDelete.setVisibility(View.VISIBLE);
                refreshLoginButton();
            }
        }
    };
    /**
     * 密码TextWatcher
     */
    TextWatcher pswWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the password always disables the button; typing one re-checks both fields.
            if (!TextUtils.isEmpty(s.toString())) {
                refreshLoginButton();
            } else {
                setLoginEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_login_usdel:
                // Quick repeat taps on clear, login and forgot-password are dropped through
                // ClickUtil; the visibility toggle and the agreement links are not throttled.
                if (ClickUtil.isFastClick())
                    return;
                usernameInput.setText("");
                break;
            case R.id.btn_login:
                if (ClickUtil.isFastClick())
                    return;
                StatUtil.onEvent("", "");
                attemptLogin();
                break;
            case R.id.iv_psw_visible:
                // passwordVisible starts false, so the first tap reveals the password. After
                // either change of transformation method, the cursor is put back at the end of the
                // text.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    StatUtil.onEvent("", "");
                    pswInput.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    pswVisibleToggle.setImageResource(R.drawable.ic_pwd_visible);
                } else {
                    StatUtil.onEvent("", "");
                    pswInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    pswVisibleToggle.setImageResource(R.drawable.ic_pwd_invisible);
                }
                ViewUtils.moveCursorToEnd(pswInput);
                break;
            case R.id.tv_login_getpsw:
                if (ClickUtil.isFastClick())
                    return;
                StatUtil.onEvent("", "");
                LoginFindPasswrodAct.start(context);
                break;
            case R.id.tv_acc_service:
                AgreementUtil.openServiceAgreement(context);
                break;
            case R.id.tv_privacy_policy:
                AgreementUtil.openPrivacyPolicy(context);
                break;
        }

    }
}
