/*
 * Plays a recorded live replay without a document panel. A TextureView shows video from an
 * OnlineReplayPlayer that DWLiveReplay drives, with a seek bar, play toggle, speed panel and an
 * intro/catalog ViewPager below. setContentLayout reads the intent and resume position, then
 * initViews builds the controller (ReplayUtil), player and pages. onPrepared starts playback,
 * resumes from history or a trace segment, and starts the progress timer. Touch gestures on the
 * video reach onGestureDetected, onGestureProgress and onGestureEnd for seek, brightness and
 * volume. The full-screen toggle requests an orientation, and onConfigurationChanged moves the
 * single TextureView between containers, tracked by screenMode and fullScreenSwitched.
 */
package com.obdera.accmobile.newliving.activity.replay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.livemodule.live.chat.ChatCallback;
import com.bokecc.livemodule.live.intro.LiveIntroduceLayout;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.ReplayErrorListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppLogger;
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
import com.obdera.accmobile.newliving.player.OnlineReplayPlayer;
import com.obdera.accmobile.newliving.replay.DialogUtils;
import com.obdera.accmobile.hlsplayer.player.RecordUploadUtil;
import com.obdera.accmobile.newliving.replay.ReplayUtil;
import com.obdera.accmobile.newliving.replay.TimeFormatUtil2;
import com.obdera.dlplayer.util.TouchGestureHandler;
import com.obdera.accmobile.newliving.view.DLPlayerLoadingView;
import com.obdera.accmobile.newliving.view.RePlayNoDocViewCataLogLayout;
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

/**
 * 做用：无 docview直播回放页
 */
public class NewLiveReplayNoDocViewActivity extends BaseModelFragmentActivity
        implements TextureView.SurfaceTextureListener, ReplayErrorListener, TouchGestureHandler.GestureListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Created in initPlayer and released in onDestroy; it is both the video sink handed to
     * DWLiveReplay and the source of positions for seeking and history.
     */
    private OnlineReplayPlayer player;
    private String cwareId;
    private Cware cware;
    private Video video;
    private ImageView backButton;
    private DLPlayerLoadingView portraitLoadingView;
    private DLPlayerLoadingView fullScreenLoadingView;
    private TextView portraitCutButton;
    private SeekBar progressBar;
    private ImageView playToggleButton;
    private TextView supplementaryButton;
    private TextView totalTimeText;
    private TextureView textureView;
    private LinearLayout liveLayout;
    private boolean cutRequested;
    /**
     * Guards onConfigurationChanged so the TextureView is re-parented once per requested switch;
     * the back key, back button and cut button clear it just before requesting a new orientation.
     */
    private boolean fullScreenSwitched;
    private WindowManager windowManager;
    /**
     * Portrait size of liveLayout, captured in initPlayer and written back by
     * moveToPortraitLayout.
     */
    private int portraitHeight;
    private int portraitWidth;
    boolean gestureActive = false;

    /**
     * True while the customer-service chat page is open; onPause and onResume then leave the
     * replay alone, and onActivityResult with request code 101 clears it.
     */
    private boolean isChatJump = false;

    /**
     * Makes the TextureView visible again; onPrepared posts message 1 with a 4 second delay, and
     * onDestroy removes that message and nulls the handler.
     */
    private Handler showTextureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (textureView != null) {
                textureView.setVisibility(View.VISIBLE);
            }
        }
    };
    private boolean prepared = false;
    private ReplayUtil controller;
    /**
     * Position to seek to once prepared: loaded from VideoHistoryDao in setContentLayout and
     * refreshed from the player in onPause when non-zero.
     */
    private long resumePosition;
    /**
     * Start values captured in onGestureDetected, which the progress callbacks offset by the
     * gesture percentage.
     */
    private int seekStartPosition;
    private int brightnessStart;
    private int volumeStart;
    // 手势监察者(手势)
    private TouchGestureHandler touchHandler;
    private long savedPosition;
    private ViewGroup.LayoutParams layoutParams;
    private ArrayList<View> pageViews;
    private LayoutInflater layoutInflater;
    private String[] tabTitles = {"介绍", "目录"};
    private RelativeLayout tabLayout;
    private ViewPager viewPager;
    private String replayType;
    private String traceResult;
    private int screenMode = 1; //横竖屏模式，默认为竖屏
    private RelativeLayout menuLayout;
    /**
     * Mirrors whether menuLayout is hidden; the tap handlers, the auto-hide runnable and
     * showToolBar keep the two in step.
     */
    private boolean controlsHidden = false;
    private ImageView catalogButton;
    private TextView speedText;
    private ImageView speedDownButton;
    private ImageView speedUpButton;
    private TextView speedValueText;
    private LinearLayout speedLayout;
    private boolean sessionFlag = false;
    private boolean wasPaused = false;
    /**
     * Carries the delayed auto-hide runnable from scheduleHideControls;
     * removeCallbacksAndMessages(null) cancels a pending hide.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The extras are read back in setContentLayout: type becomes replayType (the value
     * "showCataLog" adds the catalog page), and a non-empty traceResult makes onPrepared play that
     * segment instead of resuming.
     */
    public static void launch(Context context, String cwId, String tkID, String traceResume) {
        Intent intent = new Intent(context, NewLiveReplayNoDocViewActivity.class);
        intent.putExtra("cwID", cwId);
        intent.putExtra("type", tkID);
        intent.putExtra("traceResult", traceResume);
        context.startActivity(intent);
    }

    /**
     * Seek gesture (type 1) preview: the drag fraction scales the duration into an offset, clamped
     * so seekStartPosition plus the offset stays within 0..dur. Example: dur 1000, start 900,
     * percent 0.2 gives 200, clamped to 100. Nothing is sought until onGestureEnd.
     */
    private void adjustProgress(int type, float percent) {
        if (type == 1 & controller.hasValidState()) {
            int dur = controller.getPlayerDuration(player);
            // A duration of 0 or 1 is treated as unknown and skips the preview.
            if (dur <= 1)
                return;
            int deltaTime = (int) (dur * percent);
            if (deltaTime < -seekStartPosition) deltaTime = -seekStartPosition;
            if (deltaTime > dur - seekStartPosition) deltaTime = dur - seekStartPosition;
            controller.showSeekPreview(playRootLayout, progressBar, deltaTime, seekStartPosition, dur);
        }
    }

    /**
     * Brightness gesture (type 2): brightnessStart is on a 0..255 scale, the drag adds percent of
     * 255, and the clamped result becomes a 0..1 window brightness. Example: start 100, percent
     * 0.5 gives 227, factor about 0.89, dialog progress 89.
     */
    private void adjustBrightness(int type, float percent) {
        if (type == 2) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int target = brightnessStart + (int) (percent * 255f);
            if (target < 0) target = 0;
            if (target > 255) target = 255;
            float factor = target / 255f;
            int progress = (int) (100 * factor);
            // The window is changed only when the controller's dialog call returns true.
            if (controller.showBrightnessDialog(progress, 100)) {
                lp.screenBrightness = factor;
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Volume gesture (type 3) on the music stream: percent of the maximum is added to volumeStart
     * and clamped to 0..max. Example: max 15, start 5, percent -0.5 gives 5 + (int)(-7.5) = -2,
     * clamped to 0.
     */
    private void adjustVolume(int type, float percent) {
        if (type == 3) {
            int vol = controller.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int newVol = volumeStart + (int) (vol * percent);
            if (newVol < 0) newVol = 0;
            if (newVol > vol) newVol = vol;
            if (controller.showVolumeDialog(newVol, vol)) {
                // Flags of 0 keep the system volume panel from showing, so the controller's dialog
                // is the visible indicator.
                controller.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
            }
        }
    }

    /**
     * Builds the bottom pages: the intro page always, the catalog page only when replayType equals
     * "showCataLog". The intro page's chat callback routes to openCustomerService.
     */
    private void initViewPager() {
        pageViews = new ArrayList<>();
        LiveIntroduceLayout introLayout = new LiveIntroduceLayout(this);
        introLayout.setCallback(new ChatCallback() {
            @Override
            public void onOpenChat() {
                openCustomerService();
            }
        });
        introLayout.load();
        pageViews.add(introLayout);
        if (TextUtils.equals(replayType, "showCataLog")) {
            RePlayNoDocViewCataLogLayout cataLogLayout = new RePlayNoDocViewCataLogLayout(this);
            cataLogLayout.loadCatalog(this, cwareId);
            pageViews.add(cataLogLayout);
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews, tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The flag is set before leaving so the onPause that follows neither pauses the replay nor
     * cancels the timer.
     */
    private void openCustomerService() {
        isChatJump = true;
        Logger.info(tag, "openCallService isChatJump: " + isChatJump);
        ChatWebActivity.start7(this);
    }

    /**
     * Inflates a non-scrolling DocView once; it is not added to any layout here, but it must exist
     * before initPlayer passes it to setReplayParams.
     */
    private void ensureDocView() {
        if (docView == null) {
            docView = (DocView) layoutInflater.inflate(R.layout.new_live_drag_doc_view, null);
            docView.setScrollable(false);
        }
    }

    /**
     * Only requests landscape and shows the supplementary button; the TextureView moves in
     * onConfigurationChanged once the new orientation arrives.
     */
    private void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (supplementaryButton != null) {
            supplementaryButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The TextureView is removed before being added because a View can have only one parent, and
     * addView throws if it still has one. It is re-added with size params from the controller, and
     * the tabs and pager are hidden.
     */
    private void moveToFullScreenLayout() {
        liveLayout.removeView(textureView);
        fullScreenLayout.addView(textureView, controller.createVideoFitParams(windowManager, player, this));
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        fullScreenLayout.setVisibility(View.VISIBLE);
        liveLayout.setVisibility(View.GONE);
        screenMode = 2;
        portraitCutButton.setBackgroundResource(R.drawable.zhibo_zoomout);
        catalogButton.setVisibility(View.GONE);
    }

    /**
     * Counterpart of switchToLandscape: requests portrait and hides the supplementary button
     * through the controller; moveToPortraitLayout then runs from onConfigurationChanged.
     */
    private void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (controller != null) {
            controller.setVideoVisibility(supplementaryButton, video, false);
        }

    }

    /**
     * Writes the saved portrait width and height into liveLayout's existing LayoutParams before
     * moving the TextureView back and showing the tabs and pager.
     */
    private void moveToPortraitLayout() {
        layoutParams = liveLayout.getLayoutParams();
        layoutParams.height = portraitHeight;
        layoutParams.width = portraitWidth;
        fullScreenLayout.removeView(textureView);
        liveLayout.addView(textureView, controller.createVideoFitParams(windowManager, player, this));
        fullScreenLayout.setVisibility(View.GONE);
        liveLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        portraitCutButton.setBackgroundResource(R.drawable.zhibo_zoomin);
        catalogButton.setVisibility(View.GONE);
    }

    /**
     * Restarts the 5 second auto-hide. Any pending hide is cancelled first, so repeated calls
     * extend the timeout instead of stacking runnables.
     */
    private void scheduleHideControls() {
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                menuLayout.setVisibility(View.GONE);
                controlsHidden = true;
            }
        }, 5000);
    }

    /**
     * Captures the start value for the gesture that began: position for type 1, window brightness
     * for type 2, music volume for type 3.
     */
    @Override
    public void onGestureDetected(int type) {
        if (!controller.isControlsEnabled()) return;
        gestureActive = true;
        if ((type == 1) & controller.hasValidState()) {
            seekStartPosition = controller.getPlayerPosition(player);
        }
        if (type == 2) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // screenBrightness is negative when the window follows the system setting, which gives
            // a negative start. The system brightness, also on a 0..255 scale, is read instead, or
            // 0 if it cannot be found.
            brightnessStart = (int) (lp.screenBrightness * 255f);
            if (brightnessStart < 0) {
                try {
                    brightnessStart = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    brightnessStart = 0;
                }
            }
        }
        if (type == 3) {
            volumeStart = controller.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Each adjust method checks its own type, so a call takes effect in at most one of them.
     */
    @Override
    public void onGestureProgress(int type, float percent) {
        if (!controller.isControlsEnabled()) return;
        adjustProgress(type, percent);
        adjustBrightness(type, percent);
        adjustVolume(type, percent);
    }

    /**
     * Sets the shared record flag that onDestroy clears again.
     */
    @Override
    protected void prepare() {
        RePlayRecordDataInfo.getInstances().setRecord(true);
    }

    /**
     * After playback has reached the end, a seek also restarts play and marks the button as
     * playing, so dragging the seek bar after completion resumes playback.
     */
    public void seekTo(int position) {
        player.seekToPosition((long) position);
        if (playbackCompleted) {
            player.onPlayClicked();
            playbackCompleted = false;
            playToggleButton.setSelected(true);
        }
    }

    /**
     * Type 4 toggles play, type 1 commits the previewed seek, and types 2 and 3 close their
     * dialogs. Seek example: start 400, dur 1000, percent 0.3 seeks to 700. The target is clamped
     * to 0..dur, then seekStartPosition is reset for the next gesture.
     */
    @Override
    public void onGestureEnd(int type, float percent) {
        if (!controller.isControlsEnabled()) return;
        gestureActive = false;
        if (type == 4) {
            controller.togglePlay(player, playToggleButton);
        }
        if ((type == 1) & controller.hasValidState()) {
            int dur = controller.getPlayerDuration(player);
            if (dur <= 0) {
                return;
            }
            if (!controller.hasValidState()) return;
            int deltaTime = (int) (dur * percent);
            seekStartPosition += deltaTime;
            if (seekStartPosition > dur) seekStartPosition = dur;
            if (seekStartPosition < 0) seekStartPosition = 0;
            player.seekToPosition((long) seekStartPosition);
            seekStartPosition = 0;
        }

        if (type == 3) {
            controller.dismissVolumeDialog();
        }
        if (type == 2) {
            controller.dismissBrightnessDialog();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Order matters: the controller must exist before bindViews and initPlayer, whose buffering
     * listener and initAudio call use it. ensureDocView must run before initPlayer hands docView
     * to DWLiveReplay.
     */
    @Override
    protected void initViews() {
        titleBar.hideView();
        layoutInflater = LayoutInflater.from(this);
        liveLayout = (LinearLayout) findViewById(R.id.replay_big_live_layout);
        textureView = (TextureView) findViewById(R.id.replay_textureview_live_play);
        fullScreenLayout = (LinearLayout) findViewById(R.id.replay_big_fulkl_scereen);
        playRootLayout = (RelativeLayout) findViewById(R.id.activity_new_live_play);

        backButton = (ImageView) findViewById(R.id.new_live_replay_back_iv);

        currentTimeText = (TextView) findViewById(R.id.tv_replay_now_time);
        playToggleButton = (ImageView) findViewById(R.id.replay_on_off_iv);
        totalTimeText = (TextView) findViewById(R.id.tv_all_time);
        progressBar = (SeekBar) findViewById(R.id.replay_progressbar);
        tabLayout = (RelativeLayout) findViewById(R.id.new_live_no_doc_replay_tablayout);
        viewPager = (ViewPager) findViewById(R.id.newLive_replay_viewPager);

        portraitLoadingView = (DLPlayerLoadingView) findViewById(R.id.new_live_replay_portrait_progressBar);
        fullScreenLoadingView = (DLPlayerLoadingView) findViewById(R.id.new_live_replay_full_screen_progressBar);
        portraitCutButton = (TextView) findViewById(R.id.full_tv_portrait_cut);

        menuLayout = (RelativeLayout) findViewById(R.id.replay_menu_layout);
        catalogButton = (ImageView) findViewById(R.id.replay_menu_couser_list_iv);
        supplementaryButton = (TextView) findViewById(R.id.replay_no_doc_supplementary);
        // On a fresh start player is still null here, so a new ReplayUtil is created below.
        if (player != null) {
            controller = player.getRecordManager();
        }
        if (controller == null) {
            controller = new ReplayUtil(this);
        }
        controller.bindViews(progressBar, currentTimeText, totalTimeText, playToggleButton);
        speedText = (TextView) findViewById(R.id.replay_speed_tv);
        speedLayout = (LinearLayout) findViewById(R.id.new_live_replay_speed_layout);
        speedDownButton = (ImageView) findViewById(R.id.speed_retreat_iv);
        speedUpButton = (ImageView) findViewById(R.id.speed_advance_iv);
        speedValueText = (TextView) findViewById(R.id.speed_Times_tv);

        ensureDocView();
        initPlayer();
        initViewPager();
        scheduleHideControls();
        if (controller != null) {
            // 10 is the portrait display mode, as in onConfigurationChanged; landscape passes 11.
            controller.setDisplayMode(true, 10);
            controller.setVideoVisibility(supplementaryButton, video, false);
        }
    }

    @Override
    protected void bindListeners() {
        // A tap on the video toggles the menu, and taps within 200 ms of the last are ignored.
        // Showing restarts auto-hide; hiding cancels it.
        liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (ClickUtil.isFastClick(200))
                    return;
                if (controlsHidden) {
                    menuLayout.setVisibility(View.VISIBLE);
                    controlsHidden = false;
                    scheduleHideControls();
                } else {
                    menuLayout.setVisibility(View.GONE);
                    controlsHidden = true;
                    hideHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        fullScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (ClickUtil.isFastClick(200))
                    return;
                if (controlsHidden) {
                    menuLayout.setVisibility(View.VISIBLE);
                    controlsHidden = false;
                    scheduleHideControls();
                } else {
                    menuLayout.setVisibility(View.GONE);
                    controlsHidden = true;
                    hideHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        // Touches on both containers go to the same TouchGestureHandler, which calls back into the
        // gesture methods above.
        liveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchHandler.onTouchEvent(view, motionEvent);
            }
        });

        fullScreenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchHandler.onTouchEvent(view, motionEvent);
            }
        });
        // While the thumb is held, isSeeking is set, the time label follows the thumb and
        // auto-hide is paused. On release seekTo jumps to the last progress value and auto-hide
        // restarts.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
                if (isSeeking) {
                    currentTimeText.setText(TimeFormatUtil2.format(lastProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                hideHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ViewClickTracker.onSeekBarTouch(this, seekBar);
                isSeeking = false;
                seekTo(lastProgress);
                scheduleHideControls();
            }
        });
        // Selected means playing here, since onPrepared sets it from player.isPlaying(), so the
        // flag passed is the opposite of the current state.
        playToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (playToggleButton.isSelected()) {
                    controller.updatePlayButton(false, player);
                } else {
                    controller.updatePlayButton(true, player);
                }
            }
        });
        // In full screen, back returns to portrait, clearing fullScreenSwitched so the video is
        // re-parented. In portrait it asks for confirmation before leaving, as onKeyDown does for
        // the hardware key.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (screenMode == 2) {
                    fullScreenSwitched = false;
                    switchToPortrait();
                } else {
                    DialogUtils.showExitDialog(NewLiveReplayNoDocViewActivity.this, "确定离开录播？");
                }
            }
        });
        portraitCutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The current position is read before the orientation request; screenMode 1 is
                // portrait and 2 full screen.
                cutRequested = true;
                fullScreenSwitched = false;
                savedPosition = player.getCurrentPosition();
                if (screenMode == 1) {
                    switchToLandscape();
                } else if (screenMode == 2) {
                    switchToPortrait();
                }
            }
        });
        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The panel shows DWLiveReplay's current speed; the arrows change it through the
                // controller, and a tap on the panel closes it.
                speedLayout.setVisibility(View.VISIBLE);
                speedValueText.setText(String.valueOf(DWLiveReplay.getInstance().getSpeed()));
            }
        });

        speedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                speedLayout.setVisibility(View.GONE);
            }
        });

        speedDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                controller.changeSpeed(player, speedValueText, NewLiveReplayNoDocViewActivity.this, false);
            }
        });

        speedUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                controller.changeSpeed(player, speedValueText, NewLiveReplayNoDocViewActivity.this, true);
            }
        });
        // 重试加载补充资料
        supplementaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // cware and video come from RePlayStudyRecordInfo and may be null, in which case
                // the tap does nothing.
                if (cware == null || video == null || player == null || controller == null) {
                    return;
                }
                controller.retryLoad(NewLiveReplayNoDocViewActivity.this,
                        cware.getCwareID(), video.getVideoID(),
                        backButton, fullScreenLoadingView, player);
            }
        });
    }

    private RelativeLayout playRootLayout;
    private LinearLayout fullScreenLayout;
    private TextView currentTimeText;

    private DocView docView;

    /**
     * Set by onCompletion and cleared by seekTo when it restarts playback.
     */
    private boolean playbackCompleted = false;

    private Timer timer = new Timer();

    private boolean isSeeking = false;

    /**
     * Every callback is empty, so chat, Q&A, broadcast and document page events from the replay
     * are ignored on this page.
     */
    private DWLiveReplayListener replayListener = new DWLiveReplayListener() {

        // 聊天消息回调
        @Override
        public void onChatMessage(TreeSet<ReplayChatMsg> replayChatMsgs) {
        }

        @Override
        public void onException(DWLiveException e) {

        }

        // 初始化完成
        @Override
        public void onInitFinished() {

        }

        // 页面变换消息回调
        @Override
        public void onPageChange(String docId, String docName, int page, int step, int pageSize, int userCount) {

        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> pageInfos) {
        }

        // 问答消息回调
        @Override
        public void onQuestionAnswer(TreeSet<ReplayQAMsg> replayQAMsgs) {
        }

        // 广播消息回调
        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> replayBroadCastMsgs) {
        }

    };

    /**
     * Keeps the screen on and reads the launch extras. It also shows a loading indicator,
     * dismissed in onPrepared, and computes the resume position when both courseware and video are
     * known. A null intent finishes the activity and skips the rest.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_new_live_replay_no_doc_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        cwareId = intent.getStringExtra("cwID");
        replayType = intent.getStringExtra("type");

        traceResult = intent.getStringExtra("traceResult");
        EbookUtils.showLoading(this);
        touchHandler = new TouchGestureHandler(this);
        cware = RePlayStudyRecordInfo.getInstence().getCware();
        video = RePlayStudyRecordInfo.getInstence().getVideo();
        if (cware != null && video != null) {
            // The value from getNextBeginTime is multiplied by 1000 before storing; onPrepared
            // passes it through clampSeekPosition to seekToPosition.
            resumePosition = VideoHistoryDao.getNextBeginTime(cware.getCwareID(), video.getVideoID()) * 1000L;
        }
    }

    /**
     * Registers this activity for surface, prepared, info, size and completion callbacks and
     * forwards buffering percentages to the controller. It then hands listener, player and DocView
     * to DWLiveReplay, printing any failure. initAudio(true) here is undone in onDestroy.
     */
    public void initPlayer() {
        player = new OnlineReplayPlayer(this);
        textureView.setSurfaceTextureListener(this);
        // The portrait size is read before any orientation change, so it stays valid for
        // moveToPortraitLayout.
        layoutParams = liveLayout.getLayoutParams();
        portraitHeight = layoutParams.height;
        portraitWidth = layoutParams.width;
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer mp, int percent) {
                controller.setBufferProgress(percent);
            }
        });
        try {
            DWLiveReplay.getInstance().setReplayParams(replayListener, this, player, docView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        controller.initAudio(true);
    }

    /**
     * Hides the TextureView, pauses current playback and starts DWLiveReplay again; the view
     * becomes visible through the delayed message that onPrepared posts.
     */
    public void startPlayback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textureView.setVisibility(View.INVISIBLE);
            }
        });
        if (player.isPlaying()) {
            player.onPauseClicked();
        }
        DWLiveReplay.getInstance().start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 101 is taken as the return from the chat page, so later pauses and
            // resumes act on the replay again.
            case 101:
                isChatJump = false;
                Logger.info(tag, "onActivityResult isChatJump: " + isChatJump);
                break;
        }
    }

    /**
     * Marks completion so the next seekTo restarts play, updates the seek bar through the player,
     * saves history and the next begin time, and resets the fallback position to 0. Exceptions are
     * printed and swallowed.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        try {
            playbackCompleted = true;
            if (player != null) {
                AppLogger.getInstance().info("accmobile_dlplayer", "播放完成");
                player.onSeekBarChanged(progressBar);
                player.saveHistory();
                player.saveNextBeginTime();
                player.setFallbackPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the orientation that a switch method requested. The TextureView moves only while
     * fullScreenSwitched is false, after which the flag is set, so a repeated change does not move
     * it again. The screenMode, the auto-hide timer, the display mode and the supplementary button
     * are refreshed each time.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                screenMode = 2;
                if (!fullScreenSwitched) {
                    moveToFullScreenLayout();
                    fullScreenSwitched = true;
                }
                scheduleHideControls();
                if (controller != null) {
                    controller.setDisplayMode(true, 11);
                    controller.setVideoVisibility(supplementaryButton, video, true);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                screenMode = 1;
                if (!fullScreenSwitched) {
                    moveToPortraitLayout();
                    fullScreenSwitched = true;
                }
                scheduleHideControls();
                if (controller != null) {
                    controller.setDisplayMode(true, 10);
                    controller.setVideoVisibility(supplementaryButton, video, false);
                }
                break;
        }
    }

    /**
     * Pauses and releases the player, shuts DWLiveReplay down, drops handler messages and the
     * handlers, and releases audio and the controller. Nulling showTextureHandler makes onPrepared
     * skip posting to it. Exceptions are swallowed, so the record flag from prepare is still
     * cleared at the end.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.onPauseClicked();
                }
                player.release();
            }
            DWLiveReplay.getInstance().onDestroy();

            if (showTextureHandler != null) {
                showTextureHandler.removeMessages(1 /* 延时展示TextureView */);
                showTextureHandler = null;
            }
            if (hideHandler != null) {
                hideHandler.removeCallbacksAndMessages(null);
                hideHandler = null;
            }
            if (surface != null) {
                surface = null;
            }
            if (controller != null) {
                controller.initAudio(false);
                controller.release();
                controller = null;
            }
        } catch (Exception e) {

        }
        RePlayRecordDataInfo.getInstances().setRecord(false);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorReason) {
        Logger.error(tag, "video or doc error:" + errorReason);
    }

    @Override
    public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int i1) {
        // Buffering start and end toggle the loading view for the current screenMode; other info
        // codes are ignored.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                controller.switchLoadingView(portraitLoadingView, fullScreenLoadingView, true, screenMode);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                controller.switchLoadingView(portraitLoadingView, fullScreenLoadingView, false, screenMode);
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key in both modes, so the activity never closes here without the exit
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenMode == 2) {
                fullScreenSwitched = false;
                switchToPortrait();
            } else {
                DialogUtils.showExitDialog(this, "确定离开录播？");
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unless the chat page is open, pauses playback, keeps the position as resumePosition and
        // stops the controller's timer. A position of 0 is not stored, so an earlier resume point
        // survives a pause before playback moves. Records upload on every pause.
        if (!isChatJump) {
            prepared = false;
            wasPaused = true;
            if (player != null) {
                player.onPauseClicked();
                if (player.getCurrentPosition() != 0) {
                    resumePosition = player.getCurrentPosition();
                }
            }
            controller.cancelTimerTask();
        }
        RecordUploadUtil.uploadRecords(true, true);
    }

    /**
     * A pending traceResult takes precedence and is cleared so it plays once. Otherwise a positive
     * resumePosition is clamped by the player; a clamped 0 means the saved point was at the end,
     * so the user is told playback restarts. Then buttons, duration, timer and loading views are
     * updated.
     */
    @Override
    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        prepared = true;
        if (player == null) {
            return;
        }
        player.setSeeking(true);
        player.onPlayClicked();
        if (showTextureHandler != null) {
            showTextureHandler.sendEmptyMessageDelayed(1 /* 延时展示TextureView */, 4 * 1000);
        }

        if (!TextUtils.isEmpty(traceResult) && player != null) {
            player.playSegment(traceResult);
            traceResult = null;
        } else {
            if (resumePosition > 0) {
                resumePosition = player.clampSeekPosition(resumePosition);
                if (resumePosition == 0) {
                    ToastUtil.showShort(this, "视频已经播完,即将重新播放");
                }
                player.seekToPosition(resumePosition);
            }
        }
        playToggleButton.setSelected(player.isPlaying());
        portraitLoadingView.setVisibility(View.GONE);
        controller.setDuration(player.getDuration());
        controller.startTimerTask(player, timer);
        EbookUtils.dismissLoading();
        controller.setState(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts DWLiveReplay on each resume except while the chat page is open, since onPause
        // left the replay running then.
        if (!isChatJump) {
            DWLiveReplay.getInstance().start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For logged-in users, runs the learn-history callback without a listener and posts, on
        // EventBus tag "updata_his", whether history should be synced.
        if (UserSession.isLogin()) {
            LearnHistoryUtil.runCallback((SyncHistoryRequest.Listener) null);
            EventBus.getDefault().post(Boolean.valueOf(UserSession.shouldSyncHistory()), "updata_his");
        }
    }

    private Surface surface;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // The Surface is kept in a field so onDestroy can drop it.
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells the TextureView not to release the SurfaceTexture on its own.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
    }


    /**
     * EventBus subscriber on tag "show_toolbar": shows the menu and restarts the 5 second
     * auto-hide.
     */
    @Subscriber(tag = "show_toolbar")
    public void showToolBar(int hide_time) {
        if (menuLayout != null) {
            menuLayout.setVisibility(View.VISIBLE);
            controlsHidden = false;
            scheduleHideControls();
        }
    }
}
