/*
 * Builds a course subject's study screen: a ViewPager of watch, listen and lecture courseware
 * tabs, plus a whole-paper exercise tab for logged-in users. It also adds a "continue" button that
 * resumes the last played courseware and a study-tools area loaded under the pager.
 * initViews(Bundle) reads the subject from the arguments, registers with EventBus, builds the
 * views and only then creates refreshHandler. Each tab selection fetches the next begin time,
 * rereads the last position and posts the tab index to the handler, which shows or hides the
 * button. EventBus messages either rerun that refresh for the current tab or move the pager to
 * another page.
 */
package com.obdera.accmobile.coursenew.cware;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.adapter.FragmentTabAdapter;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.helper.CourseOpener;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.coursenew.helper.QuestionBankLoader;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newexam.base.ClassExerciseFragment;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.replay.LivePlaybackLauncher;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.MessageToast;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseDetailFragment extends DisposableBaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private TextView continueButton;
    /**
     * Last play record for the subject, reread from LastPositionDao before each button refresh and
     * at each click; null means there is nothing to resume, and the button is hidden.
     */
    private LastPosition lastPosition;
    private CourseSubject subject;
    /**
     * Label of the last page selected through the page listener, used as the page name in
     * trackButtonClick; the first selectTab(0) call does not set it, so it stays empty until the
     * user changes page.
     */
    private String tabName = "";
    private String subjectId;

    /**
     * Assigned at the end of initViews(Bundle), after initViews() has already run selectTab(0), so
     * it is null during that first refresh.
     */
    private SafeHandler refreshHandler;

    private PartErrorView errorView;
    private PartLoadingView loadingView;
    /**
     * Loads the study tools into R.id.fl_study_tools and drives errorView and loadingView while
     * doing so.
     */
    private QuestionBankLoader toolsController;

    /**
     * Index of the selected page: 0 watch, 1 listen, 2 lecture, 3 exercise; the continue button's
     * click branches on it.
     */
    private int currentTab;
    private Bundle arguments;
    private CwareListFragment courseFragment;
    private CwareListFragment audioFragment;
    private CwareListFragment lectureFragment;

    /**
     * Sends a navigation-button click event whose page map combines the current tabName with the
     * tutorship id and name held by TutorshipInstanceBean.
     */
    private void trackButtonClick(String buttonName) {
        Map<String, String> params = ZhuGeTracker.buildPageMap("课程", tabName, "", "", TutorshipInstanceBean.getInstance().getTutorshipId(), TutorshipInstanceBean.getInstance().getTutorshipName());
        params.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", params);
    }

    /**
     * Message what carries the tab index posted by refreshContinueButton: tabs 0 and 1 show the
     * button with the watch or listen label when lastPosition is non-null, and every other case
     * hides it.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (lastPosition != null) {
                        continueButton.setText("继续看课");
                        continueButton.setVisibility(View.VISIBLE);
                        return false;
                    } else {
                        continueButton.setVisibility(View.GONE);
                        return false;
                    }
                case 1:
                    if (lastPosition != null) {
                        continueButton.setText("继续听课");
                        continueButton.setVisibility(View.VISIBLE);
                        return false;
                    } else {
                        continueButton.setVisibility(View.GONE);
                        return false;
                    }
            }
            continueButton.setVisibility(View.GONE);
            return false;
        }
    };


    /**
     * Reads lastPosition on the calling thread, then lets the handler apply it; when
     * refreshHandler is still null nothing is posted and the button keeps its current state.
     */
    private void refreshContinueButton(int tab) {
        lastPosition = LastPositionDao.getLastPosition(subject.getEduSubjectID());
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(tab);
        }

    }

    /**
     * Builds the pager, continue button and study tools; it needs subject and arguments to be set
     * first, because every tab fragment and the tools loader read them.
     */
    private void initViews() {
        //初始化页面
        tabLayout = (TabLayout) findView(R.id.course_tab);
        viewPager = (ViewPager) findView(R.id.cware_pager);
        continueButton = (TextView) findView(R.id.tv_mycourse_continue);
        errorView = (PartErrorView) findView(R.id.tools_parterror);
        loadingView = (PartLoadingView) findView(R.id.tools_partloding);
        errorView.setErrorText("获取学习工具失败了，点击重试", false);
        errorView.setRetryVisible(false);

        //初始化视图
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        courseFragment = new CwareListFragment2();
        courseFragment.setArguments(arguments);
        pagerAdapter.addFragment(courseFragment, "看课");

        audioFragment = new CwareLessonFragment();
        audioFragment.setArguments(arguments);
        pagerAdapter.addFragment(audioFragment, "听课");

        lectureFragment = new CwareLectureFragment();
        lectureFragment.setArguments(arguments);
        pagerAdapter.addFragment(lectureFragment, "讲义");

        // The exercise tab is added only for a logged-in user, so the pager holds 3 or 4 pages.
        if (UserSession.isLogin()) {
            pagerAdapter.addFragment(ClassExerciseFragment.newInstance(subject), "整卷练习");
        }

        // Sets the offscreen limit to the page count, so every tab fragment stays alive while the
        // user switches pages.
        viewPager.setOffscreenPageLimit(pagerAdapter.fragments == null ? 0 : pagerAdapter.fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The page listener is attached only after this call, so selectTab is invoked directly for
        // the first page.
        viewPager.setCurrentItem(0);
        currentTab = 0;
        selectTab(currentTab);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);

                String resName = "";

                // Maps the page index to its label for tracking; an index past 3 returns before
                // the event is sent and leaves tabName unchanged.
                if (0 == position) {
                    resName = "看课";
                } else if (1 == position) {
                    resName = "听课";
                } else if (2 == position) {
                    resName = "讲义";
                } else if (3 == position) {
                    resName = "整卷练习";
                } else {
                    return;
                }
                ZhuGeTracker.trackEventPair("点击-课程页面-学习方式导航", "方式名称", resName);
                tabName = resName;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Reread at click time, so the button resumes the newest record even if it changed
                // after the button was shown.
                lastPosition = LastPositionDao.getLastPosition(subject.getEduSubjectID());
                if (lastPosition != null) {
                    // 看课
                    if (currentTab == 0) {
                        ZhuGeTracker.trackEventPair("点击-课程页面-学习方式导航", "方式名称", "继续看课");

                        trackButtonClick("继续看课");

                        // openCourse resolves the Cware for the record; when it is not found
                        // locally, playback resumes directly from lastPosition, otherwise the
                        // video is looked up by courseware ids.
                        CourseOpener.openCourse(getContext(), lastPosition.getEduSubjectID(), lastPosition, new CourseOpener.CwareLoadListener() {
                            @Override
                            public void onResult(boolean existsLocal, Cware cware) {
                                // 保存courseWare、Subject
                                RePlayStudyRecordInfo.getInstence().setCware(cware);
                                RePlayStudyRecordInfo.getInstence().setEduSubjectID(lastPosition.getEduSubjectID());
                                if (!existsLocal) {
                                    LivePlaybackLauncher.resumePlayback(getContext(), lastPosition);
                                } else {
                                    CourseOpener.openCourseBySubject(getContext(), lastPosition.getCwID().trim(), lastPosition.getCwareID(), lastPosition, new CourseOpener.VideoLoadListener() {
                                        @Override
                                        public void onResult(boolean existsLocal, Video video) {
                                            if (video != null) {
                                                RePlayStudyRecordInfo.getInstence().setVideo(video);
                                                // 保存video
                                                boolean isDownloadFinished = video.getDownloadStatus() == 1;
                                                if (!existsLocal) {
                                                    LivePlaybackLauncher.playCware(getContext(), cware, video);
                                                } else {
                                                    // Only this class records the replay before opening
                                                    // a local video.
                                                    LivePlaybackLauncher.saveReplayRecord(video.getVideoID(), cware.getCwareID());
                                                    if (isDownloadFinished) {
                                                        LivePlaybackLauncher.openLocalReplay(getContext(), video);
                                                    } else {
                                                        LivePlaybackLauncher.playVideo(getActivity(), video);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // 听课
                    } else if (currentTab == 1) {
                        ZhuGeTracker.trackEventPair("点击-课程页面-学习方式导航", "方式名称", "继续听课");

                        trackButtonClick("继续听课");

                        // Audio playback starts only when openCourse reports existsLocal false,
                        // passing the subject's board, subject and course ids with the record's
                        // position; otherwise a toast says this courseware type has no audio
                        // playback.
                        CourseOpener.openCourse(getContext(), lastPosition.getEduSubjectID(), lastPosition, new CourseOpener.CwareLoadListener() {
                            @Override
                            public void onResult(boolean existsLocal, Cware cware) {
                                // 保存courseWare、Subject
                                RePlayStudyRecordInfo.getInstence().setCware(cware);
                                RePlayStudyRecordInfo.getInstence().setEduSubjectID(lastPosition.getEduSubjectID());
                                if (!existsLocal) {
                                    MusicPlayerLauncher.startPlayerWithCware(getContext(), subject.getBoardID(), subject.getEduSubjectID(), subject.getCourseEduID(), lastPosition.getVideoID(),
                                            lastPosition.getCwID(), lastPosition.getCwareUrl(), lastPosition.getCwareID(), lastPosition.getCwareName(), lastPosition.getCwareImg(),
                                            subjectId, lastPosition.getNextBegineTime(), UserSession.isLogin());
                                } else {
                                    MessageToast.showToast(getContext(), "此课件类型暂不支持音频播放");
                                }
                            }
                        });
                    }
                }
            }
        });

        //初始化学习工具
        toolsController = new QuestionBankLoader<>(errorView, loadingView, subject.getEduSubjectID(), subject.getEduSubjectName(), getContext());
        toolsController.loadQuestionBank(getChildFragmentManager(), R.id.fl_study_tools);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                toolsController.loadQuestionBank(getChildFragmentManager(), R.id.fl_study_tools);
            }
        });
    }

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    /**
     * Stores the tab and refreshes the continue button after fetchNextBeginTime finishes. Both
     * success and failure trigger the refresh, so the button updates even when the history fetch
     * fails.
     */
    public void selectTab(int position) {
        currentTab = position;
        if (currentTab == 1) {
            ZhuGeTracker.trackEvent("点击-听课（临时）");
        }
        LearnHistoryUtil.fetchNextBeginTime(subject.getEduSubjectID(), new LearnHistoryUtil.HistoryCallback() {
            @Override
            public void onSuccess() {
                refreshContinueButton(position);
            }

            @Override
            public void onFailure() {
                refreshContinueButton(position);
            }
        }, refreshHandler);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.course_new_detail_fragment);
        arguments = getArguments();
        // Requires non-null arguments holding a CourseSubject under "subject"; "subjectID" is read
        // separately and passed only to the audio player.
        subject = (CourseSubject) arguments.getSerializable("subject");
        subjectId = arguments.getString("subjectID");

        EventBus.getDefault().register(this);
        initViews();
        RePlayStudyRecordInfo.getInstence().setSubject(subject);
        RePlayStudyRecordInfo.getInstence().setEduSubjectID(subject.getEduSubjectID());
        refreshHandler = new SafeHandler(handlerCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here to match the registration in initViews(Bundle).
        EventBus.getDefault().unregister(this);
    }

    /**
     * The posted int is ignored; the continue button is refreshed for whichever tab is current.
     */
    @Subscriber(tag = "rest_cware")
    public void refreshLastposition(int position) {
        selectTab(currentTab);
    }

    /**
     * Switches only to a different page that exists: with 3 pages, as when logged out, a position
     * of 3 fails the getCount() >= 4 test and is ignored.
     */
    @Subscriber(tag = "set_video_or_mp4")
    public void setViewPagerPosition(int currentPosition) {
        if (viewPager != null && currentPosition != viewPager.getCurrentItem()) {
            if (null != pagerAdapter && pagerAdapter.getCount() >= currentPosition + 1) {
                viewPager.setCurrentItem(currentPosition);
            }
        }
    }

}
