/*
 * Drives the "my study" screen: a refreshable list whose rows are chosen by integer item types, a
 * banner that resumes the last-played lesson as video or audio, a message entry with an unread
 * dot, and a dialog that can lead to the course joint remedial screen. initContent registers the
 * fragment on EventBus and builds the views, and the list's refresh listener calls buildStudyTabs.
 * buildStudyTabs picks the item types from login state and starts the class-info and course-joint
 * requests, whose callbacks may add type 4 or show the dialog. Tagged EventBus subscribers drive
 * later updates: refresh end, history reload or close, unread flag, login and live-group
 * visibility. A Timer counts seconds while the fragment is both resumed and user-visible, and
 * reports the total each time it stops.
 */
package com.obdera.accmobile.coursenew.cware;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.widget.dialog.ConfirmDialog;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursejoint.activity.CourseJointRemedialAct;
import com.obdera.accmobile.coursejoint.entity.CourseJointRemind;
import com.obdera.accmobile.coursejoint.lianbao.LianBaoApi;
import com.obdera.accmobile.coursenew.adapter.ViewTypeAdapter;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.helper.CourseHolderFactory;
import com.obdera.accmobile.coursenew.helper.CourseOpener;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.cache.LastPositionFreeDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.message.model.MessageFlag;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newexam.database.PushQuestionDao;
import com.obdera.accmobile.newexam.entity.PushQuesListBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.ui.recommend.RecommendDialog;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.replay.LivePlaybackLauncher;
import com.obdera.accmobile.personal.bean.LiveGroupEvent;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.MessageToast;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的学习
 */

public class StudyMainFragment<T> extends DisposableBaseFragment {
    private LRecyclerView recyclerView;
    private ImageView closeButton;
    private TextView lastVideoName, lastVideoTime;
    private ImageView teacherImage, playVideoButton, playMusicButton;
    private View historyLayout, msgLayout;
    private ImageView msgTips;
    /**
     * Last played record shown in the history banner; null hides the banner and makes both resume
     * buttons return without doing anything. initLastPosition reloads it from one of two DAOs.
     */
    private LastPosition lastPosition;
    /**
     * Handler passed to LearnHistoryUtil.fetchNextBeginTime; both initViews and initLastPosition
     * create it lazily, so it exists whichever of them runs first.
     */
    private SafeHandler dataHandler;
    private ViewTypeAdapter studyAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private CourseHolderFactory studyPresenter;
    /**
     * Item types in display order, replaced by a new list on each buildStudyTabs call;
     * requestClassInfo and the live-group subscriber edit whichever list is current when they run.
     */
    private List<Integer> studyTabList;
    /**
     * Cleared by the close button and the close_his event; once false, updateHistoryView keeps the
     * banner hidden even with a loaded record, and nothing in this class sets it back to true.
     */
    private boolean isHistoryVisible = true;
    /**
     * Built on the first requestIntelligentPush call and reused, so later calls only add
     * parameters and start it again.
     */
    private QuestionRequestFactory intelligentPushRequest;
    /**
     * Non-null exactly while counting; startStayTimer refuses to create a second one and
     * stopStayTimer nulls it.
     */
    private Timer stayTimer;
    /**
     * Seconds counted by the timer thread, then reported and reset to 0 by stopStayTimer.
     */
    private int staySeconds = 0;
    /**
     * Mirrors the last setUserVisibleHint value; onResume starts the timer only when it is true,
     * so a resumed but hidden page records nothing.
     */
    private boolean isStayTimerEnabled = false;
    /**
     * Created on the first showCourseJointDialog call and reused afterwards; the three listeners
     * below dismiss it only if it exists.
     */
    private ConfirmDialog courseJointDialog;
    private String dialogTag = "mDialogTag";

    /**
     * 课程助手接口返回的code，为1时显示课助，为其他不显示
     */
    int courseCode = 0;

    /**
     * 上报功能导航按钮点击事件
     */
    private void reportNavClick(String buttonName) {
        // Builds the tracking map with this page name and five empty fields, then adds the button
        // name, so each nav-click event sent from this class has the same shape.
        Map<String, String> mapValue = ZhuGeTracker.buildPageMap("我的学习", "", "", "", "", "");
        mapValue.put("按钮名称", buttonName);

        ZhuGeTracker.trackEventWithMap("APP-点击-功能导航按钮", mapValue);
    }

    /**
     * 检查课程助手是否显示
     */
    private void checkCourseJointRemind(String strResult) {
        try {
            // The dialog shows only when the parsed object and its result are both present and the
            // flag is true; malformed JSON lands in the catch below, which only prints the stack
            // trace, so no dialog appears.
            CourseJointRemind remindResult = GsonHelper.getInstance().fromJson(CourseJointRemind.class, strResult);
            if (remindResult != null && remindResult.getResult() != null) {
                if (remindResult.getResult().isFlag()) {
                    showCourseJointDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动计时器
     */
    private void startStayTimer() {
        // Both guards must pass: the page must have been reported visible, and no timer may
        // already be running, so repeated onResume and setUserVisibleHint(true) calls never stack
        // timers or reset the count.
        if (!isStayTimerEnabled) {
            return;
        }
        if (stayTimer != null) {
            return;
        }
        stayTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread.
                staySeconds++;
            }
        };
        // Only one task is scheduled per timer, ticking every 1000 ms from now, so staySeconds
        // rises by one per second while the timer runs.
        stayTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止计时器
     */
    private void stopStayTimer() {
        if (stayTimer != null) {
            // Cancelling and nulling first lets a later startStayTimer build a new timer. The
            // count is then sent as text, e.g. 12 ticks become "12s", and the reset makes the next
            // visit start from zero. Because this acts only while a timer exists, onPause followed
            // by onDestroy reports once.
            stayTimer.cancel();
            stayTimer = null;
            ZhuGeTracker.trackEventPair("点击-我的学习- 模块停留时长", "模块停留时长", staySeconds + "s");
            staySeconds = 0;
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        // Returning null means this fragment supplies no title bar of its own.
        return null;
    }

    @Override
    protected void initContent(Bundle bundle) {
        // Makes the tagged subscriber methods below receive events; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.study_main_fragment);
        initViews();
    }

    private void initViews() {
        recyclerView = findView(R.id.study_subject_list);
        closeButton = findView(R.id.study_iv_close);
        lastVideoName = findView(R.id.tv_last_videoname);
        lastVideoTime = findView(R.id.tv_last_videotime);
        teacherImage = findView(R.id.iv_teacher);
        playVideoButton = findView(R.id.study_iv_play_video);
        playMusicButton = findView(R.id.study_iv_play_music);
        msgLayout = findView(R.id.rl_msg);
        msgTips = findView(R.id.msg_tips);
        historyLayout = findView(R.id.rl_his);
        // 设置线性布局
        DLLinearLayoutManager linearLayout = new DLLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayout);
        // 创建适配器
        studyPresenter = new CourseHolderFactory();
        studyAdapter = new ViewTypeAdapter(studyPresenter);
        // The footer goes on the LRecyclerViewAdapter wrapper, not on studyAdapter, so the item
        // types given to studyAdapter describe only the content rows.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(studyAdapter);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.subject_foot_view_layout, recyclerView, false);
        lRecyclerViewAdapter.addFooterView(footView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        // Listeners are attached before initStudyList(0), whose recyclerView.refresh() relies on
        // the refresh listener to run buildStudyTabs and fill the list; passing 0 lets the
        // intelligent push check run on first load.
        initListeners();
        initStudyList(0);
        if (dataHandler == null) {
            dataHandler = new SafeHandler();
        }
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull-to-refresh rebuilds the item types from scratch and restarts the
                // requests made in buildStudyTabs.
                buildStudyTabs();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackEvent("点击-我的学习-我的课程-播放记录-关闭");
                // Hiding the banner alone would be undone by the next updateHistoryView; clearing
                // isHistoryVisible keeps it hidden for the rest of this fragment's life.
                historyLayout.setVisibility(View.GONE);
                isHistoryVisible = false;
                reportNavClick("关闭");
            }
        });

        // 继续看课
        playVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // With no history loaded there is nothing to resume, and no tracking is sent.
                if (lastPosition == null) {
                    return;
                }
                ZhuGeTracker.trackEvent("点击-我的学习-我的课程-播放记录-音频");
                CourseOpener.openCourse(getContext(), lastPosition.getEduSubjectID(), lastPosition, new CourseOpener.CwareLoadListener() {
                    @Override
                    public void onResult(boolean isOnlyOnline, Cware cware) {
                        // The cware and subject are stored on the shared RePlayStudyRecordInfo
                        // singleton before any launch in either branch below.
                        RePlayStudyRecordInfo.getInstence().setCware(cware);
                        RePlayStudyRecordInfo.getInstence().setEduSubjectID(lastPosition.getEduSubjectID());
                        // When the course is not online-only, playback resumes directly from
                        // lastPosition; otherwise the latest record is queried with the trimmed
                        // cwID, and the returned video decides how to play.
                        if (!isOnlyOnline) {
                            LivePlaybackLauncher.resumePlayback(getContext(), lastPosition);
                        } else {
                            //查询最新播放记录
                            CourseOpener.openCourseBySubject(getContext(), lastPosition.getCwID().trim(), lastPosition.getCwareID(), lastPosition, new CourseOpener.VideoLoadListener() {
                                @Override
                                public void onResult(boolean ifQuery, Video video) {
                                    // No video found means nothing is launched.
                                    if (video == null) {
                                        return;
                                    }
                                    RePlayStudyRecordInfo.getInstence().setVideo(video);
                                    // Download status 1 picks the local replay path below; any
                                    // other value goes through playVideo.
                                    boolean isDownVideo = video.getDownloadStatus() == 1;
                                    // When ifQuery is false the cware and video are played
                                    // directly; when true the launch is marked as coming from
                                    // history and the replay record is saved before opening.
                                    if (!ifQuery) {
                                        LivePlaybackLauncher.playCware(getContext(), cware, video);
                                    } else {
                                        UserSession.setFromHistory(true);
                                        //保存观看记录
                                        LivePlaybackLauncher.saveReplayRecord(video.getVideoID(), cware.getCwareID());
                                        if (isDownVideo) {
                                            LivePlaybackLauncher.openLocalReplay(getContext(), video);
                                        } else {
                                            LivePlaybackLauncher.playVideo(getActivity(), video);
                                        }
                                    }

                                }
                            });
                        }
                    }
                });
                // The nav click is reported right after openCourse is called, without waiting for
                // its callback.
                reportNavClick("继续看课");
            }
        });
        // 继续听课
        playMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (lastPosition == null) {
                    return;
                }
                ZhuGeTracker.trackEvent("点击-我的学习-我的课程-播放记录-视频");
                CourseOpener.openCourse(getContext(), lastPosition.getEduSubjectID(), lastPosition, new CourseOpener.CwareLoadListener() {
                    @Override
                    public void onResult(boolean isOnlyOnline, Cware cware) {
                        RePlayStudyRecordInfo.getInstence().setCware(cware);
                        RePlayStudyRecordInfo.getInstence().setEduSubjectID(lastPosition.getEduSubjectID());
                        // Audio is offered only for courses that are not online-only and passes
                        // the stored lastPosition fields, including its resume time and purchase
                        // flag; online-only courses just get a toast.
                        if (!isOnlyOnline) {
                            MusicPlayerLauncher.startPlayerWithCware(getContext(), "", lastPosition.getEduSubjectID(), "", lastPosition.getVideoID(), lastPosition.getCwID(), lastPosition.getCwareUrl(), lastPosition.getCwareID(), lastPosition.getCwareName(), lastPosition.getCwareImg(), "", lastPosition.getNextBegineTime(), lastPosition.isBuy());
                        } else {
                            MessageToast.showToast(getContext(), "此课件类型暂不支持音频播放");
                        }

                    }
                });
                reportNavClick("继续听课");
            }
        });
        // 消息
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackEvent("点击-我的学习-消息");
                // Only opens the message screen; the unread dot is left to the MessageFlag
                // subscriber.
                NewMessageActivity.start(getContext());
                reportNavClick("消息");
            }
        });
    }

    /**
     * 首页刷新完成事件
     */
    @Subscriber(tag = "refresh_end")
    public void onEventMainThread(ValueHolder param) {
        // Besides the tag filter, the value must equal "refresh_end" before the pull-to-refresh
        // indicator is ended.
        if ("refresh_end".equals(param.getValue())) {
            recyclerView.refreshComplete(0);
        }
    }

    @Subscriber(tag = "updata_his")
    private void initLastPosition(boolean isVisibable) {
        // Created here too because this subscriber can fire before initViews has made the handler.
        if (dataHandler == null) {
            dataHandler = new SafeHandler();
        }
        // Does nothing unless LearnHistoryUtil reports its interval has elapsed and a user is
        // logged in, so frequent events do not refetch history.
        if (LearnHistoryUtil.isIntervalElapsed() && UserSession.isLogin()) {
            if (isVisibable) {
                // With true, the resume time is fetched through LearnHistoryUtil and the per-user
                // record is then read from LastPositionDao on success and failure alike, so a
                // failed fetch still shows the stored record; with false, the latest record from
                // LastPositionFreeDao is shown without any request.
                LearnHistoryUtil.fetchNextBeginTime("", new LearnHistoryUtil.HistoryCallback() {
                    @Override
                    public void onSuccess() {
                        StudyMainFragment.this.lastPosition = LastPositionDao.getLastPositionByUser();
                        updateHistoryView();
                    }

                    @Override
                    public void onFailure() {
                        StudyMainFragment.this.lastPosition = LastPositionDao.getLastPositionByUser();
                        updateHistoryView();
                    }
                }, dataHandler);
            } else {
                lastPosition = LastPositionFreeDao.getLatestPosition();
                updateHistoryView();
            }
        }
    }

    /**
     * 首页消息红点显示事件
     */
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag param) {
        // The dot shows only when a user is logged in and the flag is true; logged-out users never
        // see it.
        if (UserSession.isLogin()) {
            msgTips.setVisibility(param.getFlag() ? View.VISIBLE : View.GONE);
        } else {
            msgTips.setVisibility(View.GONE);
        }
    }

    /**
     * 首页课程列表显示事件......
     *
     * @param isVisible isVisible
     */
    @Subscriber(tag = "tab_course")
    private void initStudyList(int isVisible) {
        // 设置展示内容...
        recyclerView.refresh();
        // 是否开启智推..
        if (1 != isVisible && AppPreferences.getInstance2().isReceiveRecommendMsg()) {
            // The argument is 1 from the login handler and 0 from initViews, so the push request
            // runs on first load and on tab events with other values but never right after login,
            // and only when the user accepts recommendation messages.
            requestIntelligentPush("", "I10001");
        }
    }

    private void buildStudyTabs() {
        // A fresh list each time, so type 4 added by an earlier class-info callback does not carry
        // over; the order built here is the display order.
        studyTabList = new ArrayList<>();
        if (!UserSession.isLogin()) {
            // 未登录
            studyTabList.add(3);
            // Logged-out users get types 3 then 2, and the history banner is hidden regardless of
            // isHistoryVisible.
            studyTabList.add(2);
            historyLayout.setVisibility(View.GONE);
        } else {
            // 展示课程
            studyTabList.add(0);

            // The class-info request and the possible type 4 apply only when
            // BaseApplication.domain equals this value; for other domains a logged-in user gets
            // types 0 then 1.
            if (BaseApplication.domain.equals("@school.example")) {
                //请求课程助手列表的数据
                requestClassInfo();

                // requestClassInfo only returns after an asynchronous callback, so this check
                // reads the courseCode stored by an earlier response. On the first build it is
                // still 0, so tab 4 is added by the response callback instead.
                if (courseCode == 1) {
                    // 展示课程助手
                    studyTabList.add(4);
                }

            }

            // The course joint check runs on every logged-in refresh, so its dialog can return
            // until the no-tips flag is set. Type 1 is added last and is the anchor
            // requestClassInfo inserts type 4 before; e.g. [0, 1] becomes [0, 4, 1].
            requestCourseJoint();
            studyTabList.add(1);

        }
        // The item types are passed to the adapter and the whole list is redrawn; the callbacks
        // that later edit studyTabList repeat this pair of calls.
        studyAdapter.setItemTypes(studyTabList);
        studyAdapter.notifyDataSetChanged();
        // 滚动到初始化位置
        recyclerView.scrollToPosition(0);
    }


    @Subscriber(tag = "close_his")
    public void closeHisView(int isClose) {
        // Also clears isHistoryVisible, so the banner stays hidden after any later history reload;
        // the int argument is not used.
        historyLayout.setVisibility(View.GONE);
        isHistoryVisible = false;
    }

    // 更新播放历史
    private void updateHistoryView() {
        // Shows the banner only with a loaded record while it has not been closed; otherwise hides
        // it, so a null record after a reload removes an old banner.
        if (lastPosition != null && isHistoryVisible) {
            // 视频标题
            lastVideoName.setText(lastPosition.getVideoName());

            // 上次播放位置
            int remaindTime = lastPosition.getNextBegineTime();
            // The stored resume position is formatted by TimeUtil.formatDuration for display.
            lastVideoTime.setText(TimeUtil.formatDuration(remaindTime));

            // Loads the course image from the record's URL, with the given drawable as the default
            // image.
            GlideImageUtil.displayUrl(getContext(), teacherImage, lastPosition.getCwareImg(), R.drawable.p_mrt_bg2_2);

            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "login_success")
    private void login(LoginUserEvent registerEntity) {
        // Passing 1 refreshes the list for the logged-in state but skips the intelligent push
        // check in initStudyList.
        initStudyList(1);
    }

    private void requestClassInfo() {
        FaqApi.getInstance().getLiveGroupClassInfo(UserSession.getUserName(), new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    // Only the first item of a non-empty result is used.
                    LiveGroupGetClassInfoResponse response = (LiveGroupGetClassInfoResponse) result.getData().get(0);

                    FragmentActivity activity = getActivity();
                    // Stops when the host activity is finishing or, from API 17 where isDestroyed
                    // exists, already destroyed, so a closing screen gets no list change; a null
                    // activity does not stop it.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                            return;
                        }
                    } else {
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                    }

                    if (response != null) {

                        if (response.getCode() == 1) {
                            // courseCode is stored whenever the reply's code is 1, so a later
                            // buildStudyTabs can add type 4 itself. The list here changes only
                            // when type 4 is absent and type 1 is present: [0, 1] gives indexOf(1)
                            // = 1 and becomes [0, 4, 1], while a logged-out [3, 2] is left alone.
                            courseCode = response.getCourseCode();
                            if (courseCode == 1 && studyTabList != null && !studyTabList.contains(4) && studyTabList.contains(1)) {
                                studyTabList.add(studyTabList.indexOf(1), 4);
                                studyAdapter.setItemTypes(studyTabList);
                                studyAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求智能推荐信息...
     */
    public void requestIntelligentPush(String eduSubjectID, String bizCode) {
        if (intelligentPushRequest == null) {
            intelligentPushRequest = new QuestionRequestFactory<>(
                    RequestType.GET_INTELLIGENT_PUSH, new BuildCallback<T>() {
                @Override
                public void buildDataCallBack(BuildResult<T> leBuildResult) {
                    // Failed results are ignored; otherwise the first item of a non-empty list is
                    // cast to PushQuesListBean.
                    if (!leBuildResult.getSuccess()) return;
                    if (leBuildResult.getSuccess()) {
                        List<T> list = leBuildResult.getData();
                        if (list != null && list.size() > 0) {
                            PushQuesListBean entity = (PushQuesListBean) list.get(0);
                            // 获取是否已经弹到推荐题框
                            boolean ispush = PushQuestionDao.isPushed(
                                    UserSession.getUid(), entity.getPushID());
                            // The recommendation dialog opens only if PushQuestionDao reports this
                            // push ID as not yet pushed for the current user.
                            if (!ispush) {
                                RecommendDialog.start(getActivity(), entity.getPushID());
                            }
                        }
                    }
                }
            });
        }
        // The parameters are added on each call to the reused request, right before it starts.
        intelligentPushRequest.getRequest().addParam("eduSubjectID", eduSubjectID);
        intelligentPushRequest.getRequest().addParam("bizCode", bizCode);
        intelligentPushRequest.start();
    }

    public void requestCourseJoint() {
        // Once the no-tips flag is set, no request is made at all.
        if (UserSession.isCourseJointNoTips()) {
            return;
        }

        LianBaoApi.getInstance().remindLianBao(UserSession.getUid(), new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                StudyMainFragment.this.addDisposable(d);
            }

            @Override
            public void onNext(String s) {
                // Each emitted string is parsed by checkCourseJointRemind; errors and completion
                // are ignored, so a failed request simply shows no dialog.
                checkCourseJointRemind(s);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Wired as the dialog's cancel listener: sets the no-tips flag, which makes requestCourseJoint
     * return early from then on, then dismisses.
     */
    View.OnClickListener goSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            //关闭弹窗
            UserSession.setCourseJointNoTips();
            if (courseJointDialog != null) {
                courseJointDialog.dismiss();
            }
        }
    };

    /**
     * Wired as the confirm listener: opens the remedial screen and dismisses without setting the
     * no-tips flag, so the dialog may return on a later refresh.
     */
    View.OnClickListener remedialListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            //跳转课程助手，关闭弹窗
            CourseJointRemedialAct.start(getActivity());
            if (courseJointDialog != null) {
                courseJointDialog.dismiss();
            }
        }
    };

    /**
     * Wired as the close listener: only dismisses, leaving the no-tips flag unset.
     */
    View.OnClickListener noTipsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (courseJointDialog != null) {
                courseJointDialog.dismiss();
            }
        }
    };

    private void showCourseJointDialog() {
        // Skipped while the page is not visible to the user, so a reply arriving for a hidden page
        // shows nothing until a later check.
        if (!getUserVisibleHint()) {
            return;
        }
        if (courseJointDialog == null) {
            // Tag, fragment manager, texts and the three listeners are set up once; later calls
            // reuse the prepared dialog and only show it.
            courseJointDialog = new ConfirmDialog(dialogTag);
            courseJointDialog.setFragmentManager(getFragmentManager());
            courseJointDialog.setTexts(getString(R.string.course_joint_go_select), getString(R.string.course_joint_dialog_content),
                    getString(R.string.course_joint_no_tips_again), getString(R.string.course_joint_go_select));

            courseJointDialog.setCancelListener(goSelectListener);
            courseJointDialog.setConfirmListener(remedialListener);
            courseJointDialog.setCloseListener(noTipsListener);

            courseJointDialog.setTitleAndCloseVisible(false, true);
            courseJointDialog.prepare();
        }
        courseJointDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopStayTimer here reports any remaining stay time if onPause has not already stopped
        // the timer.
        studyPresenter.refreshHolder();
        EventBus.getDefault().unregister(this);
        stopStayTimer();
    }

    /**
     * 处理直播组是否显示....
     */
    @Subscriber(tag = "livegroup_isvisible")
    public void onEventMainThread(LiveGroupEvent event) {
        // Only the hide case acts; a visible event changes nothing, since adding type 4 is left to
        // requestClassInfo.
        if (!event.isVisible()) {
            LogUtil.debug(">>>>studyTabList.size=" + studyTabList.size());
            if (studyTabList.size() > 1) {
                // The Integer object makes remove delete the value 4 rather than the element at
                // index 4; if 4 is absent the list stays the same but is still redrawn and
                // scrolled to the top. Lists of size 1 or less are left alone.
                studyTabList.remove(new Integer(4));
                studyAdapter.setItemTypes(studyTabList);
                studyAdapter.notifyDataSetChanged();
                // 滚动到初始化位置
                recyclerView.scrollToPosition(0);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the current stay and reports it; onResume starts a new count.
        stopStayTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts 1 under the rest_his tag, then starts the stay timer, which starts only if the
        // page was last reported visible.
        EventBus.getDefault().post(1, "rest_his");
        startStayTimer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The enabled flag is set before starting because startStayTimer returns early while it is
        // false; hiding clears it, then stops and reports the timer.
        if (isVisibleToUser) {
            isStayTimerEnabled = true;
            startStayTimer();
        } else {
            isStayTimerEnabled = false;
            stopStayTimer();
        }
    }
}
