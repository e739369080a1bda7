/*
 * Hosts a live-class player screen: a video or document area on top, and below it a swipeable
 * pager with an introduction page and an optional chat page. Launch extras set the chat and
 * document modes on the shared LiveManager singleton, and those modes decide which views are
 * built, where the video and document sit, and whether a floating window shows the other one. Live
 * status callbacks, room-layout callbacks and gesture callbacks all come back into this activity,
 * which moves that work onto the UI thread before touching views. The isChatJump flag and
 * wasPaused together decide whether pause and resume stop and restart the video.
 */
package com.obdera.accmobile.newliving.activity.living;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.livemodule.b.OrientationUtils;
import com.bokecc.livemodule.live.LiveEventListener;
import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.LiveStatusListener;
import com.bokecc.livemodule.live.b.PlayerController;
import com.bokecc.livemodule.live.b.TouchGestureHandler;
import com.bokecc.livemodule.live.floating.FloatingDocLayout;
import com.bokecc.livemodule.live.chat.ChatCallback;
import com.bokecc.livemodule.live.chat.ChatController;
import com.bokecc.livemodule.live.chat.barrage.BarrageController;
import com.bokecc.livemodule.live.chat.view.LiveChatLayout;
import com.bokecc.livemodule.live.doc.LiveDocComponent;
import com.bokecc.livemodule.live.function.VoteController;
import com.bokecc.livemodule.live.function.vote.VoteListener;
import com.bokecc.livemodule.live.function.vote.bean.VoteResult;
import com.bokecc.livemodule.live.intro.LiveIntroduceLayout;
import com.bokecc.livemodule.live.morefunction.rtc.RTCVideoLayout;
import com.bokecc.livemodule.live.qa.LiveQAComponent;
import com.bokecc.livemodule.live.room.LiveRoomLayout;
import com.bokecc.livemodule.live.video.LiveVideoLoadView;
import com.bokecc.livemodule.live.video.LiveVideoView;
import com.bokecc.sdk.mobile.live.DWLive;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.newliving.adapter.ViewPagerAdapter;
import com.obdera.accmobile.newliving.request.vote.VoteApi;
import com.obdera.accmobile.newliving.replay.DialogUtils;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.SafeHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 描述:   新直播PC播放页
 */
public class NewLiveRtcPlayActivity extends BaseModelFragmentActivity implements View.OnClickListener, TouchGestureHandler.GestureListener, LiveEventListener {

    private RelativeLayout topLayout;
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private PlayerController deviceController; // 控制器
    private RelativeLayout videoContainer;
    private LiveVideoView videoView;
    private LiveQAComponent qaComponent;
    private LiveDocComponent docComponent;
    private List<View> componentViews = new ArrayList<>();
    private TextView introduceTab, chatTab;
    private ArrayList<View> tabViews = new ArrayList<>();
    private LiveChatLayout chatLayout;
    private ArrayList<View> pageViews;
    /**
     * Passed to the adapter together with pageViews, so index 0 titles the introduction page and
     * index 1 the chat page.
     */
    private String[] tabTitles = {"介绍", "聊天"};
    /**
     * Filled only by readIntent; startTime feeds the load view and courseCode is sent with vote
     * results.
     */
    private String docType, chatType, startTime, courseCode;
    private ChatController chatController;
    private View introduceBackView, chatBackView;
    private ArrayList<View> tabBackViews = new ArrayList<>();
    private LiveVideoLoadView loadView;
    private LiveRoomLayout roomLayout;
    private RTCVideoLayout rtcLayout;
    /**
     * Set while an accepted gesture runs, from onGestureStart until onGestureEnd.
     */
    private boolean isGestureActive = false;
    /**
     * Captured once at gesture start so each move is applied relative to the starting level;
     * brightness is on a 0 to 255 scale and volume on the music stream's own scale.
     */
    private int initialBrightness, initialVolume;
    private BarrageController barrageController;
    private DanmakuView barrageView;
    private TouchGestureHandler touchHandler;
    private FloatingDocLayout floatingDocLayout;
    private View rootView;
    /**
     * One third of the screen height, used as the top area's height in portrait; it is computed
     * once in layoutVideo and reused on every configuration change.
     */
    private int docHeight;
    /**
     * Set in onPause only when the video was really paused, so the delayed task in onResume knows
     * whether to restart playback or just show the floating document.
     */
    private boolean wasPaused = false;
    private VoteController voteController;
    private SafeHandler uiHandler;
    private String roomId;
    private RelativeLayout msgLayout;

    private boolean isChatJump = false; // 是否点击了聊天

    /**
     * Packs the launch parameters under the same extra keys that readIntent reads back; any key
     * renamed here must also be renamed there.
     */
    public static void start(Context context, String chatType, String docType, String startTime, String courseCode, String roomID) {
        Intent intent = new Intent(context, NewLiveRtcPlayActivity.class);
        intent.putExtra("chatType", chatType);
        intent.putExtra("docType", docType);
        intent.putExtra("startTime", startTime);
        intent.putExtra("courseCode", courseCode);
        intent.putExtra("roomID", roomID);
        context.startActivity(intent);
    }

    /**
     * Copies the extras into fields and turns the two string flags into LiveManager modes; a null
     * intent leaves every field and mode as it was.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            chatType = intent.getStringExtra("chatType");
            docType = intent.getStringExtra("docType");
            startTime = intent.getStringExtra("startTime");
            courseCode = intent.getStringExtra("courseCode");
            roomId = intent.getStringExtra("roomID");
            // Calling equals on the literal lets a missing extra give false instead of throwing,
            // so chat and document mode are on only for the exact values "isChat" and "isDocView".
            LiveManager.getInstance().setChatMode("isChat".equals(chatType));
            LiveManager.getInstance().setDocMode("isDocView".equals(docType));
        }
    }

    @Override
    protected void initData() {
        readIntent(getIntent());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_live_rtc_play);

        // The gesture handler and player controller are created here because setUpViews hands the
        // handler to the room layout and enables the controller's services.
        touchHandler = new TouchGestureHandler(this);
        deviceController = new PlayerController(this);
        deviceController.updateState(true, 10);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        // The order matters: views and the player controller are set up first, initPagers selects
        // a tab that initTabs collected, and setupLive fills the video container that setUpViews
        // looked up.
        setUpViews();
        initTabs();
        initBarrage();
        initPagers();
        bindPageListener();
        setupLive();
    }

    @Override
    protected void setListeners() {
        // Both tab clicks go to onClick, which switches the pager by the clicked view's id.
        introduceTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        bindRoomListener();
        // The vote controller exists only after this method runs, yet onResume, onPause and
        // releaseFloatingDoc call it without a null check.
        voteController = new VoteController();
        voteController.attach(this);
        voteController.setListener(new VoteListener() {
            @Override
            public void onVoteSubmitted(VoteResult voteResult) {
                saveVoteResult(voteResult);
            }
        });
    }

    private void setUpViews() {
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        uiHandler = new SafeHandler(Looper.getMainLooper());
        titleBar.hideView();
        topLayout = (RelativeLayout) findViewById(R.id.rl_pc_live_top_layout);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);
        // Built in code rather than inflated, so it has no parent until layoutVideo or one of the
        // swap methods adds it to a container.
        videoView = new LiveVideoView(this);
        loadView = (LiveVideoLoadView) findViewById(R.id.live_video_load_view);
        // Relies on startTime having already been read from the intent; if it has not, null is
        // passed.
        loadView.setLiveStartTime(startTime);
        roomLayout = (LiveRoomLayout) findViewById(R.id.live_room_layout);
        // Tells the room layout whether the document view is the main view, based on the mode set
        // from the intent.
        roomLayout.setVideoDocShowStatus(LiveManager.getInstance().isDocMode());
        roomLayout.setRtcShowStatus(true);
        deviceController.setServicesEnabled(true);
        roomLayout.setHandleTouchEvent(touchHandler);
        msgLayout = (RelativeLayout) findViewById(R.id.ll_pc_live_msg_layout);
        viewPager = (ViewPager) findViewById(R.id.live_portrait_container_viewpager);
        floatingDocLayout = new FloatingDocLayout(this);
        rtcLayout = (RTCVideoLayout) findViewById(R.id.live_rtc_view);
        LiveManager manager = LiveManager.getInstance();
        if (manager != null) {
            // Registers this activity for the loading, error and stop callbacks handled at the end
            // of this class.
            manager.setEventListener(this);
        }
    }

    private void initTabs() {
        tabLayout = (LinearLayout) findViewById(R.id.newLive_tablayout);
        introduceTab = (TextView) findViewById(R.id.tv_tab_introduce_layout);
        chatTab = (TextView) findViewById(R.id.tv_tab_chat_layout);
        // Tabs and their underline views are added in the same order, so one index selects a
        // matching pair in onPageSelected.
        tabViews.add(introduceTab);
        tabViews.add(chatTab);
        introduceBackView = findViewById(R.id.tab_introduce_back_view);
        chatBackView = findViewById(R.id.tab_chat_back_view);
        tabBackViews.add(introduceBackView);
        tabBackViews.add(chatBackView);
    }

    private void initPagers() {
        pageViews = new ArrayList<>();
        LiveIntroduceLayout layout = new LiveIntroduceLayout(this);
        // The introduction page is always present; the chat page below is added only when
        // LiveManager reports chat as enabled, so the pager holds one or two pages.
        layout.load();
        layout.setCallback(new ChatCallback() {
            @Override
            public void onOpenChat() {
                openChat();
            }
        });
        pageViews.add(layout);
        if (LiveManager.getInstance().isChatEnabled()) {
            chatLayout = new LiveChatLayout(this);
            chatLayout.setCallback(new ChatCallback() {
                @Override
                public void onOpenChat() {
                    openChat();
                }
            });
            // The chat controller is only created together with the chat page, so it stays null
            // whenever chat is off.
            chatController = new ChatController(this, chatLayout);
            pageViews.add(chatLayout);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, tabTitles);
        viewPager.setAdapter(adapter);
        // Marks the introduction tab as selected at start; this needs initTabs to have filled
        // tabViews first.
        tabViews.get(0).setSelected(true);
    }

    private void openChat() {
        // While this flag is set, onPause and onResume leave the video alone, so playback keeps
        // going while the chat web page is in front; onActivityResult clears it.
        isChatJump = true;
        Logger.log(tag, "openCallService isChatJump: " + isChatJump);
        ChatWebActivity.start(NewLiveRtcPlayActivity.this);
    }

    private void bindPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every tab and underline, then highlights only the one at the selected
                // position, so exactly one pair stays marked.
                for (int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).setSelected(false);
                    tabBackViews.get(i).setVisibility(View.GONE);
                }
                tabViews.get(position).setSelected(true);
                tabBackViews.get(position).setVisibility(View.VISIBLE);
                // A page change also closes the keyboard, for example one opened from the chat
                // input.
                hideSoftInput();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupLive() {
        // The document component must exist before layoutVideo, which adds it to the video
        // container in document mode.
        if (LiveManager.getInstance().isDocMode()) {
            initDocComponent();
        }
        layoutVideo();
        if (LiveManager.getInstance().isQaEnabled()) {
            initQAComponent();
        }
    }

    private void layoutVideo() {
        // For example, on a 1920-pixel-high screen this gives 1920 / 3 = 640, which
        // adjustTopHeight then applies in portrait.
        docHeight = ScreenUtils.getScreenHeight(context) / 3;
        adjustTopHeight();
        // In document mode the document fills the top container and the video goes into the
        // floating window; otherwise the video fills the container and the floating window gets no
        // content here.
        if (LiveManager.getInstance().isDocMode()) {
            videoContainer.addView(docComponent);
            floatingDocLayout.setContent(videoView);
        } else {
            videoContainer.addView(videoView);
        }
        // The switch control is told the opposite of document mode, so it reflects which view
        // currently owns the main area.
        roomLayout.setVideoDocSwitchStatus(!LiveManager.getInstance().isDocMode());
    }

    private void initQAComponent() {
        qaComponent = new LiveQAComponent(this);
        componentViews.add(qaComponent);
    }

    private void initDocComponent() {
        docComponent = new LiveDocComponent(this);
        // Shows the floating window while the stream is playing and hides it while preparing or
        // after a stream ends; both are posted to the UI thread because the callbacks may arrive
        // on another thread.
        LiveManager.getInstance().addStatusListener(new LiveStatusListener() {
            @Override
            public void onStatusChanged(final DWLive.PlayStatus playStatus) {
                final DWLive.PlayStatus status = playStatus;
                Logger.log(tag, "onLiveStatus " + playStatus);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only PLAYING and PREPARING are handled; any other status leaves
                                // the floating window as it is.
                                switch (status) {
                                    case PLAYING:
                                        showFloatingDocLayout();
                                        break;
                                    case PREPARING:
                                        hideFloatingDocLayout();
                                        break;
                                }
                            }
                        });

                    }
                });

            }

            @Override
            public void onStreamEnd(final boolean substream) {
                Logger.log(tag, "onStreamEnd " + substream);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideFloatingDocLayout();
                    }
                });
            }
        });
    }

    private void showFloatingDocLayout() {
        // Returns quietly before the floating layout exists, and does nothing outside document
        // mode or when the window is already showing, so repeated PLAYING events never show it
        // twice.
        if (floatingDocLayout == null) {
            return;
        }
        if (LiveManager.getInstance().isDocMode()) {
            if (!floatingDocLayout.isShowing()) {
                floatingDocLayout.show(rootView);
                Logger.log(tag, "showFloatingDocLayout ");
            }
        }
    }

    private void hideFloatingDocLayout() {
        // Mirrors showFloatingDocLayout: it only hides a window that is showing, and only in
        // document mode.
        if (floatingDocLayout == null) {
            return;
        }
        if (LiveManager.getInstance().isDocMode()) {
            if (floatingDocLayout.isShowing()) {
                floatingDocLayout.hide();
                Logger.log(tag, "hideFloatingDocLayout ");
            }
        }
    }

    /**
     * True while the chat web page is open or while LiveManager reports background playback; in
     * both cases pause and resume skip stopping and restarting the video.
     */
    private boolean isInteractionPending() {
        return isChatJump || LiveManager.getInstance().isBackgroundPlayback();
    }

    private void hideSoftInput() {
        // The window token of topLayout is used to close the keyboard for the whole window;
        // nothing happens if the input service or the layout is missing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (topLayout != null) {
                imm.hideSoftInputFromWindow(topLayout.getWindowToken(), 0); //强制隐藏键盘
            }
        }
    }

    @Override
    public void onGestureStart(int gestureType, MotionEvent event) {
        // Gestures are ignored while the player controller reports it is not active, and the same
        // check guards move and end.
        if (!deviceController.isActive()) {
            return;
        }
        isGestureActive = true;
        // 2: brightness gesture, 3: volume gesture
        if (gestureType == 2) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            float value = attributes.screenBrightness;
            // The window brightness is a 0 to 1 fraction scaled to 0 to 255; when the window has
            // no brightness override its value is negative, so the result is below zero and the
            // system setting is read instead.
            initialBrightness = (int) (value * 255);
            if (initialBrightness < 0) {
                try {
                    initialBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    // If the system setting cannot be read, the gesture starts from 0.
                    initialBrightness = 0;
                }
            }
        }
        if (gestureType == 3) {
            // Only the music stream is read, matching the stream adjustVolume sets.
            initialVolume = deviceController.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onGestureMove(int gestureType, float distanceX, MotionEvent event) {
        if (!deviceController.isActive()) {
            return;
        }
        // Both helpers are called on every move; each one acts only when the gesture type matches
        // its own.
        adjustBrightness(gestureType, distanceX);
        adjustVolume(gestureType, distanceX);
    }

    @Override
    public void onGestureEnd(int gestureType, float distanceX, MotionEvent event) {
        if (!deviceController.isActive()) {
            return;
        }
        isGestureActive = false;
        // Each gesture closes the dialog it showed: 2 closes the progress dialog used for
        // brightness, 3 closes the brightness dialog used for volume, and 5 toggles the room
        // controls.
        switch (gestureType) {
            case 2:
                deviceController.dismissProgressDialog();
                break;
            case 3:
                deviceController.dismissBrightnessDialog();
                break;
            case 5:
                roomLayout.toggleControls();
                break;
        }
    }

    private void adjustVolume(int gestureType, float distanceX) {
        if (gestureType == 3) {
            final AudioManager audioManager = deviceController.getAudioManager();
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // distanceX is used as a fraction of the full range; with a maximum of 15, a start of
            // 5 and a distance of 0.4, the result is 5 + 6 = 11, while a distance of -0.5 gives 5
            // + (int) -7.5 = -2, which is clamped to 0.
            distanceX *= maxVolume;
            int finalVolume = initialVolume + (int) distanceX;
            if (finalVolume < 0) {
                finalVolume = 0;
            } else if (finalVolume > maxVolume) {
                finalVolume = maxVolume;
            }
            // The new volume is applied only when the dialog call returns true.
            if (deviceController.showBrightnessDialog(finalVolume, maxVolume)) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, finalVolume, 0);
            }
        }
    }

    private void adjustBrightness(int gestureType, float brightnessChange) {
        if (gestureType == 2) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // For example, a start of 128 and a change of 0.2 gives 128 + 51 = 179, which becomes
            // a fraction of 179 / 255, about 0.70, and a progress of 70 out of 100.
            int newBrightness = initialBrightness + (int) (brightnessChange * 255);
            if (newBrightness < 0) {
                newBrightness = 0;
            } else if (newBrightness > 255) {
                newBrightness = 255;
            }
            float brightnessPercentage = newBrightness * 1f / 255;
            int brightnessProgress = (int) (brightnessPercentage * 100);
            // The window brightness is written only when the dialog call returns true; the
            // fraction is used directly because screenBrightness expects a 0 to 1 value.
            if (deviceController.showProgressDialog(brightnessProgress, 100)) {
                attributes.screenBrightness = brightnessPercentage;
                getWindow().setAttributes(attributes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click is passed to the tracker before the tab switch.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tab_introduce_layout: // 介绍
                viewPager.setCurrentItem(0);
                hideSoftInput();
                break;
            case R.id.tv_tab_chat_layout: // 聊天
                // Page 1 exists only when chat is enabled; with chat off the pager holds just the
                // introduction page.
                viewPager.setCurrentItem(1);
                hideSoftInput();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity handles rotation itself, so the layout is resized here: the top height is
        // reset, any floating document window is hidden, and landscape is passed on to the barrage
        // controller.
        super.onConfigurationChanged(newConfig);
        adjustTopHeight();
        releaseFloatingDoc();
        handleOrientation(newConfig);
    }

    private void adjustTopHeight() {
        ViewGroup.LayoutParams topLayoutParams;
        // Portrait uses the fixed third-of-screen height. Landscape uses
        // MATCH_PARENT, so the top area fills the screen.
        if (OrientationUtils.isPortrait(context)) {
            // Portrait uses the fixed docHeight; landscape uses MATCH_PARENT so the top area fills
            // the screen.
            topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.height = docHeight;
        } else {
            topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        topLayout.setLayoutParams(topLayoutParams);
    }

    private void releaseFloatingDoc() {
        // Only a showing floating window is hidden on rotation, and the vote view is then
        // refreshed against the root view.
        if (floatingDocLayout != null && floatingDocLayout.isShowing()) {
            floatingDocLayout.hide(rootView);
            voteController.refresh(rootView);
        }
    }

    private void handleOrientation(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Only landscape needs handling; portrait needs nothing extra here.
                barrageController.onLandscape();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the fields and LiveManager modes for a reused activity; views built earlier
        // keep the layout they were created with.
        readIntent(intent);
    }

    @Override
    protected void onDestroy() {
        Logger.log(tag, "onDestroy");
        super.onDestroy();
        // Hides the floating window, releases the video and the live session, and turns off the
        // controller services enabled in setUpViews.
        floatingDocLayout.hide();
        videoView.release();
        LiveManager.getInstance().release();
        deviceController.setServicesEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(tag, "onResume isChatJump: " + isChatJump);
        // When the chat page or background playback is active, onPause skipped pausing, so there
        // is nothing to restore here.
        if (isInteractionPending()) {
            return;
        }
        voteController.resume(rootView);
        // The restore work runs one second after resume: it restarts the video if onPause really
        // paused it, otherwise it only tries to show the floating document, and then clears the
        // flag.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wasPaused) {
                    videoView.resume();
                    Logger.log(tag, "onResume start");
                } else {
                    Logger.log(tag, "onResume showFloatingDocLayout");
                    showFloatingDocLayout();
                }
                wasPaused = false;
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(tag, "onPause isChatJump: " + isChatJump);
        if (isInteractionPending()) {
            return;
        }
        // Recorded before pausing so the delayed task in onResume knows playback must be
        // restarted.
        wasPaused = true;
        voteController.pause();
        videoView.pause();
    }

    private void saveVoteResult(VoteResult result) {
        Logger.log(tag, "startSaveVoteResult result: " + result);
        // A null result shows a short message and sends nothing.
        if (result == null) {
            ToastUtil.showShort(this, R.string.live_vote_result_empty);
            return;
        }
        // Nothing is sent while offline; the result is dropped without any message.
        if (NetworkUtil.isNetworkConnected(context)) {
            VoteApi.getInstance().saveVoteResult(0, courseCode, result).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable rxDisposable) {
                    // The subscription is handed to the base class through addDisposable; the
                    // server reply and any error are only logged.
                    addDisposable(rxDisposable);
                }

                @Override
                public void onNext(String s) {
                    Logger.log(tag, "onNext: " + s);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log(tag, "onError: " + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    LiveRoomLayout.RoomStatusListener roomStatusListener = new LiveRoomLayout.RoomStatusListener() {
        @Override
        public void onExitRequested() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In portrait an exit request asks for confirmation; in landscape it only
                    // returns the screen to portrait.
                    if (OrientationUtils.isPortrait(NewLiveRtcPlayActivity.this)) {
                        DialogUtils.showExitDialog(NewLiveRtcPlayActivity.this, "确定离开直播？");
                    } else {
                        showPortraitLayout();
                    }
                }
            });
        }


        @Override
        public void onVideoDocSwitch(boolean isDoc) {
            switchVideoDocView(isDoc);
        }

        @Override
        public void onLandscapeRequested() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Going to landscape hides the message area below the player;
                    // showPortraitLayout makes it visible again.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    msgLayout.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onKicked() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(NewLiveRtcPlayActivity.this, R.string.live_kick_out);
                    // After a kick-out the message is shown and the screen is closed.
                    finish();
                }
            });
        }
    };

    private void bindRoomListener() {
        // Does nothing if the room layout was not found, so room callbacks only work after
        // findViews has run.
        if (roomLayout == null) {
            return;
        }
        roomLayout.setLiveRoomStatusListener(roomStatusListener);
    }

    private void switchVideoDocView(final boolean docShow) {
        // Switching is ignored outside document mode, because docComponent is only created in that
        // mode.
        if (LiveManager.getInstance().isDocMode()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (docShow) {
                        swapToDocView();
                    } else {
                        swapToVideoView();
                    }
                }
            });
        }
    }

    private void swapToDocView() {
        // Playback is stopped and the container emptied before the views are moved, so that
        // neither view still has a parent when it is added again; the document goes into the
        // floating window and the video into the main container.
        videoView.stopPlayback();
        videoContainer.removeAllViews();
        floatingDocLayout.clearContent();
        floatingDocLayout.setContent(docComponent);
        videoContainer.addView(videoView);
    }

    private void swapToVideoView() {
        videoView.stopPlayback();
        videoContainer.removeAllViews();
        floatingDocLayout.clearContent();
        floatingDocLayout.setContent(videoView);
        // The document's size is reset to fill the container before it is added back as the main
        // view.
        ViewGroup.LayoutParams docLayoutParams = docComponent.getLayoutParams();
        docLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        docLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        docComponent.setLayoutParams(docLayoutParams);
        videoContainer.addView(docComponent);
    }

    private void initBarrage() {
        // The barrage controller is set up on the inflated danmaku view; handleOrientation depends
        // on it existing.
        barrageView = (DanmakuView) findViewById(R.id.live_barrage);
        barrageController = new BarrageController(this);
        barrageController.init(this, barrageView);
    }

    private void showPortraitLayout() {
        // Forces portrait, shows the message area again and tells the room layout to show its
        // portrait controls.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        msgLayout.setVisibility(View.VISIBLE);
        roomLayout.showPortrait();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves landscape, then lets the chat layout handle it if it reports it has,
        // and only then asks whether to leave the live session.
        if (!OrientationUtils.isPortrait(this)) {
            showPortraitLayout();
            return;
        }
        if (chatLayout != null && chatLayout.consumeBack()) {
            return;
        }
        DialogUtils.showExitDialog(this, context.getString(R.string.live_exit_query));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 clears the chat-jump flag, so normal pause and resume handling
        // starts again after the chat page returns.
        if (requestCode == 101) {
            isChatJump = false;
            Logger.log(tag, "onActivityResult isChatJump: " + isChatJump);
        }
    }

    /**
     * Loading state goes to both the video view's indicator and the call layout, on the UI thread,
     * and each view is checked for null first.
     */
    @Override
    public void onStatusChanged(final boolean isLoading, final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.setLoadingVisible(isLoading);
                }
                if (rtcLayout != null) {
                    rtcLayout.onStatus(isLoading, info);
                }
            }
        });

    }

    @Override
    public void onError(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rtcLayout != null) {
                    rtcLayout.onError(e);
                }
                if (videoView != null) {
                    videoView.hideLoading();
                }
            }
        });
    }

    @Override
    public void onStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rtcLayout != null) {
                    rtcLayout.stop();
                }
                if (videoView != null) {
                    videoView.hideLoading();
                }
            }
        });
    }
}
