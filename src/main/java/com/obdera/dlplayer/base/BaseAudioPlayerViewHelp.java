/*
 * Builds the audio player screen on top of the controller base class and connects its buttons,
 * seek bar, speed panel and touch gestures to the shared DLAudioManager singleton. The subclass
 * supplies the main layout and the bottom bar layout, and initViews inflates both before it looks
 * up any child view. setPlayStatus starts or stops a handler loop in which updateProgress redraws
 * the seek bar and time labels and then schedules itself again one second later. Cover-area
 * gestures arrive in three steps: onGestureDetected records a starting value, onGestureProgress
 * previews the change and onGestureEnd commits it. A single BottomDialogBuilder is reused by every
 * dialog, so each dialog method rewrites its title, buttons, colours and checkbox before it is
 * shown. release cancels the loop and frees the handler and dialog.
 */
package com.obdera.dlplayer.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.framework.util.ClickUtil;
import com.obdera.device.ToastUtil2;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlplayer.base.audio.dialog.SpeedPopupWindow;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.dlplayer.util.TouchGestureHandler;
import com.obdera.dlplayer.widget.dialog.BottomDialog;
import com.obdera.player.PlayerLog;
import com.obdera.player.base.BufferState;

import java.lang.ref.WeakReference;

/**
 * Leaves layout ids, seek preview checks, the volume and brightness permission checks and the
 * reaction to state changes to subclasses, and handles clicks, seek bar drags and gesture
 * callbacks itself.
 */
public abstract class BaseAudioPlayerViewHelp extends BaseAudioPlayerViewController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TouchGestureHandler.GestureListener {
    /**
     * Handler message id for one tick of the progress loop; the handler turns it into a call to
     * updateProgress.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 2000;
    /**
     * Handler message id that calls the subclass hideControls.
     */
    private static final int MSG_HIDE_CONTROLS = 2001;

    /**
     * Playback position captured when a seek gesture begins; the gesture's percent is added to it,
     * and it is reset to 0 after the seek.
     */
    private int seekStartPosition;

    protected ImageView startButton;
    protected ImageView nextButton;
    protected ImageView previousButton;
    protected ImageView coverImage;
    protected ImageView rewindButton;
    protected ImageView forwardButton;
    protected ImageView switchVideoButton;
    protected TextView titleText;
    protected TextView positionText;
    protected TextView durationText;
    protected TextView downloadStatusText;
    protected SeekBar seekBar;

    protected UiMessageHandler handler;
    /**
     * Seek bar scale: progress runs from 0 to 1000, so a position is stored as thousandths of the
     * duration.
     */
    protected final int maxProgress = 1000;
    protected View titleBackView;

    public LinearLayout coverLayout;
    public View layoutView;
    public View centerLayout;
    public SpeedPopupWindow speedDialog;
    //底部布局
    public Button speedButton;
    public ViewGroup bottomLayout;

    /**
     * Brightness on a 0 to 255 scale, captured when a brightness gesture begins.
     */
    private int startBrightness;
    /**
     * Stream volume index captured when a volume gesture begins; adjustVolume adds the gesture
     * offset to it.
     */
    private int startVolume;

    private Window window;
    /**
     * The one dialog builder shared by the mobile data, switch-video, notice, end and error
     * dialogs; whichever method configured it last decides what build().show() displays.
     */
    private BottomDialog.BottomDialogBuilder dialog;
    private TouchGestureHandler gestureHelper;


    /**
     * Holds the view only through a WeakReference, so a message still waiting in the queue does
     * not keep the view reachable; clearReference empties the reference so that later messages are
     * ignored.
     */
    private static class UiMessageHandler extends Handler {
        WeakReference<BaseAudioPlayerViewHelp> uiRef;

        UiMessageHandler(BaseAudioPlayerViewHelp view) {
            this.uiRef = new WeakReference<>(view);
        }

        private void clearReference() {

            if (this.uiRef != null) {
                this.uiRef.clear();
                this.uiRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns without acting once the reference has been cleared by release or the view
            // has been collected.
            if (uiRef == null || uiRef.get() == null) {
                return;
            }

            BaseAudioPlayerViewHelp localPlayerView = uiRef.get();
            switch (msg.what) {
                case MSG_HIDE_CONTROLS: {
                    localPlayerView.hideControls();
                    break;
                }
                case MSG_UPDATE_SEEK_BAR: {
                    localPlayerView.updateProgress();
                    break;
                }
            }
        }
    }

    public BaseAudioPlayerViewHelp(Context context) {
        this(context, null);
    }

    public BaseAudioPlayerViewHelp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors lead here, so initViews runs exactly once, after the superclass has
     * created mediaView.
     */
    public BaseAudioPlayerViewHelp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initViews(Context context) {
        // The handler and gesture helper are created before any listener that uses them is
        // registered.
        handler = new UiMessageHandler(this);
        gestureHelper = new TouchGestureHandler(this);
        // The main layout is added to mediaView before the findViewById calls, because those calls
        // search this view's own hierarchy.
        layoutView = View.inflate(context, getLayoutId(), null);
        mediaView.addView(layoutView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        centerLayout = findViewById(R.id.dlplayer_audio_center_layout);
        coverImage = findViewById(R.id.dlplayer_audio_cover);
        coverLayout = findViewById(R.id.dlplayer_audio_cover_layout);
        // Touches on the cover area go to TouchGestureHandler, which reports them through the
        // onGesture callbacks below; its return value decides whether the event is consumed.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureHelper.onTouchEvent(v, event);
            }
        });
        speedDialog = new SpeedPopupWindow(context);

        startButton = findViewById(R.id.dlplayer_audio_start);
        nextButton = findViewById(R.id.dlplayer_audio_next);
        previousButton = findViewById(R.id.dlplayer_audio_pre);
        seekBar = findViewById(R.id.dlplayer_audio_seekbar);
        titleText = findViewById(R.id.dlplayer_audio_title);
        positionText = findViewById(R.id.dlplayer_audio_position);
        durationText = findViewById(R.id.dlplayer_audio_duration);
        titleBackView = findViewById(R.id.dlplayer_audio_title_back);
        rewindButton = findViewById(R.id.dlplayer_audio_progress_back);
        forwardButton = findViewById(R.id.dlplayer_audio_forward);
        switchVideoButton = findViewById(R.id.dlplayer_audio_title_switch_video);
        downloadStatusText = findViewById(R.id.dlplayer_audio_download_status);
        bottomLayout = findViewById(R.id.dlplayer_audio_bottom);

        // The subclass bottom layout is inflated into bottomLayout, and the speed button is looked
        // up inside that inflated view rather than in the main layout.
        View bottomView = View.inflate(context, getChildrenLayoutId(), null);
        bottomLayout.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        speedButton = bottomView.findViewById(R.id.dlplayer_audio_tab_speed);

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            // The seek bar's maximum must match maxProgress, because every position to progress
            // conversion divides by 1000.
            seekBar.setMax(maxProgress);
        }

        // Marks the title selected, the state a TextView needs before a marquee ellipsize will
        // scroll.
        titleText.setSelected(true);

        // The speed popup's two buttons share this onClick and are told apart by view id; views
        // that are missing are skipped by setClick.
        setClick(startButton, nextButton, previousButton, titleBackView, rewindButton, forwardButton, speedDialog.forwardButton, speedDialog.backButton, switchVideoButton, coverLayout, speedButton);

        dialog = BottomDialog.BottomDialogBuilder.getInstance(getContext());
        // Starts the stall comparison in updateProgress from position 0.
        lastPosition = 0;
    }

    @Override
    public void onPrepared(BufferState item) {
        super.onPrepared(item);
        // Fills in the title once the item is prepared; it does nothing if there is no current
        // item or no title view.
        if (currentItem != null && titleText != null) {
            titleText.setText(currentItem.getPlayTitle());
        }
    }

    /**
     * Reads the current item once, then posts the title and download-label update to the UI queue,
     * so the view change runs on the main thread even if the caller is elsewhere.
     */
    public void startPlayback() {
        final PlayerItem role = DLAudioManager.getInstance().getCurrentItem();
        post(new Runnable() {
            @Override
            public void run() {
                // Re-checks inside the Runnable, because the posted code runs later and the title
                // view may be gone by then.
                if (DLAudioManager.getInstance() == null || role == null || titleText == null) {
                    return;
                }
                String mediaTitle = role.getPlayTitle();
                titleText.setText(TextUtils.isEmpty(mediaTitle) ? "" : mediaTitle);
                toggleReceivers(role.isLocal());
            }
        });

        // Listeners are told onPlaybackPaused before onItemChanged, and only when an item exists.
        if (DLAudioManager.getInstance().listener != null) {
            if (role != null) {
                DLAudioManager.getInstance().listener.onPlaybackPaused();
                DLAudioManager.getInstance().listener.onItemChanged(role);
            }
        }
        // Puts back the normal seek bar thumb in place of the buffering animation.
        setLoadingThumb(false);
    }

    /**
     * Null views are skipped, so a layout without one of these controls still gets its other click
     * listeners.
     */
    public void setClick(View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(this);
        }
    }

    @Override
    public boolean checkLimit() {

        if (PlayerUtil.isWifiConnected(getContext()) || PlayerSettings.getInstance().isAllowNotWifi()) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    return;
                }
                dialog.setTitle(getResources().getString(R.string.dlplayer_video_not_wifi));
                dialog.setLeftButton(getResources().getString(R.string.dlplayer_video_wifi_always), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The always button stores the permission, so later checkLimit calls
                        // return false, resets the manager and reports true to the behavior
                        // listener.
                        dialog.dismiss();
                        PlayerSettings.getInstance().setAllowNotWifi(true);
                        DLAudioManager.getInstance().reset();
                        if (behaviorListener != null) {
                            behaviorListener.onPlayingChanged(true);
                        }
                    }
                });
                dialog.setRightButton(getResources().getString(R.string.dlplayer_video_wifi_once), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The once button resets the manager without storing the permission, so
                        // the next checkLimit call warns again, and it reports false.
                        dialog.dismiss();
                        DLAudioManager.getInstance().reset();
                        if (behaviorListener != null) {
                            behaviorListener.onPlayingChanged(false);
                        }
                    }
                });
                dialog.setLeftTextColor(getResources().getColor(R.color.dlplayer_font_color_222222));
                dialog.setRightTextColor(getResources().getColor(R.color.dlplayer_main_color));
                dialog.setShowButtons(true);
                dialog.setShowCheckBox(false);
                dialog.build().show();
            }
        });
        return true;
    }

    public void dismissDialog() {
        // Calls build() to query the dialog's visibility before dismissing it.
        if (dialog != null && dialog.build().isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // All click handling is inside one try block, so an exception from the manager or a view
        // is printed and the click is dropped.
        try {
            int id = view.getId();
            if (id == R.id.dlplayer_audio_start) {
                if (DLAudioManager.getInstance().getCurrentPosition() != 3 &&
                        DLAudioManager.getInstance().getCurrentPosition() != 2) {
                    DLAudioManager.getInstance().release();
                } else {
                    DLAudioManager.getInstance().stop();
                }
            } else if (id == R.id.dlplayer_audio_title_back) {
                onBackPressed();
            } else if (id == R.id.dlplayer_audio_title_switch_video) {
//            切换视频
                //提示是否切换为视频
                if (PlayerSettings.getInstance().isSwitchVideoStatus()) {
                    //停止播放
                    stopPlayback();
                    if (DLAudioManager.getInstance().listener != null) {
                        DLAudioManager.getInstance().listener.onItemStarted(DLAudioManager.getInstance().getCurrentItem());
                    }
                } else {
                    showSwitchVideoDialog();
                    dialog.build().show();
                }
            } else if (id == R.id.dlplayer_audio_next) {
//             下一节
                //正常播放下一节
                DLAudioManager.getInstance().playNext();
                // Resets the seek bar and both time labels to 0 straight away; the next
                // updateProgress tick fills in the new item's values.
                seekBar.setProgress(0);
                positionText.setText(PlayerUtil.formatDuration(0));
                durationText.setText(PlayerUtil.formatDuration(0));
                if (DLAudioManager.getInstance().listener != null) {
                    DLAudioManager.getInstance().listener.onItemEvent("dlplayer_audio_next", DLAudioManager.getInstance().getCurrentItem());
                }
            } else if (id == R.id.dlplayer_audio_pre) {
//            上一节
                DLAudioManager.getInstance().playPrevious();
                seekBar.setProgress(0);
                positionText.setText(PlayerUtil.formatDuration(0));
                durationText.setText(PlayerUtil.formatDuration(0));
                if (DLAudioManager.getInstance().listener != null) {
                    DLAudioManager.getInstance().listener.onItemEvent("dlplayer_audio_pre", DLAudioManager.getInstance().getCurrentItem());
                }
            } else if (id == R.id.dlplayer_audio_progress_back) {
//            后退
                rotateView(rewindButton, 360f, 0f);
                // Skips back 15000 from getCurrentIndex, clamped at 0: an index of 10000 seeks to
                // 0 and 40000 seeks to 25000.
                int seekPosition = DLAudioManager.getInstance().getCurrentIndex();
                if (seekPosition <= 15000) {
                    DLAudioManager.getInstance().seekTo(0);
                } else {
                    DLAudioManager.getInstance().seekTo(seekPosition - 15000);
                }
                if (DLAudioManager.getInstance().listener != null) {
                    DLAudioManager.getInstance().listener.onItemEvent("dlplayer_audio_progress_back", DLAudioManager.getInstance().getCurrentItem());
                }
            } else if (id == R.id.dlplayer_audio_forward) {
//            前进
                rotateView(forwardButton, 0, 360f);
                // Skips forward 15000, clamped at the duration: with duration 180000, index 170000
                // seeks to 180000 and index 100000 seeks to 115000.
                int seekPosition = DLAudioManager.getInstance().getCurrentIndex();
                int duration = DLAudioManager.getInstance().getDuration();
                if (seekPosition >= duration - 15000) {
                    DLAudioManager.getInstance().seekTo(duration);
                } else {
                    DLAudioManager.getInstance().seekTo(seekPosition + 15000);
                }
                if (DLAudioManager.getInstance().listener != null) {
                    DLAudioManager.getInstance().listener.onItemEvent("dlplayer_audio_forward", DLAudioManager.getInstance().getCurrentItem());
                }
            } else if (id == R.id.dlplayer_audio_tab_speed) {
                onSpeedTabClick();
            } else if (id == R.id.dlplayer_audio_pop_back) {
//            降低倍速

                slowDownSpeed();
            } else if (id == R.id.dlplayer_audio_pop_forward) {
//                提高倍速
                speedUp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only configures the shared dialog; the caller has to call build().show(). The checkbox state
     * at confirm time is stored as the switch-video setting, so a ticked box makes later switch
     * clicks skip the dialog.
     */
    public void showSwitchVideoDialog() {
        if (dialog == null) {
            return;
        }
        dialog.setTitle(getResources().getString(R.string.dlplayer_dialog_switch_video_title));
        dialog.setCancelable(false);
        dialog.setRightButton(getResources().getString(R.string.dlplayer_audio_dialog_confirm), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialog.build().getChecked()) {
                    //置永久状态
                    PlayerSettings.getInstance().setSwitchVideoStatus(true);
                } else {
                    PlayerSettings.getInstance().setSwitchVideoStatus(false);
                }
//              停止播放
                stopPlayback();
                if (DLAudioManager.getInstance().listener != null) {
                    DLAudioManager.getInstance().listener.onItemStarted(DLAudioManager.getInstance().getCurrentItem());
                    // The dialog is released only when a listener exists.
                    dialog.release();
                }
            }
        });
        dialog.setLeftButton(getResources().getString(R.string.dlplayer_audio_dialog_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setLeftTextColor(getResources().getColor(R.color.dlplayer_font_color_222222));
        dialog.setRightTextColor(getResources().getColor(R.color.dlplayer_main_color));
        dialog.setShowCheckBox(true);
        dialog.setShowButtons(true);
    }


    /**
     * Configures, without showing, the notice that onSpeedTabClick displays. Confirm skips to the
     * next item and opens the speed panel; cancel closes the panel.
     */
    public void showNoticeDialog() {
        if (dialog == null) {
            return;
        }
        dialog.setTitle(getResources().getString(R.string.dlplayer_audio_dialog_notice));
        dialog.setCancelable(false);
        dialog.setRightButton(getResources().getString(R.string.dlplayer_audio_dialog_confirm), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DLAudioManager.getInstance().skipToNext();
                showSpeedTabSelected();
            }
        });
        dialog.setLeftButton(getResources().getString(R.string.dlplayer_audio_dialog_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (speedDialog != null && speedDialog.isShowing()) {
                    speedDialog.dismiss();
                }
                // onSpeedTabClick calls onRelease right after showing this dialog, which has
                // already flipped the flag, so cancel flips it back and restores the normal tab
                // look.
                speedTabExpanded = !speedTabExpanded;
                showSpeedTabNormal();
            }
        });

        dialog.setLeftTextColor(getResources().getColor(R.color.dlplayer_font_color_222222));
        dialog.setRightTextColor(getResources().getColor(R.color.dlplayer_main_color));
        dialog.setShowButtons(true);
        dialog.setShowCheckBox(false);
    }

    /**
     * Unlike the other dialog methods this one shows itself, and with buttons hidden only the
     * title is visible.
     */
    public void showEndDialog() {
        if (dialog == null) {
            return;
        }
        dialog.setTitle(getResources().getString(R.string.dlplayer_audio_is_end));
        dialog.setCancelable(false);
        dialog.setRightButton(getResources().getString(R.string.dlplayer_audio_dialog_confirm), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setShowButtons(false);
        dialog.setShowCheckBox(false);
        dialog.setRightTextColor(getResources().getColor(R.color.dlplayer_main_color));
        dialog.build().show();
    }


    //弹出倍速Tab的对话框
    protected void onSpeedTabClick() {
        //移动设备版本低于6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (PlayerUtil.isWifiConnected(getContext())) {
                //提示
                showNoticeDialog();
                dialog.build().show();
            }
        }
        onRelease();
        if (DLAudioManager.getInstance().listener != null) {
            DLAudioManager.getInstance().listener.onSettingChanged("dlplayer_click_speed_tab", DLAudioManager.getInstance().getSpeed());
        }
    }

    /**
     * Alternates on each toggle: true means the speed popup is open and the tab is drawn selected.
     */
    private boolean speedTabExpanded = false;

    /**
     * Flips the expanded flag and shows or hides the speed popup to match; nothing happens if the
     * popup was never created.
     */
    private void onRelease() {
        if (speedDialog == null) {
            return;
        }
        speedTabExpanded = !speedTabExpanded;
        if (speedTabExpanded) {
            showSpeedTabSelected();
        } else {
            showSpeedTabNormal();
        }

    }

    private void showSpeedTabSelected() {
        // Opens the popup above the speed button, switches the tab icon and text colour to the
        // selected style, and shows the current speed with one decimal, for example 1.2.
        speedDialog.showAbove(speedButton);
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.dlplayer_audio_tab_spees_press);
        if (d != null) {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());  //必须设置图片大小，否则不显示
        }
        speedButton.setTextColor(ContextCompat.getColor(getContext(), R.color.dlplayer_main_color));
        speedButton.setCompoundDrawables(null, d, null, null); //设置到speedButton的上方

        speedDialog.speedText.setText(String.format("%.1f", DLAudioManager.getInstance().getSpeed()));
    }

    protected void showSpeedTabNormal() {//收起倍速
        speedDialog.dismiss();
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.dlplayer_audio_tab_speed_normal);
        if (d != null) {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());  //必须设置图片大小，否则不显示
        }
        speedButton.setTextColor(ContextCompat.getColor(getContext(), R.color.dlplayer_font_color_999999));
        speedButton.setCompoundDrawables(null, d, null, null); //设置到speedButton的上方
    }

    private void slowDownSpeed() {
        // Clicks less than 300 ms apart only show a hint toast, so rapid tapping cannot change the
        // speed more than once.
        if (ClickUtil.isFastClick(300)) {
            ToastUtil2.showToast(getContext(), getResources().getString(R.string.player_request_hiht));
            return;
        }
        float tmpSpeed = DLAudioManager.getInstance().getSpeed();

        // The speed drops in steps of 0.2 and is refused at 0.8 or below: 1.4 becomes 1.2.
        if (tmpSpeed <= 0.8f) {
            if (getContext() != null) {
                ToastUtil2.showToast(getContext(), getResources().getString(R.string.dlplayer_toast_speed_low));
            }
            return;
        }
        tmpSpeed -= 0.2f;

        DLAudioManager.getInstance().setSpeed(tmpSpeed);
        // The new speed is applied to the manager and also stored in PlayerSettings, and both the
        // popup label and the tab label are updated.
        PlayerSettings.getInstance().setSpeed(tmpSpeed);
        speedDialog.speedText.setText(String.format("%.1f", tmpSpeed));
        speedButton.setText(String.format(getResources().getString(R.string.dlplayer_audio_tab_speed), tmpSpeed));
        if (DLAudioManager.getInstance().listener != null) {
            DLAudioManager.getInstance().listener.onSettingChanged("dlplayer_property_player_speed_down", DLAudioManager.getInstance().getSpeed());
        }
    }

    private void speedUp() {
        if (ClickUtil.isFastClick(300)) {
            ToastUtil2.showToast(getContext(), getResources().getString(R.string.player_request_hiht));
            return;
        }
        float tmpSpeed = DLAudioManager.getInstance().getSpeed();

        // The speed rises in steps of 0.2 and is refused at 2.0 or above: 1.6 becomes 1.8.
        if (tmpSpeed >= 2.0f) {
            if (getContext() != null) {
                ToastUtil2.showToast(getContext(), getResources().getString(R.string.dlplayer_toast_speed_fast));
            }
            return;
        }
        tmpSpeed += 0.2f;

        // Applies the new speed to the manager and updates both labels; unlike slowDownSpeed, this
        // method does not call PlayerSettings.setSpeed.
        DLAudioManager.getInstance().setSpeed(tmpSpeed);
        speedDialog.speedText.setText(String.format("%.1f", tmpSpeed));
        speedButton.setText(String.format(getResources().getString(R.string.dlplayer_audio_tab_speed), tmpSpeed));
        if (DLAudioManager.getInstance().listener != null) {
            DLAudioManager.getInstance().listener.onSettingChanged("dlplayer_property_player_speed_up", DLAudioManager.getInstance().getSpeed());
        }
    }

    //进度拖动
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only updates the position label while the user drags; the seek itself happens in
        // onStopTrackingTouch. With duration 245000 each step is 245, so progress 500 shows
        // 122500.
        int max = DLAudioManager.getInstance().getDuration();
        if (max <= 1) {
            return;
        }
        int seekIndex = seekBar.getProgress() * (max / maxProgress);
        if (positionText != null) {
            positionText.setText(PlayerUtil.formatDuration(seekIndex));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress loop so periodic updates do not move the thumb away from the user's
        // finger during the drag.
        removeMessage(MSG_UPDATE_SEEK_BAR);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks using the same progress times (duration / 1000) formula as the preview, then
        // restarts the progress loop at once.
        int max = DLAudioManager.getInstance().getDuration();

        if (max > 1) {
            int seekIndex = seekBar.getProgress() * (max / maxProgress);
            DLAudioManager.getInstance().seekTo(seekIndex);
        }
        sendDelayedMessage(MSG_UPDATE_SEEK_BAR, 0);
    }

    protected abstract boolean checkSeekValue(int seek, int currentPosition, int max);

    protected abstract void onPlayerStateUpdated(int playStatus, int mode);

    @Override
    public void setPlayStatus(int playStatus, int mode) {
        super.setPlayStatus(playStatus, mode);
        PlayerLog.info("BaseAudioPlayerViewHelp", "setStateAndMode status:" + playStatus);
        removeMessage(MSG_UPDATE_SEEK_BAR);
        switch (playStatus) {
            case -1:
                onFocusChanged(false);
                break;
            case 1:
                onFocusChanged(true);
                break;
            case 2:
                onFocusChanged(true);
                sendDelayedMessage(MSG_UPDATE_SEEK_BAR, 0);
                break;
            case 3:
                sendDelayedMessage(MSG_UPDATE_SEEK_BAR, 0);
                break;
            case 4:
                onFocusChanged(false);
                break;
            default:
                break;
        }
        onPlayerStateUpdated(playStatus, mode);
    }

    protected abstract boolean canSetVolume(int newIndex, int volume);

    protected abstract boolean canSetBrightness(int brightness, int systemSettingMaxBrightness);

    public abstract int getChildrenLayoutId();

    protected abstract int getLayoutId();


    public void setBufferProgress(float percent) {
        // The fraction is scaled to the 0 to 1000 range of the seek bar: 0.35 becomes secondary
        // progress 350.
        if (seekBar != null) {
            seekBar.setSecondaryProgress((int) (percent * 1000.0f));
        }
    }

    protected abstract boolean isSeekEnabled();

    protected abstract boolean endVolumeGesture();

    protected abstract boolean endBrightnessGesture();

    protected abstract void onWindowFocusGained();

    @Override
    public void notifyTitleChanged(final String error) {
        post(new Runnable() {
            @Override
            public void run() {
                showErrorDialog(error);
            }
        });
    }

    /**
     * An empty or null message is replaced by the default audio error title. Restart dismisses the
     * dialog and calls the manager's release; cancel only dismisses it.
     */
    private void showErrorDialog(String error) {
        if (dialog == null) {
            return;
        }
        dialog.setTitle(error);
        if (TextUtils.isEmpty(error)) {
            dialog.setTitle(getResources().getString(R.string.dlplayer_dialog_audio_error_title));
        }
        dialog.setCancelable(false);
        dialog.setRightButton(getResources().getString(R.string.dlplayer_video_error_restart), new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    DLAudioManager.getInstance().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.setLeftButton(getResources().getString(R.string.dlplayer_audio_dialog_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.setLeftTextColor(getResources().getColor(R.color.dlplayer_font_color_222222));
        dialog.setRightTextColor(getResources().getColor(R.color.dlplayer_main_color));
        dialog.setShowButtons(true);
        dialog.setShowCheckBox(false);
        // Showing the dialog is wrapped in try/catch, so an exception from show() is printed
        // rather than thrown to the posted Runnable.
        try {
            dialog.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One tick of the progress loop. A negative position is clamped to 0 and a duration of 0 or
     * less to 1, so the division below cannot divide by zero.
     */
    protected void updateProgress() {
        int currentIndex = DLAudioManager.getInstance().getCurrentIndex();
        int duration = DLAudioManager.getInstance().getDuration();
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (duration <= 0) {
            duration = 1;
        }
        // The product is computed in long, because a position of 3,000,000 times 1000 would
        // overflow an int. Example: position 45000 with duration 180000 gives progress 250; any
        // result outside 0 to 1000 is drawn as 1000.
        long progress = currentIndex * 1000L / duration;
        setProgressBars((int) (progress < 0L || progress > 1000L ? 1000L : progress), seekBar);
        if (positionText != null) {
            positionText.setText(PlayerUtil.formatDuration(currentIndex));
        }
        if (durationText != null) {
            durationText.setText(PlayerUtil.formatDuration(duration));
        }
        if (!isFreeMedia()) {
            getSystemPlayerNetSpeed();
        }

        // Reschedules itself one second later; the loop keeps running until removeMessage, a new
        // setPlayStatus call, a seek bar drag or release stops it.
        sendDelayedMessage(MSG_UPDATE_SEEK_BAR, 1000);
        if (DLAudioManager.getInstance().listener != null) {
            DLAudioManager.getInstance().listener.onPositionChanged(currentIndex);
        }
        // while playing, an unchanged position means playback is stalled
        if (playStatus == 2) {
            // Compares the position with the previous tick's value and reports stalled through
            // onFocusChanged(true) or moving through onFocusChanged(false).
            positionStalled = currentIndex == lastPosition;
            if (positionStalled) {
                onFocusChanged(true);
            } else {
                onFocusChanged(false);
            }
            lastPosition = currentIndex;
        }
    }

    /**
     * Network receive counter from the previous tick; 0 means no sample has been taken yet.
     */
    private int lastRxBytes = 0;

    //获取系统播放器的下载网速
    private void getSystemPlayerNetSpeed() {
        // With the system player, bufferBytes becomes the change in received bytes since the
        // previous tick, about one second earlier; the first tick only records the baseline. For
        // other players, bufferBytes is zeroed unless playStatus is 2.
        if (mediaPlayer != null && PlayerSettings.getInstance().isSystemPlayer()) {
            if (lastRxBytes > 0) {
                bufferBytes = PlayerUtil.getRxBytes(getContext()) - lastRxBytes;
            }
            lastRxBytes = PlayerUtil.getRxBytes(getContext());
        } else {
            if (playStatus != 2) {
                bufferBytes = 0;
            }
        }
    }

    private void setProgressBars(int value, ProgressBar... progressBars) {
        for (ProgressBar pb : progressBars) {
            if (pb != null) {
                pb.setProgress(value);
            }
        }
    }

    private void sendDelayedMessage(int message, long delayMillis) {
        // Removing any pending message with the same id first keeps at most one queued per id; a
        // delay of 0 or less sends it immediately. After release nulls the handler, this does
        // nothing.
        if (handler != null) {
            handler.removeMessages(message);
            if (delayMillis > 0) {
                handler.sendEmptyMessageDelayed(message, delayMillis);
            } else {
                handler.sendEmptyMessage(message);
            }
        }
    }

    private void removeMessage(int message) {
        if (handler != null) {
            handler.removeMessages(message);
        }
    }

    @Override
    public abstract void onFocusChanged(boolean isPlaying);

    @Override
    public void release() {
        PlayerLog.info("BaseAudioPlayerViewHelp", "release");
        // Stops playback unless getCurrentPosition reports 2.
        if (DLAudioManager.getInstance().getCurrentPosition() != 2) {
            stopPlayback();
        }
        if (handler != null) {
            // Clears every pending message and callback, then empties the weak reference and nulls
            // the field, so later send and remove calls do nothing and messages already dispatched
            // are ignored.
            handler.removeCallbacksAndMessages(null);
            handler.clearReference();
            handler = null;
        }
        if (window != null) {
            window = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
        }
    }

    public void stopPlayback() {
        // Shows the floating view before stopping the manager's audio service.
        showFloatView();
        DLAudioManager.getInstance().stopAudioService(getContext());
    }

    protected abstract void hideControls();

    @Override
    public void onGestureDetected(int gesture) {
        PlayerLog.info("BaseAudioPlayerViewHelp", "onGestureBegin type: " + gesture);
        // Gesture 1 is position adjustment, and it records the start position only while
        // isActiveStatus holds.
        if ((gesture == 1) & isActiveStatus()) {
            //进度调节中
            this.seekStartPosition = DLAudioManager.getInstance().getCurrentIndex();
        }
        if (gesture == 2) {
            // Window brightness is a 0 to 1 fraction, or negative when the window follows the
            // system setting; in that case the system value on the 0 to 255 scale is read instead,
            // falling back to 0 if the setting is missing.
            this.startBrightness = (int) (PlayerUtil.getActivity(getContext()).getWindow().getAttributes().screenBrightness * 255.0f);
            if (startBrightness < 0) {
                try {
                    startBrightness = Settings.System.getInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    startBrightness = 0;
                }
            }
        }
        if (gesture == 3) {
            //音量调节中
            startVolume = DLAudioManager.getInstance().getProgressAt(AudioManager.STREAM_MUSIC);
        }
    }

    private boolean positionStalled;
    private int lastPosition;

    @Override
    public void changeStatus(int modeType) {
        super.changeStatus(modeType);
        lastPosition = modeType;

        positionStalled = true;
    }

    @Override
    public void onGestureProgress(int gesture, float percent) {
        adjustSeekPosition(gesture, percent);
        adjustBrightness(gesture, percent);
        adjustVolume(gesture, percent);
    }

    @Override
    public void onGestureEnd(int gesture, float percent) {
        // Gesture 6 goes to resumeOrReplay and gesture 5 to clickPlay.
        if (gesture == 6) {
            resumeOrReplay();
        }
        if (gesture == 5) {
            resumeIfPaused();
        }
        if ((gesture == 1) & isActiveStatus()) {
            int max = DLAudioManager.getInstance().getDuration();

            if (max <= 0) {
                return;
            }

            if (!isSeekEnabled()) {
                return;
            }

            // The gesture percent is taken as a fraction of the duration: a start of 60000 plus
            // 0.1 of 300000 seeks to 90000, clamped to the range 0 to duration.
            seekStartPosition += (int) (percent * max);

            if (seekStartPosition > max) {
                seekStartPosition = max;
            }

            if (seekStartPosition < 0) {
                seekStartPosition = 0;
            }

            DLAudioManager.getInstance().seekTo(seekStartPosition);
            // Cleared after the seek so a stale start does not carry into the next gesture.
            seekStartPosition = 0;
        }
        if (gesture == 2) {
            endBrightnessGesture();
        }
        if (gesture == 3) {
            endVolumeGesture();
        }
    }

    /**
     * Limits the offset so that start plus offset stays within 0 and the duration: with a start of
     * 10000, a percent of -0.1 of 300000 gives -30000, which is limited to -10000. The subclass
     * previews the result through checkSeekValue; no seek happens until the gesture ends.
     */
    private void adjustSeekPosition(int gesture, float percent) {
        if ((gesture == 1) & isActiveStatus()) {
            int max = DLAudioManager.getInstance().getDuration();
            if (max <= 1) {
                return;
            }
            int percentPosition = (int) (percent * max);
            if (percentPosition < -seekStartPosition) {
                percentPosition = -seekStartPosition;
            }

            if (percentPosition > max - seekStartPosition) {
                percentPosition = max - seekStartPosition;
            }
            checkSeekValue(percentPosition, seekStartPosition, max);
        }
    }

    private void adjustBrightness(int gesture, float percent) {
        if (gesture == 2) {
            WindowManager.LayoutParams lp = PlayerUtil.getActivity(getContext()).getWindow().getAttributes();
            // The percent is scaled to 255 and added to the starting brightness, then clamped: a
            // start of 128 plus 0.2 gives 179, a window brightness of about 0.70, and the subclass
            // is asked with 70 out of 100 before the window is changed.
            int brightness = startBrightness + (int) (percent * 255.0f);
            if (brightness < 0) {
                brightness = 0;
            }
            if (brightness > 255) {
                brightness = 255;
            }
            float screenBrightness = brightness / 255f;
            if (canSetBrightness((int) (100.0f * screenBrightness), 100)) {
                lp.screenBrightness = screenBrightness;
                PlayerUtil.getActivity(getContext()).getWindow().setAttributes(lp);
            }
        }
    }

    private void adjustVolume(int gesture, float percent) {
        if (gesture == 3) {
            //音量调节中
            int maxVolume = DLAudioManager.getInstance().getDurationAt(AudioManager.STREAM_MUSIC);
            // The offset is the percent times the stream maximum, truncated toward zero and
            // clamped: a start of 5 with a maximum of 15 and percent -0.5 gives 5 - 7 = -2, which
            // becomes 0.
            int newIndex = startVolume + (int) (maxVolume * percent);
            if (newIndex < 0) {
                newIndex = 0;
            }
            if (newIndex > maxVolume) {
                newIndex = maxVolume;
            }
            // The subclass can refuse the change, and then the stream volume is left unchanged.
            if (canSetVolume(newIndex, maxVolume)) {
                DLAudioManager.getInstance().updateProgress(AudioManager.STREAM_MUSIC, newIndex, 0);
            }
        }
    }

    private void resumeIfPaused() {
        clickPlay();
    }

    private void resumeOrReplay() {
        // States 0 and -1 start playback through clickPlay; states 2, 3 and 4 reapply the current
        // status, which restarts the progress loop where setPlayStatus does so.
        if (playStatus == 0 || playStatus == -1) {
            clickPlay();
        } else if (playStatus == 2 || playStatus == 3 || playStatus == 4) {
            setPlayStatus(playStatus, statusCode);
        }
    }

    /**
     * Animates the rotation property over 1000 ms; the rewind button turns from 360 to 0 and the
     * forward button from 0 to 360.
     */
    public static void rotateView(View view, float from, float to) {
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", from, to);

        rotationAnim.setDuration(1000);
        rotationAnim.start();
    }

    public void toggleReceivers(boolean show) {

        if (show) {
            downloadStatusText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            downloadStatusText.setVisibility(View.INVISIBLE);
        }

    }

    public void setLoadingThumb(boolean isBuffering) {
        // Runs only on API 16 and above, where SeekBar.getThumb is available. The new thumb copies
        // the old thumb's bounds so it keeps the same place and size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (seekBar == null) {
                return;
            }
            Rect rect = seekBar.getThumb().getBounds();

            if (isBuffering) {
                final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dlplayer_audio_loading);
                if (drawable != null) {
                    drawable.setBounds(rect);
                }
                // The thumb swap is posted to the seek bar's queue; the buffering drawable is
                // tinted and, if it is an Animatable that is not running yet, started.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setThumb(drawable);
                        seekBar.getThumb().setColorFilter(ContextCompat.getColor(getContext(), R.color.dlplayer_thumb_bg_color), PorterDuff.Mode.SRC_ATOP);

                        Animatable aniDrawable = (Animatable) drawable;
                        if (aniDrawable != null && !aniDrawable.isRunning()) aniDrawable.start();
                    }
                });

            } else {
                final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dlplayer_seek_thumb);
                if (drawable != null) {
                    drawable.setBounds(rect);
                }
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setThumb(drawable);
                    }
                });
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Does nothing unless the guide flag is set; otherwise it schedules hideControls after
        // 3000 ms, runs the subclass hook and then calls setVideoGuideShown(false).
        if (!PlayerSettings.getInstance().isVideoGuideShownDefault()) {
            return;
        }
        sendDelayedMessage(MSG_HIDE_CONTROLS, 3000);
        onWindowFocusGained();
        PlayerSettings.getInstance().setVideoGuideShown(false);
    }
}
