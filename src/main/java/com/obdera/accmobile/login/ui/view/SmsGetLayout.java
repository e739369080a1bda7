/*
 * Provides a phone number field and an SMS code field, plus a send button that doubles as a
 * 60-second countdown label. A send click passes only when no countdown is running, the network is
 * up and the phone is at least phoneLength characters long; the number then goes to SmsCodeSender,
 * which reports through SendCodeCallback. The click does not start the countdown itself; a caller
 * starts it with startCountdown. Edits in either field are passed to the SmsChangeListener.
 * setPhone switches the layout to a fixed, masked number that later sends use.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.nav.SmsCodeSender;
import com.obdera.accmobile.login.ui.LoginFindPasswrodAct;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SafeHandler;

/**
 * 短信验证码获取布局
 *
 */

public class SmsGetLayout extends RelativeLayout {

    /**
     * Log tag used with Logger.
     */
    protected String tag = "VerificationSmsLayout";

    private Context context;
    //电话号码输入框
    private EditText phoneEdit;
    //验证码输入框
    private EditText verificationEdit;
    //获取验证码
    private TextView sendCodeText;
    //手机号显示
    private TextView phoneText;
    //删除按钮
    private ImageView phoneDeleteIcon;
    //电话号码下划线
    private View phoneLine;
    //电话号码
    private String phone;
    //电话号码长度限制
    private int phoneLength;


    /**
     * Delivers the countdown ticks to handlerCallback. msgWhat identifies a tick message.
     */
    private SafeHandler handler;
    //获取验证码回调监听
    private SmsCodeSender.SendCodeCallback sendCodeCallback;

    private SmsChangeListener smsChangeListener;

    //倒计时
    protected final int msgWhat = 1;
    /**
     * Starts at 0, so isCountdownFinished is true and sending is allowed until startCountdown
     * runs.
     */
    private int countdownSeconds;
    protected final int countdownInterval = 1000;
    //倒计时为60s
    protected final int countdownTotal = 60;

    //验证码收发器
    private SmsCodeSender smsCodeSender;

    /**
     * Each tick lowers the count by one and redraws. updateCountdown posts the next tick, so the
     * chain runs once every countdownInterval ms. For example, starting from 60 the label shows
     * 60, 59 … 1, and at 0 it shows the send-again text and no further tick is posted.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            countdownSeconds--;
            updateCountdown(countdownSeconds);
            return true;
        }
    };


    /**
     * The delete icon shows only while the phone field has focus and holds text. Losing focus
     * always hides it.
     */
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                String numstr = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(numstr)) {
                    phoneDeleteIcon.setVisibility(View.GONE);
                } else {
                    phoneDeleteIcon.setVisibility(View.VISIBLE);
                }
            } else {
                phoneDeleteIcon.setVisibility(View.GONE);
            }
        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // After every edit the icon follows emptiness, even without focus, and the whole
            // current text is passed on.
            String numStr = s.toString();
            if (TextUtils.isEmpty(numStr)) {
                phoneDeleteIcon.setVisibility(View.GONE);
            } else {
                phoneDeleteIcon.setVisibility(View.VISIBLE);
            }

            if (smsChangeListener != null) {

                smsChangeListener.onPhoneChanged(numStr);
            }
        }
    };

    TextWatcher verificationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The code text is forwarded unfiltered; no length or digit check is made here.
            String numStr = s.toString();

            if (smsChangeListener != null) {

                smsChangeListener.onVerificationChanged(numStr);
            }
        }
    };

    /**
     * initData runs first so that handler, phoneLength and smsCodeSender exist before any listener
     * added in initView can fire.
     */
    public SmsGetLayout(Context context, SmsCodeSender.SendCodeCallback sendCodeCallback) {
        super(context);
        this.context = context;
        this.sendCodeCallback = sendCodeCallback;

        initData();
        initView();
    }

    /**
     * The parameter is used only for the label text. The finished check reads the field, which
     * handlerCallback has already lowered.
     */
    private void updateCountdown(int countdownSeconds) {
        if (isCountdownFinished()) {
            sendCodeText.setText(R.string.safe_binding_send_sms_again);
            // Clears any pending tick so the count stops at zero.
            handler.removeMessages(msgWhat);
            return;
        }
        sendCodeText.setText(context.getString(R.string.login_verification_again_time, String.valueOf(countdownSeconds)));
        // Posting the next tick here keeps the countdown running. The chain ends only through the
        // branch above.
        handler.sendEmptyMessageDelayed(msgWhat, countdownInterval);
    }

    /**
     * 初始化倒计时处理与短信控制类
     */
    private void initData() {
        handler = new SafeHandler(handlerCallback);
        //电话号码长度

        Resources resources = context.getResources() ;
        // phone_size is the minimum length the send click accepts; longer input still passes.
        phoneLength = resources.getInteger(R.integer.phone_size);
        //sms控制类
        smsCodeSender = new SmsCodeSender(context, sendCodeCallback);
    }

    /**
     * Keeps the first three and last four characters and formats them with bind_phone_psw_content.
     * For example, "12345678901" gives start "123" and end "8901". A null phone, or one shorter
     * than four characters, throws and falls back to twelve asterisks.
     */
    private  String maskPhone(String phone){
        String replace = "";
        try {
            String start = phone.substring(0,3);
            String end = phone.substring(phone.length()-4,phone.length());
            replace = context.getString(R.string.bind_phone_psw_content,start,end) ;
        }catch (Exception e){
            e.printStackTrace();
            replace = "************";
        }

        return replace;
    }

    private void initView() {

        // Attaching to this (true) puts the children under this layout, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.verfication_sms_layout, this, true);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        verificationEdit = (EditText) findViewById(R.id.edt_verfication);
        sendCodeText = (TextView) findViewById(R.id.tv_verfiacation);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneDeleteIcon = (ImageView) findViewById(R.id.iv_phone_del);
        phoneLine = findViewById(R.id.view_edt_line);

        phoneEdit.addTextChangedListener(phoneWatcher);
        verificationEdit.addTextChangedListener(verificationWatcher);
        phoneEdit.setOnFocusChangeListener(focusChangeListener);
        phoneDeleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                phoneEdit.setText("");
            }
        });
        //发送按钮
        sendCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // A send is refused while countdownSeconds is above zero.
                if (!isCountdownFinished()) {
                    Logger.error(tag, "倒计时未结束,不可以点击");
                    return;
                }
                if(!NetworkUtil.isNetworkAvailable(context)){
                    showToast(context.getString(R.string.no_net_info));
                    return;
                }

                // While the field is visible, the typed text replaces the stored phone. After
                // setPhone the field is INVISIBLE, so the number passed to setPhone is used
                // instead.
                if (phoneEdit.getVisibility() == VISIBLE) {
                    phone = phoneEdit.getText().toString();
                }
                if (TextUtils.isEmpty(phone) || phone.length() < phoneLength) {
                    showToast(context.getString(R.string.login_phone_error));
                    return;
                }

                if (context instanceof LoginFindPasswrodAct) {
                    HomeAnalysisUtils.trackEvent("忘记密码页", "获取验证码");
                }

                // Sending does not start the countdown; callers must call startCountdown.
                smsCodeSender.sendSmsCode(phone);
            }
        });

    }

    /**
     * True for zero and below, which includes the initial state before any countdown.
     */
    private boolean isCountdownFinished() {
        if (countdownSeconds <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 开始60秒倒计时
     */
    public void startCountdown() {
        Logger.log(tag, "验证码倒计时");
        // The count is reset to countdownTotal, and the first label plus the first tick are
        // produced right away.
        countdownSeconds = countdownTotal;
        updateCountdown(countdownSeconds);
    }

    /**
     * 手机号码不能输入，采用输入框展示替换
     *
     * @param phone
     *            手机号
     */
    public void setPhone(String phone) {
        // The field is made INVISIBLE rather than GONE, so it keeps its space. Its visibility also
        // switches getPhoneEdtString and the send click to the stored number.
        this.phone = phone;
        phoneText.setText(maskPhone(phone));
        phoneText.setVisibility(VISIBLE);
        phoneLine.setVisibility(GONE);
        phoneEdit.setVisibility(INVISIBLE);
        phoneDeleteIcon.setVisibility(GONE);
    }

    /**
     * 登录界面显示toast
     *
     * @param msg
     *            信息
     */
    public void showToast(String msg) {
        // A new LoginToast is built for every message.
        LoginToast loginToast = new LoginToast(context, msg);
        loginToast.show();
    }

    /**
     * 获取电话编辑框字符串
     */
    public String getPhoneEdtString() {
        // Follows the same visibility rule as the send click: typed text while the field is
        // visible, otherwise the number passed to setPhone.
        if (phoneEdit.getVisibility() == VISIBLE) {
            return phoneEdit.getText().toString();
        } else {
            return phone;
        }
    }

    /**
     * 获取验证码编辑框字符串
     */
    public String getVerEdtString() {
        return verificationEdit.getText().toString();
    }

    /**
     * 设置输入变化监听
     *
     * @param changeListener 监听
     */
    public void setSmsLayoutChange(SmsChangeListener changeListener) {
        this.smsChangeListener = changeListener;
    }


    public void setSmsType(int type){
        // Passed straight to smsCodeSender; it affects only later sends.
        smsCodeSender.setSmsType(type);
    }

    /**
     * SMS校验码发生改变改变
     */
    public interface SmsChangeListener {
        /**
         * SmsChangeListener SMS登陆验证码改变
         *
         * @param edtStr 编辑框字符串
         */
        void onVerificationChanged(String edtStr);

        /**
         * 电话号码改变
         *
         * @param phone 电话号码
         */
        void onPhoneChanged(String phone);
    }
}
