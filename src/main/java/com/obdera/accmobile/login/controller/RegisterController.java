/*
 * Sends SMS verification-code requests through Volley, one for registration and one for code
 * login, and checks a typed registration code locally. Each request adds the phone number to a
 * fixed RequestParams object, builds the URL and sends it. On a response whose code is "1", it
 * stores the returned codeVerify and an expiry timestamp in AppPreferences, then starts a
 * 90-second CodeCountDownTimer that locks the send button. isVerifyCodeValid reads back what
 * requestVerifyCode stored, so it can only succeed after a successful registration request.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.login.model.url.LoginRequestType;
import com.obdera.accmobile.login.model.url.LoginUrlBuilder;
import com.obdera.accmobile.login.nav.TimestampUtil;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.theme.ThemeColors;

import org.json.JSONObject;

/**
 * 手机号注册逻辑控制器
 *
 */
public class RegisterController {
    public static String TAG = "RegisterDataController";
    /**
     * Points at the timer from the latest successful send; this class overwrites it on each
     * success and never cancels it.
     */
    private CodeCountDownTimer countDownTimer;
    private String phone;
    private Context context;

    public RegisterController(Context context) {
        this.context = context;
    }

    private String getUserNotifyKey() {
        return AssetConfig.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
    }

    /**
     * Button and field are touched only inside the Volley callbacks, after the server answers, not
     * when this method returns.
     */
    public void requestVerifyCode(String phone, final TextView btnVerifyCode, final EditText etVerifyCode) {

        this.phone = phone;
        // The phone goes in as the "phone" parameter before PersonalUrlProvider turns the params
        // into a URL, so the order of these steps matters.
        RequestParams param = PersonalApi.YZM_URL;
        param.addParam("phone", phone);
        String url = PersonalUrlProvider.getInstance().getUrl(param);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.info(TAG, "验证码" + response);
                        String code = "";
                        String codeVerify ="";
                        String msg="";
                        // A parse failure leaves code empty, so the response falls through to the
                        // failure branch below.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            code = jsonObject.optString("code");
                            codeVerify = jsonObject.optString("codeVerify");
                            msg = jsonObject.optString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.info(TAG, "JSONObject error");
                        }
                        // Only a code of exactly "1" counts as success; any other value, including
                        // a missing field, shows the server msg or the default failure text.
                        if ("1".equals(code)) {
                            // 成功
                            countDownTimer = new CodeCountDownTimer(90000, 1000, btnVerifyCode,
                                    etVerifyCode);
                            // 90,000 ms in 1,000 ms steps gives about 90 per-second label updates
                            // before onFinish makes the button clickable again.
                            countDownTimer.start();

                            try {
                                // codeVerify is stored as returned, and isVerifyCodeValid compares
                                // it with an MD5 hex of the typed code plus USER_NOTIFY_KEY, so
                                // the server value must already be in that hashed form.
                                AppPreferences.getInstance2().setPhoneCode(codeVerify);
                                // The expiry is stored as a string and later parsed with
                                // Long.valueOf, then compared with
                                // TimestampUtil.getCurrentTimestamp(), so both must be numeric in
                                // the same unit.
                                String time = TimestampUtil.getTimestampAfter30Minutes();
                                AppPreferences.getInstance2().setPhoneCodeTime(time);
                            } catch (Exception e) {
                                Logger.info(TAG, e.toString());
                            }
                            if(TextUtils.isEmpty(msg)){
                                msg="验证码已成功发送到您的手机";
                            }
                            ToastUtil.showToast(context,msg,0);

                        } else {
                            // 失败
                            String errorMsg = "验证码发送失败";
                            if (!TextUtils.isEmpty(msg)) {
                                errorMsg = msg;
                            }
                            ToastUtil.showToast(context,errorMsg,0);
                            // Only the label is reset; clickability, colour and background keep
                            // whatever they had.
                            btnVerifyCode.setText("重新获取验证码");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts are only logged, with no toast and no timer, so the
                // button keeps its current state.
                Logger.info(TAG, error.toString());
            }
        });

        // A 10 s timeout, zero retries and a backoff multiplier of 1.0 mean each call sends the
        // request once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * True only when a code is stored, the hashed input equals it and the current timestamp is not
     * later than the stored expiry. Example: with expiry 1000, a current value of 1000 passes and
     * 1001 fails. A missing or non-numeric expiry makes Long.valueOf throw, and the empty catch
     * leaves the result false.
     */
    public boolean isVerifyCodeValid(String code, String phone) {
        this.phone = phone;

        // The key is appended before hashing, so the comparison below is between hex digests,
        // never plain codes.
        code = Md5Util.md5Utf8Hex(code + getUserNotifyKey());
        boolean isvalid = false;
        try {
            String phoneCode = AppPreferences.getInstance2().getPhoneCode();
            if (StringUtil2.isNotEmpty(phoneCode)) {
                if (code.equals(phoneCode)) {
                    Long codeTime = Long.valueOf(AppPreferences.getInstance2().getPhoneCodeTime());

                    Long currentTime = Long.valueOf(TimestampUtil.getCurrentTimestamp());
                    if (currentTime <= codeTime) {

                        isvalid = true;

                    } else {
                        isvalid = false;
                    }

                } else {
                    isvalid = false;

                }
            } else {
                isvalid = false;

            }
        } catch (Exception e) {
            // 读取或解析失败时视为无效
        }
        return isvalid;
    }
    /**
     * Same flow as requestVerifyCode, but the number goes in as "mobile" on
     * LoginRequestType.LOGIN_MESSAGE via LoginUrlBuilder. On success it saves the code, the phone
     * and the expiry under the login preference keys.
     */
    public void requestLoginCode(String mobile, final TextView btnVerifyCode, final EditText etVerifyCode) {
        this.phone = mobile;
        RequestParams param = LoginRequestType.LOGIN_MESSAGE;
        param.addParam("mobile", mobile);
        String url = LoginUrlBuilder.getInstance().getUrl(param);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.info(TAG, "验证码" + response);
                        String code = "";
                        String codeVerify ="";
                        String msg="";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            code = jsonObject.optString("code");
                            codeVerify = jsonObject.optString("codeVerify");
                            msg = jsonObject.optString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse error this toast shows, and because code stays empty the
                            // failure branch below shows a second toast.
                            ToastUtil.showToast(context,"验证码发送失败",0);
                            Logger.info(TAG, "JSONObject error");
                        }
                        if ("1".equals(code)) {
                            // 成功
                            countDownTimer = new CodeCountDownTimer(90000, 1000, btnVerifyCode,
                                    etVerifyCode);
                            countDownTimer.start();

                            try {
                                AppPreferences.getInstance2().setLoginVerCode(codeVerify);
                                // Unlike the registration flow, which stores only code and expiry,
                                // the mobile number is saved too.
                                AppPreferences.getInstance2().setLoginVerPhone(mobile);
                                String time = TimestampUtil.getTimestampAfter30Minutes();
                                AppPreferences.getInstance2().setLoginVerCodeTime(time);
                            } catch (Exception e) {
                                Logger.info(TAG, e.toString());
                            }
                            if(TextUtils.isEmpty(msg)){
                                msg="验证码已成功发送到您的手机";
                            }
                            ToastUtil.showToast(context,msg,0);

                        } else {
                            // 失败
                            String errorMsg = "验证码发送失败";
                            if (!TextUtils.isEmpty(msg)) {
                                errorMsg = msg;
                            }
                            ToastUtil.showToast(context,errorMsg,0);
                            btnVerifyCode.setText("重新获取验证码");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info(TAG, error.toString());
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 验证码倒计时
     */
    class CodeCountDownTimer extends CountDownTimer {
        private TextView btnVerify;
        private EditText etVerify;

        /**
         * Keeps the send button and code field for the callbacks; neither callback below changes
         * the EditText.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval,
                                  TextView btn, EditText et) {
            super(millisInFuture, countDownInterval);
            btnVerify = btn;
            etVerify = et;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reapplies the disabled look. Integer division truncates, so 89,500 ms left
            // shows as "89秒".
            btnVerify.setClickable(false);
            btnVerify.setText(millisUntilFinished / 1000 + "秒");// 更新按钮文字
            btnVerify.setTextColor(ThemeColors.defaultTextColor);
            btnVerify.setBackgroundResource(R.drawable.register_node_btn_gray);
        }

        @Override
        public void onFinish() {
            // Undoes what onTick set: the button becomes clickable again with the main colour and
            // selector background.
            btnVerify.setText("重新获取验证码");
            btnVerify.setClickable(true);
            btnVerify.setTextColor(AppStatus.getResources2().getColor(R.color.main_color));
            btnVerify.setBackgroundResource(R.drawable.register_vertify_selector);
        }
    }
}
