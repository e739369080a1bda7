/*
 * Shows a capture screen that either displays a picture already saved at a given path or asks the
 * system for screen capture permission, then lets the user share the picture or close. initView
 * requests capture only when no path is given and the is_mine extra is under 500 ms old; otherwise
 * it finishes. initData hands a given path to the presenter and shows it. The capture result goes
 * to the presenter, which saves the bitmap and calls showCapturedPicture back. Cancelling, closing
 * or going back releases the video player controller through the presenter, and coming back to a
 * stopped screen closes it.
 */
package com.obdera.accmobile.newplayer.video.screencapture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.facedetect.util.BitmapUtils;
import com.obdera.accmobile.newplayer.base.AbstractBasePlayerActivity;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.accmobile.newplayer.util.ActivityLauncher;

public class ScreenCaptureActivity extends AbstractBasePlayerActivity implements View.OnClickListener ,ScreenCaptureView {

    /**
     * The path travels under pic_path. This never sets is_mine, so an empty path makes initView
     * read 0 and finish.
     */
    public static void start(Context context,String picturePath) {
        Intent intent = new Intent(context, ScreenCaptureActivity.class);
        intent.putExtra("pic_path", picturePath);
        ActivityLauncher.startActivitySafely(context, intent, false);
    }

    private void showToast3(String message) {
        Toast.makeText(ScreenCaptureActivity.this, message, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        String picPath = intent.getStringExtra("pic_path");
        // A non-empty path means the picture already exists, so initData shows it and no capture
        // is requested.
        if(!TextUtils.isEmpty(picPath)){
            return;
        }
        // Only start capturing when the launch timestamp is recent; otherwise close.
        long isMine = intent.getLongExtra("is_mine",0L);
        // A missing extra defaults to 0, so the difference is the whole current time and the
        // screen finishes. A timestamp taken 200 ms earlier gives 200, which is under 500, so
        // capture starts.
        if(System.currentTimeMillis()-isMine<500){
            startCapture();
        }else{
            finish();
        }
    }

    /**
     * Returns null below Lollipop. startCapture only calls this on Lollipop or later, so that null
     * never reaches startActivityForResult.
     */
    private Intent createCaptureIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            return manager.createScreenCaptureIntent();
        } else {
            return null;
        }
    }

    @Override
    public void showCapturedPicture(Bitmap bitmap) {
        // The bitmap goes into ivSharePicture. ivShowPicture only becomes visible from API 17 up
        // and gets the trans_eb background on every version.
        ivSharePicture.setImageBitmap(bitmap);
        vRoot.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ivShowPicture.setVisibility(View.VISIBLE);
        }
        ivShowPicture.setBackgroundColor(getResources().getColor(R.color.trans_eb));
    }

    @Override
    public void hideCapturePicture() {
        vRoot.setVisibility(View.GONE);
    }

    /**
     * These fields are set by the generated binder and nulled in its unbind, so they can only be
     * used between those two calls.
     */
    @Bind(R.id.iv_show_picture)
    protected ImageView ivShowPicture;
    @Bind(R.id.iv_share_pic)
    protected ImageView ivSharePicture;
    @Bind(R.id.iv_close)
    protected ImageView ivClose;
    @Bind(R.id.rl_capture_root)
    protected View vRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.screencapture_activity_layout;
    }

    @Override
    protected void initData() {
        // The three share buttons have no bound fields, so they are looked up here and share this
        // activity's onClick.
        findViewById(R.id.iv_share_wechat).setOnClickListener(this);
        findViewById(R.id.iv_share_circle).setOnClickListener(this);
        findViewById(R.id.iv_share_qq).setOnClickListener(this);
        ivClose.setOnClickListener(this);

        Intent intent = getIntent();
        // Storing the path in the presenter lets shareToPlatform and shareToQq use the same file
        // without a new capture.
        if(intent!=null && !TextUtils.isEmpty(intent.getStringExtra("pic_path"))){
            ((ScreenCapturePresenter) presenter).picturePath = getIntent().getStringExtra("pic_path");
            showCapturedPicture(BitmapUtils.loadBitmap(getIntent().getStringExtra("pic_path")));
        }
    }

    protected ScreenCapturePresenter newPresenter() {
        return new ScreenCapturePresenter();
    }

    public void startCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The request code 10387 must match the check in onActivityResult, or the result is
            // ignored.
            startActivityForResult(createCaptureIntent(), 10387);
        } else {
            showToast3(getString(R.string.msg_not_capture));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10387){
            // RESULT_OK with null data, and any other result code, fall through with no action, so
            // the screen stays open.
            if(resultCode == Activity.RESULT_OK && data != null){
                ((ScreenCapturePresenter) presenter).handleCaptureResult(resultCode,data);
            }else if(resultCode ==Activity.RESULT_CANCELED){
                showToast3(getString(R.string.msg_refuse_capture));
                ((ScreenCapturePresenter) presenter).releasePlayer();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back also releases the player controller after the default handling finishes the
        // activity.
        super.onBackPressed();
        ((ScreenCapturePresenter) presenter).releasePlayer();
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the tracker before it is dispatched by view id.
        ViewClickTracker.onClick(view);
        switch (view.getId()){
            // The two WeChat buttons differ only in the share type, 0 or 1, that they pass to the
            // presenter.
            case R.id.iv_share_wechat:
                ((ScreenCapturePresenter) presenter).shareToPlatform(0);
                break;
            case R.id.iv_share_circle:
                ((ScreenCapturePresenter) presenter).shareToPlatform(1);
                break;
            case R.id.iv_share_qq:
                ((ScreenCapturePresenter) presenter).shareToQq();
                break;
            case R.id.iv_close:
                // Close finishes the screen first and then releases the player controller.
                finish();
                ((ScreenCapturePresenter) presenter).releasePlayer();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the stopped activity comes back, for example after a share app
        // returns, and then the screen closes instead of showing again.
        finish();
    }
}
