/*
 * Builds a simpler course study screen on the same layout: four year-based tabs with the exercise
 * tab always present, and a continue button that resumes the last watched courseware. selectTab
 * reads the last position from LastPositionDao and sets the button directly, with no history
 * fetch, handler or tracking. The fragment registers with EventBus in initViews(Bundle) and
 * unregisters in onDestroy.
 */
package com.obdera.accmobile.coursenew.cware;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.adapter.FragmentTabAdapter;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.helper.CourseOpener;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.newexam.base.ClassExerciseFragment;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.replay.LivePlaybackLauncher;
import com.obdera.baseui.activity.views.TitleBarView;

import org.simple.eventbus.EventBus;

public class CourseDetailSimpleFragment extends DisposableBaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private TextView continueButton;
    /**
     * Set by each selectTab call; the click handler uses this stored value without rereading it.
     */
    private LastPosition lastPosition;
    private CourseSubject subject;

    private String subjectId;

    /**
     * Index of the selected page; only 0 gets a click action.
     */
    private int currentTab;
    private Bundle arguments;
    private BaseCwareYearFragment courseFragment;
    private BaseCwareYearFragment audioFragment;
    private BaseCwareYearFragment lectureFragment;

    /**
     * Builds the pager and wires the continue button; subject and arguments must already be read
     * from the bundle.
     */
    private void initViews() {
        //初始化页面
        tabLayout = (TabLayout) findView(R.id.course_tab);
        viewPager = (ViewPager) findView(R.id.cware_pager);
        continueButton = (TextView) findView(R.id.tv_mycourse_continue);

        //初始化视图
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        courseFragment = new CwareYearPlainFragment<>();
        courseFragment.setArguments(arguments);
        pagerAdapter.addFragment(courseFragment, "看课");

        audioFragment = new CwareYearTabFragment<>();
        audioFragment.setArguments(arguments);
        pagerAdapter.addFragment(audioFragment, "听课");

        lectureFragment = new CwareYearLiveFragment<>();
        lectureFragment.setArguments(arguments);
        pagerAdapter.addFragment(lectureFragment, "讲义");

        // Added regardless of login state, so the pager always holds four pages.
        pagerAdapter.addFragment(ClassExerciseFragment.newInstance(subject), "整卷练习");

        // No offscreen limit is set, so ViewPager's default keeps only the neighbouring pages
        // alive.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        currentTab = 0;
        // Called directly because the page listener is attached afterwards and would miss the
        // first page.
        selectTab(currentTab);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The button is visible only when selectTab found a record, and clicks act only on tab 0;
        // tab 1 shows the button but its branch does nothing.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 看课
                if (currentTab == 0) {
                    // Same resolution as in CourseDetailFragment: a missing local Cware resumes
                    // from lastPosition, and otherwise the video is fetched and opened either
                    // locally or by streaming.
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
                }
            }
        });
    }

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    /**
     * Updates the button synchronously: a record shows "continue watching" on tab 0 and "continue
     * listening" on tab 1, while tabs 2 and 3 or a missing record hide it.
     */
    public void selectTab(int position) {

        currentTab = position;
        lastPosition = LastPositionDao.getLastPosition(subject.getEduSubjectID());
        if (position == 0 && lastPosition != null) {
            continueButton.setText("继续看课");
            continueButton.setVisibility(View.VISIBLE);
        } else if (position == 1 && lastPosition != null) {
            continueButton.setText("继续听课");
            continueButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Arguments must be non-null and hold a CourseSubject under "subject" before initViews()
        // builds the tabs.
        setContentLayout(R.layout.course_new_detail_fragment);
        arguments = getArguments();
        subject = (CourseSubject) arguments.getSerializable("subject");
        subjectId = arguments.getString("subjectID");

        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the EventBus registration made in initViews(Bundle).
        EventBus.getDefault().unregister(this);
    }

}
