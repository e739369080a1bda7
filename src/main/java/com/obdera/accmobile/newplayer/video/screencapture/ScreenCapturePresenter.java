/*
 * Holds the picture path and does the work behind the capture screen: it turns a projection result
 * into a saved PNG, shares that file, and releases the video player. handleCaptureResult saves the
 * screenshot under the public DCIM folder, sets picturePath and hands a freshly loaded bitmap back
 * to the view. The share methods read that same path, or one the activity set directly. onInit
 * creates the model that supplies the WeChat and QQ app ids.
 */
package com.obdera.accmobile.newplayer.video.screencapture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.accmobile.facedetect.util.BitmapUtils;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.accmobile.newplayer.util.ScreenCapture;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.share.QQShareHelper;
import com.obdera.share.WeChatShareHelper;

import java.io.File;

public class ScreenCapturePresenter extends BasePresenter<ScreenCaptureView,ShareAppIdSource> {
    @Override
    public void onInit() {
        model = new ShareAppIds();
    }
    /**
     * This is set by the activity from the launch intent or by onCaptured. Both share methods
     * return silently while it is empty or the file does not exist.
     */
    public String picturePath;
    public void shareToPlatform(int shareType) {
        if (TextUtils.isEmpty(picturePath)){
            return;
        }
        if (!new File(picturePath).exists()){
            return;
        }
        if (context ==null){
            return;
        }
        // The context is resolved to an activity for the helper. The share type from the activity
        // is passed through unchanged.
        new WeChatShareHelper(PlayerUtil.getActivity(context), model.getWxAppId()).shareImageFromPath(shareType,picturePath, 150, 70);
    }
    public void handleCaptureResult(int resultCode, Intent data) {
        // Without a context or an attached view the capture is dropped, since the callback needs
        // both to save and show the picture.
        if(context==null|| view==null){
            return;
        }
        ScreenCapture.ScreenshotCallback callback = new ScreenCapture.ScreenshotCallback() {
            @Override
            public void onCaptured(Bitmap screenshot) {
                if (screenshot == null) {
                    // A null screenshot hides the preview and leaves picturePath as it was.
                    view.hideCapturePicture();
                } else {
                    // The name is cdel followed by the current millis, for example
                    // cdel123456789.png, so captures taken in different milliseconds do not
                    // overwrite each other.
                    picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ File.separator+"cdel"+System.currentTimeMillis()+".png";
                    BitmapUtils.saveBitmapAndScan(context, screenshot,picturePath);
                    // The bitmap is reloaded from the saved path, so the preview shows what was
                    // written to disk.
                    Bitmap bitmap = BitmapUtils.loadBitmap(picturePath);
                    view.showCapturedPicture(bitmap);
                }
            }
        };
        new ScreenCapture(resultCode, data).captureScreenshot(callback);
    }
    public void shareToQq(){
        if (TextUtils.isEmpty(picturePath)){
            return;
        }
        if (!new File(picturePath).exists()){
            return;
        }
        if (context ==null){
            return;
        }
        new QQShareHelper(PlayerUtil.getActivity(context), model.getQqAppId()).shareImageToQq(picturePath,null);
    }

    public void releasePlayer(){
        // The controller can be absent, so release is only called when one exists.
        if (BizVideoPlayerManager.getInstance().getPlayerController()!=null){
            BizVideoPlayerManager.getInstance().getPlayerController().release();
        }
    }
}
