/*
 * Player screen for education course videos. initView reads the video list, courseware, trial flag
 * and video index from the launching intent. initData passes these to the presenter to configure
 * the shared player, then attaches a paper view. As the presenter's view, it pauses playback for
 * the interaction dialog and check point exams, and the exam UI callbacks resume playback or
 * restore the episode position.
 */
package com.obdera.accmobile.jijiao.newplayer.view.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import butterknife.Bind;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.newplayer.checkpoint.CheckPointManager;
import com.obdera.accmobile.jijiao.newplayer.presenter.impl.EduPresenter;
import com.obdera.accmobile.jijiao.newplayer.view.contract.EduPlayerView;
import com.obdera.accmobile.jijiao.player.exam.ExamUIController;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.newplayer.base.AbstractBasePlayerActivity;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;

import java.util.List;

public class EduPlayerActivity extends AbstractBasePlayerActivity implements EduPlayerView, ExamUIController.ExamPlayerListener {
    /**
     * Filled by the generated binder, which assigns the field directly and so needs it not to be
     * private.
     */
    @Bind(R.id.player_view)
    protected BizVideoPlayerView mVideoPlayerView;
    private DLPaperView paperView;

    /**
     * 互动框
     */
    private AlertDialog interactDialog;
    private List<Video>  videoList;
    private Cware        cware;
    //是否是试听
    private boolean      tagFree = false;
    private String       videoIndex;

    private void initPaperView() {
        // Creates the paper view only once and reuses it on later calls.
        if (paperView == null) {
            paperView = new DLPaperView(this);
        }
        setPaperView(paperView);
    }
    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast. Each field stays null if its extra is absent, and the trial flag
            // defaults to false.
            videoList = (List<Video>) intent.getSerializableExtra("video_list");
            cware = (Cware) intent.getSerializableExtra("cware");
            tagFree = intent.getBooleanExtra("tag_free", false);
            videoIndex = getIntent().getStringExtra("videoindex");
        }
    }

    @Override
    public void showInteractDialog(int time) {
        if (mVideoPlayerView != null) {
            // Playback is paused while the dialog waits for the user.
            mVideoPlayerView.pause();
        }
        // The dialog is built only once, so its title keeps the time from the first call. Pressing
        // the button dismisses it, resumes playback and resets the presenter's countdown.
        if (interactDialog == null) {
            interactDialog = new AlertDialog.Builder(this).create();
            interactDialog.setTitle(String.format(getString(R.string.interactive_hint), time));
            interactDialog.setButton(getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ViewClickTracker.onDialogClick(this,dialogInterface,i);
                            dialogInterface.dismiss();
                            if (mVideoPlayerView != null) {
                                mVideoPlayerView.play();
                                ((EduPresenter) presenter).resetCountdown();
                            }
                        }
                    });
        }
        interactDialog.show();
    }

    @Override
    public void attachPlayer(CheckPointManager checkPointManager) {
        if (checkPointManager != null && mVideoPlayerView != null) {
            // Playback is paused before the check point exam is shown over the player.
            mVideoPlayerView.pause();
            checkPointManager.showExam(this, mVideoPlayerView);
        }
    }

    public void setPaperView(DLPaperView view) {

        // Forwards only when a presenter exists, because the presenter hands the view to the
        // player manager.
        if (presenter != null) {
            ((EduPresenter) presenter).setPaperView(this, view);
        }
    }

    @Override
    protected EduPresenter createPresenter() {
        return new EduPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edu_player;
    }

    @Override
    protected void initData() {
        ((EduPresenter) presenter).initPlayer(lifecycleRegistry,mVideoPlayerView,videoList,cware,videoIndex,tagFree);
        // Runs after initPlayer because the presenter needs the player controller that initPlayer
        // registers before it can add paper views.
        initPaperView();
    }

    @Override
    public void onPlayerStart() {
        // Toggles play or pause only when the media check preference equals 1.
        if (JijiaoPreferences.getInstance3().getMediaCheck() == 1) {
            if (mVideoPlayerView != null) {
                mVideoPlayerView.togglePlayPause();
            }
        }
    }

    @Override
    public void onStartPlay() {
        if (mVideoPlayerView != null) {
            // Leaves the suspended state, then resumes playback after the exam.
            mVideoPlayerView.toggleSuspended();
            mVideoPlayerView.play();
        }
    }

    @Override
    public void onBackPlay() {
        if (mVideoPlayerView != null && presenter != null) {
            mVideoPlayerView.toggleSuspended();

            // Returns the player to the model's seek position for the selected episode.
            mVideoPlayerView.changeStatus(((EduPresenter) presenter).getCurrentPosition());
        }
    }
}
