/*
 * Screen that verifies a user's identity either with an SMS code sent to a bound phone or, when
 * the caller requests it, through face detection. initData reads the bound phone, account, ssoUid,
 * source tag and face flag from the Intent extras written by start. findViews then prefills the
 * SmsGetLayout with the bound phone and shows the face tip if requested. A code accepted by
 * LoginApiModel.checkAuthCode, or a RESULT_OK from the face-detection activity, opens
 * LoginDeviceChangeAct with the same account, ssoUid and tag and closes this screen. A
 * LoadingDialog covers sending and checking the code, and failures appear in a message dialog.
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
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.activity.CdelFaceDetectActivity;
import com.obdera.accmobile.login.model.LoginApiModel;
import com.obdera.accmobile.login.model.entity.LoginBaseBean;
import com.obdera.accmobile.login.nav.SmsCodeSender;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.login.ui.view.SmsGetLayout;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 身份验证(短信验证码或人脸识别)
 */
public class LoginIdentificationAct extends BaseModelActivity implements View.OnClickListener {

    private FrameLayout verificationContainer;  // 验证模块的容器.
    private ImageView closeIcon;                // 关闭按钮
    private TextView faceTip;                   // 人脸识别提示
    private Button submitButton;                // Button
    private SmsGetLayout smsLayout;             // 验证码view
    private LoadingDialog loadingDialog;

    /**
     * Read from integer resources in initData; used only by updateSubmitState to gate the button.
     */
    private int phoneSize, verificationSize;   // 手机号码, 验证码 的最小长度
    private final int smsType = 1;

    private String phoneBind, userName, ssoUid; // 绑定的手机号, 账号, ssoUid
    /**
     * Holds -1 when the Intent carries no from_tag extra; it is passed on unchanged to
     * LoginDeviceChangeAct.
     */
    private int fromTag; // 来源标记
    private boolean isFace; // 是否显示人脸识别入口

    /**
     * @param isFace      是否显示 人脸识别 提示
     * @param phoneBind   绑定的手机号
     * @param userName    账号
     * @param ssoUid      ssoUid
     * @param homeRequest 来源标记
     * @description 跳转到身份验证页面的方法
     */
    public static void start(Context context, boolean isFace, String phoneBind, String userName, String ssoUid, int homeRequest) {
        // These extra keys must match the ones initData reads, or the values arrive empty.
        Intent intent = new Intent(context, LoginIdentificationAct.class);
        intent.putExtra("is_face", isFace);
        intent.putExtra("phone_bind", phoneBind);
        intent.putExtra("user_name", userName);
        intent.putExtra("ssouid", ssoUid);
        intent.putExtra("from_tag", homeRequest);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_indentification);
    }

    @Override
    protected void prepare() {
    }

    @Override
    protected void findViews() {
        verificationContainer = (FrameLayout) findViewById(R.id.fl_indentification);
        closeIcon = (ImageView) findViewById(R.id.iv_login_identification_close);
        faceTip = (TextView) findViewById(R.id.tv_login_face);
        submitButton = (Button) findViewById(R.id.btn_identification);

        // 判断是否提示人脸识别
        if(isFace) faceTip.setVisibility(View.VISIBLE);

        loadingDialog = new LoadingDialog(this);

        // 动态添加的view
        smsLayout = new SmsGetLayout(this, smsCallback);
        smsLayout.setSmsLayoutChange(smsLayoutListener);
        // The code check in submitVerification sends phoneBind itself, not whatever the layout's
        // phone field holds.
        smsLayout.setPhone(phoneBind);
        verificationContainer.addView(smsLayout);

        // Stays disabled until smsLayoutListener reports a phone and a code that both reach their
        // minimum lengths.
        setSubmitEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    protected void setListeners() {
        faceTip.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneSize = getResources().getInteger(R.integer.phone_size);
        verificationSize = getResources().getInteger(R.integer.verification_size);

        // 使用phoneBind作为手机号码
        if (null != getIntent()) {
            isFace = getIntent().getBooleanExtra("is_face", false);
            phoneBind = getIntent().getStringExtra("phone_bind");
            userName = getIntent().getStringExtra("user_name");
            ssoUid = getIntent().getStringExtra("ssouid");
            // Defaults to -1 when the extra is absent.
            fromTag = getIntent().getIntExtra("from_tag", -1);
        }

        // Missing data is only logged; the screen stays open and continues with the empty values.
        if (TextUtils.isEmpty(phoneBind) || TextUtils.isEmpty(ssoUid)) {
            Logger.error(tag, "数据有误,无法身份验证");
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one passed to startForResult in onClick; any other result code
            // leaves this screen open.
            case 1: // 人脸识别回传
                if (resultCode == RESULT_OK) {
                    // 跳转到设备验证界面
                    LoginDeviceChangeAct.start(this, userName, ssoUid, fromTag);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_login_identification_close:    // 关闭
                finish();
                break;
            case R.id.tv_login_face:    // 人脸识别
                // The 1 here is the request code that onActivityResult waits for.
                CdelFaceDetectActivity.startForResult(this, "DETECT", 1, ssoUid);
                break;
            case R.id.btn_identification:   // 验证按钮
                String code = smsLayout.getVerEdtString();
                // Only emptiness is checked on click; the length rule is enforced by
                // updateSubmitState, which keeps the button disabled until then.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort(this, R.string.login_verfiaciton_empty);
                    return;
                }

                submitVerification(phoneBind, code);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    private void submitVerification(String phoneNum, String smsAuthCode) {
        if (loadingDialog != null)
            loadingDialog.setMessage(getResources().getString(R.string.loading_ch))
                    .setHorizontalLayout(false)
                    .show();

        // Uses a raw Observer: onNext passes each response to handleResult as a String, and
        // onError dismisses the dialog and shows the throwable's message.
        LoginApiModel.getInstance().checkAuthCode(phoneNum, smsAuthCode, new Observer() {
            public void handleResult(String data) {
                // The dialog is dismissed before parsing, so it also closes when parsing throws.
                if (loadingDialog != null) loadingDialog.dismiss();
                try {
                    LoginBaseBean baseBean = GsonHelper.getInstance().fromJson(LoginBaseBean.class, data);
                    // A null result shows nothing and keeps the user here; only the code "1" moves
                    // on, and any other code shows the bean's msg.
                    if (baseBean.getResult() != null) {
                        LoginBaseBean.Bean bean = baseBean.getResult();
                        if ("1".equals(bean.getCode())) {
                            // 跳转到设备验证界面
                            LoginDeviceChangeAct.start(LoginIdentificationAct.this, userName, ssoUid, fromTag);
                            finish();
                        } else {
                            showMessageDialog(bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (loadingDialog != null) loadingDialog.dismiss();
                if (throwable != null) showMessageDialog(throwable.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is handed to addDisposable so the activity holds it along with
                // its other disposables.
                addDisposable(disposable);
            }
        });
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        submitButton.setBackgroundResource(enabled ? R.drawable.selector_login_blue : R.drawable.btn_blue_30);
    }

    // 输入框内容改变
    private SmsGetLayout.SmsChangeListener smsLayoutListener = new SmsGetLayout.SmsChangeListener() {
        @Override
        public void onPhoneChanged(String text) {
            onPhoneTextChanged(text);
        }

        @Override
        public void onVerificationChanged(String text) {
            onPhoneTextChanged(text);
        }
    };

    // view的输入框内容状态回调监听
    private void onPhoneTextChanged(String text) {
        // An empty text disables the button directly; otherwise both fields are rechecked
        // together.
        if (TextUtils.isEmpty(text))
            setSubmitEnabled(false);
        else
            updateSubmitState();
    }

    /**
     * 检查输入框状态
     */
    private void updateSubmitState() {
        String phone = smsLayout.getPhoneEdtString();
        String verification = smsLayout.getVerEdtString();

        // With phoneSize 11 and verificationSize 6, "13800138000" with "12345" stays disabled
        // until the sixth digit is typed.
        setSubmitEnabled(!TextUtils.isEmpty(phone) && phone.length() >= phoneSize
                && !TextUtils.isEmpty(verification) && verification.length() >= verificationSize);
    }

    /**
     * Unlike LoginFindPasswrodAct, this callback drives the LoadingDialog directly instead of
     * forwarding to a LoginCallback.
     */
    private SmsCodeSender.SendCodeCallback smsCallback = new SmsCodeSender.SendCodeCallback() {
        @Override
        public void onStart() {
            if (loadingDialog != null)
                loadingDialog.setMessage(getResources().getString(R.string.loading_ch))
                        .setHorizontalLayout(false)
                        .show();
        }

        @Override
        public void onSubscribe3(Disposable disposable) {
            addDisposable(disposable);
        }

        @Override
        public void onSuccess(String successMsg) {
            if (loadingDialog != null) loadingDialog.dismiss();
            // The countdown starts only on success, so after a failure the user can request a new
            // code immediately.
            if (smsLayout != null) smsLayout.startCountdown();
        }

        @Override
        public void onFailure(String msg) {
            if (loadingDialog != null){
                loadingDialog.dismiss();
                showMessageDialog(msg);
            }
        }
    };
}
