/*
 * Routes a share request, chosen by the type string given to shareTo, to QQ, Qzone, WeChat, WeChat
 * circle or a Weibo activity. The app ids are read once from asset properties into static fields,
 * and every call builds a fresh helper with one of them. Most routes send a link share when
 * appName is "share_app" and an image share otherwise. The QQ and Qzone routes fill a Bundle of
 * keyed parameters and put a new Tencent instance into the static QQShareHelper.tencent before
 * sharing. The two WeChat routes differ only in the first integer passed: 0 in shareWeChat and 1
 * in shareWeChatCircle.
 */
package com.obdera.accmobile.app.stat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.WBShareActivity;
import com.obdera.framework.util.AssetConfig;
import com.obdera.share.QQShareHelper;
import com.obdera.share.WeChatShareHelper;
import com.obdera.share.model.JumpRequest;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ActivityLauncher {
    /**
     * Both ids are resolved when the class loads; Properties.getProperty gives null for a missing
     * key, and that null is handed to the helpers as is.
     */
    private static final String wxAppId = AssetConfig.getInstance()
            .getProperties().getProperty("wxappid");
    private static final String qqAppId = AssetConfig.getInstance()
            .getProperties().getProperty("qqappid");

    /**
     * appName plays no part here; the message travels to WBShareActivity as the "shareMessage"
     * extra, so ShareMessage must be a type an Intent can carry, and a null message does nothing.
     */
    private static void startWeiboShare(Activity activity,
                                        final ShareMessage shareMessage, String appName) {
        if (shareMessage == null) {
            return;
        }
        Intent intent = new Intent(activity, WBShareActivity.class);
        intent.putExtra("shareMessage", shareMessage);
        activity.startActivity(intent);
    }

    private static void shareQzoneLocal(Activity activity, ShareMessage msg,
                                        final String appName, IUiListener listener) {
        String url;
        // appName must not be null. "share_app" leaves url null so shareQzone falls back to the
        // configured APP_SHARE_IMAGE_URL; any other name points at a fixed png path on external
        // storage, whether or not that file exists.
        if (appName.equals("share_app")) {
            url = null;
        } else {
            try {
                url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_local_image_qq.png";
            } catch (Exception e) {
                // falls back to the default share image
                url = null;
            }
        }

        shareQzone(activity, msg, url, listener);
    }

    private static void shareQQ(Activity activity, ShareMessage msg,
                                String pictureUrl, final String appName,
                                IUiListener listener) {

        // On "share_app" a link share goes to QQ; any other appName shares the local image path
        // below, which is a different file name from the one the Qzone route uses.
        if (appName.equals("share_app")) {
            shareQQFriend(activity, msg, pictureUrl, listener);
        } else {
            String localImageUrl = null;
            try {
                localImageUrl = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/share_local_image_wx.png";
            } catch (Exception e) {
                // falls back to the default share image
            }
            shareLocalImageQQ(activity, msg, localImageUrl, listener);
        }
    }

    /**
     * Shares nothing itself: it hands the JumpRequest to the WeChat helper's launchMiniProgram.
     */
    public static void shareWithCallback(Activity act, JumpRequest req) {
        WeChatShareHelper wechat = new WeChatShareHelper(act, wxAppId);
        wechat.launchMiniProgram(req);
    }

    public static void shareTo(String appName, Activity activity,
                               ShareMessage shareMessage, String type,
                               IUiListener listener) {
        // Matching is exact and case-sensitive ("WeChart", not "WeChat"); an unknown type does
        // nothing and never calls the listener, and a null type throws NullPointerException from
        // the string switch.
        switch (type) {
            case "QQ":
                shareQQ(activity, shareMessage, null, appName, listener);
                break;
            case "WeChart":
                shareWeChat(activity, shareMessage, appName);
                break;
            case "WeChartCircle":
                shareWeChatCircle(activity, shareMessage, appName);
                break;
            case "sina":
                startWeiboShare(activity, shareMessage, appName);
                break;
            case "Qzone":
                shareQzoneLocal(activity, shareMessage, appName, listener);
                break;
        }
    }

    private static void shareWeChatCircle(Activity act, ShareMessage msg,
                                          String type) {
        // "share_app" sends a web page with the launcher icon as its resource image; any other
        // value decodes the bundled share_wechart drawable and shares it as an image, passing 150
        // and 150 to the helper.
        if (type.equals("share_app")) {
            WeChatShareHelper wechat2 = new WeChatShareHelper(act, wxAppId);
            wechat2.shareWebpageWithResThumb(1, msg.getTitle(), msg.getContent(), msg.getUrl(), "", R.drawable.ic_launcher);
        } else {
            WeChatShareHelper wechat = new WeChatShareHelper(act, wxAppId);
            Bitmap bmp = BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.share_wechart);
            wechat.shareImage(1, bmp, 150, 150, new WXImageObject(bmp));

        }
    }

    private static void shareQzone(final Activity activity, ShareMessage msg, String pictureUrl, final IUiListener listener) {
        // A null picture falls back to APP_SHARE_IMAGE_URL; the single url is then wrapped in a
        // list because this bundle stores "imageUrl" as a string array list.
        if (pictureUrl == null) {
            pictureUrl = AssetConfig.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }
        final QQShareHelper qqShareHelper = new QQShareHelper(activity, qqAppId);
        // The static Tencent instance is replaced on each call, so it is always created with the
        // activity passed in now.
        QQShareHelper.tencent = Tencent.createInstance(qqAppId, activity);
        final Bundle param = new Bundle();
        param.putInt("req_type", 1);
        param.putString("title", msg.getTitle());
        param.putString("summary", msg.getContent());
        param.putString("targetUrl", msg.getUrl());
        ArrayList<String> images = new ArrayList<String>();
        images.add(pictureUrl);
        param.putStringArrayList("imageUrl", images);
        // The share runs later as a message on the SDK's main handler, so shareQzone returns
        // before the share starts; helper and bundle are final so the Runnable can capture them.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                qqShareHelper.shareToQzone(param, listener);
            }
        });
    }

    private static void shareWeChat(Activity act, ShareMessage msg, String type) {
        if (type.equals("share_app")) {
            WeChatShareHelper wechat2 = new WeChatShareHelper(act, wxAppId);
            wechat2.shareWebpageWithResThumb(0, msg.getTitle(), msg.getContent(), msg.getUrl(), "", R.drawable.ic_launcher);
        } else {
            WeChatShareHelper wechat = new WeChatShareHelper(act, wxAppId);
            Bitmap bmp = BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.share_wechart);
            wechat.shareImage(0, bmp, 150, 150, new WXImageObject(bmp));
        }
    }

    private static void shareQQFriend(Activity activity, ShareMessage msg,
                                      final String appName, IUiListener listener) {
        String pictureUrl;
        final QQShareHelper qqShareHelper = new QQShareHelper(activity, qqAppId);

        // The message's thumbnail url is used when it is non-empty, otherwise the configured
        // APP_SHARE_IMAGE_URL.
        if (!TextUtils.isEmpty(msg.getThumbUrl())) {
            pictureUrl = msg.getThumbUrl();
        } else {
            pictureUrl = AssetConfig.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }

        QQShareHelper.tencent = Tencent.createInstance(QQShareHelper.appId, activity);
        final Bundle param = new Bundle();
        param.putInt("req_type", 1);
        param.putString("title", msg.getTitle());
        param.putString("summary", msg.getContent());
        param.putString("targetUrl", msg.getUrl());
        param.putString("imageUrl", pictureUrl);
        param.putString("appName", activity.getResources().getString(R.string.app_name));
        param.putInt("cflag", 2);
        qqShareHelper.shareToQq(param, listener);
    }

    private static void shareLocalImageQQ(Activity activity, ShareMessage msg,
                                          String shareImageUrl, IUiListener listener) {
        QQShareHelper qqShareHelper = new QQShareHelper(activity, qqAppId);

        QQShareHelper.tencent = Tencent.createInstance(QQShareHelper.appId, activity);
        // A null path falls back to the configured APP_SHARE_IMAGE_URL, which is then stored under
        // "imageLocalUrl".
        if (shareImageUrl == null) {
            shareImageUrl = AssetConfig.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }
        final Bundle param = new Bundle();
        // Unlike the req_type 1 bundles above, this one carries only the local image path and the
        // app name: no title, summary or target url.
        param.putInt("req_type", 5);
        param.putString("imageLocalUrl", shareImageUrl);
        param.putString("appName", activity.getResources().getString(R.string.app_name));
        qqShareHelper.shareToQq(param, listener);
    }
}
