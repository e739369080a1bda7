/*
 * Runs the SMS verification step for rebinding a phone number. It receives the old and new numbers
 * through the launching intent, shows the new one, and submits the typed code with the user and
 * session ids to change the binding. A 60-second countdown on a SafeHandler controls when the code
 * can be re-sent: each tick message decrements the shared counter, and updateCountdown either
 * shows the remaining seconds and posts the next tick or, at zero, shows the resend text and
 * stops. initData must run before findViews and loadData, because those read newPhone and the
 * handler. The bind and resend requests share one loading dialog, and a response status of 1
 * closes the screen with result code 10.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.dialog.LoadingDialog;
import com.obdera.accmobile.personal.net.api.PersonalApi;
import com.obdera.accmobile.personal.bean.BindingPhoneBean;
import com.obdera.accmobile.personal.bean.SendSmsBean;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 手机解绑/换绑 ---手机短信验证
 *
 */
public class PhoneVerificationAct extends BaseModelFragmentActivity {

    private TextView phoneText;    //手机
    private TextView countdownText;    //验证码倒计时
    private Button confirmButton;    //确认
    private EditText verificationEdit;  //验证码
    private String newPhone;  //新手机号码
    private String oldPhone;  //老手机号码
    private String verificationCode;   //短信验证码
    /**
     * Starts at COUNTDOWN_TOTAL; the resend link only acts once this reaches zero or below.
     */
    private int countdownSeconds; // 剩余的倒计时秒数
    private SafeHandler tickTimer; // 倒计时定时器
    private final String logTag = "PhoneVerificationAct";
    private final int COUNTDOWN_TOTAL = 60;    //验证码再次生成的时间
    private final int MSG_TICK = 1;     //定时器-- 消息标记
    private final int TICK_INTERVAL_MS = 1000; // 间隔1秒
    /**
     * Runs on each MSG_TICK delivery. The decrement comes before updateCountdown, so the text and
     * the finished check both see the new count; for example, 1 becomes 0, the resend text appears
     * and no further tick is posted.
     */
    private Handler.Callback tickCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            countdownSeconds--;
            updateCountdown(countdownSeconds);
            return true;
        }
    };


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_phone_verification);
    }


    /**
     * Passes both numbers as extras. From an Activity the screen is opened for a result with
     * request code 10; from any other context it is started with no result channel.
     */
    public static void start(Context context, String oldPhone, String newPhone) {

        Intent pvIntent = new Intent(context, PhoneVerificationAct.class);
        pvIntent.putExtra("phone_new", newPhone);
        pvIntent.putExtra("phone_old", oldPhone);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(pvIntent, 10);
        } else {
            context.startActivity(pvIntent);
        }
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            newPhone = getIntent().getStringExtra("phone_new");
            oldPhone = getIntent().getStringExtra("phone_old");
        }
        // Must exist before loadData calls updateCountdown, which posts to this handler.
        tickTimer = new SafeHandler(tickCallback);
        countdownSeconds = COUNTDOWN_TOTAL;
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText(R.string.safe_phone_verification_title);
        // Starts the first 60-second countdown as soon as the screen loads, without sending a code
        // from here; the resend link stays inactive until the count runs out.
        updateCountdown(COUNTDOWN_TOTAL);
    }

    @Override
    protected void findViews() {
        phoneText = ((TextView) findViewById(R.id.tv_phone_verification_content));
        countdownText = ((TextView) findViewById(R.id.tv_verification_cuntdown));
        confirmButton = ((Button) findViewById(R.id.btn_phone_verrification_confim));
        verificationEdit = ((EditText) findViewById(R.id.edt_phone_verification));
        // Depends on initData having read newPhone; with an empty number the content text keeps
        // its layout value.
        if (!TextUtils.isEmpty(newPhone)) {
            phoneText.setText(getString(R.string.safe_phone_verification_content, newPhone));
        }
    }

    @Override
    protected void initListeners() {
        // 返回
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // 确认
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                verificationCode = verificationEdit.getText().toString();

                // Empty input only shows a hint toast and sends no request.
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.showShort(PhoneVerificationAct.this, R.string.safe_phone_verification_hit);
                } else {
                    bindPhone();
                }
            }
        });

        // 验证码倒计时
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                // 验证码倒计时结束发送新的验证码
                if (isCountdownFinished()) {


                    // Checked before the countdown restarts, so being offline does not lock
                    // resending for another minute.
                    if (!NetworkUtil.isConnected(PhoneVerificationAct.this.context)) {
                        ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.no_net_info));
                        return;
                    }

                    // The count restarts before the request is made, so the link stays locked for
                    // 60 seconds even if the SMS request then fails.
                    startCountdown();

                    requestSmsCode();
                } else {
                    Logger.error(logTag, "倒计时未结束,不可以点击");
                }
            }
        });

        verificationEdit.addTextChangedListener(inputWatcher);
    }

    // 文本变化监听器
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Keeps the confirm button enabled only while the field holds at least one
                // character.
                setConfirmEnabled(s.toString().length() > 0 ? true : false);
            }
        }
    };

    /**
     * 切换确认按钮可用状态
     */
    private void setConfirmEnabled(boolean isEnabled) {
        confirmButton.setEnabled(isEnabled);
        confirmButton.setBackgroundResource(isEnabled ? R.drawable.selector_login : R.drawable.btn_grey);
    }

    /**
     * 判断倒计时是否结束
     *
     * @return 倒计时已结束就返回 true, 否则返回 false
     */
    private boolean isCountdownFinished() {
        // Uses <= so a counter that has gone below zero still counts as finished.
        return countdownSeconds <= 0 ? true : false;
    }

    /**
     * Created by whichever request runs first and reused by the other; the tag identifies it
     * within the support fragment manager.
     */
    private LoadingDialog tempDialog;
    private String loadingTag = "mLoadingViewDialogTag";

    private void bindPhone() {

        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.no_net_info));
            return;
        }
        Logger.info(logTag, "提交验证码");
        if (tempDialog == null) {
            tempDialog = new LoadingDialog(loadingTag);
            tempDialog.setFragmentManager(getSupportFragmentManager());
        }
        tempDialog.show();

        // Sends the code captured on the confirm click. The result arrives as a String through
        // onNext; onError dismisses the dialog and shows a generic error.
        PersonalApi.getInstance().changeBindPhone(UserSession.getUserId(), UserSession.getSessionId(), oldPhone, newPhone, verificationCode, new Observer() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (tempDialog != null) {
                    tempDialog.dismiss();
                }
                ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
            }

            @Override
            public void onNext(Object o) {
                // The payload is a raw JSON String, which handleBindResponse parses.
                String data = (String) o;
                onSuccess(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void onSuccess(String data) {
                if (tempDialog != null) {
                    tempDialog.dismiss();
                }

                handleBindResponse(data);

            }
        });

    }


    /**
     * 解析绑定新手机号响应数据
     */
    private void handleBindResponse(String data) {

        try {
            BindingPhoneBean bindingPhoneBean = GsonHelper.getInstance().fromJson(BindingPhoneBean.class, data);
            // A null bean or a missing result produces no message; the loading dialog has already
            // been dismissed by this point.
            if (bindingPhoneBean != null && bindingPhoneBean.getResult() != null) {
                BindingPhoneBean.BindingPhone bindingPhone = bindingPhoneBean.getResult();
                String msg = bindingPhone.getMsg();

                // Status 1 means success: any server message is shown and the screen closes. Any
                // other status shows the server message, or the generic error text if the message
                // is empty.
                if (bindingPhone.getStatus() == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showShort(ModelApplication.getAppContext(), msg);
                    }
                    finishWithResult();
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.data_error);
                    }
                    ToastUtil.showShort(ModelApplication.getAppContext(), msg);
                }
            }
        } catch (Exception e) {
            // A parse failure is reported as a generic data error and the screen stays open.
            e.printStackTrace();
            ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
        }
    }

    /**
     * 回传数据--通知上一页面需要刷新的数据,关闭页面
     */
    private void finishWithResult() {
        // A caller that opened this screen through start from an Activity receives this code in
        // its result callback.
        setResult(10);
        finish();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {

        Logger.info(logTag, "获取验证码");
        // Only reached after isCountdownFinished returned true, so no earlier tick is still
        // pending when the new chain begins.
        countdownSeconds = COUNTDOWN_TOTAL;
        updateCountdown(countdownSeconds);


    }

    /**
     * 更新倒计时文本
     */
    private void updateCountdown(int countdown) {
        // Tests the field rather than the argument; the argument only fills the "resend in N"
        // text.
        if (isCountdownFinished()) {
            countdownText.setText(R.string.safe_binding_send_sms_again);
            tickTimer.removeMessages(MSG_TICK);
        } else {
            countdownText.setText(this.getString(R.string.safe_binding_send_sms_again_time, String.valueOf(countdown)));
            // Each pass posts one delayed tick, so one chain of messages runs at a time; starting
            // at 60, this gives 60 ticks of 1000 ms before the link works again.
            tickTimer.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
        }
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode() {

        // Uses the same lazy creation as bindPhone, so the dialog may already exist from an
        // earlier submit.
        if (tempDialog == null) {
            tempDialog = new LoadingDialog(loadingTag);
            tempDialog.setFragmentManager(getSupportFragmentManager());
        }
        tempDialog.show();

        // Sends the code to the new number; this request carries the user id but no session id.
        PersonalApi.getInstance().sendSmsCode(UserSession.getUserId(), newPhone, new Observer() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (tempDialog != null) {
                    tempDialog.dismiss();
                }
                ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
            }

            @Override
            public void onNext(Object o) {
                String data = (String) o;
                onSuccess(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void onSuccess(String data) {
                if (tempDialog != null) {
                    tempDialog.dismiss();
                }
                handleSmsResponse(data);

            }
        });

    }

    /**
     * 解析发送短信验证码响应数据
     */

    private void handleSmsResponse(String data) {
        try {
            SendSmsBean sendSmsBean = GsonHelper.getInstance().fromJson(SendSmsBean.class, data);
            if (sendSmsBean != null && sendSmsBean.getResult() != null) {
                SendSmsBean.Sms sms = sendSmsBean.getResult();

                // On status 1 nothing is shown; the countdown started before the request already
                // reflects the send.
                if (sms.getStatus() == 1) {
                    //发送成功
                } else {

                    String msg = sms.getMsg();
                    // Falls back to the generic error text when the server gives no message.
                    if (TextUtils.isEmpty(msg)) {

                        msg = getString(R.string.data_error);
                    }
                    ToastUtil.showShort(ModelApplication.getAppContext(), msg);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tickTimer != null) {
            // Drops every pending tick so the callback no longer touches views after the screen is
            // destroyed.
            tickTimer.removeCallbacksAndMessages(null);
        }
    }
}
