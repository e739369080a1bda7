/*
 * Builds the shared control layer of a video player view on top of a base controller. It inflates
 * the overlay layouts into mediaView, looks up the controls by id, and routes clicks, seek-bar
 * drags and touch gestures into the controller's playback calls. One HelpHandler drives three
 * timed jobs, each keyed by a message code: a progress refresh once a second, a control-state
 * refresh three seconds after play starts or a drag ends, and the countdown for the play-soon
 * banner. setPlayStatus clears all three messages on each call and re-posts only the ones that
 * status needs. Subclasses supply the layout id and the abstract hooks that allow or show seeks,
 * volume, brightness and state.
 */
package com.obdera.dlplayer.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.device.ToastUtil2;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.video.dialog.DefinitionListener;
import com.obdera.dlplayer.base.video.dialog.VideoDefinitionDialog;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.dlplayer.util.TouchGestureHandler;
import com.obdera.dlplayer.widget.dialog.BottomDialog;
import com.obdera.player.PlayerLog;
import com.obdera.player.base.BufferState;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as the click, seek-bar, definition-dialog and gesture listener at once, so every one of
 * these callbacks lands in this object and shares its fields.
 */
public abstract class BaseVideoPlayerViewHelp extends BaseVideoPlayerViewController
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DefinitionListener,
    TouchGestureHandler.GestureListener {

  /**
   * Created in addRenderView and tied to definitionText; release sets it to null, which is why
   * onClick and hideControls check it first.
   */
  public VideoDefinitionDialog definitionDialog;

  /**
   * 手势帮助类
   */
  private TouchGestureHandler gestureHelper;

  /**
   * Display options that decide which buttons refreshControls and showControls reveal; while null,
   * refreshControls does nothing and showControls hides capture and definition.
   */
  public PlayerDisplayOptions playItem;

  protected LinearLayout guideLayout; // 引导布局
  protected RelativeLayout evaluateLayout; // 评测布局
  protected ImageView screenSwitch; // 全屏切换
  protected ImageView lockButton; // 锁屏
  protected ImageView captureButton; //截屏
  protected ImageView soonClose;
  protected ProgressBar secondProgress; // 缓冲进度条
  protected View topBack, errorBack; // Top回退按钮, 错误返回按钮
  protected SeekBar seekBar; // 进度条
  protected TextView positionText; // 位置
  protected TextView durationText; // 全长
  protected TextView netspeedText; // 网速
  protected TextView centerTitle, centerRecord, errorRestart; // 中心标题, 中心记录提示, 错误重试按钮
  protected TextView evaluateText; // 评测提示
  protected TextView wifiOnce, wifiAlways; // 移动网络本次允许, 一直允许
  protected TextView soonTitle, soonTime; // 即将播放的标题, 即将播放的时候提示文本
  protected TextView loadingValue; // 加载时的网速
  protected TextView definitionText; // 视频质量
  protected View evaluateView, centerRecordLayout; // 评测界面, 中心记录界面
  /**
   * When true, setPlayStatus skips applyStateAndMode; the type 6 gesture flips it, and
   * refreshState and statuses -1, 0 and 1 clear it.
   */
  protected boolean suspended; // 搁置
  /**
   * showOnly loops over this list with no null check, so it must be set before showOnly,
   * setErrorMsg, or showControls with the guide enabled is called.
   */
  protected List<View> allViews; // 中心界面
  /**
   * Null after release, which is why sendDelayedMessage and removeMessage check it before use.
   */
  protected HelpHandler handler;
  protected ImageView centerStart, bottomStart; // 中心开始按钮, 底部开始按钮
  protected ImageView nextButton; // 切换下一个
  protected ImageView switchAudio; // 音频切换
  /**
   * changeStatus sets this after a seek; at status 2, updateProgress sets it whenever the position
   * has not moved since the previous tick.
   */
  protected boolean buffering; // 缓冲中
  protected View contentView, wifiLayout, playSoonLayout, guideView, errorContainer;
  /**
   * The seek bar and the secondary bar share this scale: both get 1000 as their max, and positions
   * and buffer values are mapped into 0..1000.
   */
  protected final int progressMax = 1000; // 最大进度
  /**
   * Fetched once in the three-argument constructor through getInstance, then reused by
   * showAudioDialog and dismissed by hideControls and release.
   */
  private final BottomDialog.BottomDialogBuilder dialogBuilder;

  /**
   * 默认10秒进入即将播放状态
   */
  protected final int soonDefault = 10;
  /**
   * updateSoonState recomputes this on each progress tick; it is true only while 1 to 10 whole
   * seconds remain, statusCode is 11, hasPrevious is false and the banner has not been closed.
   */
  protected boolean showingSoon = false;
  /**
   * The close button sets this; once true, updateSoonState keeps the banner hidden, and no method
   * in this class sets it back to false.
   */
  protected boolean soonDismissed = false;
  /**
   * Starts at soonDefault and drops by one per NEXT_COUNTDOWN message, never below zero.
   */
  protected int soonCountdown = soonDefault; // 即将播放的时候提示时间计时

  /**
   * 是否启用手势操作
   */
  private boolean tinyGesture = false;

  /**
   * 上次的播放位置与流量
   */
  private int lastPosition, lastTraffic = 0;

  /**
   * 手势记录
   */
  private int initialBrightness, initialVolume, seekBase;

  /**
   * Called only when the error restart button is clicked.
   */
  private OnButtonClickListener buttonClickListener;

  /**
   * Delegates down the constructor chain to the three-argument form, which assigns the builder and
   * builds the overlays.
   */
  public BaseVideoPlayerViewHelp(Context context) {
    this(context, null);
    addRenderView(context);
  }

  public BaseVideoPlayerViewHelp(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    addRenderView(context);
  }

  /**
   * Every construction path passes through here, and because the field is final, the builder is
   * assigned exactly once per instance.
   */
  public BaseVideoPlayerViewHelp(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    dialogBuilder = BottomDialog.BottomDialogBuilder.getInstance(getContext());
    addRenderView(context);
  }

  /**
   * Callback for the error restart button; see onClick.
   */
  public interface OnButtonClickListener {

    void onButtonClick();
  }

  public void setOnButtonClickListener(OnButtonClickListener listener) {
    this.buttonClickListener = listener;
  }

  /**
   * 自己的ui布局
   *
   * @return 布局
   */
  protected abstract int getLayoutId();

  /**
   * Adds overlays to mediaView in this order, so later children draw above earlier ones: play-soon
   * banner, subclass layout, record layer, mobile-network prompt, evaluation layer, guide. The
   * handler and gesture helper come first because the touch listener and the message calls depend
   * on them. Controls are then found by id; a layout without an id leaves that field null, and
   * most later uses check for that.
   */
  @SuppressLint("ClickableViewAccessibility")
  protected void addRenderView(Context context) {
    handler = new HelpHandler(this);
    gestureHelper = new TouchGestureHandler(this);
    playSoonLayout = inflate(context, R.layout.dlplayer_video_play_soon_layout, null);
    // The banner is 40 dp high and pinned to the bottom, with 14 dp margins on the left, right and
    // bottom.
    FrameLayout.LayoutParams soonParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, PlayerUtil.dpToPx(context, 40));
    soonParams.gravity = Gravity.BOTTOM;
    soonParams.bottomMargin = PlayerUtil.dpToPx(context, 14);
    soonParams.leftMargin = PlayerUtil.dpToPx(context, 14);
    soonParams.rightMargin = PlayerUtil.dpToPx(context, 14);
    mediaView.addView(playSoonLayout, soonParams);
    playSoonLayout.setVisibility(GONE);

    soonTitle = findViewById(R.id.dlplayer_video_soon_title);
    soonTime = findViewById(R.id.dlplayer_video_soon_time);
    soonClose = findViewById(R.id.dlplayer_video_soon_close);
    // Fills the banner text with the starting countdown of 10.
    soonTime
        .setText(String.format(getResources().getString(R.string.dlplayer_video_play_soon_time),
            soonCountdown));

    contentView = inflate(context, getLayoutId(), null);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    mediaView.addView(contentView, params);
    // Every touch on mediaView goes to the gesture helper, and its return value decides whether
    // the event is consumed.
    mediaView.setOnTouchListener(
        new OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            return gestureHelper.onTouchEvent(v, event);
          }
        });

    centerRecordLayout = inflate(context, R.layout.dlplayer_video_center_record_layout, null);
    FrameLayout.LayoutParams centerRecordParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    mediaView.addView(centerRecordLayout, centerRecordParams);

    wifiLayout = inflate(context, R.layout.dlplayer_video_center_wifi_layout, null);
    mediaView
        .addView(wifiLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
    wifiLayout.setVisibility(GONE);

    evaluateView = inflate(context, R.layout.dlplayer_video_center_evaluate_layout, null);
    mediaView.addView(evaluateView,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));

    guideView = inflate(context, R.layout.dlplayer_video_guide_layout, null);
    mediaView.addView(guideView,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
    guideView.setVisibility(GONE);

    errorContainer = findViewById(R.id.dlplayer_video_error_container);
    bottomStart = findViewById(R.id.dlplayer_video_bottom_start);
    nextButton = findViewById(R.id.dlplayer_video_next);
    screenSwitch = findViewById(R.id.dlplayer_video_screen_switch);
    seekBar = findViewById(R.id.dlplayer_video_seekbar);
    secondProgress = findViewById(R.id.dlplayer_video_second_progressbar);
    positionText = findViewById(R.id.dlplayer_video_position);
    durationText = findViewById(R.id.dlplayer_video_duration);
    definitionText = findViewById(R.id.dlplayer_video_definition);
    centerStart = findViewById(R.id.dlplayer_video_center_start);
    centerTitle = findViewById(R.id.dlplayer_video_center_title);
    centerRecord = findViewById(R.id.dlplayer_video_center_record);
    evaluateText = findViewById(R.id.dlplayer_video_evaluate);
    evaluateLayout = findViewById(R.id.dlplayer_video_evaluate_layout);
    wifiOnce = findViewById(R.id.dlplayer_video_wifi_once);
    wifiAlways = findViewById(R.id.dlplayer_video_center_wifi_always);
    lockButton = findViewById(R.id.dlplayer_video_lock);
    captureButton = findViewById(R.id.dlplayer_video_capture);
    guideLayout = findViewById(R.id.dlplayer_video_guide_layout);
    errorBack = findViewById(R.id.dlplayer_video_error_back);
    errorRestart = findViewById(R.id.dlplayer_video_error_restart);
    topBack = findViewById(R.id.dlplayer_video_top_back);
    netspeedText = findViewById(R.id.dlplayer_video_netspeed);
    loadingValue = findViewById(R.id.dlplayer_video_loading_value);
    switchAudio = findViewById(R.id.dlplayer_video_top_switch_audio);

    // Both bars get the 0..1000 scale that updateProgress and onBufferingUpdate write into.
    if (seekBar != null) {
      seekBar.setOnSeekBarChangeListener(this);
      seekBar.setMax(progressMax);
    }
    if (secondProgress != null) {
      secondProgress.setMax(progressMax);
    }

    // The dialog reports choices back through this object's DefinitionListener methods and is
    // given definitionText to update.
    definitionDialog = new VideoDefinitionDialog(getContext());
    definitionDialog.setListener(this);
    definitionDialog.setDefinitionText(definitionText);

    // setClick skips null entries, so a layout may leave out any of these controls.
    setClick(mediaView, centerStart, bottomStart, nextButton, lockButton, screenSwitch, topBack,
        errorBack, errorRestart, evaluateText, captureButton, switchAudio, wifiOnce, wifiAlways,
        soonClose, guideLayout, evaluateLayout, definitionText);

    lastPosition = 0;
  }

  /**
   * Replaces the display options and reapplies button visibility right away.
   */
  public void  setPlayerViewItem(PlayerDisplayOptions item) {
    this.playItem = item;
    refreshControls();
  }

  /**
   * 刷新播放界面上的按钮
   */
  public void refreshControls() {
    if (playItem == null) {
      return;
    }
    // Capture, lock and next appear only in landscape, and only when the options allow them. For
    // example, isShowLock true in portrait still hides the lock button.
    int orientation = getResources().getConfiguration().orientation;
    boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
    if (captureButton != null) {
      if (playItem.isShowCapture() && !portrait) {
        captureButton.setVisibility(VISIBLE);
      } else {
        captureButton.setVisibility(GONE);
      }
    }
    if (lockButton != null) {
      if (playItem.isShowLock() && !portrait) {
        lockButton.setVisibility(VISIBLE);
      } else {
        lockButton.setVisibility(GONE);
      }
    }
    if (nextButton != null) {
      if (playItem.isShowNext() && !portrait) {
        nextButton.setVisibility(VISIBLE);
      } else {
        nextButton.setVisibility(GONE);
      }
    }
  }

  protected void setClick(View... views) {
    for (View c : views) {
      if (c != null) {
        c.setOnClickListener(this);
      }
    }
  }

  /**
   * 锁定界面切换
   */
  private void removeRenderView() {
    // Flips the lock flag and reruns setPlayStatus with the current values so the view redraws for
    // the new lock state; canHandleGesture refuses gestures while locked.
    touchLocked = !touchLocked;
    setPlayStatus(playStatus, statusCode);
  }

  /**
   * Configures the shared builder on each call before building and showing it, so titles, buttons
   * and colours never carry over from an earlier use.
   */
  public void showAudioDialog() {
    dialogBuilder.setTitle(getResources().getString(R.string.dlplayer_dialog_switch_audio_title));
    dialogBuilder.setCancelable(false);
    dialogBuilder.setRightButton(getResources().getString(R.string.dlplayer_audio_dialog_confirm),
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            dialogBuilder.dismiss();
            // The checkbox state is saved before the switch to audio is reported, and the builder
            // is released last, after both have used it.
            PlayerSettings.getInstance().setSwitchAudioStatus(dialogBuilder.build().getChecked());
            if (videoStateListener != null) {
              videoStateListener.switchToAudio();
            }
            dialogBuilder.release();
          }
        });
    dialogBuilder.setLeftButton(getResources().getString(R.string.dlplayer_audio_dialog_cancel),
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            dialogBuilder.dismiss();
          }
        });
    dialogBuilder.setLeftTextColor(getResources().getColor(R.color.dlplayer_font_color_222222));
    dialogBuilder.setRightTextColor(getResources().getColor(R.color.dlplayer_main_color));
    dialogBuilder.setShowCheckBox(true);
    dialogBuilder.build().show();
  }

  /**
   * Dispatches by view id. Clicks on a registered view whose id matches no branch below do
   * nothing.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.dlplayer_video_error_restart) {
      if (buttonClickListener != null) {
        buttonClickListener.onButtonClick();
      }
      centerRecordLayout.setVisibility(GONE);
    } else if (id == R.id.dlplayer_video_bottom_start || id == R.id.dlplayer_video_center_start) {
      // Both play buttons clear the last-record hint, toggle playback through clickPlay and hide
      // the record layer.
      setShowLastRecord(false);
      clickPlay();
      centerRecordLayout.setVisibility(GONE);
    } else if (id == R.id.dlplayer_video_next) {
      // When hasPrevious is true, the next button only shows a toast and does not play.
      if (hasPrevious) {
        ToastUtil2.showToast(getContext(), R.string.dlplayer_video_is_last);
        return;
      }
      playNext();
    } else if (id == R.id.dlplayer_video_lock) {
      removeRenderView();
    } else if (id == R.id.dlplayer_video_screen_switch) {
      switchWindowMode(0, true);
    } else if (id == R.id.dlplayer_video_wifi_once) {
      // The "once" button prepares media without changing the setting and reports false; the
      // "always" button saves the setting first and reports true.
      prepareMedia();
      wifiLayout.setVisibility(GONE);
      if (behaviorListener != null) {
        behaviorListener.onPlayingChanged(false);
      }
    } else if (id == R.id.dlplayer_video_center_wifi_always) {
      // 修改为总是允许移动网络播放
      PlayerSettings.getInstance().setAllowNotWifi(true);
      wifiLayout.setVisibility(GONE);
      prepareMedia();
      if (behaviorListener != null) {
        behaviorListener.onPlayingChanged(true);
      }
    } else if (id == R.id.dlplayer_video_soon_close) {
      // Stops pending countdown ticks and marks the banner dismissed so that updateSoonState keeps
      // it hidden from the next tick on.
      removeMessage(BaseVideoPlayerViewHelp.HelpHandler.NEXT_COUNTDOWN);
      soonDismissed = true;
    } else if (id == R.id.dlplayer_video_guide_layout) {
      guideView.setVisibility(GONE);
      // Records that the guide was seen, so showControls will not show it again.
      PlayerSettings.getInstance().setVideoShowGuide(false);
    } else if (id == R.id.dlplayer_video_evaluate_layout) {
      evaluateView.setVisibility(GONE);
    } else if (id == R.id.dlplayer_video_definition) {
      if (definitionDialog != null) {
        definitionDialog.show(definitionText);
        // Cancels the pending state refresh so the controls do not change while the dialog is
        // open.
        removeMessage(BaseVideoPlayerViewHelp.HelpHandler.SUSPENDED_VIEW);
      }
    } else if (id == R.id.dlplayer_video_top_back) {
      onBackPressed();
    } else if (id == R.id.dlplayer_video_error_back) {
      // Unlike the top back button, the error back button sets statusCode to 10 before going back.
      statusCode = 10;
      onBackPressed();
    }
  }

  // ---------- ---------- ---------- ---------- ---------- 拖动事件

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Maps the bar value back to a position in steps of duration/1000. For a duration of 90000 at
    // progress 500, this gives 90 * 500 = 45000, which is shown as text. It reads
    // seekBar.getProgress() rather than the progress argument, and shows nothing when duration is
    // 1 or less.
    int duration = getDuration();
    if (duration > 1) {
      int position = (duration / progressMax) * seekBar.getProgress();
      if (positionText != null) {
        positionText.setText(PlayerUtil.formatDuration(position));
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Stops the one-second refresh so it cannot move the thumb during the drag, and cancels the
    // pending state refresh while dragging.
    removeMessage(HelpHandler.UPDATE_PROGRESS);
    removeMessage(HelpHandler.SUSPENDED_VIEW);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // seekTo
    int duration = getDuration();
    // Seeks using the same mapping as onProgressChanged, then restarts the progress loop at once;
    // at status 2 the three-second state refresh is posted again.
    if (duration > 1) {
      int position = (duration / progressMax) * seekBar.getProgress();
      changeStatus(position);
    }

    sendDelayedMessage(HelpHandler.UPDATE_PROGRESS, 0);
    if (playStatus == 2) {
      sendDelayedMessage(HelpHandler.SUSPENDED_VIEW, 3000);
    }
  }

  // ------------------------------------------------------------ 事件回调处理

  @Override
  protected void setPlayStatus(int status, int mode) {
    // All three timed messages are removed before the switch, so each status starts from an empty
    // schedule. Status 2 posts the state refresh after 3 s, the progress loop and, while the
    // banner shows, a countdown tick; status 3 posts only the progress loop.
    super.setPlayStatus(status, mode);

    PlayerLog.debug("BaseVideoPlayerViewHelp", "setStateAndMode status:" + status);
    removeMessage(HelpHandler.SUSPENDED_VIEW);
    removeMessage(HelpHandler.UPDATE_PROGRESS);
    removeMessage(HelpHandler.NEXT_COUNTDOWN);

    // onFocusChanged gets true for statuses 1 and 2 and false for -1 and 4; statuses -1, 0 and 1
    // also clear suspended.
    switch (status) {
      case -1:
        onFocusChanged(false);
        suspended = false;
        break;
      case 1:
        onFocusChanged(true);
        suspended = false;
        break;
      case 0:
        suspended = false;
        break;
      case 2:
        onFocusChanged(true);
        sendDelayedMessage(HelpHandler.SUSPENDED_VIEW, 3000);
        if (showingSoon) {
          sendDelayedMessage(HelpHandler.NEXT_COUNTDOWN, 0);
        }
        sendDelayedMessage(HelpHandler.UPDATE_PROGRESS, 0);
        break;
      case 3:
        sendDelayedMessage(HelpHandler.UPDATE_PROGRESS, 0);
        break;
      case 4:
        onFocusChanged(false);
        break;
    }

    // onStateUpdate runs for every status, before the check on suspended.
    onStateUpdate(status, mode);

    // applyStateAndMode runs only for statuses 2, 3 and 4 while not suspended; the single &
    // evaluates both sides, which has no side effect here.
    boolean isActive = status == 2 || status == 4
        || status == 3;
    if (!suspended & isActive) {
      applyStateAndMode(status, mode);
    }
  }

  @Override
  public void onBufferingUpdate(BufferState buffer, float speed) {
    // The speed value is multiplied by 1000 onto both bars; for example, 0.25 gives 250, a quarter
    // of the bar.
    super.onBufferingUpdate(buffer, speed);
    if (seekBar != null) {
      seekBar.setSecondaryProgress((int) (speed * progressMax));
    }
    if (secondProgress != null) {
      secondProgress.setSecondaryProgress((int) (speed * progressMax));
    }
  }

  /**
   * 设置小手势控制
   */
  public void setTinyGesture(boolean enable) {
    // When true, gestures are accepted even when statusCode is not 11; see canHandleGesture.
    tinyGesture = enable;
  }

  /**
   * 更新进度与文本信息
   */
  protected void updateProgress() {
    // Returning here posts no new tick, so the one-second loop stops until another UPDATE_PROGRESS
    // message is sent.
    if (mediaPlayer == null) {
      PlayerLog.warn("BaseVideoPlayerViewHelp", "updateProgressAndText mBasePlayer is null !");
      return;
    }
    int position = getPosition();
    int duration = getDuration();
    // avoid devide by zero
    if (position < 0) {
      position = 0;
    }
    if (duration <= 0) {
      duration = 1;
    }
    // Computed in long so that position * 1000 cannot overflow int. Position 30000 with duration
    // 120000 gives 250. Any value outside 0..1000, such as a position past the end, fills the bar.
    long progress = (long) position * progressMax / duration;
    if (progress < 0 || progress > progressMax) {
      progress = progressMax;
    }

    setProgressBars((int) progress, seekBar, secondProgress);

    if (positionText != null) {
      // The position text never shows more than the duration.
      positionText.setText(PlayerUtil.formatDuration(Math.min(position, duration)));
    }
    if (durationText != null) {
      durationText.setText(PlayerUtil.formatDuration(duration));
    }
    // Speed is refreshed only when isFreeMedia is false; the speed text is written but kept
    // hidden, while the loading text shows it.
    if (!isFreeMedia()) {
      getSystemPlayerNetSpeed();
      if (netspeedText != null) {
        netspeedText.setText(PlayerUtil.formatSpeed(bufferBytes));
        netspeedText.setVisibility(GONE);
      }
      if (loadingValue != null) {
        loadingValue.setText(PlayerUtil.formatSpeed(bufferBytes));
      }
    }

    // Re-posting here keeps the one-second loop going; setPlayStatus, onStartTrackingTouch and
    // release are what remove it.
    sendDelayedMessage(HelpHandler.UPDATE_PROGRESS, 1000);

    // The banner is shown or hidden on each tick. At status 2, each refresh also posts a countdown
    // tick, so the counter falls about once a second.
    updateSoonState(duration, position);
    if (showingSoon) {
      if (playStatus == 2) {
        sendDelayedMessage(HelpHandler.NEXT_COUNTDOWN, 0);
      }
      playSoonLayout.setVisibility(VISIBLE);
      if (getNextMediaFile() != null) {
        soonTitle.setText(getNextMediaFile().getPlayTitle());
      }
    } else {
      playSoonLayout.setVisibility(GONE);
    }

    // 更新缓冲状态
    if (playStatus == 2) {
      // A position equal to the one from the previous tick counts as buffering and calls
      // onFocusChanged(true); any movement calls it with false. Because ticks are about a second
      // apart, a stall shows up within a tick.
      buffering = lastPosition == position;
      if (buffering) {
        onFocusChanged(true);
      } else {
        onFocusChanged(false);
      }
      lastPosition = position;
    }
  }

  /**
   * 更新即将播放下一个的状态
   *
   * @param duration 总进度
   * @param position 当前位置
   */
  private void updateSoonState(int duration, int position) {
    // Whole seconds left, rounded down: duration 100000 and position 93500 leave 6500, giving 6,
    // which is inside 1..10. With 500 left, the count is 0 and the banner hides.
    int countdown = (duration - position) / 1000;
    if (countdown < 1 || countdown > soonDefault || statusCode != 11 || hasPrevious
        || soonDismissed) {
      showingSoon = false;
    } else {
      showingSoon = true;
    }
  }

  /**
   * 计算网速
   */
  private void getSystemPlayerNetSpeed() {
    // For the system player or player type 14, bufferBytes becomes the rise in received bytes
    // since the previous call, about one second earlier. The first call only records the baseline,
    // because lastTraffic is still 0. Other players zero it when not at status 2 and otherwise
    // leave it unchanged here.
    if (PlayerSettings.getInstance().isSystemPlayer() || PlayerSettings.getInstance().getVideoPlayerType()
        == 14) {
      if (lastTraffic > 0) {
        bufferBytes = PlayerUtil.getRxBytes(getContext()) - lastTraffic;
      }
      lastTraffic = PlayerUtil.getRxBytes(getContext());
    } else {
      if (playStatus != 2) {
        bufferBytes = 0;
      }
    }
  }

  private void setProgressBars(int progress, ProgressBar... bars) {
    // bars array maybe include nulls, and we can't know which one is null
    // so we have to check every element in array, and set them one by one
    for (ProgressBar bar : bars) {
      if (bar != null) {
        bar.setProgress(progress);
      }
    }
  }

  /**
   * 界面恢复
   */
  public void refreshState() {
    // Clears suspended and reapplies the current status, which reruns applyStateAndMode for
    // statuses 2, 3 and 4; this is what the three-second SUSPENDED_VIEW message calls.
    suspended = false;
    setPlayStatus(playStatus, statusCode);
  }

  /**
   * 隐藏控制按钮
   */
  public void hideControls() {
    // Unlike refreshControls, this method does not check the views for null, so the next, capture
    // and definition views and guideView must exist.
    nextButton.setVisibility(GONE);
    captureButton.setVisibility(GONE);
    guideView.setVisibility(GONE);
    definitionText.setVisibility(GONE);
    if (dialogBuilder != null) {
      dialogBuilder.dismiss();
    }
    if (definitionDialog != null && definitionDialog.isShowing()) {
      definitionDialog.dismiss();
    }
  }

  /**
   * 刷新控制按钮
   */
  public void showControls() {
    // The next button is shown regardless of orientation and playItem; capture and definition
    // depend on the options and stay hidden while playItem is null.
    nextButton.setVisibility(VISIBLE);
    if (playItem != null && playItem.isShowCapture()) {
      captureButton.setVisibility(VISIBLE);
    } else {
      captureButton.setVisibility(GONE);
    }
    if (playItem != null && playItem.isShowDefinition()) {
      definitionText.setVisibility(VISIBLE);
    } else {
      definitionText.setVisibility(GONE);
    }
    // 播放引导界面
    if (PlayerSettings.getInstance().isVideoShowGuide()) {
      // Calling showOnly with no arguments passes an empty array, not null, so every view in
      // allViews is hidden and none is shown.
      guideView.setVisibility(VISIBLE);
      showOnly();
    }
  }

  /**
   * Removes any pending message with the same code first, so at most one of each kind waits at a
   * time; a delay of 0 or less posts it at once.
   */
  protected void sendDelayedMessage(int what, long millis) {
    if (handler != null) {
      handler.removeMessages(what);
      if (millis > 0) {
        handler.sendEmptyMessageDelayed(what, millis);
      } else {
        handler.sendEmptyMessage(what);
      }
    }
  }

  private void removeMessage(int msg) {
    if (handler != null) {
      handler.removeMessages(msg);
    }
  }

  @Override
  public void release() {
    // Pending messages and the handler's back-reference are cleared before the field is set to
    // null, so no queued message can reach this view and later sendDelayedMessage calls do
    // nothing.
    super.release();
    PlayerLog.debug("BaseVideoPlayerViewHelp", "release");
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler.release();
      handler = null;
    }
    if (dialogBuilder != null) {
      dialogBuilder.dismiss();
      dialogBuilder.release();
    }
    if (definitionDialog != null) {
      definitionDialog.dismiss();
      definitionDialog = null;
    }
  }

  /**
   * 判断手势是否生效
   */
  private boolean canHandleGesture() {
    // Gestures are allowed when tinyGesture is on or statusCode is 11, and never while touchLocked
    // is set. For example, tinyGesture false, statusCode 11 and unlocked returns true.
    boolean result = tinyGesture | statusCode == 11;
    return !(!result | touchLocked);
  }

  @Override
  public void onGestureDetected(int gestureType) {
    // Saves the starting value so that progress can be applied as an offset: the position for type
    // 1 when isActiveStatus holds, brightness on a 0..255 scale for type 2, and the music stream
    // volume for type 3.
    PlayerLog.debug("BaseVideoPlayerViewHelp", "onGestureBegin type: " + gestureType);
    if (!canHandleGesture()) {
      return;
    }

    if (gestureType == 1 & isActiveStatus()) {
      seekBase = getPosition();
    }
    if (gestureType == 2) {
      initialBrightness =
          (int) (PlayerUtil.getActivity(getContext()).getWindow().getAttributes().screenBrightness
              * 255);
      // A negative window value, such as the -1 that means no override, gives a negative product,
      // so the system brightness setting is read instead, falling back to 0 if the setting is
      // missing.
      if (initialBrightness < 0) { // auto brightness
        try {
          initialBrightness =
              Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
          e.printStackTrace();
          initialBrightness = 0;
        }
      }
    }
    if (gestureType == 3) {
      if (audioManager != null) {
        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      }
    }
  }

  @Override
  public void changeStatus(int position) {
    // Storing the target as lastPosition makes the next tick at status 2 count an unmoved position
    // as buffering until playback advances.
    super.changeStatus(position);
    lastPosition = position;
    buffering = true;
  }

  @Override
  public void onGestureProgress(int gestureType, float progress) {
    // Each of the three methods checks the gesture type itself, so only the one matching the type
    // acts.
    if (!canHandleGesture()) {
      return;
    }

    seekByGesture(gestureType, progress);
    brightnessByGesture(gestureType, progress);
    volumeByGesture(gestureType, progress);
  }

  @Override
  public void onGestureEnd(int gestureType, float progress) {
    // Type 6 toggles suspension before the permission check, so it works even while locked or when
    // gestures are otherwise refused.
    if (gestureType == 6) {
      toggleSuspended();
    }

    if (!canHandleGesture()) {
      return;
    }

    if (gestureType == 5) {
      togglePlayPause();
    }

    if (gestureType == 1 & isActiveStatus()) {
      int duration = getDuration();
      if (duration <= 0) {
        return;
      }
      if (!canSeek()) {
        return;
      }
      // Applies the drag as an offset of a quarter of the duration per unit of progress. From
      // seekBase 20000 with progress 0.5 over 120000: 20000 + 15000 = 35000. The result is clamped
      // to 0..duration, and seekBase is then reset to 0.
      seekBase += (int) (progress * duration / 4f);
      if (seekBase > duration) {
        seekBase = duration;
      }
      if (seekBase < 0) {
        seekBase = 0;
      }
      changeStatus(seekBase);
      seekBase = 0;
    }
    // Brightness and volume gestures end by calling the subclass hooks, and type 4 calls
    // finishGesture when isActiveStatus holds; none of the returned values are used here.
    if (gestureType == 2) {
      canAdjustBrightness();
    }
    if (gestureType == 3) {
      canAdjustVolume();
    }
    if (gestureType == 4 & isActiveStatus()) {
      finishGesture();
    }
  }

  /**
   * 手势调整播放进度
   */
  private void seekByGesture(int gestureType, float progress) {
    // Previews the seek during the drag without moving playback. It uses the same quarter-duration
    // scale as onGestureEnd and clamps so that seekBase plus the offset stays within 0..duration;
    // for example, seekBase 5000 with an offset of -8000 is limited to -5000.
    if (gestureType == 1 & isActiveStatus()) {
      int duration = getDuration();
      if (duration <= 1) {
        return;
      }
      int seekOffset = (int) (progress * duration / 4f);
      if (seekOffset < -seekBase) {
        seekOffset = -seekBase;
      }
      if (seekOffset > duration - seekBase) {
        seekOffset = duration - seekBase;
      }

      confirmSeek(seekOffset, seekBase, duration);
    } else if (gestureType == 4 & isActiveStatus()
        && getPlayStatus() == 2 && 11 == statusCode) {
      // For type 4 at status 2 with statusCode 11, the center hint is hidden.
      hideCenterHint();
    }
  }

  /**
   * 手势调整亮度
   */
  private void brightnessByGesture(int gestureType, float progress) {
    // Adds progress times 255 to the starting brightness, clamps the result to 0..255, and
    // converts it to the window's 0..1 scale. Start 128 with progress 0.2 gives 128 + 51 = 179,
    // about 0.70, passed as 70 percent; it is applied only if canSetBrightness returns true.
    if (gestureType == 2) {
      WindowManager.LayoutParams layoutParams =
          PlayerUtil.getActivity(getContext()).getWindow().getAttributes();

      // calculate brightness
      int deltaBrightness = (int) (progress * 255f);
      int brightness = initialBrightness + deltaBrightness;
      if (brightness < 0) {
        brightness = 0;
      }
      if (brightness > 255) {
        brightness = 255;
      }
      float screenBrightness = brightness / 255f;
      int screenBrightnessPercent = (int) (screenBrightness * 100f);
      if (canSetBrightness(screenBrightnessPercent, 100)) {
        layoutParams.screenBrightness = screenBrightness;
        PlayerUtil.getActivity(getContext()).getWindow().setAttributes(layoutParams);
      }
    }
  }

  /**
   * 手势调整声音
   */
  private void volumeByGesture(int gestureType, float progress) {
    // Same scheme on the music stream: with a maximum of 15, start 6 and progress -0.5, the delta
    // truncates to -7 and the volume clamps to 0. Flags of 0 request no system volume UI.
    if (gestureType == 3) {
      if (audioManager != null) {
        int volumeStream = AudioManager.STREAM_MUSIC;
        int maxVolume = audioManager.getStreamMaxVolume(volumeStream);

        // calculate volume
        int deltaVolume = (int) (progress * maxVolume);
        int volume = initialVolume + deltaVolume;
        if (volume < 0) {
          volume = 0;
        }
        if (volume > maxVolume) {
          volume = maxVolume;
        }
        if (canSetVolume(volume, maxVolume)) {
          audioManager.setStreamVolume(volumeStream, volume, 0);
        }
      }
    }
  }

  /**
   * 手势触发播放暂停
   */
  private void togglePlayPause() {
    // Only statuses 2 and 3 respond; clickPlay is the same call the play buttons use.
    if (playStatus == 2 || playStatus == 3) {
      clickPlay();
    }
  }

  /**
   * 手势切换控制界面的搁置状态
   */
  private void toggleSuspended() {
    // At statuses 2, 3 and 4 a tap flips suspended and reapplies the status; while suspended,
    // setPlayStatus skips applyStateAndMode.
    if (playStatus == 2 || playStatus == 3
        || playStatus == 4) {
      suspended = !suspended;
      setPlayStatus(playStatus, statusCode);
    }
  }

  /**
   * Runs for each NEXT_COUNTDOWN message and does not post the next tick itself; updateProgress
   * and setPlayStatus do that.
   */
  public void tickSoonCountdown() {
    soonCountdown--;
    if (soonCountdown <= 0) {
      soonCountdown = 0;
    }
    soonTime.setText(String.format(getResources().getString(R.string.dlplayer_video_play_soon_time), soonCountdown));
  }

  /**
   * 显示指定界面
   */
  protected void showOnly(View... WillShown) {
    // 中心界面, 错误界面
    for (View view : allViews) {
      if (view != null) {
        view.setVisibility(GONE);
      }
    }
    // Views are hidden first, so a view that is both in allViews and passed in ends up visible.
    if (WillShown == null) {
      return;
    }
    for (View view : WillShown) {
      if (view != null) {
        view.setVisibility(VISIBLE);
      }
    }
  }

  /**
   * 显示错误界面
   */
  public void setErrorMsg(String msg) {
    // An empty or null message leaves the earlier text in place; the error container is shown
    // either way and the rest of allViews is hidden.
    if (!TextUtils.isEmpty(msg)) {
      TextView errorMsg = findViewById(R.id.dlplayer_video_error_msg);
      if (errorMsg != null) {
        errorMsg.setText(msg);
      }
    }
    showOnly(errorContainer);
  }

  public void setErrorMsg(int msgResId) {
    // This overload sets the text from the resource id whenever the view exists.
    TextView errorMsg = findViewById(R.id.dlplayer_video_error_msg);
    if (errorMsg != null) {
      errorMsg.setText(msgResId);
    }
    showOnly(errorContainer);
  }

  /**
   * Holds the view only through a WeakReference so that queued messages do not keep it reachable;
   * the no-argument Handler constructor binds it to the looper of the creating thread.
   */
  private static class HelpHandler extends Handler {

    final static int UPDATE_PROGRESS = 2000;
    final static int SUSPENDED_VIEW = 2001;
    final static int NEXT_COUNTDOWN = 2002;

    WeakReference<BaseVideoPlayerViewHelp> helpRef;

    HelpHandler(BaseVideoPlayerViewHelp helpView) {
      this.helpRef = new WeakReference<>(helpView);
    }

    /**
     * After this, handleMessage ignores every message.
     */
    private void release() {
      if (helpRef != null) {
        helpRef.clear();
        helpRef = null;
      }
    }

    @Override
    public void handleMessage(Message msg) {
      if (helpRef == null || helpRef.get() == null) {
        return;
      }

      BaseVideoPlayerViewHelp selfRef = helpRef.get();
      switch (msg.what) {
        case UPDATE_PROGRESS:
          selfRef.updateProgress();
          break;
        case SUSPENDED_VIEW:
          selfRef.refreshState();
          break;
        case NEXT_COUNTDOWN:
          selfRef.tickSoonCountdown();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Both definition callbacks do nothing at this level.
   */
  @Override
  public void onSd() {

  }

  @Override
  public void onHd() {

  }

  /**
   * Gates the final seek in onGestureEnd; if it returns false, playback does not move.
   */
  protected abstract boolean canSeek();

  /**
   * Called when a volume gesture ends; its result is not used here.
   */
  protected abstract boolean canAdjustVolume();

  /**
   * Called when a brightness gesture ends; its result is not used here.
   */
  protected abstract boolean canAdjustBrightness();

  /**
   * Called when a type 4 gesture ends while isActiveStatus holds.
   */
  protected abstract boolean finishGesture();

  /**
   * Called during a type 4 gesture at status 2 with statusCode 11.
   */
  protected abstract boolean hideCenterHint();

  /**
   * Decides whether a computed volume is applied; the value is already clamped to 0..maxVolume.
   */
  protected abstract boolean canSetVolume(int volume, int maxVolume);

  /**
   * Gets brightness as a whole percent with a max of 100; returning false leaves the window
   * unchanged.
   */
  protected abstract boolean canSetBrightness(int screenBrightnessPercent, int max);

  /**
   * Gets the clamped offset, the start position and the duration on each move of a seek drag.
   */
  protected abstract boolean confirmSeek(int seekOffset, int seekBase, int duration);

  /**
   * Runs only for statuses 2, 3 and 4 while not suspended.
   */
  protected abstract void applyStateAndMode(int status, int mode);

  /**
   * Runs on every setPlayStatus, after the timed messages have been rescheduled.
   */
  protected abstract void onStateUpdate(int status, int mode);

  /**
   * Receives true for statuses 1 and 2 and for an unmoved position at status 2, and false for
   * statuses -1 and 4 and for a moving position.
   */
  @Override
  public abstract void onFocusChanged(boolean stuck);

}
