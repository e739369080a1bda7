/*
 * Implements login with a phone number and an SMS code. In register mode, sending a code goes
 * straight to VerifyCodeController; otherwise the view first asks the server whether the number is
 * registered and sends a code only if it is. Logging in checks connectivity and the inputs, then
 * checks that the phone still equals the number the code went to. It then verifies the code
 * through the static checkRegisterNode, which LoginBindPlateView also uses, and finally calls
 * LoginController. The constructor registers the view on the EventBus so an event can trigger the
 * login click, and the owner must call unregisterEventBus to release it.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.controller.VerifyCodeController;
import com.obdera.accmobile.login.model.LoginRequestHelper;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.nav.TimestampUtil;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.Properties;

public class LoginPhoneView extends BaseLoginView implements View.OnClickListener {
    private static final String TAG = "LoginPhoneView";
    private Button loginButton;
    public TextView messageStateView;
    public TextView loginAccountView;
    private EditText phoneInput;
    private VerifyCodeController presenter;
    private ImageView clearPhoneButton;
    private EditText verifyInput;
    private LoginCallback listener;
    private String phoneNumber;
    /**
     * When true, sending a code skips the server's registration check.
     */
    private boolean isRegister = false;
    /**
     * Passed to the password-login screen as its scanToLogin extra.
     */
    private boolean isScan;
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        /**
         * 输入框获得焦点时显示"清除按钮"，失去焦点时隐藏
         */
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                clearPhoneButton.setVisibility(View.GONE);
            } else {
                clearPhoneButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public void setRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public LoginPhoneView(Context context, LoginCallback listener) {
        super(context);
        // Assigns the inherited context field, which the toasts and navigation in this class use.
        this.context = context;
        this.listener = listener;
        // The view stays registered, and reachable from the EventBus, until unregisterEventBus is
        // called.
        EventBus.getDefault().register(this);
        init(context);
    }

    /**
     * 判断验证码
     *
     * @param yanz 验证码
     * @return 是否成功
     */
    public static boolean checkRegisterNode(String yanz) {
        // The stored hash can only match if it was made with this same key from the asset
        // configuration.
        String key = getPrivatKey();
        boolean mFlag = false; // 验证码是否有效
        // Example: for the code 4321, the hash is taken over the code followed by the key, and it
        // must equal the hash saved when the code was sent.
        String md5NewVer = Md5Util.md5Utf8Hex((yanz + key)); // 验证码与key拼接后的md5
        try {
            String remberData = AppPreferences.getInstance2().getLoginVerCode();// 获取本地保存的验证码md5
            if (StringUtil2.isNotEmpty(remberData)) {
                if (md5NewVer.equals(remberData)) {
                    String loginCodeTime = AppPreferences.getInstance2().getLoginVerCodeTime();// 获取手机本地验证码时间
                    // The stored value is an expiry. A code with expiry 1000 is accepted at time
                    // 1000 and rejected at 1001, and the comparison only holds if both values use
                    // the unit of TimestampUtil.
                    Long nowTime = Long.valueOf(TimestampUtil.getCurrentTimestamp());// 获取当前时间戳
                    Long nowTimeOld = Long.valueOf(loginCodeTime); // 本地保存的验证码有效期时间戳
                    if (nowTime <= nowTimeOld) {
                        mFlag = true;
                    }
                }
            }
        } catch (Exception e1) {
            Logger.error("accmobile_log", TAG + "checkRegiesterNode: ");
        }
        return mFlag;
    }

    private void sendVerifyCode() {
        if (listener != null) {
            // Shows a waiting message until the check returns.
            listener.onErrorMessage("请稍候...");
        }
        LoginRequestHelper.postPhoneNumCheck(phoneNumber, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (listener != null) {
                    // Called on every response, before the result is examined.
                    listener.onSuccess();
                }
                // The response list is read by position: element 0 is the status, element 1 an
                // error message, and element 2 the registration state, where 1 means registered.
                if (result.getSuccess() && result.getData() != null) {
                    int size = result.getData().size();
                    if (size > 0) {
                        Object isSuccess = result.getData().get(0);
                        if ("1".equals(isSuccess)) {
                            String state = (String) result.getData().get(2);
                            if (state.equals("1")) {
                                // In this mode, only a registered number gets a code.
                                showVerifyInput();
                            } else {
                                if (listener != null) {
                                    //手机号未注册
                                    listener.onFailure(LoginErrorMessages.mobileNotRegistered);
                                }
                            }
                        } else {
                            Object errorMessage = result.getData().get(1);
                            // When the status is not 1, the toast shows the server's message from
                            // element 1.
                            ToastUtil.showCentered(context, "手机号验证请求失败 " + errorMessage);
                        }
                    } else {
                        ToastUtil.showCentered(context, "手机号验证请求失败");
                    }
                } else {
                    ToastUtil.showCentered(context, "手机号验证请求失败");
                }
            }
        });
    }

    /**
     * 发送验证码并让验证码输入框获取焦点
     */
    private void showVerifyInput() {
        presenter.sendCode(VerifyCodeController.MODE_NEW);
        // Focus moves to the code field so the user can type the code right away.
        verifyInput.requestFocus();
    }

    private static String getPrivatKey() {
        Properties config = AssetConfig.getInstance().getProperties();
        return config.getProperty("USER_NOTIFY_KEY");
    }

    // 收到事件后模拟点击登录按钮
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM")
    private void onLoginClick(String phoneNum) {
        // The phone number carried by the event is not used, and the simulated click goes through
        // the same fast-click filter and checks as a real tap.
        if (findViewById(R.id.btn_login) != null) {
            onClick(findViewById(R.id.btn_login));
        }
    }

    public void bindListeners() {
        loginButton.setOnClickListener(this);
        messageStateView.setOnClickListener(this);
        loginAccountView.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        phoneInput.setOnFocusChangeListener(focusListener);
    }

    protected void init(Context context) {
        initView(context);
        bindListeners();
        // Runs after the views are built and the listeners bound.
        LoginModuleInitializer.init();
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_view_login_phone_account, null);

        phoneInput = (EditText) view.findViewById(R.id.et_login_phone_num);
        verifyInput = (EditText) view.findViewById(R.id.et_login_ver);
        // The numeric raw input type asks for a number keyboard, while the key listener still
        // accepts ASCII letters as well as digits.
        verifyInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        verifyInput.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        loginButton = (Button) view.findViewById(R.id.btn_login);
        clearPhoneButton = (ImageView) view.findViewById(R.id.iv_login_usdel);
        messageStateView = (TextView) view.findViewById(R.id.tv_message_state);
        loginAccountView = (TextView) view.findViewById(R.id.tv_login_account);
        verifyInput.setFocusable(true);
        verifyInput.setFocusableInTouchMode(true);
        LoginPhoneView.this.addView(view);
        try {
            // Prefills the last login phone; if reading it fails, the error is printed and the
            // field stays empty.
            String phone = AppPreferences.getInstance2().getLoginPhone();
            phoneInput.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created after the prefill, with the phone field, the send label and the code field it
        // works on.
        presenter = new VerifyCodeController(context, phoneInput, messageStateView, verifyInput);
    }

    /*登录按钮*/
    public Button getBtnLogin() {
        return loginButton;
    }

    /*发送验证码*/
    public VerifyCodeController getDataVersion() {
        // Returns the VerifyCodeController that sends the codes.
        return presenter;
    }

    /*电话号码输入框*/
    public EditText getEtLoginPhoneNum() {
        return phoneInput;
    }

    /* 验证码输入框*/
    public EditText getEtLoginVer() {
        return verifyInput;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Tracking runs before the fast-click check, so a dropped click is still recorded.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            // 登录
            case R.id.btn_login:
                if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
                    if (listener != null) {
                        listener.onFailure("网络错误");
                    }
                    return;
                }
                phoneNumber = phoneInput.getText().toString().trim();
                if (!LoginHelper.isNotEmpty(phoneNumber)) {
                    if (listener != null) {
                        //提示用户输入手机号码
                        listener.onFailure(LoginErrorMessages.mobileRequired);
                    }
                    return;
                }
                // Only emptiness is checked here; the trimmed code is verified further down.
                if (verifyInput.getText().toString() == null || verifyInput.getText().toString().length() == 0) {
                    if (listener != null) {
                        listener.onFailure(LoginErrorMessages.captchaError);
                    }
                    return;
                }
                // The number the last code was sent to, saved at sending time.
                String tempPhoe = AppPreferences.getInstance2().getLoginVerPhone(); //获取之前用户发送验证码的手机号码
                // Example: a code is sent to one number and the user then edits the field. The
                // mismatch is reported as a changed phone even if the code is right.
                if (phoneNumber == null || phoneNumber.length() == 0 || !phoneNumber.equals(tempPhoe)) {//当前填写的手机号值与之前不同
                    if (listener != null) {
                        listener.onFailure(LoginErrorMessages.mobileChanged);
                    }
                    return;
                }
                //判断验证码是否正确
                if (checkRegisterNode(verifyInput.getText().toString().trim())) {
                    // The untrimmed field text, not the trimmed phoneNumber, is passed on, with 0
                    // as the second argument.
                    new LoginController(context, listener).loginByThirdParty(phoneInput.getText().toString(), 0);
                } else {
                    if (listener != null) {
                        listener.onFailure(LoginErrorMessages.captchaError);
                    }
                }
                break;
            // 发送验证码
            case R.id.tv_message_state:
                phoneNumber = phoneInput.getText().toString().trim();
                if (!LoginHelper.isNotEmpty(phoneNumber)) {
                    if (listener != null) {
                        listener.onFailure(LoginErrorMessages.mobileRequired);
                    }
                    return;
                }
                // Register mode sends the code at once; otherwise the server's registration check
                // runs first, and the code is sent only if the number is registered.
                if (isRegister) {
                    showVerifyInput();
                } else {
                    sendVerifyCode();
                }
                break;
            // 密码登录
            case R.id.tv_login_account:
                Intent intent = new Intent(context,
                        LoginActivity.class);
                intent.putExtra("scanToLogin", isScan);
                context.startActivity(intent);
                break;
            // 清除按钮监听
            case R.id.iv_login_usdel:
                // The focus listener, not this handler, controls whether the clear button is
                // visible.
                phoneInput.setText("");
                break;
        }
    }

    public void setIsScan(boolean b) {
        this.isScan = b;
    }
}
