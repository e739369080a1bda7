/*
 * Screen where the user requests an SMS code for a phone number and enters it before face
 * registration or refresh. The send button asks the server to send the code. On success, the
 * server's hashed code and the send time are kept in AppPreferences and a 90 second lockout
 * starts, which prepare restores if the screen is reopened early. The check button hashes the
 * typed code locally and accepts it within five minutes of sending, then opens
 * CdelFaceDetectActivity with the received option. EventBus tags from that screen close this one
 * when the face flow succeeds or is abandoned.
 */
package com.obdera.accmobile.facedetect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.facedetect.bean.BindPhoneCode;
import com.obdera.accmobile.facedetect.net.builder.FaceDetectRequest;
import com.obdera.accmobile.facedetect.net.api.FaceDetectType;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 输入手机验证码界面
 */
public class GetBindPhoneCodeActivity extends BaseModelActivity implements View.OnClickListener {
    private TextView phoneView, sendCodeView;
    private Button checkButton;
    private EditText codeInput;
    private String phoneNum,option;
    /**
     * Only one timer runs at a time: startCountDown cancels the previous one and release cancels
     * the last.
     */
    private CountDownTimer countDownTimer;

    /**
     * Locks the send button for cd milliseconds, showing whole seconds left, then re-enables it
     * with the retry text. The seconds use integer division, so 59500 ms shows 59秒.
     */
    private void startCountDown(long cd) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(cd, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != sendCodeView) {
                    sendCodeView.setClickable(false);
                    sendCodeView.setText((millisUntilFinished / 1000) + "秒");
                    sendCodeView.setBackgroundResource(R.drawable.register_node_btn_gray);
                }
            }
            @Override
            public void onFinish() {
                if (null != sendCodeView) {
                    sendCodeView.setText("重新获取验证码");
                    sendCodeView.setClickable(true);
                    sendCodeView.setTextColor(getResources().getColor(R.color.main_color));
                    sendCodeView.setBackgroundResource(R.drawable.register_vertify_selector);
                }
            }
        };
        countDownTimer.start();

    }


    /**
     * option is passed unchanged to CdelFaceDetectActivity once the code checks out. phoneNum is
     * shown masked and sent with the code request.
     */
    public static void start(Activity context, String phoneNum, String option) {
        Intent intent = new Intent(context, GetBindPhoneCodeActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("option", option);
        context.startActivity(intent);
    }

    /**
     * 刷脸成功
     */
    @Subscriber(tag = "FACE_REFRESH")
    private void onRefreshSuccess(String event) {
        //关闭当前界面
        finish();
    }

    /**
     * 注册成功
     */
    @Subscriber(tag = "FACE_REGISTER")
    private void onRegisterSuccess(String event) {
        //关闭当前界面
        finish();
    }

    /**
     * 退出人脸界面
     */
    @Subscriber(tag = "EXIT_FACE_DETECT")
    private void exitFaceDetect(String event) {
        // Posted by the face screen's exit button; this screen closes with it, as it does for
        // FACE_REFRESH and FACE_REGISTER on success. None of the three handlers fire without the
        // register call in prepare.
        finish();
    }

    @Override
    protected void findViews() {
        checkButton =  findViewById(R.id.btn_check);
        codeInput =  findViewById(R.id.et_login_ver);
        phoneView =  findViewById(R.id.tv_bind_phone);
        sendCodeView = findViewById(R.id.tv_message_state);
    }

    @Override
    protected void setListeners() {
        checkButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    protected void prepare() {
        // Paired with unregister in release, so the tag handlers stop once the screen is released.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            option = intent.getStringExtra("option");
            phoneNum = intent.getStringExtra("phoneNum");
        }
        //获取时间
        long countdown = getRemainingCountDown();
        // Restores a lockout left over from an earlier send; for example, a code sent 30 s ago
        // gives 60000 ms. A value of 90000 means nothing is pending and is skipped.
        if (countdown > 0 && countdown < 90000) {
            startCountDown(countdown);
        }
    }



    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_message_state:
                // 获取验证码
                // 检查是否有网络
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showShort(getApplicationContext(), (CharSequence) getString(R.string.no_net));
                    return;
                }
                // The phone number is put on the request type before the request is built from it.
                final FaceDetectType faceDetectType = FaceDetectType.GetBindPhoneCode;
                faceDetectType.addParam("phoneNum",phoneNum);
                new FaceDetectRequest<BindPhoneCode>(faceDetectType, new BuildCallback<BindPhoneCode>() {

                    @Override
                    public void buildDataCallBack(BuildResult<BindPhoneCode> buildResult) {
                        // Every callback hides the spinner that is shown right after start(),
                        // whatever the outcome.
                        hideLoading();
                        if (buildResult != null) {
                            if (buildResult.getSuccess() && buildResult != null) {
                                List<BindPhoneCode> list = buildResult.getData();
                                if (list != null && list.size() > 0) {
                                    BindPhoneCode verifyResult = list.get(0);
                                    if (verifyResult != null) {
                                        String code = verifyResult.getCode();
                                        //根据不同的返回状态码判断验证码是否发送成功
                                        if (!TextUtils.isEmpty(code)) {
                                            // "1" starts the 90 s lockout and stores the server's
                                            // codeVerify and the send time for checkCode. The
                                            // listed codes show the server's message and any other
                                            // code shows a generic failure; neither failure branch
                                            // touches the timer.
                                            switch (code) {
                                                case "1":   //验证码发送成功
                                                    startCountDown(90000);
                                                    ToastUtil.showToast(GetBindPhoneCodeActivity.this, "验证码已成功发送到您的手机", Toast.LENGTH_SHORT);
                                                    //记录最新的发送时间以及验证码
                                                    try {
                                                        // Storage errors are only logged and do not undo the
                                                        // lockout already started.
                                                        AppPreferences.getInstance2().setPhoneCode(verifyResult.getCodeVerify());
                                                        AppPreferences.getInstance2().setPhoneCodeTimestamp(System.currentTimeMillis());
                                                    } catch (Exception exception) {
                                                        Logger.error(tag, exception.toString());
                                                    }
                                                    break;
                                                case "107":
                                                case "10003":
                                                case "2":
                                                case "10004":
                                                case "10005":
                                                    ToastUtil.showToast(BaseApplication.appContext, verifyResult.getMsg(), Toast.LENGTH_SHORT);
                                                    //恢复获取验证码状态
                                                    sendCodeView.setText("重新获取验证码");
                                                    break;
                                                default:    //默认验证码发送失败
                                                    ToastUtil.showToast(BaseApplication.appContext, "验证码发送失败", Toast.LENGTH_SHORT);
                                                    //恢复获取验证码状态
                                                    sendCodeView.setText("重新获取验证码");
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 0).start();
                showLoading();
                break;
            case R.id.btn_check:    //验证验证码
                // 检查是否有网络
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showShort(getApplicationContext(), (CharSequence) getString(R.string.no_net));
                    return;
                }
                // Leading and trailing spaces are dropped before the check; an empty code stops
                // here with a prompt.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                // Verification is local against the stored hash and sends no request. On a match
                // the face screen is opened with this screen's option, after its camera permission
                // prompt.
                boolean result = checkCode(code);
                if (result) {
                    //跳转到刷脸的activity中
                    CdelFaceDetectActivity.start(this,option);
                } else {
                    ToastUtil.showToast(this, "验证码错误，请重试", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 验证验证码
     */
    public boolean checkCode(String codeReceiver) {
        // The typed code plus the USER_NOTIFY_KEY property is MD5-hashed and must equal the
        // codeVerify stored when the code was sent.
        String codeServer = Md5Util.md5Utf8Hex(codeReceiver+ getNotifyKey());
        try {
            String preCode = AppPreferences.getInstance2().getPhoneCode();
            // 先核对验证码
            if (StringUtil2.isNotEmpty(preCode) && codeServer.equals(preCode)) {
                // 当验证码核对成功后，就可以开始检测是否过期了
                long preCodeTime = AppPreferences.getInstance2().getPhoneCodeTimestamp();
                // Valid for 300000 ms (5 minutes) from the send time, inclusive: a code sent at T
                // is accepted up to T + 300000 and rejected from T + 300001.
                long endTime = 300000 + preCodeTime;//过期时间
                if (System.currentTimeMillis() - endTime <= 0) {// 没过期
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure while reading the stored values counts as a mismatch.
            Log.d(tag, "checkCode: " + e.toString());
            return false;
        }
    }

    /**
     * 获取倒计时
     */
    private long getRemainingCountDown() {
        long preTimestamp = AppPreferences.getInstance2().getPhoneCodeTimestamp();
        long currentTimestamp = System.currentTimeMillis();
        // Returns what is left of the 90 s lockout. A last send 30000 ms ago gives 60000. No
        // recorded send (timestamp 0), or 90 s or more elapsed, gives the full 90000, which
        // prepare treats as nothing pending.
        long countdown = 90000;
        if (preTimestamp != 0) {
            long interval = currentTimestamp - preTimestamp;
            if (interval < countdown) {
                countdown = countdown - interval;
            }
        }
        return countdown;
    }

    private String getNotifyKey(){
        return AssetConfig.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
    }
    @Override
    protected void release() {
        super.release();
        // 释放资源
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unregistering here keeps the tag handlers from calling finish() on a released screen.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void initViews() {
        titleBar.getTitle_text().setText("获取验证码");
        titleBar.getLeft_button().setOnClickListener(this);
        if(!TextUtils.isEmpty(phoneNum)){
            // Keeps the first three and the last four characters of an eleven-character number,
            // with four asterisks in between, so indexes 3 to 6 are hidden.
            StringBuffer sb = new StringBuffer(phoneNum.substring(0,3)).append("****").append(phoneNum.substring(7,11));
            phoneView.setText(sb.toString());
        }
        if(titleText!=null) {
            // A color of 0 is fully transparent, so this clears the title view's background.
            titleText.get_view().setBackgroundColor(0);
        }
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_get_bind_code);
    }
}
