/*
 * Runs a two-step IM login: a MessageRequestTask fetches the signature, and this object, as its
 * BuildCallback, receives the answer. It then passes the session user ID and the signature to
 * TIMManager. Every way out ends in either onLoginSuccess or onLoginFail on the registered
 * callback. setLoginCallback must be called before login(), because a null callback makes both
 * outcomes silent.
 */
package com.obdera.accmobile.message.helper;

import android.app.Activity;
import android.content.Context;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.message.entity.gson.GsonTlsSigRes;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * Logs the signed-in user into IM: fetches the user's IM signature from the server, then logs in
 * with it; the callback hears the outcome.
 */
public class ImLoginHelper<T> implements BuildCallback<GsonTlsSigRes> {

    private final Context context;
    private final Activity activity;
    /**
     * Read only when an outcome arrives, so it can be replaced up to that moment; when it is null,
     * outcomes are dropped.
     */
    private ImLoginManager.LoginCallback loginCallback;

    public ImLoginHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setLoginCallback(ImLoginManager.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void login() {
        // A logged-out user fails at once, on the caller's thread, and no request is sent.
        if (!UserSession.isLogin()) {
            onFail();
            return;
        }
        new MessageRequestTask<GsonTlsSigRes>(MessageApi.MESSAGE_IM_GET_TLSSIG, this).start();
    }

    @Override
    public void buildDataCallBack(BuildResult<GsonTlsSigRes> result) {
        // Only the first element of the answer is looked at; a failed request, a null or empty
        // list, or a code other than 1 all end in onFail.
        if (!result.getSuccess() || result.getData() == null || result.getData().isEmpty()
                || result.getData().get(0).getCode() != 1) {
            onFail();
            return;
        }
        // The IM identity is the app's own user ID, paired with the signature the server issued
        // for it; TIMCallBack onError routes to the same failure path as a bad signature answer.
        TIMManager.getInstance().login(UserSession.getUserId(), result.getData().get(0).getUserSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        onFail();
                    }

                    @Override
                    public void onSuccess() {
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess();
                        }
                    }
                });
    }

    /**
     * Shared by all three failure paths so each reports to the caller the same way.
     */
    private void onFail() {
        if (loginCallback != null) {
            loginCallback.onLoginFail();
        }
    }
}
