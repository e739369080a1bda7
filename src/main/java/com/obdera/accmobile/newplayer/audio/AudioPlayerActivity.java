/*
 * Audio player screen that delegates playback to an AudioPlayerPresenter and shows a lecture-paper
 * fragment over the player. initView reads the launch intent and, unless the screen came from a
 * jump, passes the course source to the presenter; initData binds the presenter to this activity's
 * lifecycle and adds the paper fragment hidden. When the audio service connects, a jump-launched
 * screen pauses playback while others register the presenter's data callback. Playback callbacks
 * reach the fragment through EventBus tags and the presenter directly, and a LoginPromptDialog is
 * built lazily from the presenter's course to show login or purchase prompts.
 */
package com.obdera.accmobile.newplayer.audio;

import android.arch.lifecycle.LifecycleRegistry;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;

import butterknife.Bind;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.controller.CourseNavigationAction;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.player.LoginPromptDialog;
import com.obdera.accmobile.musicplayer.cache.PlayingVideoHolder;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newplayer.base.AbstractBasePlayerActivity;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlplayer.AudioAidlInterface;
import com.obdera.dlplayer.base.audio.AudioPlayerView;
import com.obdera.dlplayer.base.audio.PlaybackListener;
import com.obdera.dlplayer.domain.PlayerItem;
import com.gyf.barlibrary.ImmersionBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AudioPlayerActivity extends AbstractBasePlayerActivity implements ServiceConnection, AudioPlayerView2, PlaybackListener {


    private FragmentManager fragmentManager;
    private AudioPaperFragment paperFragment;
    /**
     * True when launched with action_jump_extra; the course source is then left unset and playback
     * is paused once the service connects.
     */
    private boolean fromJump = false;
    private LoginPromptDialog purchaseHelper;
    @Bind(R.id.player_audio_view)
    public AudioPlayerView mAudioPlayerView;

    @Override
    protected int getLayoutId() {
        return R.layout.audio_activity_audioplay_layout;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        fromJump = intent.getBooleanExtra("action_jump_extra", false);
        if (!fromJump) {
            Cware cware = (Cware) intent.getSerializableExtra("cware");
            String subJectId = intent.getStringExtra("subjectid");
            CoursePlayController.getInstance().initFromIntent(getIntent(), this, 1);
            ((AudioPlayerPresenter) presenter).setCwareSource(cware, subJectId);
        }
    }

    @Override
    protected AudioPlayerPresenter createPresenter() {
        return new AudioPlayerPresenter();
    }

    @Override
    protected void initData() {
        ((AudioPlayerPresenter) presenter).bindAndObserve(this, this, (LifecycleRegistry) getLifecycle());
        // Added after the presenter is bound, since the fragment's view later calls setPaperView,
        // which forwards to the presenter.
        initPaperFragment();

    }

    public void setPaperView(PaperListener paperView) {
        ((AudioPlayerPresenter) presenter).setPaperListener(paperView);
    }

    @Override
    public void onItemStarted(PlayerItem audioItem) {
        ((AudioPlayerPresenter) presenter).switchToVideo(audioItem);
        // The screen closes right after handing the started item to the presenter's switchToVideo.
        finish();
    }

    @Override
    public void onItemFinished(PlayerItem audioItem) {
        if (presenter != null) {
            ((AudioPlayerPresenter) presenter).playItem(audioItem);
        }
    }


    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void onPositionChanged(int newPosition) {
        // The fragment's updateAudioPaper subscriber refreshes its seek bar on this post; the
        // presenter also receives the position as the paper index.
        EventBus.getDefault().post(newPosition, "updateAudioPaper");
        ((AudioPlayerPresenter) presenter).setPaperIndex(newPosition);
    }

    @Override
    public void onItemPrepared(PlayerItem audioItem) {
        // Each prepared item flips the paper fragment's visibility rather than forcing it to show.
        togglePaperFragment();
    }

    @Override
    public void onItemChanged(PlayerItem audioItem) {
        // When checkPlayable returns true the music-tab launch is skipped.
        if (((AudioPlayerPresenter) presenter).checkPlayable()) return;
        MusicPlayerLauncher.openMusicTab(this, 0);
    }

    @Override
    public void onItemEvent(String eventKey, PlayerItem audioItem) {
        if (presenter != null) {
            ((AudioPlayerPresenter) presenter).playItem(audioItem);
        }
    }

    @Override
    public void onSettingChanged(String key, float newValue) {

    }

    @Override
    public void onPlaybackStarted() {
        if (((AudioPlayerPresenter) presenter).checkPlayable()) return;
        MusicPlayerLauncher.openMusicTab(this, 2);
    }

    @Override
    public void onPlaybackPaused() {
        // Read by the fragment's is_play subscriber, which chooses the play icon from this flag.
        EventBus.getDefault().post(true, "is_play");
        ((AudioPlayerPresenter) presenter).notifyChapterChanged();
    }

    @Override
    public void onPlaybackStopped() {
        EventBus.getDefault().post(false, "is_play");
    }

    /**
     * Returns true when no helper exists and none can be built because the presenter or its course
     * is missing, and callers then skip their dialog; once built, the helper is reused by later
     * calls.
     */
    private boolean ensureHelper() {
        if (purchaseHelper == null) {
            if (presenter == null || ((AudioPlayerPresenter) presenter).getCware() == null) {
                return true;
            }
            Cware cware = ((AudioPlayerPresenter) presenter).getCware();
            purchaseHelper = new LoginPromptDialog(this, new CourseNavigationAction(cware.getCwareID(), "",
                    AudioPlaylistManager.getInstance().subjectId, cware.getEduSubjectID()));
        }
        return false;
    }

    @Override
    public void getView() {
        if (ensureHelper()) {
            return;
        }
        purchaseHelper.showLoginDialog();

    }

    @Override
    public void showRealNameDialog() {
        //显示购买框
        if (ensureHelper()) {
            return;
        }
        purchaseHelper.showPurchaseDialog("您需要购买课程后才能使用");

    }

    private void initPaperFragment() {
        paperFragment = new AudioPaperFragment();
        fragmentManager = getSupportFragmentManager();
        // The fragment starts hidden so the player shows first; togglePaperFragment later shows or
        // hides it.
        fragmentManager.beginTransaction().add(R.id.audio_paper_root, paperFragment).hide(paperFragment).commit();
    }

    public void togglePaperFragment() {
        // Inverts visibility in a new transaction, and does nothing before initPaperFragment has
        // run.
        if (paperFragment != null && fragmentManager != null) {
            (paperFragment.isHidden() ? fragmentManager.beginTransaction().show(paperFragment) : fragmentManager.beginTransaction().hide(paperFragment)).commit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((AudioPlayerPresenter) presenter).unbindAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts tag close_his on each resume, then adds this activity to the presenter's player
        // listeners.
        EventBus.getDefault().post(0, "close_his");
        if (presenter != null) {
            ((AudioPlayerPresenter) presenter).addPlayerListener(this);
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ((AudioPlayerPresenter) presenter).setAudioService(AudioAidlInterface.Stub.asInterface(service));
        // A jump-launched screen only pauses the connected service; other launches register the
        // presenter's data callback.
        if (fromJump) {
            ((AudioPlayerPresenter) presenter).pausePlayback();
        } else {
            ((AudioPlayerPresenter) presenter).registerDataCallback();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ((AudioPlayerPresenter) presenter).setAudioService((AudioAidlInterface) null);

    }

    @Subscriber(tag = "setAudioPlayVideo")
    public void setPlay(Video video) {
        // A null video is ignored; any other video is recorded as current before its type is
        // checked.
        if (video == null) return;
        PlayingVideoHolder.setCurrentVideo(video);
        //本小节没有视频，先看讲义
        if ("3".equals(video.getVideoType())) {
            showToast("本小节没有视频，先看讲义吧");
            return;
        }
        if (presenter != null) {
            ((AudioPlayerPresenter) presenter).playTargetItem(video.getPlayerItem());
        }
    }
}
