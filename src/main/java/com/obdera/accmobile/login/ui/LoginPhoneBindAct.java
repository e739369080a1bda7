/*
 * Lets the user bind a phone number to an account identified by an SSO uid, then continue to the
 * device-change screen. The launch intent carries the uid, user name and origin tag, and prepare
 * reads them along with minimum phone and code lengths from integer resources. findViews places an
 * SmsGetLayout inside the frame. The layout's send-code callback drives the loading dialog and its
 * countdown, and its change listener enables the bind button only while both fields reach their
 * minimum lengths. A bind click re-validates the fields and calls userAccountBind. Result code "1"
 * opens LoginDeviceChangeAct and closes this screen, and every request disposable is handed to
 * addDisposable.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.model.LoginApiModel;
import com.obdera.accmobile.login.model.entity.LoginBaseBean;
import com.obdera.accmobile.login.nav.SmsCodeSender;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.login.ui.view.SmsGetLayout;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>
 * 手机绑定界面
 */

public class LoginPhoneBindAct extends BaseModelActivity implements View.OnClickListener {
    private FrameLayout phoneBindLayout;
    private ImageView closeView;
    private Button bindButton;
    private LoadingDialog loadingDialog;
    private SmsGetLayout smsGetLayout;
    /**
     * Minimums come from R.integer.phone_size and R.integer.verification_size in prepare. The bind
     * button needs both, but a click re-checks only the phone length and requires just a non-empty
     * code.
     */
    private int minPhoneLength, minVerLength;

    /**
     * Filled from the launch intent and forwarded unchanged to LoginDeviceChangeAct after a
     * successful bind.
     */
    private String userName, ssoUid;
    /**
     * Defaults to -1 when the intent has no "from_tag" extra.
     */
    private int fromTag;

    /**
     * 绑定手机
     */
    public static void start(Context context, String ssoUid, String userName,int fromTag) {
        // These extra keys must match the ones prepare reads: "ssouid", "user_name" and
        // "from_tag".
        Intent intent = new Intent(context, LoginPhoneBindAct.class);
        intent.putExtra("ssouid", ssoUid);
        intent.putExtra("user_name", userName);
        intent.putExtra("from_tag",fromTag);
        context.startActivity(intent);
    }

    /**
     * Send-code callback for the embedded layout: it shows the loading dialog on start and hides
     * it on success or failure. Only success starts the resend countdown. The failure toast is
     * shown only when the dialog exists.
     */
    private SmsCodeSender.SendCodeCallback smsCallback = new SmsCodeSender.SendCodeCallback() {
        @Override
        public void onStart() {
            if (loadingDialog != null) {
                loadingDialog.setMessage(getResources().getString(R.string.loading_ch))
                        .setHorizontalLayout(false).show();
            }
        }

        @Override
        public void onSubscribe3(Disposable d) {
            addDisposable(d);
        }

        @Override
        public void onSuccess(String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (smsGetLayout != null) {
                smsGetLayout.startCountdown();
            }
        }

        @Override
        public void onFailure(String msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                ToastUtil.showShort(ModelApplication.getAppContext(), msg);
            }
        }
    };

    /**
     * Both change events go through onInputChanged, which re-checks both fields whenever the
     * changed text is non-empty.
     */
    private SmsGetLayout.SmsChangeListener smsLayoutListener = new SmsGetLayout.SmsChangeListener() {
        @Override
        public void onPhoneChanged(String phone) {
            onInputChanged(phone);
        }

        @Override
        public void onVerificationChanged(String phone) {
            onInputChanged(phone);
        }
    };

    /**
     * 绑定手机
     */
    private void bindPhone(String phone, String ver, String ssoUid) {
        // The dialog is dismissed again in handleResult or in onError, whichever ends the request.
        if (loadingDialog != null) {
            loadingDialog.setMessage(getResources().getString(R.string.loading_ch))
                    .setHorizontalLayout(false).show();
        }
        // The observer is raw, so onNext receives Object and casts it to String before
        // handleResult parses it.
        LoginApiModel.getInstance().userAccountBind(phone, ver, ssoUid, new Observer() {

            public void handleResult(String modelString) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    // A parse failure, a non-String item or a null bean drops into the catch and
                    // is only printed. The dialog is already gone by then, so the user sees
                    // nothing further.
                    LoginBaseBean modelBean = GsonHelper.getInstance()
                            .fromJson(LoginBaseBean.class, modelString);
                    if (modelBean.getResult() != null) {
                        LoginBaseBean.Bean result = modelBean.getResult();
                        // The server message is shown for every result code; only "1" moves on to
                        // the device-change screen.
                        showMessageDialog(result.getMsg());
                        if ("1".equals(result.getCode())){
                            // The field ssoUid is read through LoginPhoneBindAct.this because the
                            // method parameter of the same name shadows it.
                            LoginDeviceChangeAct.start(LoginPhoneBindAct.this,userName,LoginPhoneBindAct.this.ssoUid,fromTag);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(Object modelString) {
                handleResult((String) modelString);
            }

            @Override
            public void onError(Throwable throwable) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null throwable leaves no dialog, so the user only sees the loading dialog
                // close.
                if (throwable != null) {
                    showMessageDialog(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setBindButtonEnabled(boolean enabled) {
        bindButton.setEnabled(enabled);
        // The background drawable follows the enabled state, so a disabled button also looks
        // disabled.
        bindButton.setBackgroundResource(enabled ? R.drawable.selector_login_blue : R.drawable.btn_blue_30);
    }

    /**
     * Empty text disables the button at once without reading the fields; otherwise both fields are
     * re-checked.
     */
    private void onInputChanged(String content) {
        if (!TextUtils.isEmpty(content)) {
            updateBindButton();
        } else {
            setBindButtonEnabled(false);
        }
    }

    private void updateBindButton() {
        String phone = smsGetLayout.getPhoneEdtString();
        String ver = smsGetLayout.getVerEdtString();
        // For example, with minimums of 11 and 6, a 10-digit phone keeps the button disabled
        // whatever the code, and an 11-digit phone with a 6-character code enables it.
        boolean commit = !TextUtils.isEmpty(phone) && phone.length() >= minPhoneLength &&
                !TextUtils.isEmpty(ver) && ver.length() >= minVerLength;
        setBindButtonEnabled(commit);
    }

    @Override
    protected void findViews() {
        phoneBindLayout = findViewById(R.id.fl_phone_bind);
        closeView = findViewById(R.id.iv_login_phone_bind_close);
        bindButton = findViewById(R.id.btn_phone_bind);
        // The dialog is created here, so each callback null-checks it in case it fires before this
        // runs.
        loadingDialog = new LoadingDialog(this);

        smsGetLayout = new SmsGetLayout(this, smsCallback);
        smsGetLayout.setSmsLayoutChange(smsLayoutListener);
        // Type 2 configures the shared SMS layout for phone binding.
        smsGetLayout.setSmsType(2);   //绑定手机
        phoneBindLayout.addView(smsGetLayout);

        // The button starts disabled until the input listener finds both fields long enough.
        setBindButtonEnabled(false);
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation has to be set right after super.finish to replace the default
        // transition.
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    protected void setListeners() {
        bindButton.setOnClickListener(this);
        //关闭登录页面
        closeView.setOnClickListener(this);

    }

    @Override
    protected void prepare() {
        minPhoneLength = getResources().getInteger(R.integer.phone_size);
        minVerLength = getResources().getInteger(R.integer.verification_size);
        // When there is no intent, the three fields keep their defaults: null, null and 0.
        if (getIntent() != null) {
            userName = getIntent().getStringExtra("user_name");
            ssoUid = getIntent().getStringExtra("ssouid");
            fromTag = getIntent().getIntExtra("from_tag",-1);
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        // A null title bar leaves this screen without one; the close icon is used for exit
        // instead.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracker before either branch runs.
        ViewClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_phone_bind) {
            String phone = smsGetLayout.getPhoneEdtString();
            // Repeats the phone-length check because the button state can be stale compared with
            // the fields.
            if (TextUtils.isEmpty(phone) || phone.length() < minPhoneLength) {
                ToastUtil.showShort(this, R.string.login_phone_error);
                return;
            }

            String verCode = smsGetLayout.getVerEdtString();
            if (TextUtils.isEmpty(verCode)) {
                ToastUtil.showShort(this, R.string.login_verfiaciton_empty);
                return;
            }
            // The field ssoUid is passed here; bindPhone receives it as its own parameter.
            bindPhone(phone, verCode, ssoUid);
        } else if (id == R.id.iv_login_phone_bind_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The enter animation is set before super.onCreate so the slide-in applies to this launch.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_stay);
        super.onCreate(icicle);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_phone_bind);
    }
}
