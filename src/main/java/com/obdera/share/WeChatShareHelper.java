/*
 * Sends WeChat shares and mini program launches through a single static IWXAPI. The first helper
 * built with a non-empty appId creates that API, and each later construction with an id registers
 * it again on the existing instance. Share methods build a WXMediaMessage around a webpage, image
 * or mini program object and attach PNG thumbnail bytes. They tag the request with a time-based
 * transaction string and pass it to sendReq, which checks for an installed client. Toasts from
 * sendReq, shareMiniProgram and the launch path appear only on the main thread with a non-null
 * activity. The image and file methods show toasts directly, so they must be called on the main
 * thread.
 */
package com.obdera.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obdera.pay.PayResourceIds;
import com.obdera.share.model.JumpRequest;
import com.obdera.share.model.MiniProgramShareInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatShareHelper {

    private Activity activity;

    private static IWXAPI wxApi;

    /**
     * An empty appId skips both creation and registration, leaving wxApi as it was. If it is still
     * null, sendLaunchRequest then reports an init failure.
     */
    public WeChatShareHelper(Activity activity, String appId) {
        this.activity = activity;

        if(!TextUtils.isEmpty(appId)){
            if (wxApi == null) {
               wxApi = WXAPIFactory.createWXAPI(activity, appId);
         }
          wxApi.registerApp(appId);
           }
    }


    private void sendReq(final BaseReq req) {
        // When WeChat is not installed the request is dropped, and the toast appears only where
        // canShowToast allows it.
        if (wxApi.isWXAppInstalled()) {
            wxApi.sendReq(req);
        } else {
            if (canShowToast()) {
                Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 微信分享
     *
     * @param scene       分享平台类型
     * @param title       标题
     * @param description 内容
     * @param webpageUrl  跳转地址
     * @param thumbImg    图标
     */
    public void shareWebpageWithResThumb(int scene, String title, String description, String webpageUrl, String thumbImg, int thumbResId) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // compressToPng recycles the decoded resource bitmap once it has taken the PNG bytes.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), thumbResId);
        msg.thumbData = AppInstallChecker.compressToPng(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        sendReq(req);
    }

    /**
     * 微信分享
     *
     * @param scene       分享平台类型
     * @param title       标题
     * @param description 内容
     * @param webpageUrl  跳转地址
     * @param thumbImg    图标
     */
    public void shareWebpageWithBitmap(int scene, String title, String description, String webpageUrl, Bitmap thumbImg, int defaultThumbResId) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The caller's bitmap is recycled after compression and must not be reused. A null bitmap
        // sends the message with no thumbnail.
        if (thumbImg != null) {
            msg.thumbData = AppInstallChecker.compressToPng(thumbImg, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        sendReq(req);
    }

    /**
     * 分享微信小程序
     * @param info
     */
    public void shareMiniProgram(MiniProgramShareInfo info) {
        // A null info shows a toast where allowed and sends nothing.
        if (info == null) {
            if (canShowToast()) {
                Toast.makeText(activity, PayResourceIds.StringIds.param_is_null, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = info.getWebUrl();
        object.miniprogramType = info.getType();
        object.userName = info.getOriginalId();
        object.path = info.getPath();
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = info.getTitle();
        msg.description = info.getDescription();
        // The thumb bitmap from info is recycled after compression.
        msg.thumbData = AppInstallChecker.compressToPng(info.getThumb(), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // The scene is fixed to the chat scene, since this method takes no scene parameter.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        sendReq(req);
    }


    /**
     * 拉起小程序
     *
     * @param request
     */
    public void launchMiniProgram(JumpRequest request) {
        if (request == null) {
            if (canShowToast()) {
                Toast.makeText(activity, PayResourceIds.StringIds.param_is_null, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Copies the original id, path and type from the request. Sending goes through
        // sendLaunchRequest rather than sendReq, so the version check applies.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = request.getOriginalId();
        req.path = request.getPath();
        req.miniprogramType = request.getType();
        sendLaunchRequest(req);
    }


    private void sendLaunchRequest(WXLaunchMiniProgram.Req req) {
        if (wxApi == null) {
            if (canShowToast()) {
                Toast.makeText(activity, PayResourceIds.StringIds.init_fail, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 判断微信是否安装
        if (wxApi.isWXAppInstalled()) {
            // 判断微信版本是否支持打开小程序
            if (wxApi.getWXAppSupportAPI() > 620823808) {
                // Reached only when the reported API level is strictly greater than the fixed
                // value; an equal level gets the upgrade toast instead.
                wxApi.sendReq(req);
            } else {
                if (canShowToast()) {
                    Toast.makeText(activity, PayResourceIds.StringIds.upgrade_the_latest_version, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (canShowToast()) {
                Toast.makeText(activity, PayResourceIds.StringIds.install_wx_hint, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 判断是否是主线程
     *
     * @return
     */
    private boolean isMainThread() {
        // True only on the thread that owns the main looper. Toast.makeText throws on a thread
        // without a looper, and canShowToast guards against that through this check.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 是否需要提示用户
     *
     * @return
     */
    private boolean canShowToast() {
        return activity != null && isMainThread();
    }

    public void shareImage(int scene, Bitmap bitmap, int maxWidth, int maxHeight, WXImageObject imgObj) {
        if (bitmap == null) {
            return;
        }

        Log.v("share", "wechat share image,the bitmap size is " + AppInstallChecker.getBitmapByteSize(bitmap));
        // Rejects bitmaps above 18000000 bytes. A 3000 by 1500 ARGB_8888 bitmap is 3000*1500*4 =
        // 18000000 bytes and passes, while one extra row gives 18012000 and is rejected.
        if (AppInstallChecker.getBitmapByteSize(bitmap) > 18000000) {
            Toast.makeText(activity, "图片文件太大", Toast.LENGTH_SHORT).show();
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        // The full image travels in imgObj. The bitmap is used only for the size check and the
        // thumbnail.
        msg.mediaObject = imgObj;

        // Scales to exactly maxWidth by maxHeight without keeping the aspect ratio. The source
        // bitmap is recycled right after, and the scaled one inside compressToPng.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        bitmap.recycle();
        msg.thumbData = AppInstallChecker.compressToPng(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        sendReq(req);
    }


    public void shareImageFromPath(int scene, String path, int maxWidth, int maxHeight) {
        // If the file is missing, a long toast shows the path and nothing is shared.
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(activity, "路径不存在" + " path = " + path, Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);
        // decodeFile returns null for an unreadable image, and shareImage then returns silently.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        shareImage(scene, bmp, maxWidth, maxHeight, imgObj);
    }

    private String buildTransaction(final String type) {
        // Puts type in front of the current time in milliseconds; for example, "img" at 12345 ms
        // gives "img12345". A null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public void shareFileToWeChat(String path) {
        // The file is sent by an Android share intent aimed at the WeChat package, not through the
        // SDK; the API serves only for this install check.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(activity, "路径不存在" + " path = " + path, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mm");
        intent.setType("text/plain");
        Uri uri = null;
        // From Android N onwards, a content URI from FileProvider is used, with the package name
        // plus ".fileprovider" as authority, and this must match a provider the app declares.
        // Older versions use a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(intent);
    }

}
