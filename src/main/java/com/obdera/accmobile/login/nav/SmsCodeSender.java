/*
 * Sends an SMS verification code for a phone number through LoginApiModel and reports progress to
 * a SendCodeCallback. sendSmsCode calls onStart, passes the Rx Disposable to onSubscribe3, and
 * parses each string response as LoginBaseBean JSON. Code "1" means success and also shows the
 * server message as a toast; any other code forwards that message as a failure, and a missing
 * result or a parse error forwards the default sms_send_error string. The type set by setSmsType
 * is read when sendSmsCode is called, so it must be set first.
 */
package com.obdera.accmobile.login.nav;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.model.LoginApiModel;
import com.obdera.accmobile.login.model.entity.LoginBaseBean;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SmsCodeSender {

    /**
     * Sent as the message type with each request; stays 0 unless setSmsType changes it.
     */
    private int smsType;
    private SendCodeCallback callback;
    /**
     * Fallback text, loaded from resources once at construction, used when the response has no
     * result or cannot be parsed.
     */
    private String errorMessage;

    public SmsCodeSender(Context context, SendCodeCallback callback) {
        this.callback = callback;
        this.errorMessage = context.getString(R.string.sms_send_error);
        this.smsType = 0;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public void sendSmsCode(final String phone) {
        if (callback != null) {
            callback.onStart();
        }
        LoginApiModel.getInstance().sendMessage(phone, smsType, new Observer() {

            @Override
            public void onSubscribe(Disposable rxDisposable) {
                if (callback != null) {
                    callback.onSubscribe3(rxDisposable);
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A network error reports the throwable's own message, which may be null, not the
                // fallback text.
                if (callback != null) {
                    callback.onFailure(ex.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                try {
                    LoginBaseBean loginBaseBean = GsonHelper.getInstance().fromJson(LoginBaseBean.class, response);
                    if (loginBaseBean.getResult() != null) {
                        LoginBaseBean.Bean resultBean = loginBaseBean.getResult();
                        // Only the exact string "1" counts as success; e.g. "0" or null takes the
                        // failure branch with the server's message.
                        if ("1".equals(resultBean.getCode())) {//成功
                            if (callback != null) {
                                callback.onSuccess(phone);
                            }
                            // The toast comes after the callback and uses the application context,
                            // so it needs no activity.
                            ToastUtil.showShort(ModelApplication.getAppContext(), (CharSequence) resultBean.getMsg());
                        } else {//出错
                            if (callback != null) {
                                callback.onFailure(resultBean.getMsg());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(errorMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(errorMessage);
                    }
                }
            }
        });
    }

    public static interface SendCodeCallback {
        void onStart();

        void onSuccess(String phone);

        void onFailure(String errorMessage);

        void onSubscribe3(Disposable rxDisposable);
    }
}
