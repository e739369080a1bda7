/*
 * Plays a locally downloaded class replay, with the video on a TextureView and a DocView showing
 * the replay's document pages, each of which can sit in the large container or the draggable small
 * one. The base activity's hooks wire it up: setContentLayout reads the intent extras and any
 * saved resume point, initViews builds the player, document view and intro tab, and initListeners
 * attaches the click and touch handlers. When the surface is ready, onSurfaceTextureAvailable
 * hands it to the player or starts the replay SDK, and onPrepared starts playback and resumes or
 * plays a segment. Touch gestures seek, change brightness or volume, or toggle play, and rotation
 * swaps between the portrait layout and the full-screen layout. Pausing, completing and destroying
 * save progress and stop the SDK, except while the chat page opened from the intro tab is showing.
 */
package com.obdera.accmobile.newliving.activity.localreplay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.livemodule.live.intro.LiveIntroduceLayout;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppLogger;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.hlsplayer.cache.VideoHistoryDao;
import com.obdera.accmobile.newliving.adapter.ViewPagerAdapter;
import com.obdera.accmobile.newliving.entity.RePlayRecordDataInfo;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.player.LocalReplayPlayer;
import com.obdera.accmobile.newliving.replay.DialogUtils;
import com.obdera.accmobile.newliving.replay.ReplayUtil;
import com.obdera.accmobile.newliving.view.dragview.DragViewGroup;
import com.obdera.accmobile.hlsplayer.player.RecordUploadUtil;
import com.obdera.dlplayer.util.TouchGestureHandler;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TreeSet;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NewLiveLocalReplayActivity extends BaseModelFragmentActivity implements
   TextureView.SurfaceTextureListener,
    android.view.View.OnClickListener,
    TouchGestureHandler.GestureListener,
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnVideoSizeChangedListener {

  /**
   * Only used to post the delayed auto-hide of the control bar and to cancel it; it handles no
   * messages of its own.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };
  private String fileName;
  /**
   * Intent extra key for the local replay file name, which initViews checks for a cache and
   * initDocView hands to the replay SDK.
   */
  private final String fileNameKey = "fileName";
  /**
   * Receives the replay SDK's callbacks. Only onInfo does anything: it fills the intro tab with
   * the room name, and the other callbacks are ignored.
   */
  private DWLiveLocalReplayListener replayListener = new DWLiveLocalReplayListener() {
    @Override
    public void onInfo(final TemplateInfo templateInfo, final RoomInfo roomInfo) {
      // The view update is posted to the UI thread because Android views may only be changed on
      // the main thread.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (roomInfo != null) {
            introLayout.setLocalIntroduce(roomInfo.getName());
          }
        }
      });
    }

    @Override
    public void onException(DWLiveException exception) {
    }

    @Override
    public void onInitFinished() {
    }

    @Override
    public void onPageInfoList(ArrayList<ReplayPageInfo> pageInfoList) {
    }

    @Override
    public void onChatMessage(TreeSet<ReplayChatMsg> chatMsgList) {
    }

    @Override
    public void onQuestionAnswer(TreeSet<ReplayQAMsg> replayQAMsgList) {
    }

    @Override
    public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadCastMsgList) {
    }

    @Override
    public void onPageChange(String url, String title, int width, int height) {
    }
  };
  private WindowManager windowManager;
  private DocView docView;
  private LiveIntroduceLayout introLayout;
  private ArrayList<View> pageViews;
  private String[] tabTitles = {"介绍"};
  private RelativeLayout rootLayout;
  private LinearLayout fullScreenLayout;
  private LinearLayout bigLiveLayout;
  private RelativeLayout tabLayout;
  private ViewPager viewPager;
  private TextureView textureView;
  private ImageView backView;
  private TextView supplementaryView;
  private LinearLayout fullScreenRootView;
  private DragViewGroup portraitRootView;
  private RelativeLayout seekbarMenuLayout;
  private Timer hideTimer = new Timer();
  boolean gestureActive = false;
  private String traceResult;
  /**
   * Intent extra key for a segment to play. When it is present, onPrepared plays that segment
   * instead of resuming the saved position.
   */
  private final String traceResultKey = "traceResult";
  // 当前手势的进度
  private int startProgress;
  // 当前手势的亮度
  private int startBrightness;
  // 当前手势的音量
  private int startVolume;
  private ProgressBar progressBar;
  /**
   * False means the document fills the large container and the video sits in the small draggable
   * one; true means they are swapped.
   */
  private boolean dragSwapped = false;
  private boolean positionSaved = false;
  private long savedPosition;
  /**
   * Tracks whether the seekbar menu is hidden, so that a tap on the player area knows whether to
   * show it or hide it.
   */
  private boolean controlsHidden = false;
  // 播放完成后，下次 seek 时重新开始播放
  private boolean pendingPlay = false;
  private ViewGroup.LayoutParams layoutParams;
  /**
   * Cleared before a requested rotation so that onConfigurationChanged rebuilds the layout once;
   * it is set again after the rebuild.
   */
  private boolean layoutApplied;
  private int layoutHeight;
  private int layoutWidth;
  private LocalReplayPlayer player;
  private ReplayUtil playerController;
  private ReplayControlPanel controlPanel;
  private LayoutInflater inflater;
  /**
   * 1 is the portrait layout and 2 is the full-screen landscape layout, as set in
   * onConfigurationChanged.
   */
  private int orientationMode = 1;
  private Surface surface;
  /**
   * Resume point in milliseconds: loaded from the history, refreshed on pause, and used by
   * onPrepared.
   */
  private long lastPosition;
  private Cware cware;
  private Video video;
  private TouchGestureHandler touchHandler;

  @Override
  protected void initExtra() {
  }

  @Override
  protected void initViews() {
    // If the cached replay file is gone, the activity shows a toast and finishes before any player
    // or SDK setup happens.
    actionBarHelper.hideView();
    inflater = LayoutInflater.from(this);
    localReplayView = findViewById(R.id.local_replay_view);
    rootLayout = (RelativeLayout) findViewById(R.id.activity_new_live_local_replay);
    bigLiveLayout = (LinearLayout) findViewById(R.id.local_replay_big_live_layout);
    fullScreenLayout = (LinearLayout) findViewById(R.id.local_replay_big_fulkl_scereen);
    tabLayout = (RelativeLayout) findViewById(R.id.new_live_local_replay_tablayout);
    viewPager = (ViewPager) findViewById(R.id.newLive_local_replay_viewPager);
    textureView = (TextureView) findViewById(R.id.local_replay_textureview_live_play);
    portraitRootView = (DragViewGroup) findViewById(R.id.local_replay_portrait_rootView);
    fullScreenRootView = (LinearLayout) findViewById(R.id.local_replay_fullScreen_rootView);
    seekbarMenuLayout = (RelativeLayout) findViewById(R.id.new_live_local_replay_seekbar_menu_layout);
    backView = (ImageView) findViewById(R.id.new_live_local_replay_back_iv);
    progressBar = (ProgressBar) findViewById(R.id.new_live_local_replay_portrait_progressBar);
    supplementaryView = (TextView) findViewById(R.id.local_replay_supplementary);
    controlPanel = new ReplayControlPanel(this, seekbarMenuLayout);
    if (ReplayUtil.isReplayCacheMissing(fileName)) {
      EbookUtils.showShortToast(this, "文件可能被删除啦，请重新下载");
      finish();
      return;
    }
    // initPlayer must run before initDocView, because the document view setup uses
    // playerController and passes the player to the SDK.
    initPlayer();
    initDocView();
    initIntroTab();
    // Applies the portrait display mode (argument 10) at startup, the same call
    // onConfigurationChanged makes on a portrait change.
    if (playerController != null) {
      playerController.setDisplayMode(true, 10);
      playerController.setVideoVisibility(supplementaryView, video, false);
    }
  }

  /**
   * Creates the document view once, puts it in the large container, and registers the listener,
   * player, document view and file name with the replay SDK singleton before any of this class's
   * start calls.
   */
  private void initDocView() {
    if (docView == null) {
      docView = (DocView) inflater.inflate(R.layout.new_live_drag_doc_view, null);
      docView.setScrollable(false);
      bigLiveLayout.addView(docView, playerController.createCenteredParams(windowManager, this));
    }

    layoutParams = docView.getLayoutParams();
    DWLiveLocalReplay.getInstance().setReplayParams(replayListener, player, docView, fileName);
  }

  /**
   * The player reports prepare, info, size and completion events back to this activity. The
   * controller is the player's own record manager when it has one, and a new ReplayUtil otherwise.
   */
  private void initPlayer() {
    textureView.setSurfaceTextureListener(this);
    player = new LocalReplayPlayer(this);
    player.setOnPreparedListener(this);
    player.setOnInfoListener(this);
    player.setOnVideoSizeChangedListener(this);
    player.setOnCompletionListener(this);
    if (player != null) {
      playerController = player.getRecordManager();
    }
    if (playerController == null) {
      playerController = new ReplayUtil(this);
    }
    controlPanel.setPlayerController(playerController);
    // Audio setup is turned on here and turned off again with initAudio(false) in onDestroy.
    playerController.initAudio(true);
  }

  /**
   * Builds the single intro tab. Its chat callback opens the customer service page through
   * openCallService.
   */
  private void initIntroTab() {
    pageViews = new ArrayList<View>();
    introLayout = new LiveIntroduceLayout(this);
    introLayout.setCallback(new com.bokecc.livemodule.live.chat.ChatCallback() {
      @Override
      public void onOpenChat() {
        openCallService();
      }
    });
    pageViews.add(introLayout);
    ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews, tabTitles);
    viewPager.setAdapter(viewPagerAdapter);
  }

  @Override
  protected void initListeners() {
    bigLiveLayout.setOnClickListener(this);
    fullScreenLayout.setOnClickListener(this);
    backView.setOnClickListener(this);
    // Both player containers pass touches to the gesture handler, which reports them back through
    // onGestureDetected, onGestureProgress and onGestureEnd.
    bigLiveLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.onTouchEvent(v, event);
      }
    });
    fullScreenLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.onTouchEvent(v, event);
      }
    });
    supplementaryView.setOnClickListener(this);
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.activity_new_live_local_replay);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Intent intent = getIntent();
    // Without an intent there is no file to play, so the activity finishes.
    if (intent == null) {
      finish();
      return;
    }
    fileName = intent.getStringExtra(fileNameKey);
    traceResult = intent.getStringExtra(traceResultKey);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    touchHandler = new TouchGestureHandler(this);
    cware = RePlayStudyRecordInfo.getInstence().getCware();
    video = RePlayStudyRecordInfo.getInstence().getVideo();
    if (cware != null && video != null) {
      // 上次观看的位置（秒）
      lastPosition =
          VideoHistoryDao.getNextBeginTime(cware.getCwareID(), video.getVideoID()) * 1000L;
    }
  }

  /**
   * Region 1 is the seek gesture. The preview offset is clamped so that startProgress plus the
   * offset stays within 0 and duration. For example, with duration 1000, startProgress 300 and
   * srcRate -0.5, the offset of -500 becomes -300, which is a target of 0.
   */
  private void adjustProgress(int region, float srcRate) {
    if (region == 1 & playerController.hasValidState()) {
      int duration = playerController.getPlayerDuration(player);
      if (duration <= 1) {
        return;
      }

      int progress = (int) (duration * srcRate);
      if (progress < -startProgress) {
        progress = -startProgress;
      }
      if (progress > duration - startProgress) {
        progress = duration - startProgress;
      }
      playerController.showSeekPreview(rootLayout, controlPanel.getSeekBar(), progress, startProgress, duration);
    }
  }

  /**
   * Region 2 is brightness. startBrightness is on a 0–255 scale, so srcRate 0.5 from 128 gives
   * 255, which is window brightness 1.0 and a dialog value of 100. The window only changes when
   * the dialog call returns true.
   */
  private void adjustBrightness(int region, float srcRate) {
    if (region == 2) {
      WindowManager.LayoutParams attributes = getWindow().getAttributes();
      int progress = startBrightness + (int) (srcRate * 255);
      if (progress < 0) {
        progress = 0;
      }
      if (progress > 255) {
        progress = 255;
      }
      float v = progress / 255.0f;
      if (playerController.showBrightnessDialog((int) (v * 100), 100)) {
        attributes.screenBrightness = v;
        getWindow().setAttributes(attributes);
      }
    }
  }

  /**
   * Region 3 is volume, scaled by the music stream's maximum. With a maximum of 15, a start of 5
   * and srcRate -0.5, the result is 5 + (int)(-7.5) = -2, which is clamped to 0.
   */
  private void adjustVolume(int region, float srcRate) {
    if (region == 3) {
      int currentVolume = playerController.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      int progress = startVolume + (int) (currentVolume * srcRate);
      if (progress < 0) {
        progress = 0;
      }
      if (progress > currentVolume) {
        progress = currentVolume;
      }
      if (playerController.showVolumeDialog(progress, currentVolume)) {
        playerController.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
      }
    }
  }

  /**
   * After playback has completed, pendingPlay makes the next seek also restart playback and mark
   * the play button as selected.
   */
  public void seekTo(final int seekTime, ImageView ivp) {
    if (player != null) {
      player.seekToPosition((long) seekTime);
      if (pendingPlay) {
        player.onPlayClicked();
        pendingPlay = false;
        ivp.setSelected(true);
      }
    }
  }

  /**
   * All four containers are emptied first because a view can have only one parent. The large and
   * small views are then put back into the full-screen pair according to dragSwapped.
   */
  private void switchToFullScreenLayout() {
    fullScreenLayout.removeAllViews();
    bigLiveLayout.removeAllViews();
    fullScreenRootView.removeAllViews();
    portraitRootView.removeAllViews();
    if (dragSwapped) {
      fullScreenLayout.addView(textureView, playerController.createSmallLayoutParams(windowManager, this));
      fullScreenRootView.addView(docView, controlPanel.getSmallViewParams(fullScreenRootView, player));
    } else {
      fullScreenLayout.addView(docView, playerController.createCenteredParams(windowManager, this));
      fullScreenRootView.addView(textureView, controlPanel.getSmallViewParams(fullScreenRootView, player));
    }
    bigLiveLayout.setVisibility(View.GONE);
    fullScreenLayout.setVisibility(View.VISIBLE);
    fullScreenRootView.setVisibility(View.VISIBLE);
    portraitRootView.setVisibility(View.GONE);
    tabLayout.setVisibility(View.GONE);
    viewPager.setVisibility(View.GONE);
    localReplayView.setVisibility(View.GONE);
    orientationMode = 2;
    controlPanel.setZoomIcon(R.drawable.zhibo_zoomout);
  }

  private boolean isChatJump = false;
  private View localReplayView;

  /**
   * The flag makes onPause skip pausing and stopping the SDK, and onResume skip restarting it,
   * while the chat page is shown. onActivityResult clears it for request code 101.
   */
  private void openCallService() {
    isChatJump = true;
    Logger.log(tag, "openCallService isChatJump: " + isChatJump);
    ChatWebActivity.start(this);
  }

  /**
   * Mirrors switchToFullScreenLayout for portrait. The stored width and height are first written
   * onto the current large view's params before every view is detached and re-added.
   */
  private void restorePortraitLayout() {
    layoutParams = dragSwapped ? textureView.getLayoutParams() : docView.getLayoutParams();
    layoutParams.height = layoutHeight;
    layoutParams.width = layoutWidth;
    fullScreenLayout.removeAllViews();
    bigLiveLayout.removeAllViews();
    fullScreenRootView.removeAllViews();
    portraitRootView.removeAllViews();
    if (dragSwapped) {
      bigLiveLayout.addView(textureView, playerController.createSmallLayoutParams(windowManager, this));
      portraitRootView.addView(docView, controlPanel.getSmallViewParams(portraitRootView, player));
    } else {
      bigLiveLayout.addView(docView, playerController.createCenteredParams(windowManager, this));
      portraitRootView.addView(textureView, controlPanel.getSmallViewParams(portraitRootView, player));
    }
    bigLiveLayout.setVisibility(View.VISIBLE);
    fullScreenLayout.setVisibility(View.GONE);
    fullScreenRootView.setVisibility(View.GONE);
    portraitRootView.setVisibility(View.VISIBLE);
    tabLayout.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.VISIBLE);
    localReplayView.setVisibility(View.VISIBLE);
    orientationMode = 1;
    controlPanel.setZoomIcon(R.drawable.zhibo_zoomin);
  }

  public void toggleSupplementary(TextView v, boolean isPlaying) {
    controlPanel.updateSupplementary(player, this, isPlaying);
  }

  /**
   * Records whether the layout counts as already applied, then asks for the rotation.
   * onConfigurationChanged rebuilds the layout only when this flag is false.
   */
  public void requestOrientation(boolean autoSet, int orientation) {
    this.layoutApplied = autoSet;
    this.setRequestedOrientation(orientation);
  }

  @Override
  public void onClick(View v) {
    ViewClickTracker.onClick(v);
    switch (v.getId()) {
      case R.id.local_replay_big_live_layout:
      case R.id.local_replay_big_fulkl_scereen:
        // Taps that ClickUtil.isFastClick(200) reports as too fast are ignored. Otherwise a tap
        // toggles the seekbar menu, and hiding it also cancels a pending auto-hide.
        if (!ClickUtil.isFastClick(200)) {
          if (controlsHidden) {
            seekbarMenuLayout.setVisibility(View.VISIBLE);
            controlsHidden = false;
            hideControlsDelayed();
          } else {
            seekbarMenuLayout.setVisibility(View.INVISIBLE);
            controlsHidden = true;
            handler.removeCallbacksAndMessages(null);
          }
          break;
        }
        break;

      case R.id.new_live_local_replay_back_iv:
        // In full screen, the back icon saves the position and rotates to portrait instead of
        // leaving the replay.
        if (orientationMode == 2) {
          if (player != null) {
            savedPosition = player.getCurrentPosition();
          }
          layoutApplied = false;
          requestOrientation(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          return;
        }
        DialogUtils.showExitDialog(NewLiveLocalReplayActivity.this, "确定离开录播？");
        break;
      case R.id.local_replay_supplementary:
        // Reloading needs the courseware, the video, the player and the controller, so the
        // activity shows a hint and stops if any of them is missing.
        if (cware == null || video == null || player == null || playerController == null) {
          ToastUtil.showShort(this, R.string.replay_required_parameter_missing_hint);
          return;
        }
        playerController
            .retryLoad(this, cware.getCwareID(), video.getVideoID(), backView, progressBar, player);
        break;
    }
  }

  public void cancelHideControls() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Any earlier pending hide is cancelled, so the menu disappears 5000 ms after the most recent
   * call.
   */
  public void hideControlsDelayed() {
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new Runnable() {
      public void run() {
        seekbarMenuLayout.setVisibility(View.GONE);
        controlsHidden = true;
      }
    }, 5000);
  }

  @Override
  public void onCompletion(IMediaPlayer mp) {
    try {
      // Set before the history is saved, so that even if saving throws, the next seekTo still
      // restarts playback.
      pendingPlay = true;
      if (player != null) {
        AppLogger.getInstance().info("accmobile_dlplayer", "播放完成");
        if (controlPanel != null) {
          player.onSeekBarChanged(controlPanel.getSeekBar());
        }
        player.saveHistory();
        player.saveNextBeginTime();
        // Saves the seekbar state, history and next begin time, then resets the fallback position
        // to 0.
        player.setFallbackPosition(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onInfo(IMediaPlayer mp, int what, int extra) {
    return false;
  }

  @Override
  public void onPrepared(IMediaPlayer iMediaPlayer) {
    if (player != null) {
      // Playback starts first. A non-empty traceResult is played as a segment once and then
      // cleared; otherwise the saved position is clamped, and a clamped value of 0 means the toast
      // is shown and playback starts from the beginning.
      player.setSeeking(true);
      player.onPlayClicked();
      if (!TextUtils.isEmpty(traceResult)) {
        player.playSegment(traceResult);
        traceResult = null;
      } else {
        if (lastPosition > 0) {
          lastPosition = player.clampSeekPosition(lastPosition);
          if (lastPosition == 0) {
            ToastUtils.showToast(this, "视频已经播完,即将重新播放");
          } else {
            player.seekToPosition(lastPosition);
          }
        }
      }
      controlPanel.setPlayState(player.isPlaying());
      playerController.setDuration(player.getDuration());
      playerController.startTimerTask(player, hideTimer);
    }
    // These run even when player is null, so the loading bar is always hidden on prepare.
    progressBar.setVisibility(View.GONE);
    playerController.setState(2);
  }

  @Override
  public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i1, int i2, int i3, int i4) {
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
    // A player that is already playing, or playable with a data source, only gets the new surface.
    // Otherwise the SDK is started on it.
    surface = new Surface(surfaceTexture);
    if (player.isPlaying() || (player.isPlayable() && !TextUtils
        .isEmpty(player.getDataSource()))) {
      player.setSurface(surface);
    } else {
      DWLiveLocalReplay.getInstance().start(surface);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // The reference is cleared so that onResume does not restart the SDK with a destroyed surface.
    // Returning false tells TextureView not to release the texture itself.
    surface = null;
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (!isChatJump) {
      if (player != null) {
        player.onPauseClicked();
        lastPosition = player.getCurrentPosition();
      }
      DWLiveLocalReplay.getInstance().stop();
    }
    // Study records are uploaded on every pause, even during a chat jump.
    RecordUploadUtil.uploadRecords(true, true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 101) {
      isChatJump = false;
      Logger.log(tag, "onActivityResult isChatJump: " + isChatJump);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The SDK restarts only when a surface is still attached and the pause was not caused by the
    // chat page.
    if (!isChatJump && surface != null) {
      DWLiveLocalReplay.getInstance().start(surface);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // When sync is enabled, the learning history callback runs and the sync flag is posted on the
    // "updata_his" EventBus tag.
    if (UserSession.isSyncEnabled()) {
      LearnHistoryUtil.runCallback((SyncHistoryRequest.Listener) null);
      EventBus.getDefault().post(Boolean.valueOf(UserSession.getSyncFlag()), "updata_his");
    }
  }

  @Override
  protected void onDestroy() {
    if (player != null) {
      player.onPauseClicked();
      player.onStopClicked();
      player.release();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (playerController != null) {
      playerController.initAudio(false);
      playerController.release();
      playerController = null;
    }
    // The SDK is torn down before super.onDestroy. The record flag is reset afterwards, undoing
    // prepare.
    DWLiveLocalReplay.getInstance().onDestroy();
    super.onDestroy();
    RePlayRecordDataInfo.getInstances().setRecord(false);
  }

  @Override
  protected void prepare() {
    // Sets the replay record flag, which onDestroy resets after the SDK and the activity are torn
    // down.
    RePlayRecordDataInfo.getInstances().setRecord(true);
  }

  /**
   * Records the starting value for the gesture's region. Region 1 takes the player position,
   * region 2 the brightness and region 3 the stream volume.
   */
  @Override
  public void onGestureDetected(int region) {
    if (!playerController.isControlsEnabled()) {
      return;
    }
    gestureActive = true;
    if (region == 1 & playerController.hasValidState()) {
      startProgress = playerController.getPlayerPosition(player);
    }
    if (region == 2) {
      // A window brightness that is not set is negative, so -1 × 255 gives a value below 0, and
      // the system brightness setting (0–255) is used instead. If that setting cannot be read, it
      // falls back to 0.
      startBrightness = (int) (getWindow().getAttributes().screenBrightness * 255);
      if (startBrightness < 0) {
        try {
          startBrightness =
              Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
          e.printStackTrace();
          startBrightness = 0;
        }
      }
    }
    if (region == 3) {
      startVolume = playerController.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }
  }

  @Override
  public void onGestureProgress(int region, float srcRate) {
    if (!playerController.isControlsEnabled()) {
      return;
    }
    adjustProgress(region, srcRate);
    adjustBrightness(region, srcRate);
    adjustVolume(region, srcRate);
  }

  /**
   * Region 4 toggles play. Region 1 commits the seek only when the preview was dismissed. For
   * example, with duration 1000, startProgress 300 and srcRate 0.8, 300 + 800 = 1100 is clamped to
   * 1000 and the player seeks there.
   */
  @Override
  public void onGestureEnd(int region, float srcRate) {
    if (!playerController.isControlsEnabled()) {
      return;
    }

    gestureActive = false;
    if (region == 4) {
      playerController.togglePlay(player, controlPanel.getPlayButton());
    }
    if (region == 1 & playerController.hasValidState()) {
      int duration = playerController.getPlayerDuration(player);
      if (duration <= 0 || !playerController.dismissSeekPreview()) {
        return;
      }

      int progressOffset = (int) (duration * srcRate);
      startProgress += progressOffset;
      if (startProgress > duration) {
        startProgress = duration;
      }
      if (startProgress < 0) {
        startProgress = 0;
      }
      if (player != null) {
        player.seekToPosition((long) startProgress);
      }
      // Reset so that the next drag starts from the position read in onGestureDetected.
      startProgress = 0;
    }

    if (region == 2) {
      playerController.dismissBrightnessDialog();

    }
    if (region == 3) {
      playerController.dismissVolumeDialog();
    }

  }

  public boolean isPlayerPlaying() {
    return player != null && player.isPlaying();
  }

  /**
   * True resumes playback and false pauses it; nothing happens without a player.
   */
  public void setPlaybackPaused(boolean isFullScreenPlayer) {
    if (player != null) {
      if (isFullScreenPlayer) {
        player.onPlayClicked();
      } else {
        player.onPauseClicked();
      }
    }
  }

  public void savePlaybackPosition() {
    positionSaved = true;
    if (player != null) {
      savedPosition = player.getCurrentPosition();
    }
  }

  /**
   * Shows the menu when a "show_toolbar" event arrives and starts the auto-hide countdown. The
   * null check covers events that arrive before the views are bound.
   */
  @Subscriber(tag = "show_toolbar")
  public void showToolBar(int tag) {
    if (seekbarMenuLayout != null) {
      seekbarMenuLayout.setVisibility(View.VISIBLE);
      controlsHidden = false;
      hideControlsDelayed();
    }
  }

  // 交换文档与视频在大窗口和小窗口中的位置
  public void switchDragView() {
    // Both views are detached before being re-added, since a view can have only one parent. The
    // view taking the large slot reuses the parameters textureView had, or the
    // createSmallLayoutParams values when the video moves into the large slot.
    if (dragSwapped) {
      layoutParams = textureView.getLayoutParams();
      if (orientationMode == 1) {
        portraitRootView.removeView(docView);
        bigLiveLayout.removeView(textureView);
        bigLiveLayout.addView(docView, layoutParams);
        portraitRootView.addView(textureView, controlPanel.getSmallViewParams(portraitRootView, player));
      } else if (orientationMode == 2) {
        fullScreenRootView.removeView(docView);
        fullScreenLayout.removeView(textureView);
        fullScreenLayout.addView(docView, layoutParams);
        fullScreenRootView.addView(textureView, controlPanel.getSmallViewParams(fullScreenRootView, player));
      }
      dragSwapped = false;
    } else {
      layoutParams = textureView.getLayoutParams();
      if (orientationMode == 1) {
        portraitRootView.removeView(textureView);
        bigLiveLayout.removeView(docView);
        bigLiveLayout.addView(textureView, playerController.createSmallLayoutParams(windowManager, this));
        portraitRootView.addView(docView, layoutParams);
      } else if (orientationMode == 2) {
        fullScreenRootView.removeView(textureView);
        fullScreenLayout.removeView(docView);
        fullScreenLayout.addView(textureView, playerController.createSmallLayoutParams(windowManager, this));
        fullScreenRootView.addView(docView, layoutParams);
      }
      dragSwapped = true;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed. In full screen it saves the position and rotates to portrait;
    // otherwise it asks for confirmation before leaving.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (orientationMode == 2) {
        if (player != null) {
          savedPosition = player.getCurrentPosition();
        }
        layoutApplied = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
      }
      DialogUtils.showExitDialog(NewLiveLocalReplayActivity.this, "确定离开录播？");
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The layout is rebuilt only when layoutApplied was cleared by a requested rotation. Portrait
    // passes 10 to setDisplayMode and drops the fullscreen flag, while landscape passes 11 and
    // adds it.
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        orientationMode = 1;
        if (!layoutApplied) {
          restorePortraitLayout();
          layoutApplied = true;
        }
        hideControlsDelayed();
        if (playerController != null) {
          playerController.setDisplayMode(true, 10);
          playerController.setVideoVisibility(supplementaryView, video, false);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        break;

      case Configuration.ORIENTATION_LANDSCAPE:
        orientationMode = 2;
        if (!layoutApplied) {
          switchToFullScreenLayout();
          layoutApplied = true;
        }
        hideControlsDelayed();
        if (playerController != null) {
          playerController.setDisplayMode(true, 11);
          playerController.setVideoVisibility(supplementaryView, video, true);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        break;
      default:
        break;
    }
    // The status bar is set up again only on API levels above KitKat.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      return;
    }
    initStatusBar(Configuration.ORIENTATION_PORTRAIT == newConfig.orientation);
  }
}
