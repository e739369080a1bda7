/*
 * Base activity for playing free videos through a FreePlayerPresenter. initView reads the launch
 * intent into one of three sources: a courseware list with a start index, a single serialized
 * ProxyVideo, or plain url, title and web url extras. onResume hands that source to the presenter.
 * In the single-video path, onPause saves the position that the next onResume resumes from.
 * onStart and onStop start and stop the PlayerTaskTimer that reports play time, while subclasses
 * supply the layout and the panels toggled by setVisibleViews.
 */
package com.obdera.accmobile.newplayer.video.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.hlsplayer.entity.ProxyVideo;
import com.obdera.accmobile.hlsplayer.player.PlayerTaskTimer;
import com.obdera.accmobile.newplayer.base.AbstractBasePlayerActivity;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlbizplayer.video.BizVideoPlayerListener;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.api.PlayerControl;
import com.obdera.dlplayer.base.video.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

public class BaseFreePlayerActivity extends AbstractBasePlayerActivity implements FreePlayerView, PlayerControl.PlayerEventListener {
    @Bind(R.id.player_view)
    protected VideoPlayerView mVideoPlayerView;
    /**
     * Views hidden by setVisibleViews; the list is created in initData and filled by subclasses.
     */
    protected ArrayList<View> viewsToToggle;
    /**
     * Read from the extra keyed "BaseFreePlayerActivity"; with type 2, the value 0 selects the
     * playlist path and 1 selects the single ProxyVideo path.
     */
    public int playerType;
    private List<MakeUpWare.WareListEntity> wareList;
    private int videoIndex;
    protected int type;
    /**
     * Saved in onPause and passed as the start point when onResume replays a single video.
     */
    private int playPosition = 0;
    protected String webUrl = "";
    protected String videoUrl = "";
    protected String videoTitle = "";

    /**
     * Returns true when a type-2 mode handled the intent, which tells initView not to read the url
     * extras. For example, type 2 with playerType 0 loads the ware list and index. Type 2 with
     * playerType 1 reads the ProxyVideo and returns true even when it is missing, which leaves url
     * and title empty. Any other combination returns false.
     */
    private boolean loadIntentData() {
        if (isPlaylistMode()) {
            videoIndex = intent.getIntExtra("videoIndex", 0);
            wareList = (List<MakeUpWare.WareListEntity>) intent.getSerializableExtra("wareListEntityList");
            return true;
        } else if (isSingleVideoMode()) {
            ProxyVideo serializableExtra = (ProxyVideo) intent.getSerializableExtra("video");
            if (serializableExtra == null) {
                return true;
            } else {
                videoTitle = serializableExtra.getVideoName();
                videoUrl = serializableExtra.getVideoUrl();
                return true;
            }
        }
        return false;
    }


    private boolean isPlaylistMode() {
        return type == 2 && playerType == 0;
    }


    private boolean isSingleVideoMode() {
        return type == 2 && playerType == 1;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onInfo(int webProt, int what) {
        // Both codes appear in the player's error message.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setErrorMsg("播放失败，错误码(" + webProt + "," + what + ")");
        }
    }

    protected Intent intent;


    @Override
    public void initView() {
        intent = getIntent();
        if (intent != null) {
            // type and playerType must be set before loadIntentData runs, because it tests both.
            type = intent.getIntExtra("type", 0);
            playerType = getIntent().getIntExtra("BaseFreePlayerActivity", 0);
            // The early return also skips resetting playPosition below.
            if (loadIntentData()) {
                return;
            }
            webUrl = intent.getStringExtra("webUrl");
            videoTitle = intent.getStringExtra("title");
            videoUrl = intent.getStringExtra("url");
        }
        playPosition = 0;

    }

    @Override
    protected void initData() {
        viewsToToggle = new ArrayList<>();
    }

    protected FreePlayerPresenter createHelper() {
        return new FreePlayerPresenter();
    }


    /**
     * 切换视频地址，立即播放
     */
    public void updatePlayer(VideoPlayerView playerView, String url, String title, int from, int type) {
        // Does nothing without a presenter; onResume passes the saved playPosition as from.
        if (presenter == null)
            return;
        ((FreePlayerPresenter) presenter).playVideo(playerView, url, title, from, type);
    }

    public void showBottomPanel() {

    }

    public void showLoadingPanel() {

    }

    @Override
    public void onError3(String msg) {

    }

    /**
     * Hides every registered view first and then shows the given ones, so the passed views end up
     * visible and the other registered ones invisible; null entries are skipped.
     */
    protected void setVisibleViews(View... visibles) {
        if (viewsToToggle == null)
            return;
        for (View view : viewsToToggle) {
            if (view != null)
                view.setVisibility(View.INVISIBLE);
        }
        for (View view : visibles) {
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return createHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setStatusBar(true);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        // Stops, releases and then clears the field, so later lifecycle callbacks see no player.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.stop();
            mVideoPlayerView.release();
            mVideoPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mVideoPlayerView != null) {
            // The position is captured before pausing, so onResume can restart from it.
            playPosition = mVideoPlayerView.getPosition();
            mVideoPlayerView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerLog.logDebug("BaseFreePlayerActivity", "onResume");
        // Playlist mode restarts the ware list at videoIndex; the other modes resume the single
        // url at playPosition.
        if (isPlaylistMode()) {
            if (presenter != null) {
                ((FreePlayerPresenter) presenter).playWareList(mVideoPlayerView, wareList, videoIndex);
            }
        } else {
            updatePlayer(mVideoPlayerView, videoUrl, videoTitle, playPosition, type);
        }

        // Registers the presenter as the player manager's listener after a 1500 ms delay; the cast
        // requires the presenter to implement BizVideoPlayerListener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BizVideoPlayerManager.getInstance().setBizVideoPlayerListener(((BizVideoPlayerListener) presenter));
            }
        }, 1500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guests get no play-time task.
        if (UserSession.isLoggedIn()) {
            PlayerTaskTimer.getInstance().startTask(this, UserSession.getUserId());
        }
    }

    @Override
    protected void onStop() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
        super.onStop();
        // The timer stop and the play-time report run after the player is paused, on every stop,
        // whether or not a user is logged in.
        PlayerTaskTimer.getInstance().stopTask();
        PlayerTaskTimer.getInstance().reportPlayTime(this);
    }
}
