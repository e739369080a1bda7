/*
 * Inline preview player for a free course: it shows a cover image and a start button, and on tap
 * creates a MallVideoView, requests a play URL on an IO thread and plays the result on the main
 * thread. setData must come before a tap so the stored bean is available. The player is shared
 * with the hosting MallDetailsActivity through its playerView field. One Disposable tracks the
 * pending URL request and is dropped on a new subscription, on playback completion and on reset,
 * which also removes the player and restores the start button.
 */
package com.obdera.accmobile.mall.malldetails.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.malldetails.callback.ProgressCallback;
import com.obdera.accmobile.mall.malldetails.entity.MallDetailFreeLiveBean;
import com.obdera.accmobile.mall.malldetails.helper.DensityUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.dlbizplayer.base.BaseBizPlayerManager;
import com.obdera.dlplayer.api.PlayerControl;
import com.obdera.dlplayer.base.BaseVideoPlayerViewHelp;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.playurl.PlayUrlBean;
import com.obdera.playurl.PlayUrlFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShoppingPlayView extends FrameLayout {
  private TextView startButton;
  private ImageView coverImage;
  /**
   * Set by setData and read both by the start tap and by the player's previous() callback.
   */
  private MallDetailFreeLiveBean.ResultBean resultBean;
  private MallVideoView videoView;
  /**
   * Holds only the latest URL request; onSubscribe disposes any earlier one first.
   */
  private Disposable disposable;
  private ProgressCallback progressCallback;

  public ShoppingPlayView(Context context) {
    super(context);
    initView(context);
  }

  public ShoppingPlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.shopping_play_view_layout, this);
    startButton = findViewById(R.id.tv_center_start);
    coverImage = findViewById(R.id.iv_cover);
    startButton.setOnClickListener(v -> {
      onStartClick(v);
    });
  }

  /**
   * The button is hidden before play runs, so if no bean was set the toast appears and the button
   * stays hidden until reset.
   */
  private void onStartClick(View v) {
    startButton.setVisibility(GONE);
    play(resultBean);
  }

  private void initPlayer() {
    // An existing player is released before a new one is made, so at most one player is tracked;
    // the old one is not removed from this layout here.
    if (videoView != null) {
      videoView.release();
      videoView = null;
    }
    videoView = new MallVideoView(getContext());
    addView(videoView);
    PlayerDisplayOptions options = new PlayerDisplayOptions();
    options.setShowChapter(false);
    options.setShowChangeAudio(false);
    // Auto-play is on and the chapter, audio, evaluate, next, capture, settings and note controls
    // are switched off for the compact preview.
    options.setAutoPlay(true);
    options.setShowEvaluate(false);
    options.setShowNext(false);
    options.setShowCapture(false);
    options.setShowMoreSettings(false);
    options.setShowNoteSetting(false);
    options.setShowChangeAudio(false);
    videoView.setPlayerViewItem(options);
    videoView.setTinyVideoParams(this);
    videoView.findViewById(R.id.dlplayer_video_top_back).setVisibility(GONE);
    // The top layout stays in place but transparent and the back button is gone; the next line
    // then publishes the player to the host, so getContext() must be a MallDetailsActivity or the
    // cast throws.
    videoView.findViewById(R.id.dlplayer_video_top_layout).setAlpha(0f);
    ((MallDetailsActivity) getContext()).playerView = videoView;
  }

  private BaseVideoPlayerViewHelp.OnButtonClickListener buttonListener =
    new BaseVideoPlayerViewHelp.OnButtonClickListener() {
      @Override
      public void onButtonClick() {
        // Restarts only when a player exists.
        if (videoView != null) {
          videoView.restart();
        }
      }
    };
  private PlayerControl.PlayerEventListener videoStateListener = new PlayerControl.PlayerEventListener() {

    @Override
    public void onPrepared() {

    }

    @Override
    public void onError3(String s) {

    }

    // Completion is the only handled event; it drops the pending URL request if it is still open.
    @Override
    public void onCompletion() {
      if (disposable != null && !disposable.isDisposed()) {
        disposable.dispose();
      }
    }

    @Override
    public void onInfo(int i, int i1) {

    }
  };

  /**
   * Mostly empty callbacks; the few active ones clear the error text on seekToIndex, forward
   * setTrackSpeed's index to progressCallback, replay on previous and call clickPlay on open.
   */
  private PlayerControl playerStateListener = new PlayerControl() {
    @Override
    public void start() {
      // 开始播放

    }

    @Override
    public void pause() {

    }

    @Override
    public void seekTo(int msec) {

    }

    @Override
    public void setSpeedAt(int index, float speed) {

    }

    @Override
    public void setAudioMode(int mode) {

    }

    @Override
    public void setVolumeAt(int index, float volume) {

    }

    @Override
    public void seekToIndex(int index, int msec) {
      if (videoView != null) {
        videoView.setErrorMsg("");
      }
    }

    @Override
    public void setTrackSpeed(int index, int seekto, float speed) {
      if (progressCallback != null) {
        // The index argument, not seekto or speed, is what the callback receives.
        progressCallback.onProgress(index);
      }
    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    @Override
    public void previous() {
      // Replays the same stored bean; play returns early if the player already reports status 3.
      play(resultBean);
    }

    @Override
    public void next() {

    }

    @Override
    public void open(PlayerItem model, int playMode) {
      if (videoView != null) {
        videoView.clickPlay();
      }
    }
  };

  /**
   * A raw Observer, so onNext casts each value to PlayUrlBean before playing it.
   */
  private Observer<PlayUrlBean> getHlsUrlObserver() {
    return new Observer() {
      public void playHlsUrl(PlayUrlBean playUrlBean) {
        PlayerItem playerViewVo = new PlayerItem(playUrlBean.getCwareId());
        playerViewVo.setPlayTitle(playerViewVo.getPlayTitle());
        // Listeners are attached again on every URL result, before playItem starts playback. reset
        // disposes the request before nulling videoView, so later results are not delivered to a
        // null player.
        videoView.setPlayerStateListener(playerStateListener);
        videoView.setIVideoStateListener(videoStateListener);
        videoView.setOnButtonClickListener(buttonListener);
        videoView.getCoverImageView().setImageResource(R.drawable.dlplayer_video_cover);
        videoView.playItem(playerViewVo, 2);
        videoView.setSpeed(1f);
        videoView.setVideoRotation(0);
        videoView.setTinyGesture(true);
      }

      @Override
      public void onSubscribe(Disposable d) {
        // Cancels a request from an earlier tap so only the newest URL reaches the player.
        if (disposable != null && !disposable.isDisposed()) {
          disposable.dispose();
        }
        disposable = d;
      }

      @Override
      public void onError(Throwable throwable) {
        // On failure, the player's focus is dropped and the error message is shown as a toast.
        if (videoView != null) {
          videoView.onFocusChanged(false);
        }
        EbookUtils.showShortToast(getContext(), throwable.getMessage());
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onNext(Object value) {
        playHlsUrl((PlayUrlBean) value);
      }
    };
  }

  public void reset() {
    // The start button is restored only when a player existed; with no player, reset only cancels
    // the request.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    if (videoView != null) {
      startButton.setVisibility(VISIBLE);
      removeView(videoView);
      videoView.release();
      videoView = null;
    }
  }

  public void play(MallDetailFreeLiveBean.ResultBean data) {
    // A null bean shows a toast and starts nothing. A player reporting status 3 is left alone;
    // otherwise a missing player is created first.
    if (data != null) {
      if (videoView != null) {
        if (3 == videoView.getPlayStatus()) {
          return;
        }
      } else {
        initPlayer();
      }
      if (videoView != null) {
        videoView.onFocusChanged(true);
      }
      // The request item carries the course, video ID and display name, with an empty uid and a
      // fixed media type and source type.
      PlayerItem playerItem = new PlayerItem("");
      playerItem.setCourseId(data.getCwareID());
      playerItem.setUid("");
      playerItem.setMediaType("flash_g");
      playerItem.setVideoId(data.getVideoID());
      playerItem.setVideoName(data.getDisplayName());
      playerItem.setPlayTitle(data.getDisplayName());
      playerItem.setTargetSourceType(1);
      // subscribeOn(io) keeps the URL lookup off the UI thread, and observeOn(mainThread) delivers
      // the result where the observer can touch views.
      PlayUrlFactory.getInstance().getPlayUrl(BaseBizPlayerManager.toPlayUrlRequest(playerItem)).
        subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(getHlsUrlObserver());
    } else {
      EbookUtils.showShortToast(getContext(), "播放地址获取失败,resultBean == null");
    }
  }

  public boolean getPlayViewIsIdle() {
    // With no player the view counts as idle; otherwise only status 0 counts.
    if (videoView == null) {
      return true;
    }
    return videoView.getPlayStatus() == 0;
  }

  public MallVideoView getVideoPlayerView() {
    return videoView;
  }

  public void setActionBar(TitleBarView titleBarView) {
    DensityUtils.setTitleBar(titleBarView);
  }

  public void setData(MallDetailFreeLiveBean.ResultBean data) {
    // A null bean is stored too, which makes a later tap show the failure toast. The cover loads
    // only for non-null data once the views are inflated, with a black placeholder.
    this.resultBean = data;
    if (data != null) {
      if (startButton != null && coverImage != null) {
        GlideImageUtil.displayUrlWithPlaceholder(getContext(), coverImage, data.getCwareImg(), R.drawable.black_bg);
      }
    }
  }

  public void setStartPlayListener(ProgressCallback progressCallback) {
    // Receives the index that the player passes to setTrackSpeed.
    this.progressCallback = progressCallback;
  }
}
