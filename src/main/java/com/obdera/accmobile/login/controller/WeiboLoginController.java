/*
 * Runs Weibo SSO authorization and turns a valid token into a login. The constructor builds
 * AuthInfo from wbappid, wb_redirect_url and wb_scope, plus an SsoHandler cast from the context,
 * so the context must be an Activity. startWeiboLogin opens authorization. The host Activity must
 * forward its onActivityResult here, so the handler can deliver the result to WeiboAuthCallback.
 * On a valid session, the callback passes the uid to LoginController; otherwise it shows toasts.
 */
package com.obdera.accmobile.login.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;

/**
 * 微博登录入口
 *
 */
public class WeiboLoginController {

    private String TAG = "WBLoginController";
    /** 微博认证授权回调类 */
    private WeiboAuthCallback authCallback;
    private com.sina.weibo.sdk.auth.AuthInfo authInfo;// 第三方应用的基本信息
    private com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;

    /**
     * Holds the token parsed in the latest onComplete and is replaced on every authorization.
     */
    private com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;
    private Context context;
    private LoginCallback loginCallback;

    /**
     * 构造微博登录方法
     *
     * @param context  获得的登录的上下文
     */
    public WeiboLoginController(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;

        authCallback = new WeiboAuthCallback();
        // Properties returns null for a missing key, and these values go to AuthInfo unchecked.
        String appKey = AssetConfig.getInstance().getProperties().getProperty("wbappid");
        String redirectUrl = AssetConfig.getInstance().getProperties().getProperty("wb_redirect_url");
        String scope = AssetConfig.getInstance().getProperties().getProperty("wb_scope");
        // 创建微博实例
        authInfo = new com.sina.weibo.sdk.auth.AuthInfo(context, appKey, redirectUrl,
                scope);
        // 创建SSO授权处理器
        ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler((Activity) context, authInfo);

    }

    /**
     * 发起微博登录认证
     */
    public void startWeiboLogin() {
        // 进行授权
        ssoHandler.authorize(authCallback);
    }

    /**
     * Without this forwarding the SSO callback never runs; nothing happens if ssoHandler is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博认证授权回调类。SSO授权时，需要在
     * {@link WeiboLoginController#onActivityResult} 中把结果交给授权处理器后，该回调才会被执行。
     */
    private class WeiboAuthCallback implements com.sina.weibo.sdk.auth.WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session leads to login, and the uid, not the token, is sent with type
            // 3.
            if (accessToken.isSessionValid()) {
                // 登录逻辑
                LoginController loginController = new LoginController(context,
                        loginCallback);
                loginController.loginByThirdParty(accessToken.getUid(),
                        3);

            } else {
                // 微博登录失败
                String code = values.getString("code");
                // An invalid session that carries a "code" entry shows a signature toast; without
                // that entry the failure is silent.
                if (!TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(context, "签名不正确", 0);
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancel and exception only show a toast, and loginCallback is not called on these
            // paths.
            ToastUtil.showToast(context, "授权取消", 0);

        }

        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
            ToastUtil.showToast(context, "授权异常", 0);

        }
    }



}
