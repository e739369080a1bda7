/*
 * Shows the device-unbinding web page and connects it to native code through a JS bridge
 * registered as "JavaScriptInterface". onSetView reads the user name and origin tag, and maps the
 * tag to a plate type. webUrl writes both values into the shared RESET_DEVICE parameters to build
 * the page address. The page can call clearDeviceSucess, which posts a success event tagged by
 * origin and closes the screen. It can also call faceDetectChangeDevice, which opens face
 * detection with request code 1. When that returns OK, onActivityResult calls the page's
 * faceValidateSuccess function.
 */
package com.obdera.accmobile.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.facedetect.activity.CdelFaceDetectActivity;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.model.url.LoginRequestType;
import com.obdera.accmobile.login.model.url.LoginUrlBuilder;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.simple.eventbus.EventBus;

/**
 * <p>
 * 解除绑定
 */

public class LoginResetDeviceActivity extends X5JSWebActivity {

    /**
     * plateType is derived from fromTag by LoginController and sent to the page as a URL
     * parameter.
     */
    private String userName,plateType;
    private int fromTag;

    @Override
    public TitleBarView createTitleBar() {
        return new WebTitleBar(this);
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one faceDetectChangeDevice passes when it starts face
        // detection.
        if (requestCode == 1 && resultCode == RESULT_OK && webView != null) {
            webView.loadUrl("javascript:faceValidateSuccess()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSetView() {
        // The extra keys here are "userName" and "fromTag"; fromTag falls back to -1 when absent.
        userName = getIntent().getStringExtra("userName");
        fromTag = getIntent().getIntExtra("fromTag", -1);
        plateType = LoginController.getLoginTypeName(fromTag);

    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {

            @JavascriptInterface
            public void clearDeviceSucess(){
                String tag = "";
                // 0 maps to the phone-number tag, which LoginVerificationAct subscribes to, and
                // 111 maps to the account tag. Any other value, including the default -1, uses the
                // bind tag.
                switch (fromTag){
                    case 0:
                        tag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM";
                        break;
                    case 111:
                        tag = "EVENT_TAG_RESET_DEVICE_LOGIN_ACCOUNT";
                        break;
                    default:
                        tag = "EVENT_TAG_RESET_DEVICE_LOGIN_BIND";
                        break;
                }
                // Every switch branch assigns a non-empty tag, so the event is posted on each
                // call.
                if (!TextUtils.isEmpty(tag)){
                    EventBus.getDefault().post("解除设备成功",tag);
                }
                // The screen closes after posting, whichever tag was used.
                LoginResetDeviceActivity.this.finish();
            }

            /**
             * 人脸识别
             * */
            @JavascriptInterface
            public void faceDetectChangeDevice(String idCard) {
                // An empty id number skips both the face check and the tracking event.
                if (!TextUtils.isEmpty(idCard)) {
                    CdelFaceDetectActivity.startForResult(LoginResetDeviceActivity.this,"DETECT",1,idCard);
                    ZhuGeTracker.trackEvent("点击-人脸识别（临时）");
                }
            }
        };
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // RESET_DEVICE is a shared params object, so it is cleared first to drop values left from
        // earlier builds. getUrl then reads that same object.
        RequestParams resetParam = LoginRequestType.RESET_DEVICE;
        resetParam.getMap().clear();
        resetParam.addParam("userName", userName);
        resetParam.addParam("plateType", plateType);
        // ignoreVerify is "1" only for the "mobile" plate type and an empty string otherwise.
        resetParam.addParam("ignoreVerify", "mobile".equals(plateType)?"1":"");
        return LoginUrlBuilder.getInstance().getUrl(LoginRequestType.RESET_DEVICE);
    }
}
