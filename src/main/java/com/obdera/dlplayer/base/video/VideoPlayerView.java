/*
 * A video player view that finds its overlay views and changes which of them are visible as the
 * playback status and display mode change, with display mode 11 handled as full screen. The base
 * class drives it through protected hooks: onStateUpdate picks the visible overlays for each
 * status, applyStateAndMode hides the controls and re-arms the entry animations, and further hooks
 * show or dismiss dialogs for seeking, volume, brightness and double-speed play. Each of those
 * dialogs is created on first use. It also answers both listener interfaces by opening the
 * settings menu, switching to audio, changing speed or aspect ratio, and replaying the current
 * item. release dismisses the dialogs and the settings menu and drops them.
 */
package com.obdera.dlplayer.base.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.util.ClickUtil;
import com.obdera.device.ToastUtil2;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.BaseVideoPlayerViewHelp;
import com.obdera.dlplayer.base.video.dialog.ProgressDialog2;
import com.obdera.dlplayer.base.video.dialog.VolumeDialog;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.AnimationHelper;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.dlplayer.util.TimeFormatter;
import com.obdera.player.PlayerLog;
import com.obdera.player.base.BufferState;

import java.util.ArrayList;

/**
 * view的层级以及责任
 */
public class VideoPlayerView extends BaseVideoPlayerViewHelp implements VideoActionListener, ProgressListener {

    private Context context;
    private ViewGroup loadingLayout; // 加载视频的view
    private ProgressDialog2 progressDialog; // 手势滑动显示的进度对话框
    /**
     * Holds the BrightnessDialog, created on the first canSetBrightness call and dismissed by
     * canAdjustBrightness and release.
     */
    private com.obdera.dlplayer.base.video.dialog.BrightnessDialog volumeDialog;
    /**
     * Holds the VolumeDialog, created on the first canSetVolume call and dismissed by
     * canAdjustVolume and release.
     */
    private VolumeDialog brightnessDialog;
    public VideoSettingDialog videoMenu;
    protected ViewGroup topLayout;
    private ViewGroup bottomLayout;
    private ImageView coverImage;
    private TextView playEndView;

    public VideoTopBar playController;

    private com.obdera.dlplayer.base.video.dialog.DoubleSpeedDialog speedDialog; // 手势滑动显示的倍速播放view
    private Vibrator vibrator;
    /**
     * True while no double-speed session is running; hideCenterHint clears it when a session
     * starts and finishGesture sets it back, so the saved speed is only restored after a start.
     */
    private boolean speedPlayReady; // 是否已准备启动倍速播放
    /**
     * Speed read from PlayerSettings just before switching to 2x, and restored by finishGesture.
     */
    private float normalSpeed; // 正常播放速度
    /**
     * Requested from an Activity context before a frame is captured.
     */
    public final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected int getLayoutId() {
        return R.layout.dlplayer_video_layout;
    }

    public VideoPlayerView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews, because toggleSuspended reads it to get the vibrator; the
        // one- and two-argument constructors then assign the same value again after delegating
        // here.
        this.context = context;
        initViews();
    }

    /**
     * Per-view switch; hideCenterHint and finishGesture act only when both this and the global
     * fast-play setting are true.
     */
    private boolean fastPlayEnabled = true;

    public void setFastPlay(boolean fastPlayEnabled) {
        this.fastPlayEnabled = fastPlayEnabled;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dlplayer_video_capture) {
            // 截图前需要存储权限
            if (context != null && context instanceof Activity) {
                PermissionDialogs.requestPermissions((Activity) context, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        captureFrame();
                    }

                    @Override
                    public void onDenied() {
                        if (context != null) {
                            Toast.makeText(context, R.string.player_request_storage_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, context.getString(R.string.player_request_storage_hint), storagePermissions);
            } else {
                // requestPermissions needs an Activity, so with any other context the capture goes
                // ahead without a permission request.
                captureFrame();
            }
        }
        // Runs for every click, including capture, so the base class still handles its own
        // buttons.
        super.onClick(view);
    }

    /**
     * ClickUtil drops rapid repeat clicks; the capture then needs both a TextureView-backed render
     * view and a videoStateListener. It saves the bitmap to the gallery and hands the result to
     * onCapture.
     */
    private void captureFrame() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (renderView != null && renderView.getView() instanceof TextureView && videoStateListener != null) {
            videoStateListener.onCapture(PlayerUtil.saveBitmapToGallery(getContext(), ((TextureView) renderView).getBitmap()));
        }
    }

    protected void initViews() {
        this.topLayout = (ViewGroup) findViewById(R.id.dlplayer_video_top_layout);
        this.bottomLayout = (ViewGroup) findViewById(R.id.dlplayer_video_bottom_layout);
        this.loadingLayout = (ViewGroup) findViewById(R.id.dlplayer_video_loading_container);
        this.coverImage = (ImageView) findViewById(R.id.dlplayer_video_cover);
        this.playEndView = (TextView) findViewById(R.id.dlplayer_video_play_end);

        // Collects the overlays from this layout together with views already held in base class
        // fields into allViews.
        allViews = new ArrayList<>();
        allViews.add(topLayout);
        allViews.add(bottomLayout);
        allViews.add(loadingLayout);
        allViews.add(errorContainer);
        allViews.add(coverImage);
        allViews.add(playEndView);
        allViews.add(centerRecordLayout);
        allViews.add(evaluateView);
        allViews.add(wifiLayout);
        allViews.add(lockButton);
        allViews.add(captureButton);
        allViews.add(secondProgress);
        allViews.add(netspeedText);

        // Called before removeRenderView creates playController; onStateUpdate and
        // resetControllers check playController for null, so an update at this point cannot reach
        // the top bar.
        setPlayStatus(0, statusCode);
        removeRenderView();
        canHandleGesture();
        toggleSuspended();
    }

    private void toggleSuspended() {
        // 定义一个vibrator 用于短暂震动
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Arms double-speed play so that the first hideCenterHint call can start it.
        speedPlayReady = true;

    }

    protected void canHandleGesture() {
        // Builds the settings popup with this view as its listener. On dismiss, it also calls
        // dismiss again behind a null check and puts the window back to full screen.
        this.videoMenu = new VideoSettingDialog(getContext());
        this.videoMenu.setListener(this);
        videoMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (videoMenu != null) {
                    videoMenu.dismiss();
                }
                PlayerUtil.setFullScreen(getContext(), true);
            }
        });
        // Fires on every progress change, whether from the user or from code, so the setProgress
        // in onProgressUpdate writes the current volume back through audioManager.
        videoMenu.audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
                if (videoMenu != null) {
                    videoMenu.setVolume(audioManager, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    protected void removeRenderView() {
        // Creates the top bar over contentView, registers this view for its callbacks and applies
        // the current playItem options; setPlayerViewItem reapplies them when the options change.
        this.playController = new VideoTopBar(getContext(), contentView);
        this.playController.setListener(this);
        this.playController.setConfig(playItem);
    }

    @Override
    public void setPlayerViewItem(PlayerDisplayOptions displayOptions) {
        super.setPlayerViewItem(displayOptions);
        // Passes playItem to the top bar after the base call, so the bar receives whatever the
        // base call stored.
        if (playController != null) {
            playController.setConfig(playItem);
        }
    }

    public void setBanRotate(boolean isBanRotate) {
        // When true, updateSoonState hides the screen switch.
        this.orientationLocked = isBanRotate;
    }

    /**
     * Locks rotation and applies status 0 in display mode 11, which the status handlers treat as
     * full screen. It then sizes the settings menu for full screen.
     */
    public void enterFullScreen() {
        setBanRotate(true);
        setPlayStatus(0, 11);
        videoMenu.configureSize(getContext(), true);
    }

    @Override
    public void onPrepared(BufferState bufferState) {
        super.onPrepared(bufferState);
        // Shows the item title and restarts the next-item countdown at 10, formatting that number
        // into the string resource, and clears soonDismissed; this only happens when there is a
        // current item and a top bar.
        if (currentItem != null && playController != null) {
            playController.setTitle(currentItem.getPlayTitle());
            soonCountdown = 10;
            soonTime.setText(String.format(getResources().getString(R.string.dlplayer_video_play_soon_time), soonCountdown));
            soonDismissed = false;
        }
    }

    /**
     * 状态改变
     *
     * @param status      播放状态
     * @param displayMode 视频模式
     */
    @Override
    protected void onStateUpdate(int status, int displayMode) {
        switch (status) {
            // Status -1 only sets the error text; the other overlays keep their visibility, and
            // updateSoonState still runs.
            case -1:
                // 播放出错
                TextView errorMessage = (TextView) findViewById(R.id.dlplayer_video_error_msg);
                if (errorMessage != null) errorMessage.setText(R.string.dlplayer_video_failure);
                break;
            case 0:
                showOnly(coverImage, topLayout);
                // A plain return, unlike break, also skips updateSoonState when the top bar is
                // missing.
                if (playController == null) return;
                // Mode 11 puts the top bar in full-screen mode; any other mode switches it to
                // portrait and closes an open settings menu.
                if (displayMode == 11) playController.setFullScreenMode();
                else resetControllers();
                break;
            // Same as status 0, but shows the loading layout instead of the cover.
            case 1:
                showOnly(loadingLayout, topLayout);
                if (playController == null) return;
                if (displayMode == 11) playController.setFullScreenMode();
                else resetControllers();
                break;
            case 2:
                // 播放中
            case 3:
            // Statuses 2, 3 and 4 share this path. The end tip is requested only for status 4, and
            // only when continued play is off or hasPrevious is set. For example, status 4 with
            // continued play on and hasPrevious false passes false, so playEndView is not listed.
            case 4:
                toggleReceivers(status == 4 && (!PlayerSettings.getInstance().isContinuedPlay() || hasPrevious));
                break;
        }
        // Reached by statuses -1 and 2 to 4 and by every other value, and by 0 and 1 when the top
        // bar exists, so the icons follow the new status and mode.
        updateSoonState(status, displayMode);
    }

    protected void resetControllers() {
        // 默认的操作是设为竖屏
        if (playController != null) playController.setPortraitMode();
        // Also closes the settings menu if it is showing.
        if (videoMenu != null && videoMenu.isShowing()) videoMenu.dismiss();
    }

    /**
     * 显示上次学到
     */
    public void showLastRecord(PlayerItem playerItem) {
        if (playerItem == null) {
            PlayerLog.warn("VideoPlayerView", "showLastRecord is fail");
            return;
        }
        showOnly(centerRecordLayout, topLayout);
        centerTitle.setText(playerItem.getPlayTitle());
        // A position of zero or less hides the record line. Otherwise the milliseconds are divided
        // down to whole seconds, so 125400 becomes 125 before TimeFormatter formats it.
        if (playerItem.getPosition() <= 0) {
            centerRecord.setVisibility(View.GONE);
        } else {
            centerRecord.setText("上次学到:" + TimeFormatter.formatSeconds(playerItem.getPosition() / 1000));
        }
    }

    public void showPlayEndTip() {
        evaluateView.setVisibility(View.VISIBLE);
    }

    /**
     * 状态表现
     *
     * @param playFinished 是否显示播放结束提示
     */
    private boolean tipsPending = true;

    private void toggleReceivers(boolean playFinished) {
        // In full-screen mode, a locked touch leaves only the lock button visible; otherwise the
        // controls, lock and capture buttons show, and playEndView is passed as null when the end
        // tip is not wanted.
        if (statusCode == 11) {
            if (playController != null) playController.setFullScreenMode();
            if (touchLocked) {
                PlayerUtil.setFullScreen(getContext(), true);
                showOnly(lockButton);
            } else {
                showOnly(bottomLayout, topLayout, lockButton, captureButton, playFinished ? playEndView : null);
                PlayerUtil.setFullScreen(getContext(), true);
            }
            showControls();
        } else {
            // Outside mode 11, the top bar returns to portrait, the window leaves full screen, the
            // controls hide and the top layout's top margin is reset to zero; the cast requires
            // topLayout to sit in a RelativeLayout.
            resetControllers();
            showOnly(bottomLayout, topLayout, playFinished ? playEndView : null);
            PlayerUtil.setFullScreen(getContext(), false);
            hideControls();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            lp.topMargin = PlayerUtil.dpToPx(getContext(), 0.0F);
            topLayout.setLayoutParams(lp);
        }
        // Called before tipsPending is cleared, so armed animations play once and later calls find
        // the flag false.
        showGuideTips();
        tipsPending = false;
    }

    private void showGuideTips() {
        // Runs only in mode 11 and when armed. The lock button always slides in from the left; the
        // top, bottom and capture views also animate from their edges unless touch is locked.
        if (statusCode != 11) return;
        if (!tipsPending) return;
        AnimationHelper.setAnimationByPosition(lockButton, context, "dlplayer_left");
        if (touchLocked) return;
        AnimationHelper.setAnimationByPosition(topLayout, context, "dlplayer_top");
        AnimationHelper.setAnimationByPosition(bottomLayout, context, "dlplayer_bottom");
        AnimationHelper.setAnimationByPosition(captureButton, context, "dlplayer_right");
    }

    @Override
    protected void applyStateAndMode(int status, int displayMode) {
        // The full-screen flag follows the stored statusCode, not the displayMode argument.
        if (statusCode == 11) {
            PlayerUtil.setFullScreen(getContext(), true);
        } else {
            PlayerUtil.setFullScreen(getContext(), false);
        }
        // Hides the controls for the new state, keeping the record layout only at status 4 and
        // showing secondProgress. It then re-arms the guide animations, which showGuideTips plays
        // only in mode 11.
        bottomLayout.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.INVISIBLE);
        if (status != 4)
            centerRecordLayout.setVisibility(View.INVISIBLE);
        netspeedText.setVisibility(View.INVISIBLE);
        lockButton.setVisibility(View.INVISIBLE);
        captureButton.setVisibility(View.GONE);
        secondProgress.setVisibility(View.VISIBLE);
        tipsPending = true;
        showGuideTips();
    }

    @Override
    public void onFocusChanged(boolean isInFocus) {
        // Does nothing while isLimited() is true; otherwise the loading layout is shown while in
        // focus and removed from the layout when not.
        if (isLimited()) return;
        if (isInFocus) {
            if (loadingLayout != null) loadingLayout.setVisibility(VISIBLE);
        } else {
            if (loadingLayout != null) loadingLayout.setVisibility(GONE);
        }
    }

    private void updateSoonState(int status, int displayMode) {
        if (bottomStart != null) {
            // Status 2 gets the pause icon; every other status gets the start icon.
            bottomStart.setImageResource(status == 2
                    ? R.drawable.dlplayer_video_bottom_pause
                    : R.drawable.dlplayer_video_bottom_start);
        }
        if (lockButton != null) {
            lockButton.setImageResource(touchLocked
                    ? R.drawable.dlplayer_video_lock_selector
                    : R.drawable.dlplayer_video_unlock_selector);
        }
        if (screenSwitch != null && playItem != null) {
            // The switch shows only when rotation is not locked and the item allows full screen,
            // while its icon depends on whether the mode is 11.
            if (!orientationLocked && playItem.isFullScreen())
                screenSwitch.setVisibility(VISIBLE);
            else screenSwitch.setVisibility(GONE);
            screenSwitch.setImageResource(displayMode == 11
                    ? R.drawable.dlplayer_video_fullscreen
                    : R.drawable.dlplayer_video_smallscreen);
        }
        if (captureButton != null) {
            // Capture is visible only in mode 11 with an item that enables capture and touch
            // unlocked.
            if (displayMode != 11 || playItem == null || !playItem.isShowCapture())
                captureButton.setVisibility(GONE);
            else if (!touchLocked) captureButton.setVisibility(VISIBLE);
            else captureButton.setVisibility(GONE);
        }
        if (nextButton == null) return;
        // A null playItem counts as allowing next; isLimited disables the button and drops it to
        // half alpha instead of hiding it.
        if (playItem == null || playItem.isShowNext()) {
            if (isLimited()) {
                nextButton.setEnabled(false);
                nextButton.setAlpha(0.5F);
            } else {
                nextButton.setEnabled(true);
                nextButton.setAlpha(1.0F);
            }
        } else nextButton.setVisibility(GONE);
    }

    public ImageView getCoverImageView() {
        return coverImage;
    }

    /**
     * 弹出手势dialog(播放进度dialog)
     */
    @Override
    protected boolean confirmSeek(int changedPosition, int current, int duration) {
        // Created on first use and reused; it is positioned against mediaView and seekBar with the
        // target, current and total positions.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(getContext());
        }
        progressDialog.show(mediaView, seekBar, changedPosition, current, duration);
        return true;
    }

    @Override
    protected boolean hideCenterHint() {
        // Returns false when either fast-play switch is off. Otherwise it runs once per session,
        // because speedPlayReady is cleared and repeat calls before finishGesture return false. If
        // the saved speed is already 2, only a toast is shown; otherwise the device vibrates for
        // 30 ms, speed becomes 2 and the speed dialog appears over mediaView.
        if (fastPlayEnabled && PlayerSettings.getInstance().isFastPlay()) {
            if (!speedPlayReady) return false;
            // 记录正常的播放速度
            normalSpeed = PlayerSettings.getInstance().getSpeed();
            if (normalSpeed == 2f) {
                ToastUtil2.showToast(context, R.string.dlplayer_speed_play_msg);
            } else {
                if (vibrator != null) vibrator.vibrate(30);
                setSpeed(2f);
                if (speedDialog == null)
                    speedDialog = new com.obdera.dlplayer.base.video.dialog.DoubleSpeedDialog(getContext());
                speedDialog.show(mediaView);
            }
            speedPlayReady = false;
            return true;
        } else return false;
    }

    @Override
    protected boolean finishGesture() {
        // Restores normalSpeed only when a session started, then dismisses the dialog and re-arms.
        // For example, a saved 1.25 replaces the 2 set earlier; when the saved speed was 2, it
        // just sets 2 again.
        if (fastPlayEnabled && PlayerSettings.getInstance().isFastPlay()) {
            if (!speedPlayReady) setSpeed(normalSpeed);
            if (speedDialog != null) speedDialog.dismiss();
            speedPlayReady = true;
            return true;
        } else return false;
    }

    @Override
    protected boolean canSeek() {
        // 结束手势
        if (progressDialog != null) {
            // Closes the progress dialog opened by confirmSeek; the method always returns true.
            progressDialog.dismiss();
        }
        return true;
    }

    @Override
    protected boolean canSetVolume(int oldVolume, int newVolume) {
        // The volume dialog is created on first use and shows the old and new volume levels;
        // canAdjustVolume closes it.
        if (brightnessDialog == null) {
            brightnessDialog = new VolumeDialog(getContext());
        }
        brightnessDialog.show(oldVolume, newVolume);
        return true;
    }

    @Override
    protected boolean canAdjustVolume() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }

        return true;
    }

    @Override
    protected boolean canSetBrightness(int oldBrightness, int newBrightness) {
        // The brightness dialog is created on first use and shows the old and new levels;
        // canAdjustBrightness closes it.
        if (volumeDialog == null) {
            volumeDialog = new com.obdera.dlplayer.base.video.dialog.BrightnessDialog(getContext());

        }

        volumeDialog.show(oldBrightness, newBrightness);
        return true;
    }

    @Override
    protected boolean canAdjustBrightness() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
        return true;
    }

    @Override
    public void release() {
        // After the base release, each dialog and the settings menu are dismissed and nulled. The
        // dialogs are rebuilt on next use, but videoMenu is only created in canHandleGesture, so
        // it stays null afterwards.
        super.release();
        PlayerLog.info("VideoPlayerView", "release");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }

        if (videoMenu != null) {
            videoMenu.dismiss();
            videoMenu = null;
        }

        if (speedDialog != null) {
            speedDialog.dismiss();
            speedDialog = null;
        }
    }

    public void setTinyVideoParams(View videoView) {
        // 竖屏时按16:9设置视频大小
        if (videoView == null) {
            PlayerLog.warn("VideoPlayerView", "setVideoParams videoView null, return!");
            return;
        }
        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height comes from display width with integer division, so a width of 1080 px gives 1080
        // * 9 / 16 = 607.
        videoParams.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        videoView.setLayoutParams(videoParams);
    }

    /**
     * 改变配置的时候回调
     *
     * @param newConfig     新的配置
     * @param videoView     视频播放控件
     * @param substituteBar 代替物
     */
    public void onConfigurationChanged(Configuration newConfig, View videoView, View substituteBar) {
        // Logs and returns if any argument is null.
        if (newConfig == null || videoView == null || substituteBar == null) {
            PlayerLog.warn("VideoPlayerView", "onConfigurationChangedVideo videoView null, return!");
            return;
        }
        // Any orientation other than portrait fills the parent and hides the sibling bar; portrait
        // restores the 16:9 height and shows the bar again.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            // 把视频大小改变成全屏时的大小
            ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
            videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(videoParams);

            // 隐藏播放器同级view
            substituteBar.setVisibility(View.GONE);
        } else {
            setTinyVideoParams(videoView);
            substituteBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onProgressUpdate() {
        // Opens the settings menu anchored to the top bar's title and syncs its audio seek bar to
        // the current volume; returns false.
        if (videoMenu != null && playController != null) {
            videoMenu.showAt(playController.titleView);
            if (videoMenu.audioSeekBar != null) {
                videoMenu.audioSeekBar.setProgress(videoMenu.getVolume(audioManager));
            }
        }
        return false;
    }

    @Override
    public boolean onPlayPauseClick() {
        // With audio switching enabled in settings, asks videoStateListener to switch to audio;
        // otherwise shows the audio dialog.
        if (PlayerSettings.getInstance().isSwitchAudioStatus()) {
            if (videoStateListener != null) videoStateListener.switchToAudio();
        } else {
            showAudioDialog();
        }
        return true;
    }

    @Override
    public boolean onNextClick() {
        // Calls enableSystemPlayer on the global settings before reloading through refreshAndPlay.
        PlayerSettings.getInstance().enableSystemPlayer();
        refreshAndPlay();
        return true;
    }

    protected void refreshAndPlay() {
        // Reloads the item list from playerListManager when one exists, then calls playItem on
        // currentItem with 2; both retry and next go through here.
        if (playerListManager != null) setPlayerItemList(playerListManager.getPlayerItems());
        playItem(currentItem, 2);
    }

    @Override
    public boolean onRetryClick() {
        refreshAndPlay();
        return true;
    }

    @Override
    public boolean onSpeedSelected(float rate) {
        // Applies the rate through setSpeed and returns false.
        setSpeed(rate);
        return false;
    }

    @Override
    public boolean onAspectRatioSelected(int type) {
        // Logs the type and passes it to setAspectRatio.
        PlayerLog.debug("VideoPlayerView", "onAspectRatioSetCallback: " + type);
        setAspectRatio(type);
        return true;
    }


}
