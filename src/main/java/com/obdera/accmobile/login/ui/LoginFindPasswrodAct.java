/*
 * Screen that resets a password through SMS verification. An SmsGetLayout added at runtime
 * supplies the phone number and the code, and two EditText fields take the new password and its
 * confirmation. Every change in any of the four inputs leads to updateSubmitState, which enables
 * the submit button only when every length reaches the minimums read in initData. Clicking submit
 * rechecks each input in order, toasts the first failure and requires both passwords to match. It
 * then hands phone, code and password to a LoginController. Both the controller and the SMS sender
 * report back through loginCallback, which shows and dismisses the loading dialog, shows toasts
 * and finishes the screen.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.SmsCodeSender;
import com.obdera.accmobile.login.ui.view.SmsGetLayout;
import com.obdera.accmobile.taxrule.utils.ViewUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * 重置密码(短信验证)
 */
public class LoginFindPasswrodAct extends LoginBaseActivity implements View.OnClickListener {

    private FrameLayout verificationContainer;  // 验证模块的容器.
    private ImageView closeIcon;
    private Button sendButton;
    private EditText passwordEdt, confirmPwdEdt;

    private ImageView pwdStatusIcon, confirmPwdStatusIcon;
    /**
     * Visibility state of each password field, flipped on every click of its eye icon; both start
     * false, so the first click on an icon switches its field to plain text.
     */
    private boolean pwdVisible, confirmPwdVisible;
    private SmsGetLayout smsLayout; // 验证码view

    private LoginController presenter;
    /**
     * Filled from integer resources in initData; until then they are 0, and each length check
     * would accept any non-empty text.
     */
    private int phoneSize, passwordMinSize, verificationSize;   // 手机号码, 密码, 验证码 的最小长度

    /**
     * @description 跳转到密码重置页面的方法
     */
    public static void start(Context context) {
        // No extras are attached; the screen needs nothing from its caller.
        Intent intent = new Intent(context, LoginFindPasswrodAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        setContentView(R.layout.login_find_password);
    }

    @Override
    protected void findViews() {
        super.findViews();

        verificationContainer = (FrameLayout) findViewById(R.id.fl_find_verfation);
        closeIcon = (ImageView) findViewById(R.id.iv_login_forget_close);
        sendButton = (Button) findViewById(R.id.btn_login_phone_send);

        passwordEdt = (EditText) findViewById(R.id.edt_login_pwd);
        confirmPwdEdt = (EditText) findViewById(R.id.edt_login_pwd_again);

        pwdStatusIcon = (ImageView) findViewById(R.id.iv_login_pwd_status);
        confirmPwdStatusIcon = (ImageView) findViewById(R.id.iv_login_pwd_status_again);

        // Submit starts disabled; only the two TextWatchers and smsLayoutListener can enable it
        // again once the inputs qualify.
        setSubmitEnabled(false);

        // 动态添加的view
        smsLayout = new SmsGetLayout(this, smsCallback);
        // Phone and code edits inside the layout come back through smsLayoutListener, while
        // smsCallback, given to the constructor, receives the progress of sending the code.
        smsLayout.setSmsLayoutChange(smsLayoutListener);
        smsLayout.setSmsType(1);
        verificationContainer.addView(smsLayout);
    }

    @Override
    public void finish() {
        super.finish();
        // Every way of closing the screen plays this exit animation, including the close icon and
        // onUserSuccess.
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        closeIcon.setOnClickListener(this);
        pwdStatusIcon.setOnClickListener(this);
        confirmPwdStatusIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        confirmPwdEdt.addTextChangedListener(confirmWatcher);
        passwordEdt.addTextChangedListener(passwordWatcher);
    }

    @Override
    protected void initData() {
        super.initData();

        passwordMinSize = getResources().getInteger(R.integer.password_min_size);
        phoneSize = getResources().getInteger(R.integer.phone_size);
        verificationSize = getResources().getInteger(R.integer.verification_size);
        // One callback object serves both flows: the presenter reports to it and smsCallback
        // forwards to it. onErrorMessage shows the loading dialog, onSuccess dismisses it, and
        // onUserSuccess closes the screen.
        loginCallback = new LoginCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
            }

            @Override
            public void onUserSuccess(User user) {
                finish();
            }

            @Override
            public void onUserError(User user) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(String msg) {
                // A failure only toasts and leaves the dialog open, so smsCallback.onFailure calls
                // onSuccess first to dismiss it.
                ToastUtil.showShort(ModelApplication.getAppContext(), (CharSequence) msg);
            }

            @Override
            public void onErrorMessage(String msg) {
                showLoadingDialog(msg);
            }
        };
        // Must follow the assignment above, because the controller receives the callback value as
        // it stands at construction.
        presenter = new LoginController(context, loginCallback);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_login_forget_close:
                HomeAnalysisUtils.logPageClose("忘记密码页");
                finish();
                break;
            case R.id.iv_login_pwd_status:
                // Each click flips the flag: HideReturnsTransformationMethod shows the text
                // plainly, PasswordTransformationMethod masks it, and the icon follows the new
                // state.
                pwdVisible = !pwdVisible;
                if (pwdVisible) {
                    HomeAnalysisUtils.logNavButtonClick("忘记密码页", "显示密码");
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdStatusIcon.setImageResource(R.drawable.ic_pwd_visible);
                } else {
                    HomeAnalysisUtils.logNavButtonClick("忘记密码页", "隐藏密码");
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdStatusIcon.setImageResource(R.drawable.ic_pwd_invisible);
                }
                // 切换后将EditText光标置于末尾
                ViewUtils.moveCursorToEnd(passwordEdt);
                break;
            case R.id.iv_login_pwd_status_again:
                // Uses its own flag, so the two fields are shown or masked independently of each
                // other.
                confirmPwdVisible = !confirmPwdVisible;
                if (confirmPwdVisible) {
                    HomeAnalysisUtils.logNavButtonClick("忘记密码页", "显示密码");
                    confirmPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPwdStatusIcon.setImageResource(R.drawable.ic_pwd_visible);
                } else {
                    HomeAnalysisUtils.logNavButtonClick("忘记密码页", "隐藏密码");
                    confirmPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPwdStatusIcon.setImageResource(R.drawable.ic_pwd_invisible);
                }
                // 切换后将EditText光标置于末尾
                ViewUtils.moveCursorToEnd(confirmPwdEdt);
                break;
            case R.id.btn_login_phone_send:
                HomeAnalysisUtils.logNavButtonClick("忘记密码页", "确认");
                // submit repeats every check even though the button is only enabled when lengths
                // pass, and it adds the match check that updateSubmitState lacks.
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry animation is set before super.onCreate, pairing with the exit animation in
        // finish.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setSubmitEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        // The background tracks the state: selector_login_blue when enabled, btn_blue_30 when
        // disabled.
        sendButton.setBackgroundResource(enabled ? R.drawable.selector_login_blue : R.drawable.btn_blue_30);
    }

    // 密码输入框内容改变
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field disables submit at once; any other text reruns the full check
            // over all four inputs, so typing here can enable the button when the other fields
            // already qualify.
            if (!TextUtils.isEmpty(s.toString())) {
                updateSubmitState();
            } else {
                setSubmitEnabled(false);
            }
        }
    };

    // 输入框内容改变
    private SmsGetLayout.SmsChangeListener smsLayoutListener = new SmsGetLayout.SmsChangeListener() {
        @Override
        public void onPhoneChanged(String text) {
            // Phone and code changes share one handler, so an edit in either field re-evaluates
            // the whole form.
            onPhoneTextChanged(text);
        }

        @Override
        public void onVerificationChanged(String text) {
            onPhoneTextChanged(text);
        }
    };

    // 确认密码输入框内容改变监听.
    TextWatcher confirmWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as passwordWatcher: empty disables, anything else reruns the full check.
            if (!TextUtils.isEmpty(s.toString())) {
                updateSubmitState();
            } else {
                setSubmitEnabled(false);
            }
        }
    };

    // view的输入框内容状态回调监听
    private void onPhoneTextChanged(String text) {
        // An empty text disables the button without reading the other fields; otherwise all four
        // inputs are checked.
        if (TextUtils.isEmpty(text))
            setSubmitEnabled(false);
        else
            updateSubmitState();
    }

    /**
     * 验证手机号是否满足条件
     *
     * @param phone 手机号码
     */
    private boolean isPhoneValid(String phone) {
        // Only a minimum length is enforced: with phoneSize 11, "1380013800" (10 characters) fails
        // and "13800138000" passes.
        return !TextUtils.isEmpty(phone) && phone.length() >= phoneSize;
    }

    /**
     * 验证 验证码 是否满足条件
     *
     * @param verification 验证码
     */
    private boolean isVerificationValid(String verification) {
        return !TextUtils.isEmpty(verification) && verification.length() >= verificationSize;
    }

    /**
     * 验证密码
     *
     * @param password 密码
     */
    private boolean isPasswordValid(String password) {
        // Serves both the password and its confirmation; there is no upper bound and no character
        // rule.
        return !TextUtils.isEmpty(password) && password.length() >= passwordMinSize;
    }

    /**
     * 检查输入框状态
     */
    private void updateSubmitState() {
        String phone = smsLayout.getPhoneEdtString();
        String verification = smsLayout.getVerEdtString();
        String password = passwordEdt.getText().toString();
        String confirm = confirmPwdEdt.getText().toString();

        // Matching is not checked here. With a minimum of 6, "abc123" and "abc124" still enable
        // the button, and submit rejects them with login_pwd_error_same.
        setSubmitEnabled(isPhoneValid(phone) && isVerificationValid(verification) && isPasswordValid(password) && isPasswordValid(confirm));
    }

    /**
     * 提交(密码重置)
     */
    private void submit() {
        String phone = smsLayout.getPhoneEdtString();
        // Checks run phone, code, password, confirmation, match; only the first failing one is
        // toasted and the rest are skipped.
        if (!isPhoneValid(phone)) {
            ToastUtil.showShort(this, R.string.login_phone_error);
            return;
        }

        String verification = smsLayout.getVerEdtString();
        if (!isVerificationValid(verification)) {
            ToastUtil.showShort(this, R.string.login_verfiaciton_empty);
            return;
        }

        String password = passwordEdt.getText().toString();
        if (!isPasswordValid(password)) {
            ToastUtil.showShort(this, R.string.login_pwd_error);
            return;
        }

        String confirm = confirmPwdEdt.getText().toString();
        if (!isPasswordValid(confirm)) {
            ToastUtil.showShort(this, R.string.login_pwd_error);
            return;
        }

        // Exact, case-sensitive comparison of the two entries.
        if (!password.equals(confirm)) {
            ToastUtil.showShort(this, R.string.login_pwd_error_same);
            return;
        }

        // The outcome arrives asynchronously through loginCallback; on onUserSuccess the screen
        // finishes.
        presenter.loginByPhoneCode(phone, verification, password);
    }

    /**
     * Adapts the sender's events to loginCallback so the code-sending step reuses the same dialog
     * and toast handling as the reset itself.
     */
    private SmsCodeSender.SendCodeCallback smsCallback = new SmsCodeSender.SendCodeCallback() {
        @Override
        public void onStart() {
            // The empty message goes to onErrorMessage, which shows the loading dialog while the
            // code is being sent.
            if (loginCallback != null) loginCallback.onErrorMessage("");
        }

        @Override
        public void onSubscribe3(Disposable disposable) {
            if (loginCallback != null) loginCallback.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(String successMsg) {
            if (loginCallback != null) loginCallback.onSuccess();
            // The resend countdown starts only after the send succeeded, so a failed send leaves
            // the user free to retry at once.
            if (smsLayout != null) smsLayout.startCountdown();
        }

        @Override
        public void onFailure(String msg) {
            if (loginCallback != null) {
                // onSuccess is called first only to dismiss the loading dialog; the toast then
                // shows the failure message.
                loginCallback.onSuccess();
                loginCallback.onFailure(msg);
            }
        }
    };

}
