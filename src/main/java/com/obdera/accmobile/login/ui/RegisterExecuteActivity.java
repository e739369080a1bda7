/*
 * Finishes account registration for a phone number passed in the intent. It reuses LoginPhoneView
 * with the phone row hidden and the password row shown. loadData sends the SMS code at once by
 * simulating a click. "Complete registration" runs a chain of checks: a fast-click guard, network,
 * a non-empty number and code, and a match with the number stored in preferences as verified. If
 * LoginPhoneView.checkRegisterNode also accepts the code, SignUpController.register is called with
 * the number and password. Each failure reports one message through loginCallback.
 */
package com.obdera.accmobile.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.controller.SignUpController;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.ui.view.LoginPhoneView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

/**
 * <p>账户注册
 */

public class RegisterExecuteActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * Read from the "phoneNum" extra in prepare and written into the view's hidden phone field.
     */
    private String phoneNum;
    private RelativeLayout phoneContainer;
    private LoginPhoneView phoneView;
    private ImageView backButton;

    @Override
    protected void findViews() {
        phoneContainer = findViewById(R.id.rl_login_phone);
        backButton = findViewById(R.id.iv_back_btn);
        // phoneView is created in setContentLayout, which must run before this.
        phoneContainer.addView(phoneView);
        // The account-login link is hidden and the title shown for the registration layout.
        findViewById(R.id.tv_login_account).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.et_login_phone_num)).setText(phoneNum + "");
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void prepare() {
        super.prepare();
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // The fast-click guard also applies to the back button.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Without network, the check stops before any field is read.
            if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                if (loginCallback != null) {
                    loginCallback.onFailure("网络错误");
                }
                return;
            }

            if (!LoginHelper.isNotEmpty(phoneNum)) {
                if (loginCallback != null) {
                    loginCallback.onFailure(LoginErrorMessages.mobileRequired);
                }
                return;
            }

            // A missing code field or empty text reports the captcha error without reaching
            // checkRegisterNode.
            if (phoneView.getEtLoginVer() == null || phoneView.getEtLoginVer().getText().toString() == null || phoneView.getEtLoginVer().getText().toString().length() == 0) {
                if (loginCallback != null) {
                    loginCallback.onFailure(LoginErrorMessages.captchaError);
                }
                return;
            }

            String phone = AppPreferences.getInstance2().getLoginVerPhone();
            // The number being registered must equal the stored verified number. For example, if
            // the stored number differs from phoneNum, mobileChanged is reported.
            if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(phone)) {
                if (loginCallback != null) {
                    loginCallback.onFailure(LoginErrorMessages.mobileChanged);
                }
                return;
            }

            String code = phoneView.getEtLoginVer().getText().toString().trim();

            // The trimmed code is checked locally; registration is sent only when
            // checkRegisterNode accepts it.
            boolean rightCode = LoginPhoneView.checkRegisterNode(code);

            if (rightCode) {
                // The password is read from the view's et_pwd field and passed as is.
                EditText etPwd = phoneView.findViewById(R.id.et_pwd);
                new SignUpController(loginCallback).register(phoneNum, etPwd.getText().toString());
            } else {
                if (loginCallback != null) {
                    loginCallback.onFailure(LoginErrorMessages.captchaError);
                }
            }

        } else if (id == R.id.iv_back_btn) {
            // The back button goes through onBackPressed rather than finish.
            onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        if (phoneView != null) {
            // The view's event-bus registration is released before the activity is torn down.
            phoneView.unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // A simulated click on the message-state view sends the SMS code as soon as the screen
        // opens, once findViews has put the number in the view's phone field.
        phoneView.onClick(findViewById(R.id.tv_message_state));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_phone);
        // Created here, not in findViews, so findViews and loadData can use it; the phone row
        // is hidden and the password row shown for registration.
        phoneView = new LoginPhoneView(context, loginCallback);
        // The login button is relabeled for registration and handled by this activity's onClick.
        phoneView.getBtnLogin().setText("完成注册");
        phoneView.getBtnLogin().setOnClickListener(this);
        phoneView.findViewById(R.id.ll_phone_num).setVisibility(View.GONE);
        phoneView.findViewById(R.id.ll_pwd).setVisibility(View.VISIBLE);
        phoneView.setRegister(true);
    }
}
