/*
 * Shares a ShareMessage to WeChat friends, WeChat Moments, QQ or Weibo from a bottom popup.
 * showSharePopup maps the tapped position to a target, records that target's label in
 * AppPreferences and calls a per-target method. That method maps the channel string (share_txt,
 * share_app, share_web, share_hot_video) to a numeric type and picks the SDK call. For WeChat web
 * and hot-video shares, share downloads the thumbnail and keeps the message in static state until
 * the bitmap arrives. reportShareClick later reads the stored channel, position and URL from
 * AppPreferences to send analytics events.
 */
package com.obdera.accmobile.app.stat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.WBShareActivity;
import com.obdera.accmobile.app.ui.widget.ShareView;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.baseui.share.QQShareListener;
import com.obdera.baseui.entity.ShareEntity;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StringUtil2;
import com.obdera.share.QQShareHelper;
import com.obdera.share.WeChatShareHelper;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

public class ShareUtils {

    /**
     * Both app IDs are read once from the asset properties when the class is initialised; a
     * missing key leaves the ID null.
     */
    public static final String wxAppId = AssetConfig.getInstance().getProperties().getProperty("wxappid");
    private static final String qqAppId = AssetConfig.getInstance().getProperties().getProperty("qqappid");

    /**
     * 等待加载图片的上下文
     */
    private static Activity currentActivity;

    /**
     * 加载图片期间待分享的信息
     */
    private static ShareMessage pendingMessage;


    /**
     * 微信好友 或  朋友圈
     *
     * @param shareType 分享方式：0 微信好友，1 朋友圈
     * @param activity  宿主activity
     * @param message   分享信息
     */
    public static void share(final int shareType, final Activity activity, final ShareMessage message) {
        final WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity, wxAppId);
        // The message is stored in the static field before branching so that the bitmap callback
        // can read it later; shareType 0 or 1 goes to the helper unchanged.
        currentActivity = activity;
        pendingMessage = message;
        // With an empty or null thumbnail URL the share is sent at once, using the launcher icon
        // resource as thumbnail, and nothing is downloaded.
        if (TextUtils.isEmpty(message.getThumbUrl())) {
            weChatShareHelper.shareWebpageWithResThumb(shareType, message.getTitle(), message.getContent(), message.getUrl(), "", R.drawable.ic_launcher);
        } else {
            // Otherwise BitmapLoadTask downloads the thumbnail URL, and the share is posted to the
            // activity's UI thread, so the SDK call and the static fields are touched there.
            new BitmapLoadTask(activity, new BitmapLoadTask.BitmapCallback() {
                @Override
                public void onBitmapReady(final Bitmap bitmap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 载入图片的过程中，待分享信息可能已被清空
                            if (pendingMessage != null) {
                                // The callback reads the static pendingMessage rather than the
                                // captured parameter, so whatever it holds when the bitmap arrives
                                // is shared. Both static fields are cleared afterwards, whether or
                                // not a share was sent.
                                weChatShareHelper.shareWebpageWithBitmap(shareType, pendingMessage.getTitle(), pendingMessage.getContent(), pendingMessage.getUrl(), bitmap, R.drawable.ic_launcher);
                            }
                            currentActivity = null;
                            pendingMessage = null;
                        }
                    });
                }
            }).execute(message.getThumbUrl());
        }
    }

    /**
     * 显示分享的弹出窗
     *
     * @param activity     宿主activity
     * @param message      分享信息
     * @param shareChannel 分享渠道
     */
    public static void showSharePopup(final Activity activity, final ShareMessage message, final String shareChannel) {
        // A null or finishing activity cannot host a popup window, so nothing is shown.
        if (null == activity || activity.isFinishing())
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final PopupWindow popupWindow = new PopupWindow(activity);
                // Being focusable and outside-touchable, with a transparent background, lets a tap
                // outside the popup or the back key close it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                ShareView shareView = new ShareView(activity);
                shareView.setItemClick(new ShareView.ShareItemListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // A TaskLoader is created with a channel-specific code for the app and
                        // hot-video channels only; other channels create none.
                        if ("share_app".equals(shareChannel)) {
                            new TaskLoader<>("fxyy", null);
                        } else if ("share_hot_video".equals(shareChannel)) {
                            new TaskLoader<>("fxsp", null);
                        }
                        // Positions follow ShareView's item order: 0 WeChat friend, 1 Moments, 2
                        // QQ, 3 Weibo. Each stores its label through setSharePosition, and
                        // reportShareClick later sends it as the module. Any other position shares
                        // nothing but still closes the popup.
                        switch (position) {
                            case 3: // 微博
                                AppPreferences.getInstance2().setSharePosition("新浪微博");
                                shareToWeibo(activity, message);
                                break;
                            case 2: // QQ
                                AppPreferences.getInstance2().setSharePosition("QQ好友");
                                shareToQQ(activity, message, shareChannel);
                                break;
                            case 1: // 微信朋友圈
                                AppPreferences.getInstance2().setSharePosition("朋友圈");
                                shareToWeChatMoments(activity, message, shareChannel);
                                break;
                            case 0:// 微信好友
                                AppPreferences.getInstance2().setSharePosition("微信好友");
                                shareToWeChat(activity, message, shareChannel);
                                break;
                        }

                        popupWindow.dismiss();
                    }
                });

                // The cancel text and the background area both record the click with
                // ViewClickTracker and then close the popup.
                shareView.getTv_cancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        popupWindow.dismiss();
                    }
                });

                shareView.getRl_background().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setContentView(shareView);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup is full width and as tall as its content, anchored to the bottom of
                // the activity's decor view.
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 自定义热视频分享
     *
     * @param context
     * @param cwareID
     * @param scwareID
     * @param videoTitle   视频标题
     * @param videoHeadImg 视频封面图
     */
    public static void shareHotVideo(Context context, String cwareID, String scwareID, String videoTitle, String videoHeadImg) {
        // context must be an Activity, because it is cast for showSharePopup.
        if (context == null) return;
        ShareMessage message = new ShareMessage();
        // The share page URL comes from CourseRequests for the courseware pair. The cover image
        // becomes the thumbnail URL, which share later downloads for WeChat.
        message.setUrl(CourseRequests.getSharePageUrl(cwareID, scwareID));
        message.setContent(context.getString(R.string.share_content));
        message.setTitle(videoTitle);
        message.setThumbUrl(videoHeadImg);
        ShareUtils.showSharePopup(((Activity) context), message, "share_hot_video");
    }

    /**
     * 上报分享点击
     *
     * @param shareModel
     */
    public static void reportShareClick(ShareEntity shareModel) {
        // Reporting happens only for a non-empty result other than "0" and a type of "0", "1" or
        // "2". For example, result "1" with type "2" reports, while result "0" returns silently.
        if (shareModel == null)
            return;
        if (StringUtil2.isEmpty(shareModel.getResult()))
            return;
        if ("0".equals(shareModel.getResult())) {
            return;
        }
        if (StringUtil2.isEmpty(shareModel.getType())) {
            return;
        }
        String type = shareModel.getType();
        switch (type) {
            case "0":
            case "1":
            case "2":
                Map<String, String> param = new HashMap<>();
                // All three values are the last ones stored in AppPreferences; the module is
                // whatever setSharePosition wrote when the popup item was chosen.
                param.put("分享频道", AppPreferences.getInstance2().getShareChannel());
                param.put("所属模块", AppPreferences.getInstance2().getSharePosition());
                param.put("url", AppPreferences.getInstance2().getShareContentUrl());
                ZhuGeTracker.trackEventWithMap("APP-android-点击-分享", param);
                reportShareChannel(AppPreferences.getInstance2().getShareChannel());
                break;
        }
    }

    private static void reportShareChannel(String channel) {
        // buildPageMap receives six empty strings; the channel is then added before the
        // device-level event is sent.
        Map<String, String> param = ZhuGeTracker.buildPageMap("", "", "", "", "", "");
        param.put("分享渠道", channel);
        ZhuGeTracker.trackEventWithDevice("APP-点击-分享", param);
    }

    /**
     * 分享微博
     *
     * @param activity
     * @param shareMessage
     */
    private static void shareToWeibo(Activity activity, ShareMessage shareMessage) {
        if (shareMessage == null)
            return;
        // Weibo sharing is handed to WBShareActivity with the message as an Intent extra, so
        // ShareMessage has to be storable in an Intent.
        Intent intent = new Intent(activity, WBShareActivity.class);
        intent.putExtra("shareMessage", shareMessage);
        activity.startActivity(intent);
    }

    /**
     * 分享微信好友
     */
    private static void shareToWeChat(Activity activity, ShareMessage shareMessage, String shareFlag) {
        WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity, wxAppId);
        int type = -1;
        // The channel string maps to a type: share_txt 0, share_app 1, share_web 2,
        // share_hot_video 3. Any other string leaves -1 and shares nothing; a null shareFlag
        // throws in the string switch.
        switch (shareFlag) {
            case "share_txt":
                type = 0;
                break;
            case "share_app":
                type = 1;
                break;
            case "share_web":
                type = 2;
                break;
            case "share_hot_video":
                type = 3;
                break;
        }
        // Type 0 sends nothing. Type 1 sends the webpage with the launcher icon as thumbnail.
        // Types 2 and 3 go through share, which uses the message's own thumbnail when one is set.
        // The first argument 0 targets a WeChat friend.
        switch (type) {
            case 0:
                //纯文本
                break;
            case 1:
                //分享到微信应用
                weChatShareHelper.shareWebpageWithResThumb(
                        0,
                        shareMessage.getTitle(),
                        shareMessage.getContent(),
                        shareMessage.getUrl(),
                        "",
                        R.drawable.ic_launcher);
                break;
            case 2:
            case 3:
                //分享网页或热视频
                share(0, activity, shareMessage);
                break;
        }

    }


    /**
     * 分享微信朋友圈
     *
     * @param activity
     * @param shareMessage
     */
    private static void shareToWeChatMoments(Activity activity, ShareMessage shareMessage, String shareFlag) {
        WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity, wxAppId);
        int type = -1;
        switch (shareFlag) {
            case "share_txt":
                type = 0;
                break;
            case "share_app":
                type = 1;
                break;
            case "share_web":
                type = 2;
                break;
            case "share_hot_video":
                type = 3;
                break;
        }

        // This is the same mapping as the friend share, but every call passes 1 so that it goes to
        // WeChat Moments.
        switch (type) {
            case 0:
                //纯文本
                break;
            case 1:
                //分享到微信应用
                weChatShareHelper.shareWebpageWithResThumb(1,
                        shareMessage.getTitle(),
                        shareMessage.getContent(),
                        shareMessage.getUrl(),
                        "",
                        R.drawable.ic_launcher);
                break;
            case 2:
            case 3:
                //分享网页或热视频
                share(1, activity, shareMessage);
                break;

        }
    }

    /**
     * 分享QQ好友
     */
    private static void shareToQQ(Activity activity, ShareMessage shareMessage, String shareFlag) {
        QQShareHelper qqShareHelper = new QQShareHelper(activity, qqAppId);
        String image_url;
        // QQ takes an image URL rather than a bitmap, so the thumbnail URL is passed as is,
        // falling back to the APP_SHARE_IMAGE_URL property when it is empty.
        if (!TextUtils.isEmpty(shareMessage.getThumbUrl())) {
            image_url = shareMessage.getThumbUrl();
        } else {
            image_url = AssetConfig.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }
        int type = -1;
        switch (shareFlag) {
            case "share_txt":
                type = 0;
                break;
            case "share_app":
                type = 1;
                break;
            case "share_web":
                type = 2;
                break;
            case "share_hot_video":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                //纯文本
                break;
            case 1:
                //分享应用
                if (QQShareHelper.tencent == null && QQShareHelper.tencent == null) {
                    QQShareHelper.tencent = Tencent.createInstance(qqAppId, activity);
                }
                qqShareHelper.shareAppToQq(shareMessage.getTitle(),
                        shareMessage.getContent(),
                        shareMessage.getUrl(),
                        image_url,
                        activity.getResources().getString(R.string.app_name),
                        QQShareListener.getInstance());
                break;
            case 2:
            case 3:
                //分享网页或热视频
                shareToQZone(activity, shareMessage, image_url);
                break;
        }
    }

    /**
     * 以网页形式分享给QQ好友（隐藏QQ空间选项）
     *
     * @param activity
     * @param shareMessage
     */
    private static void shareToQZone(Activity activity, ShareMessage shareMessage, String image_url) {
        // Each call creates a new Tencent instance from QQShareHelper.appId and replaces the
        // shared static one.
        QQShareHelper.tencent = Tencent.createInstance(QQShareHelper.appId, activity);
        Bundle params = new Bundle();
        // The default type builds a link card from title, summary, target URL and image. The
        // QZONE_ITEM_HIDE flag removes the QZone option from the QQ share screen.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareMessage.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareMessage.getContent());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareMessage.getUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, image_url);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getResources().getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        QQShareHelper.tencent.shareToQQ(activity, params, QQShareListener.getInstance());
    }

}
