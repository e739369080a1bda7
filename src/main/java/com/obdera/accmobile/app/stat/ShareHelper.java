/*
 * Shares a ShareMessage to WeChat or QQ. showShareDialog posts a bottom popup to the UI thread
 * whose four items map to WeChat scene 0, WeChat scene 1, QQ and Qzone. Each item, the cancel text
 * and the background dismiss it. For WeChat, a message without a thumbnail URL is shared with the
 * launcher icon. Otherwise the image is loaded by a background task, and the share runs on the UI
 * thread once the image is ready. App ids for both services are read from the asset config when
 * the class loads.
 */
package com.obdera.accmobile.app.stat;

import android.app.Activity;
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
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.widget.JsShareView;
import com.obdera.framework.util.AssetConfig;
import com.obdera.share.QQShareHelper;
import com.obdera.share.WeChatShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareHelper {

    /**
     * Static and shared by every call, so it holds whichever message was set last; the thumbnail
     * path shares its own message and clears this field only after it finishes.
     */
    private static ShareMessage shareMessage;

    /**
     * A new WeChat helper is built for each call, and scene is passed through as the popup gives
     * it (0 or 1).
     */
    public static void shareToWx(final int scene, final Activity activity, final ShareMessage message) {
        final WeChatShareHelper weChatShareHelper = new WeChatShareHelper(activity,wxAppId);
        shareMessage = message;
        if (TextUtils.isEmpty(message.getThumbUrl())) {
            // Reads through the static field, which was set from message just above on the same
            // thread.
            weChatShareHelper.shareWebpageWithResThumb(scene, shareMessage.getTitle(), shareMessage.getContent(), shareMessage.getUrl(), "", R.drawable.ic_launcher);
        } else {
            BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(activity, new BitmapLoadTask.BitmapCallback() {
                // The share runs on the UI thread and uses the captured message rather than the
                // static field.
                @Override
                public void onBitmapReady(final Bitmap bitmap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weChatShareHelper.shareWebpageWithBitmap(scene, message.getTitle(), message.getContent(), message.getUrl(), bitmap, R.drawable.ic_launcher);
                            shareMessage = null;
                        }
                    });

                }
            });
            // Returns at once; the share happens later in onBitmapReady, after the popup has
            // already been dismissed.
            bitmapLoadTask.execute(message.getThumbUrl());
        }
    }

    public static void showShareDialog(final Activity activity, final ShareMessage shareMessage, final IUiListener iUiListener) {

        if(activity==null||activity.isFinishing()){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final PopupWindow popupWindow = new PopupWindow(activity);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // A background drawable is set so that outside touches can dismiss the focusable
                // popup.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                JsShareView shareView = new JsShareView(activity);
                shareView.setItemClick(new JsShareView.ItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // A position outside 0 to 3 shares nothing and only closes the popup.
                        switch (position) {
                            case 0:
                                shareToWx(0, activity, shareMessage);
                                break;
                            case 1:
                                shareToWx(1, activity, shareMessage);
                                break;
                            case 2:
                                shareToQq(activity, shareMessage, iUiListener, 0);
                                break;
                            case 3:
                                shareToQq(activity, shareMessage, iUiListener, 1);
                                break;
                        }
                        popupWindow.dismiss();
                    }
                });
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
                // Shown at full width and content height, anchored to the bottom of the activity's
                // decor view.
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

    }

    /**
     * Static finals, read once when the class first loads, so later config changes are not seen.
     */
    private static final String qqAppId = AssetConfig.getInstance().getProperties().getProperty("qqappid");
    private static final String wxAppId = AssetConfig.getInstance().getProperties().getProperty("wxappid");

    /**
     * Scene 0 shares to QQ and any other value shares to Qzone; without a thumbnail URL the
     * configured APP_SHARE_IMAGE_URL is used.
     */
    private static void shareToQq(final Activity activity, final ShareMessage message, final IUiListener iUiListener, int scene) {
        String thumbUrl;
        if (!TextUtils.isEmpty(message.getThumbUrl())) {
            thumbUrl = message.getThumbUrl();
        } else {
            thumbUrl = AssetConfig.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }
        // The instance is not kept, and the next line reads QQShareHelper.appId rather than
        // qqAppId.
        new QQShareHelper(activity, qqAppId);
        QQShareHelper.tencent = Tencent.createInstance(QQShareHelper.appId, activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", message.getTitle());
        params.putString("summary", message.getContent());
        params.putString("targetUrl", message.getUrl());
        params.putString("imageUrl", thumbUrl);
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        params.putInt("cflag", 0x02);

        if (scene == 0) {
            QQShareHelper.tencent.shareToQQ(activity, params, iUiListener);
        } else {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(thumbUrl);
            // For Qzone the imageUrl key is replaced by a one-item list with the same URL,
            // overriding the string put above.
            params.putStringArrayList("imageUrl", imageUrls);
            QQShareHelper.tencent.shareToQzone(activity, params, iUiListener);
        }
    }

}
