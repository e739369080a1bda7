/*
 * Shares to QQ and Qzone through the Tencent SDK. appId and the Tencent instance are static, so
 * every helper shares them. The first construction creates the instance; later ones overwrite
 * appId but keep the existing instance. The image and app share methods fill a Bundle and go
 * through shareToQq. shareToQq checks for a QQ client, supplies a logging listener when none is
 * given, and shares through a short-lived QQShare. shareToQzone follows the same pattern without
 * the client check.
 */
package com.obdera.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareHelper {

    public static String appId;
    public static Tencent tencent;
    private Activity activity;


    /**
     * Throws RuntimeException when appId is null or empty; otherwise stores it trimmed.
     */
    public QQShareHelper(Activity activity, String appId) {
        this.activity = activity;

        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("QQ App Id is Empty!");
        }

        QQShareHelper.appId = appId.trim();
        // A Tencent instance created for one app id is reused even when a later helper passes a
        // different id.
        if (tencent == null) {
            tencent = Tencent.createInstance(QQShareHelper.appId, activity);
        }
    }



    public void shareToQq(final Bundle params, IUiListener listener) {
        // Without a QQ client the share is skipped and a toast is shown. The given listener is
        // never called in that case.
        if (!AppInstallChecker.isQqInstalled(activity)) {
            Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if(listener==null){
            listener = new IUiListener() {

                @Override
                public void onError(UiError uiError) {
                    Log.v("QQ", String.format("onError:errorCode=%d,errorDetail=%s,errorMessage=%s.",
                        new Object[]{uiError.errorCode, uiError.errorDetail, uiError.errorMessage}));
                    // The default listener shows the SDK's error message only for error code -15;
                    // all other errors are only logged.
                    if (-15 == uiError.errorCode) {
                        Toast.makeText(activity, uiError.errorMessage, Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onComplete(Object object) {
                    Log.v("QQ", "onComplete:" + object.toString());

                }

                @Override
                public void onCancel() {
                    Log.v("QQ", "onCancel.");
                }
            };
        }
        // A new QQShare is made for each call from the shared instance's token, and it is released
        // right after the share starts.
        QQShare shareQq = new QQShare(activity, tencent.getQQToken());
        shareQq.shareToQQ(activity, params, listener);
        shareQq.releaseResource();
    }


    /**
     * 分享图片
     * @param imageLocalUrl 图片的本地路径
     */

    public void shareImageToQq(String imageLocalUrl,IUiListener listener) {
        Bundle params = new Bundle();
        // req_type selects an image share, so only the local image path is put in the bundle.
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        shareToQq(params,listener);
    }


    /**
     * 分享应用到QQ
     *
     * @param title 标题
     * @param summary 描述
     * @param targetUrl 目标链接
     * @param imageUrl 图片链接
     * @param appName 应用名称
     */

    public void shareAppToQq(String title, String summary, String targetUrl, String imageUrl, String appName,IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);
        // req_type marks this as an app share. The other values are put unchanged, so nulls reach
        // the SDK as they are.
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_APP);
        shareToQq(params,listener);
    }


    /**
     * Unlike shareToQq, no QQ client check is made before sharing. A null listener is replaced by
     * the same logging listener.
     */
    public void shareToQzone(final Bundle params, IUiListener listener) {
        if(listener==null){
            listener=new IUiListener() {

                @Override
                public void onError(UiError uiError) {
                    Log.v("QQ", String.format("onError:errorCode=%d,errorDetail=%s,errorMessage=%s.",
                        new Object[]{uiError.errorCode, uiError.errorDetail, uiError.errorMessage}));
                    if (-15 == uiError.errorCode) {
                        Toast.makeText(activity, uiError.errorMessage, Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onComplete(Object object) {
                    Log.v("QQ", "onComplete:" + object.toString());

                }

                @Override
                public void onCancel() {
                    Log.v("QQ", "onCancel.");
                }
            };
        }

        // Same create, share and release sequence for each call as in shareToQq.
        QzoneShare qzoneShare = new QzoneShare(activity, tencent.getQQToken());
        qzoneShare.shareToQzone(activity, params, listener);
        qzoneShare.releaseResource();
    }

}
