/*
 * Web screen that loads the phone-binding page and hands off to face registration when the page
 * reports success. The page URL is built in createTitleBar from the memberapi config property plus
 * the current UID, and webUrl returns it. Because of this, webUrl yields null until the title bar
 * has been created. The page calls bindMobilePhoneSucess through the bridge, which opens the face
 * screen in REGISTER mode and closes this one.
 */
package com.obdera.accmobile.facedetect.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AssetConfig;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class FaceRecognitionPhoneActivity extends X5JSWebActivity {
    private String bindUrl;

    private void bindJsInterface() {
        jsInterface = new JsBridge(webView) {
            /**
             * 绑定成功
             */
            @JavascriptInterface
            public void bindMobilePhoneSucess() {
                //进入注册界面
                CdelFaceDetectActivity.start(FaceRecognitionPhoneActivity.this, "REGISTER");
                // This screen closes right away. The face screen opens later, once its camera
                // permission is granted.
                FaceRecognitionPhoneActivity.this.finish();
            }

        };
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, FaceRecognitionPhoneActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 判断 回退到上一个网页还是关闭页面；
     */
    private void goBackOrFinish() {
        // Back walks the page history first and closes the screen only when there is no page to
        // return to. The close button always skips history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * titleBar的设置
     */
    @Override
    public TitleBarView createTitleBar() {
        WebTitleBar webTitleBar = new WebTitleBar(this);
        bindUrl = AssetConfig.getInstance().getProperties().getProperty("memberapi")+"/mobilewap/wap/bangding/bindMobile.shtm?uid="+ UserSession.getUid();
        webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            // 关闭按钮
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                FaceRecognitionPhoneActivity.this.finish();
            }
        });
        webTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            // 返回按钮
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                FaceRecognitionPhoneActivity.this.goBackOrFinish();
            }
        });
        return webTitleBar;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        titleBar.getTitle_text().setText("绑定手机");
    }

    @Override
    protected void setJSFunction() {
        bindJsInterface();
    }

    @Override
    protected String setTitle() {
        return "绑定手机";
    }

    @Override
    protected String webUrl() {
        return bindUrl;
    }


}
