/*
 * Receives WeChat SDK callbacks for login authorization, sharing, mini-program launch, business
 * webview and subscribe messages. It turns them into EventBus posts, toasts and log lines.
 * onCreate and onNewIntent hand the incoming intent to the IWXAPI, which calls back onReq or
 * onResp on this activity. onResp checks for share responses first, dispatches the rest by
 * response type, and then finishes the activity. Login codes reach listeners under the
 * "wx_login_code" EventBus tag, and share outcomes under "share_wechart_success" and "JS_SHARE".
 * On API level 26 with a translucent theme, the activity clears its fixed orientation before
 * super.onCreate and ignores later orientation requests.
 */
package com.obdera.accmobile.wechat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.provider.AccUriProvider;
import com.obdera.accmobile.home.entity.ShareEvent;
import com.obdera.framework.util.StringUtil2;
import com.obdera.baseui.entity.ShareEntity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.AssetConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * SDK handle created in onCreate from the "wxappid" config value; onNewIntent reuses it.
     */
    private IWXAPI wxApi;

    /**
     * Wraps a callback that forwards each received message to handleAuthMessage.
     */
    private SafeHandler handler;

    /**
     * Content URI built from the provider authority followed by the "/observer/wxcallback" path.
     */
    public static Uri wxCallbackUri = Uri.parse("content:" + AccUriProvider.AUTHORITY + "/observer/wxcallback");

    /**
     * 返回微信登录回调信息
     * 
     * @param msg
     */
    private void handleAuthMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Only messages whose what is 1 are treated as auth results; any other code is ignored.
        if (msg.what == 1) {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            try {
                // The bundle's "result" string must be a JSON object holding "openid" and "scope";
                // a missing key or malformed text lands in the catch below and is only logged.
                JSONObject jsonObject = new JSONObject(data.getString("result"));
                String openId = jsonObject.getString("openid");
                String scope = jsonObject.getString("scope");
                Logger.debug("WXEntryActivity", "openId: " + openId + " scope: " + scope);
            } catch (JSONException e) {
                Log.e("WXEntryActivity", e.getMessage());
            }
        }
    }

    /**
     * 返回请求结果
     * 
     * @param baseResp
     *            微信请求后返回数据
     */
    private void handleAuthResponse(BaseResp baseResp) {
        // Success posts the auth code, cancel only shows a toast, and any other code posts an
        // empty string on the same tag, so "wx_login_code" subscribers can read "" as failure; for
        // example ERR_AUTH_DENIED (-4) falls to default and posts "".
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            try {
                // The cast assumes the response came from a SendAuth request; a mismatched type
                // throws here and is caught, so no code is posted and no toast is shown.
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                String wxcode = authResp.code;
                EventBus.getDefault().post(wxcode, "wx_login_code");
                com.obdera.framework.util.ToastUtil.showShort(this, R.string.wx_auth_success);
                Logger.debug("WXEntryActivity", "授权成功");
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        // Cancel posts nothing on "wx_login_code", so listeners waiting for a code get no event in
        // this case.
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            // 发送取消后的消息
            ToastUtils.showToast(this.getApplicationContext(), getResources().getString(R.string.wx_login_cancel));
            break;
        default:
            Logger.debug("WXEntryActivity", "授权失败" + " errorCode：" + baseResp.errCode + " errMsg: "
                    + baseResp.errStr);
            EventBus.getDefault().post("", "wx_login_code");
            break;
        }
    }

    /**
     * 判断应用是否是(透明|浮动)主题
     */
    private boolean isTranslucent() {
        boolean result = false;
        try {
            // Reads the internal Window styleable array by reflection, resolves it against this
            // activity's theme, then asks the hidden static ActivityInfo.isTranslucentOrFloating
            // to classify it; any reflection failure is printed and leaves the result false, which
            // callers treat as opaque.
            Class<?> style = Class.forName("com.android.internal.R$styleable");
            Field windowField = style.getField("Window");
            TypedArray array = obtainStyledAttributes((int[]) windowField.get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (Boolean) method.invoke(null, array);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取消固定的旋转屏幕一次，这样就可以把mActivityInfo.screenOrientation的值还原为SCREEN_ORIENTATION_UNSPECIFIED
     */
    private boolean unfixOrientation() {
        try {
            // Resets the screenOrientation held in Activity's private mActivityInfo field to
            // unspecified; returns true on success and false if the field cannot be read or
            // written.
            Field mActivityInfoFiled = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoFiled.setAccessible(true);
            ActivityInfo mActivityInfo = (ActivityInfo) mActivityInfoFiled.get(this);
            mActivityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoFiled.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The reset runs only on API level 26 with a translucent or floating theme, and it
            // must run before super.onCreate so that the orientation checks made there see an
            // unspecified value.
            if (android.os.Build.VERSION.SDK_INT == 26) {
                if (isTranslucent()) {
                    unfixOrientation();
                }
            }
            super.onCreate(savedInstanceState);
            // The field is assigned only here, so onNewIntent and the callbacks depend on this
            // branch having succeeded.
            if (wxApi == null) {
                String WXAppID = AssetConfig.getInstance().getProperties().getProperty("wxappid");
                wxApi = WXAPIFactory.createWXAPI(this, WXAppID, false);
                wxApi.registerApp(WXAppID);
            }

            this.handler = new SafeHandler(new Handler.Callback() {

                public boolean handleMessage(Message msg) {
                    handleAuthMessage(msg);
                    return false;
                }
            });
            // handleIntent reads the WeChat extras and calls back onReq or onResp on this
            // activity; any exception from setup or handling is printed, and the activity is not
            // finished.
            wxApi.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent keeps getIntent in step with the latest WeChat callback before it goes to
            // the SDK; if wxApi was never created, the resulting exception is caught and printed.
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged; every branch of the switch below does nothing.
        Logger.debug("WXEntryActivity", "onReq req: " + baseReq.toString());
        switch (baseReq.getType()) {
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
            break;
        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
            break;
        default:
            break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share responses are matched by class before the type switch and return early, so they
        // never reach the generic handling below.
        if (resp instanceof SendMessageToWX.Resp) {
            Logger.info("WXEntryActivity", "微信分享回调: code: " + resp.errCode + " errMsg: "
                    + StringUtil2.nullToEmpty(resp.errStr));
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A successful share posts two events: a ShareEvent on "share_wechart_success" and
                // a ShareEntity("1", "1") on "JS_SHARE". A send failure posts only
                // ShareEntity("1", "0") on "JS_SHARE", and denial, cancel and other codes post
                // nothing.
                EventBus.getDefault().post(new ShareEvent("shareSuccess"), "share_wechart_success");
                EventBus.getDefault().post(new ShareEntity("1", "1"), "JS_SHARE");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                EventBus.getDefault().post(new ShareEntity("1", "0"), "JS_SHARE");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            default:
                break;
            }
            this.finish();
            return;
        }

        // Auth responses go to handleAuthResponse, while mini-program, business webview and
        // subscribe-message responses are cast to their SDK classes and their fields are shown in
        // a short toast.
        switch (resp.getType()) {
        case ConstantsAPI.COMMAND_SENDAUTH:
            handleAuthResponse(resp);
            break;
        case 19: // 拉起小程序
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String result = String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId,
                    launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
            com.obdera.framework.util.ToastUtil.showShort(this, result);
            break;
        case 26: // 业务网页
            WXOpenBusinessWebview.Resp launchMiniProgramResp2 = (WXOpenBusinessWebview.Resp) resp;
            // The "ret" value is the response's base errCode, formatted with %d like businessType.
            String result2 = String.format("businessType=%d\nresultInfo=%s\nret=%d", launchMiniProgramResp2.businessType,
                    launchMiniProgramResp2.resultInfo,launchMiniProgramResp2.errCode);
            com.obdera.framework.util.ToastUtil.showShort(this, result2);
            break;
        case 18: // 订阅消息
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            String result3 = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", subscribeMsgResp.openId,
                    subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
            com.obdera.framework.util.ToastUtil.showShort(this, result3);
            break;
        default:
            break;
        }


        // Each non-share response that gets past the switch is logged here and then the activity
        // finishes, whether or not its type matched a case above.
        Logger.info("WXEntryActivity", "微信回调消息: code: " + resp.errCode + " errMsg: "
                + StringUtil2.nullToEmpty(resp.errStr));
        this.finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // On API level 26 with a translucent theme, orientation requests are dropped silently
            // so that no fixed orientation is set; otherwise the request goes to the platform, and
            // any exception is printed.
            if (android.os.Build.VERSION.SDK_INT == 26) {
                if (isTranslucent()) {
                    return;
                }
            }
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
