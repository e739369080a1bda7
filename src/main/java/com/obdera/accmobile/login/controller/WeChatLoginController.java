/*
 * Starts WeChat OAuth and turns the returned code into a login. The constructor reads wxappid,
 * creates the IWXAPI and registers the app only when WeChat is installed and reports a high enough
 * API level; otherwise it shows a toast. startWxLogin registers this object on EventBus before
 * sending the auth request, so a code posted under the tag "wx_login_code" reaches
 * updateAllCourse, which unregisters at once and passes the code to LoginController.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 微信登录入口
 *
 */
public class WeChatLoginController {
    private String TAG = "WXLoginController";

    private IWXAPI wxApi;

    private Context context;
    /**
     * 微信登录监听
     */
    private LoginCallback loginCallback;

    /**
     * 构造微信登录方法
     *
     * @param loginCallback      登录回调函数
     */
    public WeChatLoginController(Context context,
            LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;
        String appId = AssetConfig.getInstance().getProperties()
                .getProperty("wxappid");// 微信APPID

        // Returning here leaves wxApi null, so startWxLogin relies on this check having passed.
        if (this.context == null || TextUtils.isEmpty(appId)) {
            Logger.error(TAG, "[WXTask]" + "context==null||TextUtils.isEmpty(mAppId)");
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            // Below this level wxApi still exists but registerApp is skipped.
            boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
            if (isPaySupported) {
                wxApi.registerApp(appId);
            } else {

                ToastUtil.showToast(this.context, "您的微信版本过低不支持支付功能!", 0);
            }
        } else {
            ToastUtil.showToast(this.context, "您尚未安装微信!", 0);
        }

    }



    /**
     * 获取微信code 并且进行登录操作
     */
    @Subscriber(tag = "wx_login_code")
    private void updateAllCourse(String code) {
        // Unregistering first means one startWxLogin handles one code, and later events are
        // ignored until the next registration.
        EventBus.getDefault().unregister(this);
        // A null or empty code reports LoginErrorMessages.infoError without contacting the server.
        if (code == null || code.length() == 0) {
            loginCallback.onFailure(
                    LoginErrorMessages.infoError);
        } else {
            LoginController loginController = new LoginController(context,
                    loginCallback);
            // WeChat passes type 2 here, while the Weibo controller passes 3.
            loginController.loginByThirdParty(code, 2);
        }
    }

    public void startWxLogin() {

        EventBus.getDefault().register(this);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";

        wxApi.sendReq(req);
    }
}
