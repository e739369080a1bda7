/*
 * Shows a form that links a third-party account to a phone account, using a phone number, an SMS
 * code and a password, plus links to the service agreement and privacy policy. The four-argument
 * constructor stores the bind type, source id and callback, then inflates the layout and wires the
 * clicks. A VerifyCodeController works on the send-code label and sends codes. The bind button
 * first runs validate, which relies on the code hash and phone number saved in AppPreferences when
 * a code was sent, and only then passes the inputs to ThirdPartyBindPresenter.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.PageNavigator;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.controller.ThirdPartyBindPresenter;
import com.obdera.accmobile.login.controller.VerifyCodeController;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

public class LoginBindPlateView extends BaseLoginView implements View.OnClickListener {

    private EditText verifyCodeInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private Button loginButton;
    private ImageView clearUserButton;
    public TextView messageStateView;
    public TextView accServiceView;
    private TextView privacyPolicyView;
    private VerifyCodeController presenter;
    private LoginCallback listener;
    private String sourceId;
    private int bindType;
    /**
     * Context used to start the service-agreement page; both constructors set it.
     */
    private Context viewContext;

    /**
     * 开启第三方绑定账号功能
     *
     * @param context  上下文
     * @param listener 接口
     * @param bindType 绑定类型
     * @param sourceId 第三方来源id
     */
    public LoginBindPlateView(Context context, LoginCallback listener, int bindType, String sourceId) {
        super(context);
        this.bindType = bindType;
        this.sourceId = sourceId;
        this.viewContext = context;
        this.listener = listener;
        // init runs after the fields are assigned, so the click handler already sees bindType,
        // sourceId and listener.
        init(context);
    }

    /**
     * This constructor inflates no layout and binds no clicks, so every view field stays null and
     * the bind fields keep their default values.
     */
    public LoginBindPlateView(Context context) {
        super(context);
        this.viewContext = context;
    }

    public void bindClickListeners() {
        this.loginButton.setOnClickListener(this);
        this.messageStateView.setOnClickListener(this);
        this.clearUserButton.setOnClickListener(this);
        this.accServiceView.setOnClickListener(this);
        this.privacyPolicyView.setOnClickListener(this);
    }

    protected void init(Context context) {
        initView(context);
        bindClickListeners();
    }

    /*初始化控件*/
    public void initView(Context context) {
        // The layout is inflated with a null parent and then added with addView, so the inflater
        // does not apply the layout root's own layout_* attributes.
        View loginView = LayoutInflater.from(context).inflate(R.layout.login_view_login_bind_plate, null);
        passwordInput = (EditText) loginView.findViewById(R.id.et_login_psw);
        phoneInput = (EditText) loginView.findViewById(R.id.et_login_phone_num);
        verifyCodeInput = (EditText) loginView.findViewById(R.id.et_login_ver);
        loginButton = (Button) loginView.findViewById(R.id.btn_login);
        clearUserButton = (ImageView) loginView.findViewById(R.id.iv_login_usdel);
        messageStateView = (TextView) loginView.findViewById(R.id.tv_message_state);
        accServiceView = (TextView) loginView.findViewById(R.id.tv_acc_service);
        accServiceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView = (TextView) loginView.findViewById(R.id.tv_acc_privacy_policy);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.addView(loginView);
        // The controller is created only after the views exist, because it is handed the phone
        // field, the send label and the code field it works on.
        presenter = new VerifyCodeController(context, phoneInput, messageStateView, verifyCodeInput);
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Tracking runs before the fast-click check, so a click that is dropped here is still
        // recorded.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            // 登录
            case R.id.btn_login:
                // validate returns true on failure and has already reported the reason, so the
                // handler simply stops.
                if (validate()) {
                    return;
                }
                if (listener != null) {
                    // Clears any earlier error message before the bind request starts.
                    listener.onErrorMessage("");
                }
                // A new presenter is created on every click, and its results go straight to the
                // listener. It receives the phone and password exactly as typed, without trimming,
                // although validate compared the trimmed phone.
                ThirdPartyBindPresenter bindPresenter = new ThirdPartyBindPresenter(listener);
                //绑定账号
                bindPresenter.bindAccount(bindType, sourceId,
                        phoneInput.getText().toString(),
                        passwordInput.getText().toString(), "1");
                break;
            // 发送验证码
            case R.id.tv_message_state:
                // Sends a code directly, without the registration check that LoginPhoneView runs
                // when it is not in register mode.
                presenter.sendCode(VerifyCodeController.MODE_NEW);
                break;
            case R.id.tv_acc_service:
                //跳转到服务协议
                Intent intent=new Intent(viewContext, PubH5DetailAcitivty.class);
                // The page address comes from the ACC_SERVICE entry of the asset configuration and
                // is passed as the url extra.
                intent.putExtra("url", AssetConfig.getInstance().getProperties().getProperty("ACC_SERVICE"));
                viewContext.startActivity(intent);
                break;
            case R.id.tv_acc_privacy_policy:
                //跳转到隐私政策
                PageNavigator.openPrivacyPolicy(context);
                break;
        }
    }

    /**
     * 检验有效性
     *
     * @return 校验未通过时返回 true
     */
    private boolean validate() {
        // The checks stop at the first failure, so the user sees a single reason. They run in this
        // order: connectivity, then the code's hash and expiry through
        // LoginPhoneView.checkRegisterNode, then whether the phone matches the number the code was
        // sent to, then a non-blank password.
        if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
            listener.onFailure("网络错误");
            return true;
        } else if (!LoginPhoneView.checkRegisterNode(verifyCodeInput.getText().toString().trim())) {
            listener.onFailure(LoginErrorMessages.captchaError);
            return true;
        } else if (!phoneInput.getText().toString().trim().equals(AppPreferences.getInstance2().getLoginVerPhone())) {
            listener.onFailure(LoginErrorMessages.mobileChanged);
            return true;
        } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            listener.onFailure(LoginErrorMessages.passwordFormatError);
            return true;
        }
        return false;
    }
}
