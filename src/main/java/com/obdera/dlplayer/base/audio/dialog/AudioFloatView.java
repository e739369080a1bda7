/*
 * Floating overlay for audio playback with a flag image, a play button and a close button, all
 * inside the container that FloatView attaches to the window. One touch listener serves them all.
 * Touching a child only records which control was hit and returns false. The container's branch
 * then tracks the gesture: it moves the window on drag, and on a release without real movement it
 * carries out the recorded action. updatePlayState switches the width between a collapsed 80dp and
 * an expanded 120dp that reveals the close button, and the view changes are applied through post.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.audio.BaseAudioService;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlplayer.util.PlayerUtil;

/**
 * 音频悬浮框：
 * 1、点击标识，跳转播放页
 * 2、点击播放，发送 cmd 切换播放状态
 * 3、点击关闭，隐藏 floatView 并 stop playService
 */
public class AudioFloatView extends FloatView implements View.OnTouchListener {

    protected View rootView;
    protected ImageView flagImage;
    protected ImageView playImage;
    protected ImageView closeImage;

    /**
     * 0 means no pending tap, 1 opens the player page, 2 toggles play and pause, and 3 closes; the
     * value is set when a child is touched and consumed on ACTION_UP.
     */
    protected int pendingAction = 0;

    /**
     * Touch point and window position captured at ACTION_DOWN; drag offsets are measured from
     * these, so the window follows the finger without accumulating drift.
     */
    private int downRawX;
    private int downRawY;
    private int startX;
    private int startY;
    private int deltaX = 0;
    private int deltaY = 0;

    public AudioFloatView(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(Context context) {
        rootView = View.inflate(context, getLayoutId(), null);
        container.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        flagImage = rootView.findViewById(R.id.dlplayer_audio_float_flag);
        playImage = rootView.findViewById(R.id.dlplayer_audio_float_play);
        closeImage = rootView.findViewById(R.id.dlplayer_audio_float_close);
        flagImage.setMaxWidth(PlayerUtil.dpToPx(context, 20));
        flagImage.setMaxHeight(PlayerUtil.dpToPx(context, 20));
        // Every control shares this listener, so taps and drags are told apart in one handler.
        closeImage.setOnTouchListener(this);
        container.setOnTouchListener(this);
        flagImage.setOnTouchListener(this);
        playImage.setOnTouchListener(this);
        // The view starts collapsed, with the close button hidden.
        collapse();
    }

    public void expand() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        params.width = PlayerUtil.dpToPx(context, 120);
        // params is the view's own LayoutParams object, so its width is already changed here;
        // setting it again inside post requests a new layout on the view's thread.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.setLayoutParams(params);
                closeImage.setVisibility(VISIBLE);
            }
        });
    }

    public void collapse() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        params.width = PlayerUtil.dpToPx(context, 80);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.setLayoutParams(params);
                closeImage.setVisibility(GONE);
            }
        });
    }

    public int getLayoutId() {
        return R.layout.dlplayer_audio_float_layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        if (id == R.id.dlplayer_audio_float_flag) {// 点击标识，跳转播放页
            // Returning false leaves the event for the view's own handling and, if that does not
            // consume it, for the container, whose listener runs the gesture branch below.
            pendingAction = 1;
            return false;
        } else if (id == R.id.dlplayer_audio_float_play) {// 点击播放按钮，暂停或开始
            pendingAction = 2;
            return false;
        } else if (id == R.id.dlplayer_audio_float_close) {// 点击关闭按钮，释放播放服务，并隐藏 floatView
            pendingAction = 3;
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN://当触屏时
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                // Offsets are reset on each press, so a previous drag cannot make this gesture
                // look like a move.
                deltaX = 0;
                deltaY = 0;
                break;
            case MotionEvent.ACTION_UP://当放手时
                // Less than 10 px of travel on both axes counts as a tap: a 6 px jitter still runs
                // the recorded action, while a 12 px drag on either axis only moves the window.
                if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                    switch (pendingAction) {
                        case 1:
                            try {
                                // Nothing opens when no jump path is set, and any failure to start
                                // the activity is caught and printed.
                                if (!TextUtils.isEmpty(DLAudioManager.getAudioJumpPath())) {
                                    Intent intent = new Intent(DLAudioManager.getAudioJumpPath());
                                    intent.putExtra("action_jump_extra", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (getContext() != null) {
                                        getContext().startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            BaseAudioService.sendCommand(context, "CMD_START_PAUSE");
                            break;
                        case 3:
                            // The overlay is hidden before the audio service is stopped.
                            hide();
                            DLAudioManager.getInstance().stopAudioService(getContext());
                            break;
                        default:
                            break;
                    }
                }
                // Cleared after every release, tap or not, so a later gesture that starts on the
                // bare container runs no action.
                pendingAction = 0;
                break;
            case MotionEvent.ACTION_MOVE://当滑动时
                // getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                deltaX = (int) event.getRawX() - downRawX;
                deltaY = (int) event.getRawY() - downRawY;
                layoutParams.x = startX + deltaX;
                // y is subtracted because the window gravity is bottom-based and y grows upward:
                // starting at y=200 and dragging the finger down 30 px gives y=170.
                layoutParams.y = startY - deltaY;
                windowManager.updateViewLayout(container, layoutParams);
                break;
        }
        return true;
    }

    /**
     * 刷新播放页的状态，主要是播放和暂停按钮的刷新
     *
     * @param state 播放状态
     */
    public void updatePlayState(final int state, final int error) {
        // State 2 collapses the view and shows the pause image; any other state expands it, which
        // reveals the close button, and shows the start image.
        if (state == 2) {
            collapse();
        } else {
            expand();
        }
        if (playImage != null) {
            playImage.post(new Runnable() {
                @Override
                public void run() {
                    playImage.setImageResource(state == 2
                            ? R.drawable.dlplayer_audio_float_pause
                            : R.drawable.dlplayer_audio_float_start);
                }
            });
        }
    }

    /**
     * 是否处与加载状态
     */
    public void setLoading(boolean loading) {
        if (flagImage == null) return;
        if (loading) {
            // The drawable is cast to Animatable and started only if it is not already running, so
            // repeated calls do not restart the animation.
            final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dlplayer_audio_float_loading);
            flagImage.post(new Runnable() {
                @Override
                public void run() {
                    flagImage.setImageDrawable(drawable);
                    Animatable animatable = (Animatable) drawable;
                    if (animatable != null && !animatable.isRunning()) {
                        animatable.start();
                    }
                }
            });
        } else {
            flagImage.post(new Runnable() {
                @Override
                public void run() {
                    flagImage.setImageResource(R.drawable.dlplayer_audio_float_icon);
                }
            });
        }
    }
}
