/*
 * Handles the phone and verification-code fields of a screen: sendCode reads the phone field and
 * asks RegisterController for a code, and validateInput checks the typed code through the same
 * RegisterController. Problems are shown as short toasts rather than returned messages.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

/**
 * 手机验证码控制类
 */
public class VerifyCodeController {

    /**
     * sendCode compares only with MODE_OLD; MODE_NEW or any other value, null included, requests a
     * login code.
     */
    public static String MODE_OLD = "old";// 设置验证码
    public static String MODE_NEW = "new";// 登录验证码

    private Context context;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView statusView;
    /**
     * Built once from the context and shared by sending and checking.
     */
    private RegisterController codeVerifier;

    public VerifyCodeController(Context context, EditText phoneInput, TextView statusView, EditText codeInput) {
        this.context = context;
        this.phoneInput = phoneInput;
        this.statusView = statusView;
        this.codeInput = codeInput;
        codeVerifier = new RegisterController(context);
    }

    public void sendCode(String mode) {
        // Trimmed, so a phone of only spaces counts as empty.
        String mPhone = phoneInput.getText().toString().trim();
        if (!mPhone.equals(null) && !mPhone.equals("")) {
            // Connectivity is checked with the application context here, not the screen context.
            boolean isNetAvailable = NetworkUtil.isConnected(ModelApplication.appContext);
            if (isNetAvailable) {
                if (MODE_OLD.equals(mode)) {
                    codeVerifier.requestVerifyCode(mPhone, statusView, phoneInput);
                } else {
                    codeVerifier.requestLoginCode(mPhone, statusView, phoneInput);
                }
            } else {
                ToastUtil.showShort(context, R.string.no_internet);
            }
        } else {
            ToastUtil.showShort(context, R.string.no_phone);
        }
    }

    /**
     * 判断验证码是否正确
     */
    public boolean validateInput() {
        // Checks run in order: phone, code, code match, then network. The first failing step shows
        // its toast and returns false, and true is returned only when all pass.
        String inputcode = codeInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (!phone.equals("") && !phone.equals(null)) {
            if (!inputcode.equals("") && !inputcode.equals(null)) {
                boolean isCodeValid = codeVerifier.isVerifyCodeValid(inputcode, phone);
                if (isCodeValid) {
                    boolean isNetworkAvailable = NetworkUtil.isConnected(context);
                    if (isNetworkAvailable) {
                        return true;
                    } else {
                        ToastUtil.showShort(context, R.string.no_internet);
                        return false;
                    }
                } else {
                    ToastUtil.showShort(context, R.string.code_false);
                    return false;
                }
            } else {
                ToastUtil.showShort(context, R.string.code_notnull);
                return false;
            }
        } else {
            ToastUtil.showShort(context, R.string.no_phone);
            return false;
        }
    }
}
