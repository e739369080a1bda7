/*
 * Android view that drives one media player through a state machine of idle, preparing, playing,
 * paused, completed and error (0, 1, 2, 3, 4, -1). playItem picks a player type, builds the player
 * through BasePlayerFactory with this controller as its PlayerConfig callback, then either hands
 * off to the PlayerControl listener or calls clickPlay. clickPlay prepares the media, the player
 * reports onPrepared, and play starts it and attaches the audio focus, media button, sensor and
 * call-state callbacks. Every state change goes through setPlayStatus so the listener sees it, and
 * playlist moves read the shared PlayerListManager singleton. release tears down the player, the
 * callbacks and the network receiver.
 */
package com.obdera.dlplayer.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obdera.app.AppContext;
import com.obdera.framework.util.ClickUtil;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.api.PlayerControl;
import com.obdera.dlplayer.base.audio.NotificationStatusBarReceiver;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.AudioFocusManager;
import com.obdera.dlplayer.util.NetWorkStateReceiver;
import com.obdera.dlplayer.util.OrientationSensorManager;
import com.obdera.dlplayer.util.PhoneStateManager;
import com.obdera.dlplayer.util.PlayerListManager;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.BasePlayerFactory;
import com.obdera.player.PlayerLog;
import com.obdera.player.base.BasePlayer;
import com.obdera.player.base.BufferState;
import com.obdera.player.base.PlayerConfig;
import com.obdera.player.core.impl.NetSpeedPlayer;

import java.util.List;

/**
 * Implements the player's PlayerConfig callbacks as well as the focus, orientation and call-state
 * callbacks, so events from the player and from the system all arrive on this one object.
 */
public class BasePlayerController extends FrameLayout implements AudioFocusManager.FocusCallback, OrientationSensorManager.OrientationCallback, PhoneStateManager.PhoneStateCallback, PlayerConfig {
    /**
     * Taken from playerCore in playItem and null until then, which is why most methods check it
     * before use.
     */
    protected BasePlayer mediaPlayer;
    /**
     * A new factory is built on each playItem call, with this controller as its callback; release
     * destroys it.
     */
    protected BasePlayerFactory playerCore;
    protected FrameLayout mediaView;
    protected PlayerControl playerStateListener;// 播放状态监听器
    protected PlayerListener behaviorListener;// 播放行为接口
    protected PlayerItem currentItem;// 播放的对象item
    protected PlayerListManager playerListManager; // 播放对象集合管理类
    protected AudioManager audioManager; // 媒体按键 ；获得、设置音量
    /**
     * Registered for connectivity changes in initView, then unregistered and set back to null in
     * release.
     */
    public NetWorkStateReceiver netWorkStateReceiver = null;

    private AudioFocusManager mediaButtonHelper; //获得、释放，播放焦点
    private OrientationSensorManager headsetReceiver;
    private PhoneStateManager callStateHelper;// 通话状态
    private ComponentName mediaButtonComponent; //媒体按键接收组件
    /**
     * A value of 1 makes playItem pick the audio player types; any other value picks the video
     * ones.
     */
    public int playMode = 2; // 当前播放模式
    /**
     * Player type passed to BasePlayerFactory; it is 11 until playItem chooses one.
     */
    protected int playerKind = 11;//播放器类型
    /**
     * Current state, written in this class only through setPlayStatus: 0 idle, 1 preparing, 2
     * playing, 3 paused, 4 completed, -1 error.
     */
    protected int playStatus;
    /**
     * Every setPlayStatus call in this class passes this value back unchanged, so it stays 10
     * unless a subclass passes something else.
     */
    protected int statusCode = 10;
    /**
     * Holds either the buffered amount in bytes from onInfo or the network speed from
     * onNetSpeedChanged, whichever reported last; release resets it to 0.
     */
    protected int bufferBytes = 0;
    /**
     * Set only when clickPlay pauses a playing item. It stops a later audio-focus gain or call end
     * from resuming, and clickPlay clears it at the start of each call.
     */
    protected boolean manualPause; //是否是手动点击，媒体按键播放暂停
    protected boolean hasNext = true, hasPrevious = true; // 默认播放完毕或者刚播放时隐藏提示 ；播放完最后一条期次、最前一条则显示“已经是最后一期、第一期”
    private boolean showLastRecord = true; //默认需要记录上次的播放记录(调用继续播放)

    /**
     * True when the item passed to playItem is local; isShowLastRecordDefault returns it.
     */
    private boolean limited;

    /**
     * All three constructors end in initView, so every instance registers itself and its network
     * receiver the same way.
     */
    public BasePlayerController(Context context) {
        super(context);
        initView(context);
    }

    public BasePlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BasePlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public FrameLayout getMediaView() {
        return mediaView;
    }

    public boolean isShowLastRecord() {
        return showLastRecord;

    }

    /**
     * 设置是否显示上次播放到的位置
     *
     * @param showLastRecord
     */
    public void setShowLastRecord(boolean showLastRecord) {
        this.showLastRecord = showLastRecord;
    }


    /**
     * 设置播放状态监听器
     *
     * @param playerStateListener 播放状态监听器
     */
    public void setPlayerStateListener(PlayerControl playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    /**
     * 设置媒体文件的数据集
     *
     * @param playerItems 媒体文件的数据集
     */
    public void setPlayerItemList(List<PlayerItem> playerItems) {
        // Loads the items into the PlayerListManager singleton. release clears it again, and
        // playNext and playPrevious only move when it holds at least two items.
        playerListManager = PlayerListManager.getInstance();
        playerListManager.setPlayerItems(playerItems);
    }

    /**
     * 设置行为接口
     *
     * @param behaviorListener 播放行为接口
     */
    public void setBehaviorListener(PlayerListener behaviorListener) {
        this.behaviorListener = behaviorListener;
    }

    /**
     * Hands this instance to PlayerControllerHolder before anything else, so that step still
     * happens when the receiver step below returns early.
     */
    protected void initView(Context context) {
        PlayerControllerHolder.getInstance().setController(this);
        mediaView = new FrameLayout(context);
        // Also focusable in touch mode, so that onKeyDown can receive the media and back keys.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The field is still null while the constructor runs, so this check only matters when
        // initView is called again.
        if (netWorkStateReceiver == null) {

            // 此情况下的音频控制器不在这里注册网络状态监听
            if (PlayerUtil.isMainProcess() && this instanceof BaseAudioPlayerViewController)
                return;

            // Registered on the application context, not the view's context; release unregisters
            // it from the same context.
            netWorkStateReceiver = new NetWorkStateReceiver(this);
            IntentFilter netWorkFilter = new IntentFilter();
            netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContext.getContext().registerReceiver(netWorkStateReceiver, netWorkFilter);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saving view state always pauses playback through the listener first.
        if (playerStateListener != null) {
            playerStateListener.pause();
        }
        return super.onSaveInstanceState();
    }


    /**
     * 创建播放器并开始播放
     *
     * @param playerItem 播放的课件
     * @param playMode   播放模式
     */
    public void playItem(PlayerItem playerItem, int playMode) {
        // playMode is stored even when playerItem is null and the method returns without doing
        // anything else.
        this.playMode = playMode;
        if (playerItem == null) {
            PlayerLog.warn("BasePlayerController", "createPlayer playerItem is null~");
            return;
        }
        limited = playerItem.isLocal();
        currentItem = playerItem;
        // Resets the state to idle, so the clickPlay call below takes its idle branch and prepares
        // the new item.
        setPlayStatus(0, statusCode);
        // With the system player, mode 1 maps to type 1 and any other mode to 11. Otherwise the
        // types come from PlayerSettings: the audio type for mode 1, the video type for the rest.
        if (PlayerSettings.getInstance().isSystemPlayer()) {
            if (this.playMode == 1)
                playerKind = 1;
            else
                playerKind = 11;
        } else {
            if (this.playMode == 1)
                playerKind = PlayerSettings.getInstance().getAudioPlayerType();
            else
                playerKind = PlayerSettings.getInstance().getVideoPlayerType();
        }
        //创建播放器
        playerCore = BasePlayerFactory.getInstance(getContext(), this, playerKind);
        // The controller is passed to the factory as its callback, so onPrepared, onCompletion and
        // the other PlayerConfig events arrive on this object.
        mediaPlayer = playerCore.getBasePlayer();

        // When a state listener is attached, starting playback is left to it through open; without
        // one, clickPlay starts preparing at once.
        if (playerStateListener != null) {
            playerStateListener.open(playerItem, playerKind);
            return;
        }
        clickPlay();
    }

    /**
     * Works like playItem, but the caller chooses the player type directly and the PlayerSettings
     * lookup is skipped.
     */
    public void playItemWithType(PlayerItem playerItem, int playMode, int type) {
        this.playMode = playMode;
        if (playerItem == null) {
            PlayerLog.warn("BasePlayerController", "createPlayer playerItem is null~");
            return;
        }
        limited = playerItem.isLocal();
        currentItem = playerItem;
        setPlayStatus(0, statusCode);
        playerKind = type;
        //创建播放器
        playerCore = BasePlayerFactory.getInstance(getContext(), this, playerKind);
        mediaPlayer = playerCore.getBasePlayer();

        if (playerStateListener != null) {
            playerStateListener.open(playerItem, playerKind);
            return;
        }
        clickPlay();
    }

    /**
     * 重新播放
     */
    public void replay() {
        // Rebuilds the player for the same item and mode, which sets the state back to idle and
        // prepares the item again.
        if (currentItem == null) {
            return;
        }
        playItem(currentItem, playMode);
    }

    /**
     * 重新开始播放
     */
    public void restart() {
        // When a listener is attached, this only calls its previous method and returns; otherwise
        // clickPlay acts on the current playStatus.
        if (playerStateListener != null) {
            playerStateListener.previous();
            return;
        }
        clickPlay();
    }

    /**
     * 获得当前播放的item
     *
     * @return 当前播放的item
     */
    public PlayerItem getPlayerItem() {
        return currentItem;
    }

    /**
     * 设置当前播放的item
     *
     * @param playerItem 当前播放的item
     */
    public void setPlayerItem(PlayerItem playerItem) {
        this.currentItem = playerItem;
    }

    /**
     * The on branch attaches the system callbacks and the off branch detaches them. play calls the
     * on branch every time it runs, and release calls the off branch.
     */
    private void toggleReceivers(boolean isToggleOn) {
        if (isToggleOn) {
            // Audio focus is requested with this object as the callback, so gains and losses come
            // back through onFocusChanged(int).
            mediaButtonHelper = AudioFocusManager.getInstance(getContext());
            mediaButtonHelper.requestAudioFocus(this);
            // audioManager stays null until the first play, which is why the volume methods fall
            // back to default values.
            audioManager = mediaButtonHelper.getAudioManager();

            mediaButtonComponent = new ComponentName(getContext().getPackageName(), NotificationStatusBarReceiver.class.getName());
            // The NotificationStatusBarReceiver component is enabled before it is registered as
            // the media button receiver; DONT_KILL_APP keeps the process running through the
            // change.
            getContext().getPackageManager().setComponentEnabledSetting(mediaButtonComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);

            headsetReceiver = OrientationSensorManager.getInstance(getContext());
            // Registers this object for orientation callbacks; onOrientationChanged is empty in
            // this class.
            headsetReceiver.registerSensorListener(this);
            PlayerLog.warn("BasePlayerController", "looper" + Looper.myLooper());
            // PhoneStateManager is only used when the calling thread has a Looper, so a play on a
            // thread without one skips pausing for calls.
            if (Looper.myLooper() != null) {
                callStateHelper = PhoneStateManager.getInstance(getContext());
                callStateHelper.registerCallback(this);
            }
        } else {
            // Each helper is checked for null because play may never have run before this.
            if (mediaButtonHelper != null) {
                mediaButtonHelper.release();
            }
            if (headsetReceiver != null) {
                headsetReceiver.unregisterSensorListener();
            }
            if (callStateHelper != null) {
                callStateHelper.unregisterCallback();
            }
        }
    }

    /**
     * 准备媒体资源
     */
    public void prepareMedia() {
        // Needs both an item and a player; if either is missing, nothing happens and the state
        // stays the same.
        if (currentItem == null || mediaPlayer == null) {
            return;
        }
        String playUrl = currentItem.getPlayUrl();
        PlayerLog.info("BasePlayerController", "preparedMedia playUrl: " + playUrl);
        // An empty URL goes straight to onError with codes 10005 and 10002. That sets the state to
        // -1, so the next clickPlay tries to prepare again.
        if (TextUtils.isEmpty(playUrl)) {
            onError(mediaPlayer, 10005, 10002);
            return;
        }
        // 播放开始前不知道是否seek过，不传入上次播放的位置，播放成功之后手动seek
        mediaPlayer.setDataSource(playUrl, null);
        // Applies the saved speed to the new player and reports it to the listener through
        // setSpeed.
        setSpeed(PlayerSettings.getInstance().getSpeed());
        // While the state is 1, clickPlay ignores taps until onPrepared (through play) or onError
        // moves the state on.
        setPlayStatus(1, statusCode);
    }


    /**
     * 播放
     */
    public void play() {
        // Runs on every play, including a resume from pause, so the helpers' register calls are
        // repeated each time.
        toggleReceivers(true);
        //更新是否有上一个和下一个
        if (playerListManager != null) {
            // hasNext takes the isFirstItem result and hasPrevious takes the isLastItem result;
            // isPlaying and isLimited return these two flags.
            hasNext = playerListManager.isFirstItem(currentItem); //默认播放完毕或者刚播放时隐藏提示 ；
            hasPrevious = playerListManager.isLastItem(currentItem); //播放完最后一条期次、最前一条则显示“已经是最后一期、第一期”
        }

        if (mediaPlayer != null) {
            PlayerLog.info("BasePlayerController", "play");
            mediaPlayer.start();
            // State 2 is set only when a player exists, but the listeners below are notified
            // either way.
            setPlayStatus(2, statusCode);
        }

        if (playerStateListener != null) {
            // Reports position, duration and speed right after start; with no player these are 0,
            // 0 and 1.
            playerStateListener.setTrackSpeed(getPosition(), getDuration(), getSpeed());
        }
        if (behaviorListener != null) {
            behaviorListener.onItemChanged(getPlayerItem(), true);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Mirrors play: sets state 3 when a player exists, then calls the listener's stop and
        // onItemChanged(false). manualPause is left alone here, so a pause caused by a call or a
        // focus loss can be resumed later.
        if (mediaPlayer != null) {
            PlayerLog.info("BasePlayerController", "pause");
            mediaPlayer.pause();
            setPlayStatus(3, statusCode);
        }

        if (playerStateListener != null) {
            playerStateListener.stop();
        }
        if (behaviorListener != null) {
            behaviorListener.onItemChanged(getPlayerItem(), false);
        }
    }

    /**
     * 停止播放,不改状态，不释放音频焦点
     */
    public void stop() {
        // playStatus keeps its old value, so a later clickPlay acts as if the player were still in
        // that state.
        PlayerLog.info("BasePlayerController", "stop");
        if (mediaPlayer != null)
            mediaPlayer.stop();
    }

    /**
     * 跳转到指定位置，暂停或已完成时继续播放
     *
     * @param msec 播放位置
     */
    public void changeStatus(int msec) {
        if (isActiveStatus()) {  //空闲、准备中和出错时不能seek
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(msec);
                // After the seek, onFocusChanged(true) gives subclasses a hook. A paused (3) or
                // completed (4) item then resumes through play, and a playing item just keeps
                // playing.
                onFocusChanged(true);
                if (3 == playStatus || 4 == playStatus) {
                    play();
                }
            }
        }
    }

    /**
     * 判断状态是否合法
     */
    protected boolean isActiveStatus() {
        // Uses & instead of &&, which evaluates all three comparisons but gives the same result:
        // true only for states 2, 3 and 4.
        return playStatus != 0
                & playStatus != 1
                & playStatus != -1;
    }


    /**
     * 重置播放器
     */
    public void release() {
        PlayerLog.info("BasePlayerController", "release");
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        setPlayStatus(0, statusCode);
        toggleReceivers(false);
        bufferBytes = 0;
        // Turns the last-record flag off, so setShowLastRecord(true) is needed again before the
        // next item if that behaviour is wanted.
        setShowLastRecord(false);
        if (playerListManager != null) {
            // Clears the shared list, so setPlayerItemList must be called again before playNext or
            // playPrevious can move.
            playerListManager.clearItems();
        }
        if (null != playerCore)
            playerCore.destroy();
        if (netWorkStateReceiver != null) {
            AppContext.getContext().unregisterReceiver(netWorkStateReceiver);
            // Setting the receiver to null after unregistering it keeps a second release from
            // unregistering it again.
            netWorkStateReceiver = null;
        }
    }

    /**
     * 设置是否静音
     */
    public boolean setMute(boolean isMute) {
        if (mediaPlayer == null) {
            PlayerLog.warn("BasePlayerController", "setMute mBasePlayer is null, return !");
            return false;
        }
        // Sets the volume to 1 or 0 on both channels, so unmuting sets 1 rather than any earlier
        // level. The result is whatever the player returns.
        int volume = isMute ? 0 : 1;
        PlayerLog.info("BasePlayerController", "setMute isMute: " + volume);
        return mediaPlayer.setVolume(volume, volume);
    }

    /**
     * 准备完成
     */
    @Override
    public void onPrepared(BufferState bufferState) {
        PlayerLog.info("BasePlayerController", "onPrepared");
        // The saved position is applied only when the duration is known (above 0); otherwise
        // playback starts wherever the player puts it.
        if (currentItem != null && mediaPlayer != null) {
            if (mediaPlayer.getDuration() > 0) {
                mediaPlayer.seekTo(getLastPosition());
            }
        }

        // listener.start runs before play, so the listener hears it before setTrackSpeed and
        // onItemChanged.
        if (playerStateListener != null) {
            playerStateListener.start();
        }
        play();
        if (mediaPlayer != null) {
            PlayerLog.info("BasePlayerController", "onPrepared getCurrentPosition position: " + mediaPlayer.getCurrentPosition() + ",duration: " + mediaPlayer.getDuration());
        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(BufferState bufferState) {
        PlayerLog.info("BasePlayerController", "onCompletion");
        int duration = getDuration();//总时间
        int position = getPosition();//当前位置
        // Completion only counts when less than 5000 ms remain. With duration 600000 and position
        // 597000 the gap is 3000, so the state becomes 4. With position 300000 the gap is 300000,
        // and it is reported as error 5001/5051.
        if ((duration - position) < 5 * 1000) {
            PlayerLog.info("BasePlayerController", "onCompletion: duration-->" + duration + " position-->" + position);
            // 首先将状态改为已完成，取消更新进度条（保证onCompletion和onStopTrackingTouch同时发生时，最后停留的状态是已完成）
            setPlayStatus(4, statusCode);
            //自动播放下一期
            if (PlayerSettings.getInstance().isContinuedPlay()) {
                // playNext still applies its 500 ms debounce and its list checks, so auto-advance
                // can quietly do nothing.
                playNext();
            }
        } else {
            // 离结尾还远就结束，按出错处理
            onError(bufferState, 5001, 5051);
        }
    }

    @Override
    public void onSeekComplete(BufferState bufferState) {
        PlayerLog.info("BasePlayerController", "onSeekComplete");
        if (playerStateListener != null) {
            // Reports the position after the seek, together with the current speed, through the
            // listener's setSpeedAt.
            playerStateListener.setSpeedAt(getPosition(), getSpeed());
        }
    }

    @Override
    public void onInfo(BufferState bufferState, int what, int extra) {
        // Codes 701 and 702 are only logged; 901 is the only code here that changes state.
        switch (what) {
            case 701: // 开始缓冲
                PlayerLog.info("BasePlayerController", "onInfo MEDIA_INFO_BUFFERING_START buffering: " + extra + "%");
                break;
            case 702: // 缓冲结束
                PlayerLog.info("BasePlayerController", "onInfo MEDIA_INFO_BUFFERING_END");
                break;
            case 901: // 已缓冲数据量（KB）
                bufferBytes = 0;
                // Converts KB to bytes: an extra value of 256 gives 262144. Values above 2097151
                // KB overflow the int.
                bufferBytes = extra * 1024;
                break;
        }
    }


    @Override
    public void onError(BufferState bufferState, int what, int extra) {
        PlayerLog.info("BasePlayerController", "onError what: " + what + ", extra: " + extra);
        setPlayStatus(-1, statusCode); //出错后状态置为ERROR
        if (playerStateListener != null) {
            // The error codes are passed to the listener's seekToIndex. State -1 lets the next
            // clickPlay prepare the item again.
            playerStateListener.seekToIndex(what, extra);
        }
    }

    @Override
    public void onBufferingUpdate(BufferState bufferState, float percent) {

    }

    @Override
    public void onVideoSizeChanged(BufferState bufferState, int width, int height) {

    }

    @Override
    public void onNetSpeedChanged(BufferState bufferState, float speed) {
        // The speed argument is not used. The value is read from the player itself, only when it
        // is a NetSpeedPlayer, and cut down to an int.
        if (mediaPlayer instanceof NetSpeedPlayer) {
            bufferBytes = (int) ((NetSpeedPlayer) mediaPlayer).getNetSpeed();
        }
    }


    /**
     * 记录上次的播放位置，接近结尾时从头播放
     */
    private int getLastPosition() {
        // Requires mediaPlayer and currentItem to be non-null, which onPrepared checks before
        // calling this.
        int duration = mediaPlayer.getDuration();
        int position = currentItem.getPosition();
        // A saved position within 5000 ms of the end, on either side, restarts from 0. Duration
        // 120000 with saved position 117000 gives a gap of 3000, so it returns 0; a saved position
        // of 60000 is kept as 60000.
        if (Math.abs(duration - position) <= 5 * 1000) {
            position = 0;
        }
        // Writes the chosen start back to the item, so later reads of the item's position match
        // where playback began.
        currentItem.setPosition(position);
        return position;
    }

    /**
     * 返回当前播放位置
     */
    public int getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        // Without a player, position and duration read 0 and speed reads 1, so callers can use
        // these getters before playItem.
        return 0;
    }

    /**
     * 返回当前播放媒体的速度
     */
    public float getSpeed() {
        if (mediaPlayer != null) {
            return mediaPlayer.getSpeed();
        }
        return 1f;
    }


    /**
     * 设置当前播放媒体的速度
     */
    public void setSpeed(float speed) {
        if (mediaPlayer == null) {
            PlayerLog.warn("BasePlayerController", "setSpeed mBasePlayer is null, return !");
            return;
        }
        PlayerLog.info("BasePlayerController", "setSpeed speed: " + speed);
        mediaPlayer.setSpeed(speed);
        if (playerStateListener != null) {
            // After the speed changes, the listener is told through setVolumeAt with the current
            // position and the new speed.
            playerStateListener.setVolumeAt(getPosition(), speed);
        }
    }

    /**
     * 返回当前播放媒体的总时长
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Single toggle used by taps and media keys: each call moves one step through the state
     * machine. manualPause is cleared first, so only the playing branch leaves it true.
     */
    public void clickPlay() {
        PlayerLog.info("BasePlayerController", "clickPlay playerState: " + playStatus);
        manualPause = false;
        switch (playStatus) {
            case 0: // 空闲
                // Local items skip both checks. Otherwise, with more than 10% buffered
                // isPlayBlocked may stop the call, and with 10% or less checkLimit may. Both
                // return false in this class and exist for subclasses.
                if (!isFreeMedia()) {
                    if (mediaPlayer != null && mediaPlayer.getBufferPercentage() > 10) {
                        if (isPlayBlocked()) {
                            return;
                        }
                    } else if (checkLimit()) {
                        return;
                    }
                }
                prepareMedia();
                break;
            // Items in the error or completed state are prepared again on the existing player,
            // without the idle-state checks.
            case -1: // 播放出现异常
            case 4: // 播放完毕
                prepareMedia();
                break;
            // Taps while the item is preparing are ignored.
            case 1: // 准备中
                return;
            case 2: // 正在播放
                pause();
                // Set after pause, so an audio-focus gain or the end of a call does not undo a
                // pause the user chose.
                manualPause = true;
                break;
            case 3: // 播放暂停
                play();
                break;
        }
    }

    /**
     * Subclass hook: returning true stops clickPlay before it prepares, when the buffer is at 10%
     * or less.
     */
    public boolean checkLimit() {
        return false;
    }

    /**
     * 调到下一个课件
     */
    public void playNext() {

        // Calls that ClickUtil judges to be within 500 ms of the last click are dropped.
        if (ClickUtil.isFastClick(500)) //防止快速重复点击
            return;

        // Moving on needs a list with at least two items and a current item that is not the last
        // one.
        if (playerListManager == null || playerListManager.getPlayerItems() == null || playerListManager.getPlayerItems().size() <= 1) {
            return;
        }
        if (playerListManager == null) {
            PlayerLog.warn("BasePlayerController", "playNextMediaFile mPlayerListManager is null,return!");
            return;
        }
        if (playerListManager.isLastItem(currentItem)) {
            return;
        }
        // Passes mode 2 to findNextItem; the new item is played with the current playMode.
        currentItem = playerListManager.findNextItem(currentItem, 2);

        if (currentItem != null) {
            if (playerStateListener != null) {
                // The listener's release is called before playItem creates the new player.
                playerStateListener.release();
            }
            playItem(currentItem, playMode);
            PlayerLog.info("BasePlayerController", "playNextMediaFile mPlayerItem: " + currentItem);
            // The flags are refreshed after playItem, using the same rule as play.
            hasNext = playerListManager.isFirstItem(currentItem);
            hasPrevious = playerListManager.isLastItem(currentItem);
        }
    }

    /**
     * 返回下一个课件
     */
    public PlayerItem getNextMediaFile() {
        // Unlike playNext, there is no debounce and no last-item check; the result is whatever
        // findNextItem returns for the current item.
        if (playerListManager == null || playerListManager.getPlayerItems() == null || playerListManager.getPlayerItems().size() <= 1) {
            return null;
        }
        if (playerListManager == null) {
            PlayerLog.warn("BasePlayerController", "playNextMediaFile mPlayerListManager is null,return!");
            return null;
        }
        return playerListManager.findNextItem(currentItem, 2);
    }

    /**
     * 调到上一个课件
     */
    public void playPrevious() {

        if (ClickUtil.isFastClick(500))
            return;

        if (playerListManager == null || playerListManager.getPlayerItems() == null || playerListManager.getPlayerItems().size() <= 1) {
            return;
        }
        if (playerListManager == null) {
            PlayerLog.warn("BasePlayerController", "playPreMediaFile mPlayerListManager is null,return!");
            return;
        }
        // Stops at the first item. Otherwise the listener's next is called before playItem plays
        // the earlier item.
        if (playerListManager.isFirstItem(currentItem)) {
            return;
        }
        currentItem = playerListManager.findPreviousItem(currentItem, 2);
        if (currentItem != null) {
            if (playerStateListener != null) {
                playerStateListener.next();
            }
            playItem(currentItem, playMode);
            PlayerLog.info("BasePlayerController", "playPreMediaFile mPlayerItem: " + currentItem);
            hasNext = playerListManager.isFirstItem(currentItem);
            hasPrevious = playerListManager.isLastItem(currentItem);
        }
    }


    /**
     * 是否是免费的视频
     */
    protected boolean isFreeMedia() {
        // Local items count as free and skip the checks in clickPlay's idle branch.
        if (currentItem != null && currentItem.isLocal()) {
            return true;
        }
        return false;
    }

    /**
     * 设置播放状态，通知业务层播放状态发生改变(注意！该方法仅仅用做设置播放状态和回调，不要有其他业务逻辑，防止状态不一致)
     *
     * @param state 播放状态（0空闲、1准备中、2播放中、3暂停、4完成、-1出错）
     * @param mode  状态码
     */
    protected void setPlayStatus(int state, int mode) {
        // Callbacks fire only on a change: seekTo(state) when the state differs,
        // setAudioMode(mode) when the code differs. The fields are updated even when there is no
        // listener.
        int oldState = playStatus;
        int oldMode = statusCode;
        playStatus = state;
        statusCode = mode;
        if (playerStateListener == null)
            return;
        if (oldState != state)
            playerStateListener.seekTo(state);
        if (oldMode != mode)
            playerStateListener.setAudioMode(mode);
    }

    @Override
    public void onCallState(int state) {
        // When a call ends, autoPlayByBack(true) resumes only a paused item the user did not
        // pause. Ringing or off-hook pauses without setting manualPause, so that resume can
        // happen.
        if (TelephonyManager.CALL_STATE_IDLE == state) {
            autoPlayByBack(true);
        } else if (TelephonyManager.CALL_STATE_RINGING == state || TelephonyManager.CALL_STATE_OFFHOOK == state) {
            pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PlayerLog.info("BasePlayerController", "onKeyDown: " + keyCode);
        switch (keyCode) {
            // The back key is consumed (returns true). Every other key returns false, so it keeps
            // propagating even after it has been handled.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // 音频 耳机键控制暂停与播放
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // All four play/pause keys toggle through clickPlay, so pressing PLAY on a playing
                // item pauses it.
                clickPlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // 播放上一集
                playPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // 播放下一集
                playNext();
                break;
        }
        return false;
    }

    /**
     * Empty hook for subclasses; onKeyDown still consumes the back key.
     */
    protected void onBackPressed() {
    }

    @Override
    public void onFocusChanged(int action) {
        PlayerLog.info("BasePlayerController", "onAudioFocusChange: " + action);
        // Only a full gain and a permanent loss are handled. Transient losses fall through and
        // leave playback as it is.
        switch (action) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!manualPause) {
                    play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;
        }
    }

    protected void autoPlayByBack(boolean isHuaWei) {
        PlayerLog.info("BasePlayerController", "autoPlayByBack onWindowFocusChanged: " + isHuaWei + ",playerState: "
                + playStatus + ",isManualPause: " + manualPause);
        // Resumes only a paused item (state 3) that the user did not pause.
        if (isHuaWei && !manualPause && 3 == playStatus) {
            play();
        }
    }

    public boolean isPlaying() {
        // Returns hasNext, as last set from isFirstItem in play or in the navigation methods.
        return hasNext;
    }

    public boolean isLimited() {
        // Returns hasPrevious, as last set from isLastItem in play or in the navigation methods.
        return hasPrevious;
    }

    public int getVolume(int streamType) {
        // audioManager is null before the first play, so 0 is returned; in the same case
        // getMaxVolume returns 100 and setVolume does nothing.
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamVolume(streamType);
    }

    public int getMaxVolume(int streamType) {
        if (audioManager == null) {
            return 100;
        }
        return audioManager.getStreamMaxVolume(streamType);
    }

    public void setVolume(int streamType, int index, int flags) {
        if (audioManager == null) {
            return;
        }
        audioManager.setStreamVolume(streamType, index, flags);
    }

    public int getPlayStatus() {
        return playStatus;
    }

    /**
     * Empty hook that changeStatus calls after each seek.
     */
    public void onFocusChanged(boolean seekDone) {

    }

    @Override
    public void onOrientationChanged(int orientation) {

    }

    public void setVideoRotation(int degree) {

    }

    public boolean isPendingPlay() {
        if (mediaPlayer != null) {
            // Asks the player directly instead of reading playStatus.
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPlayBlocked() {
        return false;
    }

    public boolean isShowLastRecordDefault() {
        // Returns limited, which playItem sets from whether the item is local.
        return limited;
    }

    public int getBasePlayerType() {
        // Type chosen by the latest playItem or playItemWithType call; it is 11 before either has
        // run.
        return playerKind;
    }
}
