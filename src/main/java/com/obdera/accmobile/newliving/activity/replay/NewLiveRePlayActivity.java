/*
 * Plays a recorded lesson: it takes the courseware and video held by RePlayStudyRecordInfo,
 * registers an OnlineReplayPlayer and a DocView with DWLiveReplay, and draws the video on a
 * TextureView once its surface exists. setContentLayout loads the data source and a resume offset
 * from VideoHistoryDao, and initViews relies on those fields when it builds the player and the
 * ReplayUtil controller that most later callbacks delegate to. Touches on the video area go
 * through TouchGestureHandler into onGestureDetected, onGestureProgress and onGestureEnd, which
 * capture a starting value, preview a change and then apply it for seek, brightness or volume.
 * Buttons and the back key only request a rotation; the views are rebuilt in
 * onConfigurationChanged, guarded by layoutSwitched, while docSwapped records which of the
 * document and the video holds the root container.
 */
package com.obdera.accmobile.newliving.activity.replay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;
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
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TreeSet;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own listener for the surface, clicks, replay errors, gestures and the player's
 * completion, info, prepared and size events, so these callbacks all share the fields below.
 */
public class NewLiveRePlayActivity extends BaseModelFragmentActivity
    implements TextureView.SurfaceTextureListener, View.OnClickListener, ReplayErrorListener,
    TouchGestureHandler.GestureListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {

    // ================= Video / Player =================
    private Cware cware;
    /**
     * Read from RePlayStudyRecordInfo in setContentLayout together with cware; when either is
     * null, no resume offset is loaded and the line-retry button does nothing.
     */
    private Video video;

    /**
     * Created in initPlayer; it also supplies playerController through getRecordManager, so it
     * must exist before any controller call.
     */
    private OnlineReplayPlayer videoPlayer;
    private TextureView videoTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture once it becomes available and is handed to the player
     * as its output.
     */
    private Surface surface;

    /**
     * Player position captured when a seek gesture starts; handleSeekGesture clamps its offset so
     * base plus offset stays within 0..duration, and onGestureEnd adds the final offset, seeks and
     * resets this to 0.
     */
    private int seekBase;
    /**
     * Width and height of the doc view's layout params as first added in initPlayer;
     * showPortraitLayout writes them back when returning from landscape.
     */
    private int defaultWidth, defaultHeight;
    /**
     * Resume offset used in onPrepared: loaded from VideoHistoryDao scaled by 1000 (a stored 90
     * becomes 90000) and refreshed from the player's current position in onPause.
     */
    private long seekPosition;
    /**
     * Holds the player position taken when a rotation or exit is requested from the back key, back
     * icon or zoom button.
     */
    private long savedPosition;

    /**
     * Set true in onPrepared and cleared in onPause when the activity pauses without jumping to
     * chat.
     */
    private boolean prepared = false;
    private boolean wasPaused = false;
    private boolean pausedByUser;
    /**
     * Set by onCompletion; seekToPosition checks it to restart playback after a seek past the end.
     */
    private boolean completed = false;
    /**
     * True only while the user drags the seek bar, so onProgressChanged updates the time label
     * just during a drag.
     */
    private boolean seeking = false;
    /**
     * True between onGestureDetected and onGestureEnd when controls are enabled.
     */
    boolean gestureActive = false;
    /**
     * Set whenever a rotation is requested through the back key, back icon or zoom button.
     */
    private boolean exitRequested;
    /**
     * Set just before the chat page opens so onPause and onResume leave playback alone; cleared
     * when onActivityResult receives request code 101.
     */
    private boolean chatJumping = false;

    /**
     * Snapshots taken in swapDocAndVideo before views move, so the view entering a root container
     * takes the params the other view had there.
     */
    private ViewGroup.LayoutParams docLayoutParams;
    private ViewGroup.LayoutParams textureLayoutParams;

    // ================= Layout =================
    private int orientationMode = 1; // 1 portrait, 2 landscape
    /**
     * onConfigurationChanged rebuilds the layout only while this is false and then sets it; each
     * requested rotation clears it first, so one rotation rebuilds once.
     */
    private boolean layoutSwitched;
    /**
     * False while the video sits in the root container and the doc in the big layout; true after
     * swapDocAndVideo has exchanged them.
     */
    private boolean docSwapped = false;
    /**
     * Tracks whether menuLayout is hidden; set by the delayed hide and toggled by taps on the
     * video area.
     */
    private boolean controlsHidden = false;

    // ================= Views =================
    private RelativeLayout liveRootLayout;
    private LinearLayout portraitRootLayout;
    private LinearLayout fullScreenRootLayout;
    private LinearLayout bigLiveLayout;
    private LinearLayout fullScreenBigLayout;

    /**
     * Comes from the player's getRecordManager, or a new ReplayUtil when that returns null; nearly
     * every UI and gesture path goes through it, and onDestroy releases it and sets it to null.
     */
    private ReplayUtil playerController;

    private ImageView backIcon;
    private ImageView playToggleView;
    private SeekBar progressSeekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView speedToggleView;
    private TextView supplementaryView;
    private ImageView docViewButton;
    private ImageView courseListView;
    private TextView zoomButton;
    private TextView videoCutView;

    private RelativeLayout tabLayout, menuLayout;
    private ViewPager viewPager;

    /**
     * One loading view per orientation; onInfo passes both with orientationMode so the controller
     * can choose which to show.
     */
    private DLPlayerLoadingView portraitLoading;
    private DLPlayerLoadingView fullScreenLoading;

    private ImageView speedAdvanceIcon, speedRetreatIcon;
    private TextView speedValueText;
    private LinearLayout speedLayout;

    private LayoutInflater inflater;

    /**
     * Inflated once in initDocView and passed to DWLiveReplay, then moved between the big and root
     * containers as the layout and swap state change.
     */
    private DocView docView;

    // ================= Tabs / Adapter =================
    private ArrayList<View> introPages;
    /**
     * One title for the single introduction page added in initIntroTabs; the two arrays are passed
     * to ViewPagerAdapter together.
     */
    private String[] tabTitles = {"介绍"};

    // ================= Handler / Timer =================
    private Handler textureShowHandler = new Handler() {
        // Any message reveals the TextureView; onPrepared sends what 1 with a 4000 ms delay and
        // onDestroy removes pending what 1 messages.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy sets this handler to null but the view field may still be checked here
            // after setup.
            if (videoTextureView != null) {
                videoTextureView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Serves as the queue for the delayed hide Runnable posted by scheduleHideMenu;
     * removeCallbacksAndMessages(null) on it cancels a pending hide.
     */
    private Handler hideMenuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Handed to playerController.startTimerTask from both onPrepared and onResume.
     */
    private Timer timer = new Timer();

    // ================= Gesture =================
    private TouchGestureHandler gestureHandler;

    /**
     * Taken in setContentLayout and passed to the controller whenever it builds layout params for
     * the doc or video.
     */
    private WindowManager windowManager;
    /**
     * Segment reference from the launching intent; onPrepared plays it once with playSegment and
     * clears it, so later prepares fall back to seekPosition.
     */
    private String traceResult;

    // ================= Launch =================
    public static void launch(Context context, String traceResult) {
        // The "traceResult" extra key must match what setContentLayout and onNewIntent read.
        Intent intent = new Intent(context, NewLiveRePlayActivity.class);
        intent.putExtra("traceResult", traceResult);
        context.startActivity(intent);
    }

    // ================= Seek process =================
    private void handleSeekGesture(int eventType, float distance) {
        // Only previews a seek for event type 1; no seek happens until onGestureEnd. The offset is
        // duration times drag fraction, clamped to [-seekBase, duration - seekBase]. Example:
        // duration 600000, seekBase 550000, distance 0.2 gives 120000, clamped to 50000, so the
        // preview shows the end.
        if (eventType == 1 & playerController.hasValidState()) {
            final int totalDuration = playerController.getPlayerDuration(videoPlayer);
            // Durations of 0 or 1 are treated as unknown and skip the preview.
            if (totalDuration <= 1) {
                return;
            }

            int targetPos = (int) (totalDuration * distance);
            if (targetPos < -seekBase) {
                targetPos = -seekBase;
            }
            if (targetPos > totalDuration - seekBase) {
                targetPos = totalDuration - seekBase;
            }

            playerController.showSeekPreview(liveRootLayout, progressSeekBar, targetPos, seekBase, totalDuration);
        }
    }

    // ================= Brightness process =================
    private int brightnessStart;

    /**
     * Event type 2 is brightness. The drag fraction is scaled to 0..255 and added to the value
     * captured in onGestureDetected.
     */
    private void handleBrightnessGesture(int eventType, float distance) {
        // Example: brightnessStart 100 and distance 0.5 add 127 to reach 227, so the ratio is
        // 227/255 ≈ 0.89 and the dialog shows 89 of 100.
        if (eventType == 2) {
            final WindowManager.LayoutParams layout = getWindow().getAttributes();
            int deltaBrightness = (int) (distance * 255);
            int targetBrightness = brightnessStart + deltaBrightness;

            if (targetBrightness < 0) {
                targetBrightness = 0;
            }
            if (targetBrightness > 255) {
                targetBrightness = 255;
            }

            final int displayValue = targetBrightness;
            // Window brightness is a 0..1 fraction, so the clamped 0..255 value is divided back
            // down here.
            float brightnessRatio = displayValue / 255F;

            // The window brightness is only written when the dialog call returns true.
            if (playerController.showBrightnessDialog((int) (brightnessRatio * 100), 100)) {
                layout.screenBrightness = brightnessRatio;
                getWindow().setAttributes(layout);
            }
        }
    }

    // ================= Volume process =================
    private int volumeStart;

    /**
     * Event type 3 adjusts the music stream from the level captured in onGestureDetected. Example:
     * max 15, start 5, distance 0.4 gives delta 6 and target 11; a distance of -0.5 gives -7,
     * clamped to 0.
     */
    private void handleVolumeGesture(int eventType, float distance) {
        if (eventType == 3) {
            final int maxVolume = playerController.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int deltaVolume = (int) (maxVolume * distance);

            int targetVolume = volumeStart + deltaVolume;
            if (targetVolume < 0) {
                targetVolume = 0;
            }
            if (targetVolume > maxVolume) {
                targetVolume = maxVolume;
            }

            final int displayVolume = targetVolume;

            // Flags 0 set the volume without showing the system volume UI; the level only changes
            // when the dialog call returns true.
            if (playerController.showVolumeDialog(displayVolume, maxVolume)) {
                playerController.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, displayVolume, 0);
            }
        }
    }

    // ================= Tab initialization =================
    private void initIntroTabs() {
        // Builds the one introduction page, loads it and hands it with tabTitles to the pager; its
        // chat callback shares openChatWeb with the question button.
        introPages = new ArrayList<>();
        LiveIntroduceLayout introPage = new LiveIntroduceLayout(this);
        introPage.setCallback(new ChatCallback() {
            @Override
            public void onOpenChat() {
                openChatWeb();
            }
        });
        introPage.load();
        introPages.add(introPage);
        ViewPagerAdapter adapter = new ViewPagerAdapter(introPages, tabTitles);
        viewPager.setAdapter(adapter);
    }

    private void openChatWeb() {
        // Set before starting the chat page so the following onPause keeps playback state and
        // onResume does not restart it.
        chatJumping = true;
        ChatWebActivity.start(this);
    }

    // ================= DocView initialization =================
    private void initDocView() {
        // Inflated without a parent so initPlayer can add it to bigLiveLayout; repeated calls
        // reuse the existing instance.
        if (docView == null) {
            docView = (DocView) inflater.inflate(R.layout.new_live_drag_doc_view, null);
            docView.setScrollable(false);
        }
    }

    /**
     * Exchanges the doc view and the TextureView between the big container and the root container
     * of the current orientation, flipping docSwapped. Both params are snapshotted before removal
     * so the view moving into the root inherits the other's params, while the big container gets
     * freshly built params from the controller.
     */
    private void swapDocAndVideo() {
        // Returns without change until all four containers are bound by initViews.
        if (bigLiveLayout == null || fullScreenBigLayout == null || portraitRootLayout == null
            || fullScreenRootLayout == null) {
            return;
        }
        final ViewGroup.LayoutParams smallParams;

        if (docSwapped) {
            docLayoutParams = docView.getLayoutParams();
            textureLayoutParams = videoTextureView.getLayoutParams();

            if (orientationMode == 1) {
                portraitRootLayout.removeView(docView);
                bigLiveLayout.removeView(videoTextureView);
                bigLiveLayout.addView(docView, playerController.createCenteredParams(windowManager, this));
                // The video returns to the root with the doc's previous params, and the doc gets
                // centred params in the big container.
                portraitRootLayout.addView(videoTextureView, docLayoutParams);
            } else if (orientationMode == 2) {
                fullScreenRootLayout.removeView(docView);
                fullScreenBigLayout.removeView(videoTextureView);
                fullScreenBigLayout.addView(docView, playerController.createCenteredParams(windowManager, this));
                fullScreenRootLayout.addView(videoTextureView, docLayoutParams);
            }
            docSwapped = false;
        } else {
            docLayoutParams = docView.getLayoutParams();
            textureLayoutParams = videoTextureView.getLayoutParams();

            if (orientationMode == 1) {
                portraitRootLayout.removeView(videoTextureView);
                bigLiveLayout.removeView(docView);
                smallParams = playerController.createSmallLayoutParams(windowManager, this);
                // The video shrinks into the big container with small params, and the doc takes
                // the video's old params in the root.
                bigLiveLayout.addView(videoTextureView, smallParams);
                portraitRootLayout.addView(docView, textureLayoutParams);
            } else if (orientationMode == 2) {
                fullScreenRootLayout.removeView(videoTextureView);
                fullScreenBigLayout.removeView(docView);
                smallParams = playerController.createSmallLayoutParams(windowManager, this);
                fullScreenBigLayout.addView(videoTextureView, smallParams);
                fullScreenRootLayout.addView(docView, textureLayoutParams);
            }
            docSwapped = true;
        }
    }

    // ================= 横屏 / 竖屏切换 =================
    private void enterLandscape() {
        // Only requests landscape; the views are rebuilt in onConfigurationChanged when the
        // rotation arrives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (playerController != null) {
            playerController.setVideoVisibility(supplementaryView, video, true);
        }
    }

    /**
     * Every container is emptied first because addView throws if a child still has a parent; then
     * the views are placed by docSwapped into the landscape pair.
     */
    private void showFullScreenLayout() {
        fullScreenBigLayout.removeAllViews();
        fullScreenRootLayout.removeAllViews();
        bigLiveLayout.removeAllViews();
        portraitRootLayout.removeAllViews();
        if (docSwapped) {
            // In landscape the view in fullScreenBigLayout always gets small params, whichever of
            // the two it is.
            fullScreenBigLayout.addView(videoTextureView, playerController.createSmallLayoutParams(windowManager, this));
            fullScreenRootLayout.addView(docView);
        } else {
            fullScreenBigLayout.addView(docView, playerController.createSmallLayoutParams(windowManager, this));
            fullScreenRootLayout.addView(videoTextureView);
        }
        fullScreenBigLayout.setVisibility(View.VISIBLE);
        bigLiveLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        portraitRootLayout.setVisibility(View.GONE);
        fullScreenRootLayout.setVisibility(View.VISIBLE);

        // Also set by onConfigurationChanged; orientationMode drives the swap branches, back
        // handling and which loading view is used.
        orientationMode = 2;
        zoomButton.setBackgroundResource(R.drawable.zhibo_zoomout);

        // Course list and question button are hidden in landscape; showPortraitLayout shows the
        // question button again.
        courseListView.setVisibility(View.GONE);
        docViewButton.setVisibility(View.GONE);
    }

    /**
     * Only requests portrait; showPortraitLayout runs from onConfigurationChanged.
     */
    private void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (playerController != null) {
            playerController.setVideoVisibility(supplementaryView, video, false);
        }
    }

    /**
     * Restores the size captured in initPlayer on the params of the view that goes back into
     * bigLiveLayout below.
     */
    private void showPortraitLayout() {
        if (docSwapped) {
            textureLayoutParams = videoTextureView.getLayoutParams();
        } else {
            textureLayoutParams = docView.getLayoutParams();
        }
        textureLayoutParams.height = defaultHeight;
        textureLayoutParams.width = defaultWidth;

        // Cleared before re-adding for the same parent rule as in showFullScreenLayout.
        fullScreenBigLayout.removeAllViews();
        fullScreenRootLayout.removeAllViews();
        bigLiveLayout.removeAllViews();
        portraitRootLayout.removeAllViews();

        if (docSwapped) {
            bigLiveLayout.addView(videoTextureView, playerController.createSmallLayoutParams(windowManager, this));
            portraitRootLayout.addView(docView);
        } else {
            bigLiveLayout.addView(docView, playerController.createCenteredParams(windowManager, this));
            portraitRootLayout.addView(videoTextureView);
        }
        fullScreenBigLayout.setVisibility(View.GONE);
        bigLiveLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        portraitRootLayout.setVisibility(View.VISIBLE);
        fullScreenRootLayout.setVisibility(View.GONE);

        orientationMode = 1;
        zoomButton.setBackgroundResource(R.drawable.zhibo_zoomin);

        courseListView.setVisibility(View.GONE);
        // The question button is only offered in portrait.
        docViewButton.setVisibility(View.VISIBLE);
    }

    // ================= 控制栏自动隐藏 =================
    private void scheduleHideMenu() {
        // Cancelling first means each call restarts the 5 s countdown instead of stacking: calls
        // at t=0 and t=3 s hide the menu at t=8 s.
        hideMenuHandler.removeCallbacksAndMessages(null);
        hideMenuHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                menuLayout.setVisibility(View.GONE);
                controlsHidden = true;
            }
        }, 5000);
    }

    // ================= 手势回调 =================
    @Override
    public void onGestureDetected(final int eventType) {
        // Captures the starting value for the gesture type so progress and end callbacks work
        // relative to it; nothing happens while the controller reports controls disabled.
        if (!playerController.isControlsEnabled()) {
            return;
        }
        gestureActive = true;

        // 快进快退基准
        if (eventType == 1 & playerController.hasValidState()) {
            // Base for the seek preview and final seek; onGestureEnd resets it to 0.
            seekBase = playerController.getPlayerPosition(videoPlayer);
        }

        // 亮度基准
        if (eventType == 2) {
            final WindowManager.LayoutParams layout = getWindow().getAttributes();
            // screenBrightness is negative when the window does not override it, so the scaled
            // value falls below 0 and the system setting (0..255) is read instead.
            brightnessStart = (int) (layout.screenBrightness * 255);

            if (brightnessStart < 0) {
                try {
                    brightnessStart =
                        android.provider.Settings.System.getInt(getContentResolver(), "screen_brightness");
                } catch (android.provider.Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    // A missing setting makes the gesture start from 0.
                    brightnessStart = 0;
                }
            }
        }

        // 音量基准
        if (eventType == 3) {
            AudioManager audioManager = playerController.getAudioManager();
            // Starting level of the music stream, the same stream handleVolumeGesture writes.
            volumeStart = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onGestureProgress(final int eventType, final float distance) {
        if (!playerController.isControlsEnabled()) {
            return;
        }
        // Each handler checks its own event type, so only one of them acts for types 1 to 3 and
        // none for other types.
        handleSeekGesture(eventType, distance);
        handleBrightnessGesture(eventType, distance);
        handleVolumeGesture(eventType, distance);
    }

    @Override
    protected void prepare() {
        // Marks a replay as recording; onDestroy clears this flag.
        RePlayRecordDataInfo.getInstances().setRecord(true);
    }

    /**
     * After onCompletion a seek alone is followed by onPlayClicked, and the toggle is shown as
     * playing with completed cleared.
     */
    public void seekToPosition(int position) {
        videoPlayer.seekToPosition(position);
        if (completed) {
            videoPlayer.onPlayClicked();
            completed = false;
            playToggleView.setSelected(true);
        }
    }

    @Override
    public void onGestureEnd(final int eventType, final float distance) {
        if (!playerController.isControlsEnabled()) {
            return;
        }
        // Applies the gesture: type 4 toggles play, type 1 performs the previewed seek, types 2
        // and 3 close their dialogs, whose values were already applied during progress.
        gestureActive = false;

        // 手势触发暂停 / 播放切换
        if (eventType == 4) {
            playerController.togglePlay(videoPlayer, playToggleView);
        }

        // 快进快退应用
        if (eventType == 1 & playerController.hasValidState()) {
            // Example: duration 600000, seekBase 100000 and distance -0.25 add -150000, giving
            // -50000, which clamps to 0 before the seek.
            int totalDuration = playerController.getPlayerDuration(videoPlayer);

            if (totalDuration <= 0) {
                return;
            }

            // The seek only runs when the preview dismissal returns true.
            if (!playerController.dismissSeekPreview()) {
                return;
            }

            seekBase += (int) (totalDuration * distance);

            if (seekBase > totalDuration) {
                seekBase = totalDuration;
            }

            if (seekBase < 0) {
                seekBase = 0;
            }

            videoPlayer.seekToPosition(seekBase);
            Logger.debug("--->", "mSeekTo --tempPosition :" + seekBase);
            // Reset so the next gesture starts from a fresh base captured in onGestureDetected.
            seekBase = 0;
        }

        // 隐藏亮度弹窗
        if (eventType == 2) {
            playerController.dismissBrightnessDialog();
        }

        // 隐藏音量弹窗
        if (eventType == 3) {
            playerController.dismissVolumeDialog();
        }
    }

    /**
     * Empty; all data is read in setContentLayout.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // initDocView must run before initPlayer, which passes docView to DWLiveReplay and adds it
        // to bigLiveLayout; playerController only exists after initPlayer, hence the null check
        // below.
        titleBar.hideView();
        inflater = LayoutInflater.from(this);
        bigLiveLayout = (LinearLayout) findViewById(R.id.replay_big_live_layout);
        videoTextureView = (TextureView) findViewById(R.id.replay_textureview_live_play);
        fullScreenBigLayout = (LinearLayout) findViewById(R.id.replay_big_fulkl_scereen);
        liveRootLayout = (RelativeLayout) findViewById(R.id.activity_new_live_play);
        portraitRootLayout = (LinearLayout) findViewById(R.id.replay_portrait_rootView);
        fullScreenRootLayout = (LinearLayout) findViewById(R.id.replay_fullScreen_rootView);
        backIcon = (ImageView) findViewById(R.id.new_live_replay_back_iv);
        currentTimeView = (TextView) findViewById(R.id.tv_replay_now_time);
        playToggleView = (ImageView) findViewById(R.id.replay_on_off_iv);
        ((TextView) findViewById(R.id.full_tv_circuit_cut)).setVisibility(View.GONE);
        totalTimeView = (TextView) findViewById(R.id.tv_all_time);
        progressSeekBar = (SeekBar) findViewById(R.id.replay_progressbar);
        tabLayout = (RelativeLayout) findViewById(R.id.newLive_replay_tablayout);
        viewPager = (ViewPager) findViewById(R.id.newLive_replay_viewPager);
        portraitLoading = (DLPlayerLoadingView) findViewById(R.id.new_live_replay_portrait_progressBar);
        fullScreenLoading = (DLPlayerLoadingView) findViewById(R.id.new_live_replay_full_screen_progressBar);
        zoomButton = (TextView) findViewById(R.id.full_tv_portrait_cut);
        videoCutView = (TextView) findViewById(R.id.full_tv_video_cut);
        menuLayout = (RelativeLayout) findViewById(R.id.replay_menu_layout);
        courseListView = (ImageView) findViewById(R.id.replay_menu_couser_list_iv);
        docViewButton = (ImageView) findViewById(R.id.new_live_customer_iv_docView);
        speedToggleView = (TextView) findViewById(R.id.replay_speed_tv);
        speedLayout = (LinearLayout) findViewById(R.id.new_live_replay_speed_layout);
        speedRetreatIcon = (ImageView) findViewById(R.id.speed_retreat_iv);
        speedAdvanceIcon = (ImageView) findViewById(R.id.speed_advance_iv);
        speedValueText = (TextView) findViewById(R.id.speed_Times_tv);
        supplementaryView = (TextView) findViewById(R.id.replay_supplementary);
        initDocView();
        initPlayer();
        initIntroTabs();
        // Starts the auto-hide countdown for the control bar on first show.
        scheduleHideMenu();
        if (playerController != null) {
            // Portrait passes 10 here and in onConfigurationChanged, landscape passes 11.
            playerController.setDisplayMode(true, 10);
            playerController.setVideoVisibility(supplementaryView, video, false);
        }
    }

    @Override
    protected void initListeners() {
        // All click targets share onClick, which dispatches on view id.
        docViewButton.setOnClickListener(this);
        bigLiveLayout.setOnClickListener(this);
        fullScreenBigLayout.setOnClickListener(this);
        playToggleView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        videoCutView.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        speedToggleView.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        speedRetreatIcon.setOnClickListener(this);
        speedAdvanceIcon.setOnClickListener(this);
        supplementaryView.setOnClickListener(this);
        // Returning the gesture handler's result means a consumed touch does not reach the
        // container's click listener set above.
        bigLiveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureHandler.onTouchEvent(view, event);
            }
        });
        fullScreenBigLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureHandler.onTouchEvent(view, event);
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Caches the latest progress so onStopTrackingTouch can seek to it.
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
                if (seeking) {
                    currentTimeView.setText(TimeFormatUtil2.formatTime(this.progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // The hide countdown is cancelled during a drag and restarted on release.
                hideMenuHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ViewClickTracker.onStopTrackingTouch(this, seekBar);
                seeking = false;
                // Seeks on release rather than during the drag; seekToPosition also restarts
                // playback after completion.
                seekToPosition(progress);
                scheduleHideMenu();
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_new_live_re_play);
        // Keeps the screen on for the whole replay.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Intent intent = getIntent();
        // Without an intent the activity finishes and skips the remaining setup.
        if (intent != null) {
            traceResult = intent.getStringExtra("traceResult");
        } else {
            finish();
            return;
        }

        // Loading indicator dismissed in onPrepared.
        EbookUtils.showLoading((Context) this);

        // The touch listeners in initListeners call this handler, so it must be created before any
        // touch arrives.
        gestureHandler = new TouchGestureHandler(this);

        // ================= Video data source =================
        cware = RePlayStudyRecordInfo.getInstence().getCware();
        video = RePlayStudyRecordInfo.getInstence().getVideo();

        if (cware != null && video != null) {
            // Resume offset stored per courseware and video id, scaled by 1000 as described at
            // seekPosition.
            seekPosition = VideoHistoryDao.getNextBeginTime(cware.getCwareID(), video.getVideoID()) * 1000L;
        }
    }

    /**
     * Wires the player's callbacks to this activity, registers it with DWLiveReplay and obtains
     * the controller; initDocView must have run so docView exists.
     */
    public void initPlayer() {
        videoPlayer = new OnlineReplayPlayer(this);
        videoTextureView.setSurfaceTextureListener(this);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnInfoListener(this);
        videoPlayer.setOnVideoSizeChangedListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Buffer percentage from the player is forwarded to the controller.
                playerController.setBufferProgress(percent);
            }
        });

        // A failure to register with DWLiveReplay is logged and setup continues.
        try {
            DWLiveReplay.getInstance().setReplayParams(this.replayListener, this, videoPlayer, docView);
            DWLiveReplay.getInstance().setReplayErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoPlayer != null) {
            // Prefers the player's own record manager so the player and activity share one
            // controller; a new ReplayUtil is the fallback.
            playerController = videoPlayer.getRecordManager();

            if (playerController == null) {
                playerController = new ReplayUtil(this);
            }

            playerController.bindViews(progressSeekBar, currentTimeView, totalTimeView, playToggleView);
        }

        // Paired with initAudio(false) in onDestroy.
        playerController.initAudio(true);

        bigLiveLayout.addView(docView, playerController.createCenteredParams(windowManager, this));

        // The doc view's initial params give the default size restored in showPortraitLayout.
        docLayoutParams = docView.getLayoutParams();
        defaultHeight = docLayoutParams.height;
        defaultWidth = docLayoutParams.width;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 101 clears chatJumping so the next onPause pauses playback
        // again.
        if (requestCode == 101) {
            chatJumping = false;
            Logger.info(tag, "onActivityResult isChatJump: " + chatJumping);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to the tracker before dispatch.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // 返回按钮
            case R.id.new_live_replay_back_iv: {
                // In landscape the back icon returns to portrait instead of leaving; in portrait
                // it asks for confirmation.
                if (orientationMode == 2) {
                    if (videoPlayer != null) {
                        savedPosition = videoPlayer.getCurrentPosition();
                    }
                    layoutSwitched = false;
                    exitRequested = true;
                    exitFullScreen();
                } else {
                    DialogUtils.showExitDialog(this, "确定离开录播？");
                }
                break;
            }

            // 提问
            case R.id.new_live_customer_iv_docView: {
                openChatWeb();
                break;
            }

            // 关闭弹出窗口
            case R.id.new_live_replay_speed_layout: {
                speedLayout.setVisibility(View.GONE);
                break;
            }

            // 播放 / 暂停
            case R.id.replay_on_off_iv: {
                // A selected toggle means playing, so tapping it pauses and marks the pause as
                // user-chosen, which onResume respects.
                if (playToggleView.isSelected()) {
                    pausedByUser = true;
                    playerController.updatePlayButton(false, videoPlayer);
                } else {
                    pausedByUser = false;
                    playerController.updatePlayButton(true, videoPlayer);
                }
                break;
            }

            // ================= 速度控制 =================
            case R.id.replay_speed_tv: {
                speedLayout.setVisibility(View.VISIBLE);
                // Shows the current DWLiveReplay speed when the speed panel opens.
                speedValueText.setText(String.valueOf(DWLiveReplay.getInstance().getSpeed()));
                break;
            }

            case R.id.speed_advance_iv: {
                playerController.changeSpeed(videoPlayer, speedValueText, this, true);
                break;
            }

            case R.id.speed_retreat_iv: {
                playerController.changeSpeed(videoPlayer, speedValueText, this, false);
                break;
            }

            // ================= 横竖屏切换 =================
            case R.id.full_tv_portrait_cut: {
                // Clears layoutSwitched so the coming configuration change rebuilds the views for
                // the new orientation.
                exitRequested = true;
                layoutSwitched = false;
                savedPosition = videoPlayer.getCurrentPosition();
                if (orientationMode == 1) {
                    enterLandscape();
                    break;
                }

                if (orientationMode == 2) {
                    exitFullScreen();
                    break;
                }

                break;
            }

            // ================= 换线 =================
            case R.id.replay_supplementary: {
                // Retrying the load needs ids from cware and video plus the player and controller;
                // otherwise the click is ignored.
                if (cware == null || video == null || videoPlayer == null || playerController == null) {
                    return;
                }
                playerController.retryLoad(this, cware.getCwareID(), video.getVideoID(), backIcon, fullScreenLoading,
                    videoPlayer);
                break;
            }

            // ================= 切换 docView 和 videoView =================
            case R.id.full_tv_video_cut: {
                // Doc and video are swapped only while playing, and any exception from the swap is
                // logged and ignored.
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    try {
                        swapDocAndVideo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            // ================= 点击视频区域切换控制栏显示 =================
            case R.id.replay_big_live_layout:
            case R.id.replay_big_fulkl_scereen: {
                // Taps within 200 ms of the last are ignored so one tap does not toggle the bar
                // twice.
                if (ClickUtil.isFastClick(200)) {
                    return;
                }
                // Showing the bar restarts the hide countdown; hiding it cancels any pending hide.
                if (controlsHidden) {
                    menuLayout.setVisibility(View.VISIBLE);
                    controlsHidden = false;
                    scheduleHideMenu();
                } else {
                    menuLayout.setVisibility(View.GONE);
                    controlsHidden = true;
                    hideMenuHandler.removeCallbacksAndMessages(null);
                }
                break;
            }
        }
    }

    // ================= 播放播放完成回调 =================
    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        // Marks playback finished, updates the seek bar, stores history and the next start time,
        // and sets the fallback position to 0; errors are logged.
        try {
            // 设置最后状态为播放完成
            completed = true;

            if (videoPlayer != null) {
                AppLogger.getInstance().info("accmobile_dlplayer", "播放完成");
                videoPlayer.onSeekBarChanged(progressSeekBar);
                videoPlayer.saveHistory();
                videoPlayer.saveNextBeginTime();
                videoPlayer.setFallbackPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================= 屏幕方向变化回调 =================
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Runs after each rotation: sets orientationMode, rebuilds the views once per requested
        // rotation, restarts the hide countdown, updates the controller's display mode and toggles
        // the full-screen window flag.
        super.onConfigurationChanged(newConfig);

        // 横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationMode = 2;

            // layoutSwitched stops a second landscape callback from clearing and re-adding the
            // views again.
            if (!layoutSwitched) {
                showFullScreenLayout();
                layoutSwitched = true;
            }
            scheduleHideMenu();

            if (playerController != null) {
                playerController.setDisplayMode(true, 11);
                playerController.setVideoVisibility(supplementaryView, video, true);
            }

            // Hides the status bar in landscape; the portrait branch clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 竖屏
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationMode = 1;

            if (!layoutSwitched) {
                showPortraitLayout();
                layoutSwitched = true;
            }
            scheduleHideMenu();

            if (playerController != null) {
                playerController.setDisplayMode(true, 10);
                playerController.setVideoVisibility(supplementaryView, video, false);
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Status bar styling is only refreshed above KitKat.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }

        initStatusBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Pauses then stops the player, releases DWLiveReplay, cancels both handlers, and releases
        // the controller; exceptions during this are swallowed.
        super.onDestroy();

        try {
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.onPauseClicked();
                }
                videoPlayer.onStopClicked();
            }

            DWLiveReplay.getInstance().onDestroy();

            if (textureShowHandler != null) {
                textureShowHandler.removeMessages(1);
                textureShowHandler = null;
            }

            if (hideMenuHandler != null) {
                hideMenuHandler.removeCallbacksAndMessages(null);
                hideMenuHandler = null;
            }

            if (surface != null) {
                surface = null;
            }

            if (playerController != null) {
                playerController.initAudio(false);
                playerController.release();
                playerController = null;
            }
        } catch (Exception e) {
        }

        // Outside the try, so the recording flag from prepare is cleared even if teardown throws.
        RePlayRecordDataInfo.getInstances().setRecord(false);
    }

    @Override
    public void onError(final ErrorCode errorCode, final String errorMsg) {
        // Called for video or document errors; every error code is logged and shown through the
        // player's document error view.
        Logger.debug(tag, "录播在线回看 video or doc error:" + errorMsg);

        if (videoPlayer != null) {
            videoPlayer.showDocError();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int arg1, int arg2) {
        // Buffering start shows and buffering end hides the loading view for the current
        // orientation; returning false leaves other info events unhandled.
        switch (arg1) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                playerController.switchLoadingView(portraitLoading, fullScreenLoading, true, orientationMode);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                playerController.switchLoadingView(portraitLoading, fullScreenLoading, false, orientationMode);
                break;
        }
        return false;
    }

    // ================= 返回键处理 =================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the back icon: landscape returns to portrait, portrait asks to confirm
        // leaving, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orientationMode == 2) {
                if (videoPlayer != null) {
                    savedPosition = videoPlayer.getCurrentPosition();
                }

                layoutSwitched = false;
                exitRequested = true;
                exitFullScreen();
            } else {
                DialogUtils.showExitDialog(this, "确定离开录播？");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the pending segment; onPrepared plays it if the player prepares again.
        super.onNewIntent(intent);
        if (intent != null) {
            traceResult = intent.getStringExtra("traceResult");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while the chat page is open; otherwise it pauses, keeps a non-zero current
        // position as the resume offset so a zero reading does not erase a loaded offset, and
        // stops the controller's timer.
        if (!chatJumping) {
            prepared = false;
            wasPaused = true;

            if (videoPlayer != null) {
                videoPlayer.onPauseClicked();
                if (videoPlayer.getCurrentPosition() != 0) {
                    seekPosition = videoPlayer.getCurrentPosition();
                }
            }

            playerController.cancelTimerTask();
        }
        // Study records are uploaded on every pause, chat or not.
        RecordUploadUtil.uploadRecords(true, true);
    }

    // ================= 准备完成后回调 =================
    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        // Starts playback, schedules the delayed reveal of the video, jumps to a segment or the
        // resume offset, then syncs the controller's duration, timer and state.
        prepared = true;

        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setSeeking(true);
        // 默认自动播放
        videoPlayer.onPlayClicked();

        // 延时显示视频画面
        if (textureShowHandler != null) {
            // The TextureView is made visible 4000 ms after preparation.
            textureShowHandler.sendEmptyMessageDelayed(1, 4000);
        }

        // 跳转到上次播放的位置
        if (!TextUtils.isEmpty(traceResult)) {
            // A segment from the intent takes priority over the stored resume offset.
            videoPlayer.playSegment(traceResult);
            traceResult = null;
        } else {
            if (seekPosition > 0) {
                // A clamp result of 0 means the stored position is at the end, so the user is told
                // playback restarts and the seek goes to 0.
                seekPosition = videoPlayer.clampSeekPosition(seekPosition);
                if (seekPosition == 0) {
                    ToastUtils.showToast(this, "视频已经播完,即将重新播放");
                }
                videoPlayer.seekToPosition(seekPosition);
            }
        }

        playToggleView.setSelected(videoPlayer.isPlaying());
        portraitLoading.setVisibility(View.GONE);

        playerController.setDuration(videoPlayer.getDuration());

        playerController.startTimerTask(videoPlayer, timer);

        // Closes the loading indicator opened in setContentLayout.
        EbookUtils.dismissLoading();

        playerController.setState(2);
    }

    @Override
    protected void onResume() {
        // Does nothing after a user pause or while returning from chat; otherwise restarts
        // DWLiveReplay and the controller's timer.
        super.onResume();
        if (chatJumping || pausedByUser) {
            return;
        }

        DWLiveReplay.getInstance().start();
        if (playerController != null) {
            playerController.startTimerTask(videoPlayer, timer);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only logged-in users trigger the history sync and the "updata_his" event.
        if (UserSession.isLoggedIn()) {
            LearnHistoryUtil.runCallback((SyncHistoryRequest.Listener) null);
            EventBus.getDefault().post(Boolean.valueOf(UserSession.getUserId()), "updata_his");

        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int arg1,
                                          final int arg2) {
        // The player renders into a new Surface built from each available SurfaceTexture.
        surface = new Surface(surfaceTexture);
        videoPlayer.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture arg0, final int arg1,
                                            final int arg2) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int i2,
                                   int i3) {
    }

    @Subscriber(tag = "show_toolbar")
    public void showToolBar(int preSelect) {
        if (menuLayout != null) {
            menuLayout.setVisibility(View.VISIBLE);
            controlsHidden = false;
            scheduleHideMenu();
        }
    }

    /**
     * Passed to DWLiveReplay.setReplayParams; every callback is empty, so page, chat, Q&A,
     * broadcast and exception events are ignored.
     */
    private DWLiveReplayListener replayListener = new DWLiveReplayListener() {

        @Override
        public void onPageChange(String arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {

        }

        @Override
        public void onInitFinished() {
        }

        @Override
        public void onException(final DWLiveException exception) {
        }

        @Override
        public void onChatMessage(TreeSet<ReplayChatMsg> treeSet) {
        }

        @Override
        public void onQuestionAnswer(TreeSet<ReplayQAMsg> qaMsgMap) {
        }

        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> msgList) {
        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> arg0) {
        }
    };
}
