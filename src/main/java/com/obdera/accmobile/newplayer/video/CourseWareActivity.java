/*
 * Hosts course-ware video playback. initIntentData reads the course-ware, course id and resume
 * flag from the launching intent, and initialises the shared CoursePlayController from that same
 * intent. initData shows a loading view until the controller has loaded its videos. Then it adds a
 * CourseWareChapterView, switches to the bottom panel and hands the player view to the presenter.
 * Most playback actions are forwarded to the CourseWarePresenter, which is cast from the base
 * presenter field. EventBus subscribers connect it to other screens through string tags. onStart
 * and onStop start the study timer, then save progress and stop and report it.
 */
package com.obdera.accmobile.newplayer.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.controller.CompletionCallback;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.entity.PointPlay;
import com.obdera.accmobile.hlsplayer.player.PlayerTaskTimer;
import com.obdera.accmobile.newplayer.base.AbstractBasePlayerActivity;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseWareActivity extends AbstractBasePlayerActivity implements CourseWareView {
    private final String logTag = "CourseWareActivity";
    @Bind(R.id.loadingView)
    protected PartLoadingView mPartLoadingView;
    @Bind(R.id.player_view)
    protected BizVideoPlayerView mVideoPlayerView;
    @Bind(R.id.player_bottomView)
    protected FrameLayout mPlayerBottomView;
    private String courseId;
    public boolean showLastRecord;
    private Cware cware;
    private String eduSubjectId;
    private String eduSubjectName;
    private CourseWareChapterView chapterView;
    private ArrayList<View> switchableViews;

    /**
     * 显示指定的View，隐藏其他View
     *
     * @param showViews
     */
    private void showOnly(View... showViews) {
        // Calls made before initData builds the list are ignored, so an early showLoading does
        // nothing.
        if (switchableViews == null) {
            return;
        }
        // INVISIBLE keeps each hidden view's layout space. A view passed in that is not in the
        // list is still made visible below.
        for (View view : switchableViews) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        for (View view : showViews) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The boolean payload is not used; it is only the type this tagged subscriber is registered
     * for.
     */
    @Subscriber(tag = "refreshKnowledgePoint")
    private void refreshKnowledgePoint(boolean isOk) {
        if (presenter != null) {
            ((CourseWarePresenter) presenter).refreshKnowledgePoint();
        }
    }

    /**
     * Receives the open_shopping tag, which CourseWareChapterView posts from its buy button and
     * from onPurchase. The subject id and name come from the intent's course-ware and stay null
     * when none was passed.
     */
    @Subscriber(tag = "open_shopping")
    private void startShopping(boolean isOk) {
        CourseNavigator.openChooseClass(this,courseId, CoursePlayController.getInstance().getSubjectId(),eduSubjectId,eduSubjectName);
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The subject fields are filled only when the cware extra is present. Otherwise they
            // stay null.
            cware = (Cware) intent.getSerializableExtra("cware");
            if (null != cware) {
                eduSubjectId = cware.getEduSubjectID();
                eduSubjectName = cware.getEduSubjectName();
            }
            courseId = intent.getStringExtra("courseid");
            // Defaults to false when the isStop extra is missing. initData later passes this flag
            // to the player view.
            showLastRecord = intent.getBooleanExtra("isStop", false);
            // Later calls such as getSubjectId and getCware read their values back from the
            // controller initialised here.
            CoursePlayController.getInstance().initFromIntent(intent, this, 0);
        }
        // Posted even when there is no intent.
        EventBus.getDefault().post(0, "close_his");
    }

    @Override
    public void setPlayPosition(int resId) {
    }

    @Override
    public void showVideo(Video currentVideo) {
        if (currentVideo == null) {
            PlayerLog.logWarn(logTag, "setPlay: video == null");
            return;
        }
        if ("3".equals(currentVideo.getVideoType())) {//该小节无视频 不能播放
            showToast("本小节没有视频，先看讲义吧");
            return;
        }
        // Order matters here. The presenter is refreshed first, then bound to the controller's
        // current course-ware with this video, then given the video's player item.
        if (presenter != null) {
            ((CourseWarePresenter) presenter).refreshCware();
            ((CourseWarePresenter) presenter).setCwareVideo(CoursePlayController.getInstance().getCware(), currentVideo);
            ((CourseWarePresenter) presenter).setPlayData(currentVideo.getPlayerItem());
        }
    }

    public void setPaperView(DLPaperView dlPaperView) {
        if (presenter != null) {
            ((CourseWarePresenter) presenter).setPaperView(this, dlPaperView);
        }
    }

    /**
     * The subscriber tag must match the posting side's string exactly, spelling included.
     */
    @Subscriber(tag = "potin_click")
    public void playByPoint(PointPlay point) {
        if (presenter != null) {
            ((CourseWarePresenter) presenter).seekToPoint(point);
        }
    }

    @Subscriber(tag = "sycn_position")
    public void syncPositionByNote(int timeS) {
        if (presenter != null) {
            ((CourseWarePresenter) presenter).seekPlayer(timeS);
        }
    }

    @Override
    public void showToast2(String photoUrl) {
        // Shows no toast. It only re-broadcasts the given string under the sync_point_position
        // tag.
        EventBus.getDefault().post(photoUrl, "sync_point_position");
    }

    /**
     * createPresenter returns this, so a subclass can swap the presenter by overriding only this
     * method. The result must still be a CourseWarePresenter, because every forwarding method
     * casts to it.
     */
    protected CourseWarePresenter newPresenter() {
        return new CourseWarePresenter();
    }

    public void playVideo(Video video) {
        if (presenter != null) {
            ((CourseWarePresenter) presenter).playVideo(video);
        }
    }

    public void setShowLastRecord(boolean showLast) {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setShowLastRecord(showLast);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_courseware;
    }

    @Override
    protected void initData() {
        // Only the bottom panel and the loading view take part in showOnly; the player view is
        // never hidden by it.
        switchableViews = new ArrayList<>();
        switchableViews.add(mPlayerBottomView);
        switchableViews.add(mPartLoadingView);
        showLoading();
        // Building the chapter view waits for this callback because CourseWareChapterView and its
        // helper read the controller's video index when they are constructed.
        CoursePlayController.getInstance().loadVideos(new CompletionCallback() {
            @Override
            public void onComplete() {
                // Must be given the activity itself: the chapter view checks for a
                // CourseWareActivity context and stays empty otherwise.
                chapterView = new CourseWareChapterView(CourseWareActivity.this, getSupportFragmentManager());
                mPlayerBottomView.addView(chapterView);
                showOnly(mPlayerBottomView);
                // showLastRecord holds the isStop extra read in initIntentData.
                mVideoPlayerView.setShowLastRecord(showLastRecord);
                ((CourseWarePresenter) presenter).initBizPlayerManager(lifecycleRegistry, mVideoPlayerView);
            }
        });
    }

    public void showLoading() {
        showOnly(mPartLoadingView);
    }

    public int getPlayPosition() {
        // Integer division truncates, so 93500 yields 93. Returns 0 while the player view is not
        // bound.
        if (mVideoPlayerView != null) {
            return mVideoPlayerView.getPosition()/1000;
        } else {
            return 0;
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mVideoPlayerView != null) {
            // The player view gets both itself and the bottom panel for the new configuration
            // before the base activity handles the change.
            mVideoPlayerView.onConfigurationChanged(newConfig, mVideoPlayerView, mPlayerBottomView);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status-bar setting is already applied when the base
        // activity's creation starts.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((CourseWarePresenter) presenter).refreshCware();
        }
        // The shared controller is released only while the presenter's musicPlayStarted flag is
        // false. Otherwise it is left intact.
        if (!((CourseWarePresenter) presenter).musicPlayStarted) {
            CoursePlayController.getInstance().release();
        }
        if (chapterView != null) {
            chapterView = null;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (presenter != null) {
            ((CourseWarePresenter) presenter).setMultiWindowShow(isInMultiWindowMode);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer starts only for logged-in users, keyed by uid. onStop stops it and reports
        // play time either way.
        if (UserSession.isLogin()) {
            PlayerTaskTimer.getInstance().startTask(this, UserSession.getUid()); //启动学习计时任务
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Progress is saved before the timer is stopped and its play time reported.
        if (presenter != null) {
            ((CourseWarePresenter) presenter).saveProgress();
        }
        PlayerTaskTimer.getInstance().stopTask(); //停止计时任务
        PlayerTaskTimer.getInstance().reportPlayTime(this);
    }
}
