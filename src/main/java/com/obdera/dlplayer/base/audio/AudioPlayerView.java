/*
 * An audio player screen built on BaseAudioPlayerViewHelp that registers itself with the
 * DLAudioManager singleton as it is built, then redraws its buttons whenever the base class
 * reports a state change. Gesture hooks from the base class open lazily created seek, volume and
 * brightness dialogs, and the matching end hooks dismiss them. A guide popup appears when the
 * window gains focus and closes when the controls hide. As a lifecycle observer it resumes the
 * manager on ON_RESUME and may step back on ON_PAUSE. release dismisses every dialog it holds, and
 * onRelease may open MusicLockActivity.
 */
package com.obdera.dlplayer.base.audio;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.BaseAudioPlayerViewHelp;
import com.obdera.dlplayer.base.video.dialog.BrightnessDialog;
import com.obdera.dlplayer.base.video.dialog.ProgressDialog2;
import com.obdera.dlplayer.base.video.dialog.VolumeDialog;
import com.obdera.dlplayer.api.ReleaseListener;
import com.obdera.player.PlayerLog;

public class AudioPlayerView extends BaseAudioPlayerViewHelp implements LifecycleObserver, ReleaseListener {
    private PopupWindow guideWindow;

    private BrightnessDialog brightnessDialog;

    private VolumeDialog volumeDialog;

    private ProgressDialog2 progressDialog;
    public Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.dlplayer_audio_layout;
    }

    public AudioPlayerView(Context context) {
        // The delegated constructor already runs setupView, so this call registers the view with
        // DLAudioManager and sets the speed text again.
        this(context, null);
        this.context = context;
        setupView(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        setupView(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupView(context);
    }


    @Override
    public void play() {
        super.play();
        showSpeedTabSelected();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a fresh press resets the speed tab; moves and lifts pass straight to normal
        // dispatch.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            showSpeedTabNormal();
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void setupView(Context context) {
        // 将播放器ui对象传递给AudioManager
        DLAudioManager.getInstance().playerView = this;
        DLAudioManager.getInstance().setPlayerHost(this);
        setPlayStatus(0, statusCode);
        // 设置倍速文字显示
        if (speedButton != null) {
            // The speed text comes from the format resource filled with the saved speed from
            // PlayerSettings, so it matches the setting as soon as the view exists.
            speedButton.setText(String.format(getResources().getString(R.string.dlplayer_audio_tab_speed), PlayerSettings.getInstance().getSpeed()));
        }
    }

    @Override
    protected void onPlayerStateUpdated(int newState, int oldState) {
        refreshControls(newState, oldState);
    }

    @Override
    public void onFocusChanged(boolean focused) {
        setLoadingThumb(focused);
    }

    public void showLoading(boolean show) {
        setLoadingThumb(show);
    }

    private void refreshControls(final int newState, final int oldState) {
        // post runs the update on the UI thread, so the base class may report state from any
        // thread.
        post(new Runnable() {
            @Override
            public void run() { //重新更新按钮，状态 2 为播放中，4 为播放完成
                if (startButton != null) {
                    startButton.setImageResource(
                            newState == 2 ? R.drawable.dlplayer_audio_pause_selector
                                    : R.drawable.dlplayer_audio_start_selector);
                }
                if (coverImage != null) {
                    coverImage.setImageResource(
                            newState == 2 ? R.drawable.dlplayer_audio_cover_start
                                    : R.drawable.dlplayer_audio_cover_pause);
                }
                // Next is dimmed to half alpha and disabled while the manager reports the item
                // completed.
                if (nextButton != null) {
                    if (DLAudioManager.getInstance().isCompleted()) {
                        nextButton.setEnabled(false);
                        nextButton.setAlpha(0.5f);
                    } else {
                        nextButton.setEnabled(true);
                        nextButton.setAlpha(1.0f);
                    }
                }
                // Previous is disabled while the manager reports playing and is enabled in every
                // other state.
                if (previousButton != null) {
                    if (DLAudioManager.getInstance().isPlaying()) {
                        previousButton.setEnabled(false);
                        previousButton.setAlpha(0.5f);
                    } else {
                        previousButton.setEnabled(true);
                        previousButton.setAlpha(1.0f);
                    }
                }
                if (newState == 4) {
                    // On completion (state 4) the end dialog appears unless continued play is on
                    // and the manager is not yet completed.
                    if (!PlayerSettings.getInstance().isContinuedPlay() || DLAudioManager.getInstance().isCompleted()) {
                        showEndDialog();
                    }
                }
            }
        });
    }


    @Override
    protected boolean checkSeekValue(int all, int cur, int scale) {
        // The progress dialog is created on the first seek gesture and reused for later ones,
        // anchored to the cover image and seek bar.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(getContext());
        }
        progressDialog.show(coverImage, seekBar, all, cur, scale);
        return true;
    }

    @Override
    protected boolean isSeekEnabled() {
        // This hook only closes the seek dialog opened by checkSeekValue and always reports true.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return true;
    }

    @Override
    protected boolean canSetVolume(int cur, int scale) {
        // The volume and brightness dialogs follow the same pattern: built on first use, shown
        // with the current value and scale, and closed by the matching end hook.
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(getContext());
        }
        volumeDialog.show(cur, scale);
        return true;
    }

    @Override
    protected boolean endVolumeGesture() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
        return true;
    }

    @Override
    protected boolean canSetBrightness(int cur, int scale) {
        if (brightnessDialog == null) {
            brightnessDialog = new BrightnessDialog(getContext());
        }
        brightnessDialog.show(cur, scale);
        return true;
    }

    @Override
    protected boolean endBrightnessGesture() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
        return true;
    }

    @Override
    protected void onWindowFocusGained() {
        View view = View.inflate(getContext(), R.layout.dlplayer_audio_guide_layout, null);
        TextView content = view.findViewById(R.id.dlplayer_audio_guide_content);
        String contentStr = getContext().getString(R.string.dlplayer_audio_guide);
        String selectStr = getContext().getString(R.string.dlplayer_audio_guide_select);
        SpannableStringBuilder builder = new SpannableStringBuilder(contentStr);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.dlplayer_main_color));
        // Both indexes come from the same search, so a missing highlight text gives a start of -1
        // and the method returns before any popup is built. For example, highlight text found at
        // index 5 with length 4 colours characters 5 to 8, since the end index 9 is exclusive.
        int selectStartPos = contentStr.indexOf(selectStr);
        int selectEndPos = contentStr.indexOf(selectStr) + selectStr.length();
        if (selectStartPos == -1 || selectEndPos == -1) {
            return;
        }
        builder.setSpan(redSpan, selectStartPos, selectEndPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(builder);
        guideWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is anchored just below the switch-video button.
        guideWindow.showAsDropDown(switchVideoButton, 0, 0);
    }

    @Override
    protected void hideControls() {
        // Clearing the reference lets the next focus gain build a new popup.
        if (guideWindow != null && guideWindow.isShowing()) {
            guideWindow.dismiss();
            guideWindow = null;
        }
    }

    @Override
    public void release() {
        // The superclass release runs first, then each dialog is dismissed and dropped so a later
        // gesture builds a new one.
        super.release();
        PlayerLog.info("AudioPlayerView", "release");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (speedDialog != null) {
            speedDialog.dismiss();
            speedDialog = null;
        }
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
        // The guide window reference is only cleared when it is showing; a hidden popup stays
        // referenced.
        if (guideWindow != null && guideWindow.isShowing()) {
            guideWindow.dismiss();
            guideWindow = null;
        }
    }

    @Override
    public int getChildrenLayoutId() {
        return R.layout.dlplayer_audio_speed;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        DLAudioManager.getInstance().resume();
        showSpeedTabSelected();
    }

    private void showSpeedTabSelected() {
        // TextView may only be touched on the main thread, so a call from any other thread leaves
        // the text unchanged.
        if (Looper.myLooper() == Looper.getMainLooper() && speedButton != null) {
            speedButton.setText(String.format(getResources().getString(R.string.dlplayer_audio_tab_speed), PlayerSettings.getInstance().getSpeed()));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        int currentPosition = DLAudioManager.getInstance().getCurrentPosition();
        // When the manager's getCurrentPosition returns 2 as the page pauses, it is told to skip
        // back.
        if (currentPosition == 2) {
            DLAudioManager.getInstance().skipToPrevious();
        }
    }

    @Override
    public void onRelease() {
        if (context != null && DLAudioManager.getInstance().getCurrentPosition() == 2) {
            // The stored context need not be an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
            Intent intent = new Intent(context, MusicLockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
