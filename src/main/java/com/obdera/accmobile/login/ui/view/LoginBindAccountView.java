/*
 * Form that binds a third-party login to an existing account using a phone number and password.
 * The login button validates the input, then ThirdPartyBindPresenter.bindAccount sends bindType,
 * bindParam, the phone and the password. A value of 0 on the "account_bingding" EventBus tag then
 * starts a third-party login through a LoginController created on first use. The view registers
 * itself on the bus in its constructor, and only unregisterEvents releases it, so the owner is
 * expected to call that when the view is discarded.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.controller.ThirdPartyBindPresenter;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.ui.LoginRestPswActivity;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginBindAccountView extends BaseLoginView implements View.OnClickListener {
    private EditText pswInput;
    private EditText phoneInput;
    private Button loginButton;
    public TextView switchToAccountText;
    private LoginCallback loginListener;
    /**
     * bindType and bindParam come from the constructor and are reused unchanged for both the bind
     * request and the follow-up third-party login.
     */
    private int bindType;
    private String bindParam;
    private ThirdPartyBindPresenter bindPresenter;
    private LoginController accountPresenter;
    private ImageView phoneDelete;

    public LoginBindAccountView(Context context, LoginCallback lis, int type, String param) {
        super(context);
        EventBus.getDefault().register(this);
        this.bindType = type;
        this.bindParam = param;
        this.context = context;
        this.loginListener = lis;
        init(context);
    }


    protected void init(Context context) {
        initView(context);
        setClickListeners();
        LoginModuleInitializer.init();
    }

    /**
     * 初始化控件
     */
    public void initView(Context context) {
        // Inflated with no parent and then added as a child, so the views are looked up on the
        // inflated root rather than on this view.
        View view = LayoutInflater.from(context).inflate(R.layout.login_view_login_bind_account, null);
        pswInput = (EditText) view.findViewById(R.id.et_login_psw);
        phoneInput = (EditText) view.findViewById(R.id.et_login_phone_num);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        phoneDelete = (ImageView) view.findViewById(R.id.iv_login_usdel);
        switchToAccountText = (TextView) view.findViewById(R.id.tv_login_account);
        addView(view);
    }


    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定账号的回调
     */
    @Subscriber(tag = "account_bingding")
    private void bindOK(int result) {
        // Any result other than 0 is ignored. The controller is created on the first success and
        // reused afterwards; the last argument is true only when bindType is 2.
        if (result == 0) {
            if (accountPresenter != null) {
                accountPresenter.requestThirdPartyLogin(bindParam, bindType, bindType == 2 ? true
                        : false);
            } else {
                accountPresenter = new LoginController(context, loginListener);
                accountPresenter.requestThirdPartyLogin(bindParam, bindType, bindType == 2 ? true
                        : false);
            }
        }
    }

    /**
     * 设置各种监听
     */

    public void setClickListeners() {
        loginButton.setOnClickListener(this);
        switchToAccountText.setOnClickListener(this);
        phoneDelete.setOnClickListener(this);
    }

    /**
     * 校验输入内容
     */
    private boolean validateInput() {
        // Returns true when the input is rejected, after reporting why: empty phone, then empty
        // password, then no network, in that order. Both fields are trimmed here, so
        // whitespace-only input counts as empty.
        String phone = phoneInput.getText().toString().trim();
        String password = pswInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (loginListener != null)
                loginListener.onFailure(LoginErrorMessages.mobileOrCodeRequired);
            return true;
        }
        if (TextUtils.isEmpty(password)) {
            if (loginListener != null)
                loginListener.onFailure(LoginErrorMessages.passwordFormatError);
            return true;
        }
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            loginListener.onFailure("");
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Every click is throttled by ClickUtil before it is dispatched.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_login) {
            if (validateInput()) {
                return;
            }
            if (loginListener != null)
                loginListener.onErrorMessage("\u6b63\u5728\u7ed1\u5b9a\u8d26\u53f7");
            EventBus.getDefault().register(this);
            bindPresenter = new ThirdPartyBindPresenter(loginListener);
            // The phone is trimmed but the password is sent as typed; the last argument is the
            // fixed string "2".
            bindPresenter.bindAccount(bindType, bindParam, phoneInput
                            .getText().toString().trim(),
                    pswInput.getText().toString(), "2");
        } else if (id == R.id.iv_login_usdel) {

        } else if (id == R.id.tv_login_account) {
            // The tv_login_account text opens LoginRestPswActivity.
            LoginRestPswActivity.start(context);
        }

    }

    /**
     * When this tag arrives, the bind is retried by replaying a click on the login button, which
     * repeats validation and the bind request. Nothing happens if the button is not in this view's
     * hierarchy.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_BIND")
    private void restDeviceOk(String msg) {
        //关闭了重置设备再次登录
        if (findViewById(R.id.btn_login) != null) {
            onClick(findViewById(R.id.btn_login));
        }
    }


}
