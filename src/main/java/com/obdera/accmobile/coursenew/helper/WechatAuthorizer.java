/*
 * Runs a WeChat login. The constructor sets up the WeChat API from the wxappid asset property, and
 * sendAuthRequest asks WeChat for an authorization code. The code arrives as an EventBus event
 * tagged wx_login_code. The subscriber reports the code or an error to WechatLoginCallback,
 * unregisters, and exchanges a non-empty code through a login request whose openid is stored in
 * three preference stores. sendAuthRequest must run before the event arrives, since the subscriber
 * is registered only there.
 */
package com.obdera.accmobile.coursenew.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.SessionPrefs;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.coursenew.entity.WechatUserBean;
import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.model.url.LoginRequestType;
import com.obdera.accmobile.login.model.url.LoginUrlBuilder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.user.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WechatAuthorizer {

    private IWXAPI wxApi;
    private Context context;
    private WechatLoginCallback callback;
    private String logTag = "WeChatAuthorizeUtil";

    /**
     * The app is registered with WeChat only when context and app id are present, WeChat is
     * installed and its supported API level is at least 0x22000001; otherwise a toast or a warning
     * is shown. wxApi stays null when context or app id is missing, yet sendAuthRequest calls it
     * directly.
     */
    public WechatAuthorizer(Context context, WechatLoginCallback callback) {
        this.context = context;
        this.callback = callback;
        String mAppId = AssetConfig.getInstance().getProperties().getProperty("wxappid");
        if (context != null && !TextUtils.isEmpty(mAppId)) {
            wxApi = WXAPIFactory.createWXAPI(context, mAppId);
            String toastMsg = "";
            if (wxApi != null && wxApi.isWXAppInstalled()) {
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
                if (isPaySupported) {
                    wxApi.registerApp(mAppId);
                    return;
                } else {
                    toastMsg = "您的微信版本过低不支持支付功能!";
                }
            }

            ToastUtil.showToast(context, toastMsg, Toast.LENGTH_SHORT);
        } else {
            Logger.warn("WXPay", "[WXTask]context==null||TextUtils.isEmpty(mAppId)");
        }
    }


    /**
     * 根据code换取access_token
     */
    private void requestAccessToken(String code) {
        try {
            RequestParams params = LoginRequestType.LOGIN_ACCESS_TOKEN;
            // The code is added to the shared LOGIN_ACCESS_TOKEN params, and the URL is built from
            // them.
            params.addParam("", code);
            String url = LoginUrlBuilder.getInstance().getUrl(params);
            NetProvider netProvider = new NetProvider(0, url, null) {
                @Override
                public void handleSuccess(String s) {
                    try {
                        LogUtil.debug(">>>>>");
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.optString("code");
                        String unionid = jsonObject.optString("unionid", "");
                        String openid = jsonObject.optString("openid", "");
                        String access_token = jsonObject.optString("access_token", "");
                        if (openid != null) {
                            AppPreferences.getInstance2().setOpenId(openid);
                            UserInfo.getInstance().setPhone(openid);
                            SessionPrefs.getInstance().setOpenId(openid);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network errors are only logged under logTag.
                @Override
                public void handleError(String s) {
                    Logger.info(logTag, "" + s);
                }
            };
            netProvider.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @Subscriber(tag = "wx_login_code")
    private void updateAllCourse(String retCode) {
        LogUtil.debug("" + retCode);
        if (retCode == null || retCode.length() == 0) {
            callback.onLoginError(LoginErrorMessages.infoError);
        } else {
            WechatUserBean user = new WechatUserBean();
            user.setRetCode(retCode);
            callback.onLoginResult(user);
        }
        // Unregistering after the first event means a later code is not delivered until
        // sendAuthRequest registers again; the token request starts only after the callback has
        // been told.
        EventBus.getDefault().unregister(this);
        if (retCode != null && retCode.length() != 0) {
            requestAccessToken(retCode);

        }

    }

    public void sendAuthRequest() {
        // Registers before sending so the subscriber is in place when the reply event is posted.
        EventBus.getDefault().register(this);

        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope with a fixed state string.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }
}
