/*
 * Shares a ShareMessage from the launching intent to Weibo as a web page card and reports the
 * outcome. onCreate reads the message, plus the app id, redirect URL and scope from AssetConfig.
 * It then registers the share API, passes it the incoming intent and sends the share request with
 * any stored access token. Weibo's answer reaches onResponse through the launch intent or later
 * through onNewIntent. There a toast is shown, success or failure is posted on EventBus under
 * "JS_SHARE", and the activity finishes.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.stat.WeiboTokenStore;
import com.obdera.baseui.entity.ShareEntity;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import org.simple.eventbus.EventBus;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {
    /**
     * 微博分享api
     */
    private IWeiboShareAPI shareApi = null;
    /**
     * 分享数据对象
     */
    private ShareMessage shareMessage;
    /**
     * 微博分享类型
     */
    private int shareType = 1;

    /**
     * Set in onCreate before shareApi is created; shareToWeibo reuses them to build AuthInfo.
     */
    private String appId;
    private String redirectUrl;
    private String scope;

    /**
     * 设置微博分享的消息内容
     */
    private void share(final ShareMessage shareMessage) {
        shareToWeibo(shareMessage);

    }

    /**
     * 分享到微博
     */
    private void shareToWeibo(ShareMessage shareMessage) {

        // 1. 初始化微博的分享消息
        com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
        // Only a media object is attached, so the share is a single web page card with no separate
        // text or image part.
        weiboMessage.mediaObject = buildWebpageObject(shareMessage);

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so each request carries
        // its own value.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 2. 注册需要分享到的微博客户端
        com.sina.weibo.sdk.auth.AuthInfo localAuth = new com.sina.weibo.sdk.auth.AuthInfo(this, appId, redirectUrl, scope);
        Oauth2AccessToken token = WeiboTokenStore.readWeiboToken(getApplicationContext());
        // Stays empty when WeiboTokenStore holds no token.
        String weiboToken = "";
        if (token != null) {
            weiboToken = token.getToken();
        }
        shareApi.sendRequest(this, request, localAuth, weiboToken, new com.sina.weibo.sdk.auth.WeiboAuthListener() {

            @Override
            public void onComplete(Bundle arg0) {
                // 保存 Token
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(arg0);
                // The bundle from a completed authorization is parsed into a new token and stored,
                // so later shares can pass it to sendRequest.
                WeiboTokenStore.saveWeiboToken(getApplicationContext(), newToken);
            }

            @Override
            public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException arg0) {
            }

            @Override
            public void onCancel() {
            }
        });

    }

    private WebpageObject buildWebpageObject(ShareMessage shareMessage) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per object, so repeated shares of one message are distinct objects.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareMessage.getTitle();
        mediaObject.description = shareMessage.getContent();
        // The thumbnail is always the launcher icon, whatever the message contains.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        mediaObject.setThumbImage(bmp);

        mediaObject.actionUrl = shareMessage.getUrl();
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    /**
     * 处理微博返回的分享结果。
     */
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResp) {
        if (baseResp != null) {
            // Codes 0, 1 and 2 show the success, cancel and failure toasts. Only success and
            // failure post a ShareEntity, with second argument "1" and "0", so a "JS_SHARE"
            // subscriber never learns of a cancel. Other codes show nothing and post nothing.
            switch (baseResp.errCode) {
                case 0:
                    ToastUtil.showToast(this, "分享成功", 1);
                    ShareEntity event = new ShareEntity("2", "1");
                    EventBus.getDefault().post(event, "JS_SHARE");
                    break;
                case 1:
                    ToastUtil.showToast(this, "取消分享", 1);
                    break;
                case 2:
                    ToastUtil.showToast(this, "分享失败", 1);
                    ShareEntity event2 = new ShareEntity("2", "0");
                    EventBus.getDefault().post(event2, "JS_SHARE");
                    break;
                default:
                    break;
            }
        }

        // Runs for every response, including a null one.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent or a message, the activity finishes before any SDK call is made.
        if (null == getIntent()) {
            finish();
            return;
        }
        shareMessage = (ShareMessage) getIntent().getSerializableExtra("shareMessage");
        if (null == shareMessage) {
            finish();
            return;
        }
        // Defaults to 1 when the extra is missing.
        shareType = getIntent().getIntExtra("key_share_type", 1);

        appId = AssetConfig.getInstance().getProperties().getProperty("wbappid");
        redirectUrl = AssetConfig.getInstance().getProperties().getProperty("wb_redirect_url");
        scope = AssetConfig.getInstance().getProperties().getProperty("wb_scope");

        shareApi = WeiboShareSDK.createWeiboAPI(this, appId);
        shareApi.registerApp();
        // Lets a response carried by the launch intent reach onResponse. A new share is still sent
        // right after.
        shareApi.handleWeiboResponse(getIntent(), this);

        share(shareMessage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While this activity is already running, Weibo's reply arrives as a new intent and
        // reaches onResponse through this call.
        shareApi.handleWeiboResponse(intent, this);
    }
}
