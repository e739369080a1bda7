/*
 * Handles login by SMS code for the phone number passed in the intent. Entering a full code calls
 * loginByMobileCode. A reset-device success event instead retries login through loginByThirdParty.
 * A SafeHandler drives a 60-second resend countdown by posting message 1 once a second. The resend
 * link works only after the countdown reaches zero and only with a network connection. A
 * successful resend restarts the countdown. The controllers are created in prepare and report
 * through loginCallback from LoginBaseActivity.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.nav.SmsCodeSender;
import com.obdera.accmobile.login.ui.view.VerificationLayoutView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.NetworkUtil;

import io.reactivex.disposables.Disposable;

import org.simple.eventbus.Subscriber;

/**
 * <p>
 * 登录手机验证码
 */

public class LoginVerificationAct extends LoginBaseActivity {
    private TextView phoneText;
    private ImageView closeView;
    private TextView resendText;
    private String phone;
    private VerificationLayoutView verificationView;
    /**
     * Seconds left before resend is allowed; set to 60 by startCountdown, and resend unlocks at 0
     * or below.
     */
    private int countdown;

    private LoginController verificationPresenter;
    private SmsCodeSender smsPresenter;

    private SafeHandler countdownTimer;
    /**
     * Pre-decrements before updating the text, so each tick shows one second less. Trace: 60 shows
     * first, ticks display 59 down to 0, and at 0 the resend text returns and no further message
     * is posted.
     */
    private Handler.Callback timerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateCountdownText(--countdown);
            return true;
        }
    };

    /**
     * Forwards send-code progress to loginCallback. Only success restarts the countdown, so after
     * a failure the resend link stays usable.
     */
    private SmsCodeSender.SendCodeCallback smsPresenterCallback = new SmsCodeSender.SendCodeCallback() {
        @Override
        public void onStart() {
            if (loginCallback != null) {
                // An empty message is passed to onErrorMessage when a send starts.
                loginCallback.onErrorMessage("");
            }
        }

        @Override
        public void onSubscribe3(Disposable d) {
            if (loginCallback != null) {
                loginCallback.onSubscribe(d);
            }
        }

        @Override
        public void onSuccess(String result) {
            if (loginCallback != null) {
                loginCallback.onSuccess();
            }
            startCountdown();
        }

        @Override
        public void onFailure(String msg) {
            if (loginCallback != null) {
                loginCallback.onSuccess();
                // onSuccess is called before onFailure, both on the same callback.
                loginCallback.onFailure(msg);
            }
        }
    };

    /**
     * 跳转功能
     *
     * @param context
     * @param phone
     */
    public static void start(Context context, String phone) {
        // The "phone" extra is read back in prepare.
        Intent intent = new Intent(context, LoginVerificationAct.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    private void updateCountdownText(int seconds) {
        // Tests the countdown field, not the parameter; callers always pass the field itself.
        if (isCountdownFinished()) {
            resendText.setText(R.string.safe_binding_send_sms_again);
            // Removing message 1 stops any tick that is still pending.
            countdownTimer.removeMessages(1);
        } else {
            resendText.setText(getString(R.string.login_verification_again_time, String.valueOf(seconds)));
            // Each display posts the next tick one second later, which keeps the loop running
            // until zero.
            countdownTimer.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /**
     * 启动验证码倒计时
     */
    private void startCountdown() {
        Logger.debug(tag, "验证码倒计时");
        countdown = 60;
        updateCountdownText(countdown);
    }

    /**
     * 倒计时是否结束
     */
    private boolean isCountdownFinished() {
        return countdown <= 0;
    }

    /**
     * Receives the event LoginResetDeviceActivity posts when it was opened with fromTag 0.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM")
    private void onDeviceChange(String event) {
        Logger.debug(tag, "LoginVerificationAct  onDeviceChange");
        // Both objects are null until prepare and findViews have run, so an early event is
        // ignored.
        if (verificationPresenter != null && verificationView != null) {
            verificationPresenter.loginByThirdParty(phone, 0);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        phoneText = findViewById(R.id.tv_login_verification_phone);
        closeView = findViewById(R.id.iv_login_verification_close);
        resendText = findViewById(R.id.tv_login_sms_again);
        verificationView = findViewById(R.id.verficaiton_view);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        //关闭登录页面
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                HomeAnalysisUtils.logPageView("输入验证码页");
                finish();
            }
        });
        //重新发送验证码
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Resend is ignored while the countdown is still running.
                if (!isCountdownFinished()) {
                    Logger.error(tag, "倒计时未结束,不可以点击");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showToast(getString(R.string.no_net_info));
                    return;
                }
                HomeAnalysisUtils.logNavButtonClick("输入验证码页", "重新发送验证码");
                // On success, the callback calls startCountdown and the link is locked again.
                smsPresenter.sendSmsCode(phone);
            }
        });
        //验证码输入监听
        verificationView.setOnInputListener(new VerificationLayoutView.CodeInputListener() {
            @Override
            public void onCodeIncomplete() {

            }

            @Override
            public void onCodeComplete(String content) {
                Logger.debug(tag, "验证码输入完毕:" + content);
                // Login starts as soon as the view reports a complete code; an incomplete code
                // does nothing.
                verificationPresenter.loginByMobileCode(phone, content);
            }
        });
    }

    @Override
    protected void prepare() {
        super.prepare();
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
        }
        // The timer and both controllers are created here, and the click and tick handlers rely on
        // them.
        countdownTimer = new SafeHandler(timerCallback);
        verificationPresenter = new LoginController(this, loginCallback);
        smsPresenter = new SmsCodeSender(this, smsPresenterCallback);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }


    @Override
    protected void onCreate(Bundle icicle) {
        // The enter animation is set before super.onCreate so the slide-in applies to this launch.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(icicle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending tick so none fires after the screen is gone.
        if (countdownTimer != null){
            countdownTimer.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        //重置验证码
        verificationView.clearInput();
        //设置手机号
        phoneText.setText(phone);
        //开始倒计时
        startCountdown();
    }

    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        setContentView(R.layout.login_verification);
    }
}
