/*
 * Lets the user choose which subjects feed the shake feature, shown as one pager tab per course.
 * Courses are fetched over the network by FaqCoursesTask. On success, a worker thread marks
 * subjects as selected from the stored records, or from the bought subjects when none are stored,
 * and then builds the pager on the UI thread. Leaving through the title back button or the finish
 * button collects every subject whose select flag is 1 and saves them on a worker thread; the
 * screen closes only when at least one subject is selected. The clear button wipes both the stored
 * records and the in-memory flags.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentFragmentActivity;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.entity.SubjectList;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.task.FaqCoursesTask;
import com.obdera.accmobile.widget.skinloader.c.ToastUtils;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShakeSubjectSelectActivity extends BaseModelTranslucentFragmentActivity {

    private ScrollIndicatorView indicatorView;
    private SViewPager viewPager;
    private IndicatorViewPager indicatorHelper;
    private CourseTabAdapter subjectAdapter;
    private FaqCoursesTask courseLoader;
    /**
     * This list is shared by the adapter and by the save and clear actions, and updateCourses
     * replaces its contents in place rather than reassigning it.
     */
    private List<CoursesMsg> courseList = new ArrayList<CoursesMsg>();


    /**
     * Starts this screen from any context; no extras are needed.
     */
    public static void start5(Context context) {
        Intent intent = new Intent(context, ShakeSubjectSelectActivity.class);
        context.startActivity(intent);
    }

    private void updateCourses(final List<CoursesMsg> courses) {

        // Called from a worker thread, so hiding the views, refilling the list and building the
        // pager are posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                errorView.hideView();
                loadingView.hideView();
                courseList.clear();
                courseList.addAll(courses);
                setupPager();
            }
        });

    }

    /**
     * Runs off the UI thread and sets flags directly on the SubjectList objects. Stored selections
     * take priority; only when none are stored are the user's bought subject ids used as the
     * default. For example, nothing stored and bought [s1, s2] marks s1 and s2, while stored [s3]
     * marks only s3.
     */
    private void markSelectedSubjects(List<CoursesMsg> courses) {
        List<String> subjectIds = ShakeSubjectRecords.loadSubjectIds(UserSession.getUserId());
        List<String> courseIds = CourseDao.loadBoughtSubjectIds(UserSession.getUserId());
        // 没有选择记录时, 默认选中课程中的科目
        if (subjectIds == null || subjectIds.size() == 0) {
            subjectIds = new ArrayList<String>();
            if (courseIds != null && courseIds.size() > 0) {
                subjectIds.addAll(courseIds);
            }
        }
        for (CoursesMsg course : courses) {
            // Compares every subject with every chosen id; a match sets the flag to 1, and this
            // method never resets a flag to 0.
            for (SubjectList subject : course.getSubjectLists()) {
                for (String subjectId : subjectIds) {
                    if (subject.getEduSubjectID().equals(subjectId)) {
                        subject.setSelect(1);
                    }
                }
            }
        }

    }

    private void loadCourses() {
        // Without a network no request is made, and the error view offers a retry that calls this
        // method again.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            errorView.setLeftText("网络异常");
            errorView.setLeftClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    loadCourses();
                }
            });
            errorView.showView();
            return;
        }
        courseLoader = new FaqCoursesTask(FaqRequestType.MAJOR, new BuildCallback<CoursesMsg>() {

            @Override
            public void buildDataCallBack(BuildResult<CoursesMsg> result) {
                // Success requires a non-empty data list; an empty list is handled like a failure.
                if (result.getSuccess() && result.getData() != null && result.getData().size() != 0) {
                    final List<CoursesMsg> courses = result.getData();
                    // Marking reads the stored records, so it runs on a new thread before
                    // updateCourses moves back to the UI thread.
                    new Thread() {

                        @Override
                        public void run() {
                            super.run();
                            markSelectedSubjects(courses);
                            updateCourses(courses);
                        }
                    }.start();
                } else {
                    // The failure view offers a retry that reloads the courses from scratch.
                    loadingView.hideView();
                    errorView.setLeftText("获取科目异常");
                    errorView.showView();
                    errorView.setLeftClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            loadCourses();
                        }
                    });
                }
            }
        });
        courseLoader.start();
        // The loading view is hidden later, either by updateCourses or by the failure branch.
        loadingView.showView();
    }

    private void saveSelectionAndFinish() {
        // Gathers the selected subjects from the in-memory flags and saves them on a worker
        // thread, because saving writes to the database.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<SubjectList> selectedSubjects = new ArrayList<SubjectList>();
                for (CoursesMsg course : courseList) {
                    List<SubjectList> subjects = course.getSubjectLists();
                    for (SubjectList subject : subjects) {
                        if (subject.getSelect() == 1) {
                            selectedSubjects.add(subject);
                        }
                    }
                }
                // Saving happens before the check below, so an empty selection still clears the
                // stored records even though the screen stays open.
                ShakeSubjectRecords.saveSubjects(UserSession.getUserId(), selectedSubjects);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // For example, two courses with one flagged subject each save two rows and
                        // close the screen; with nothing flagged, the hint is shown and the screen
                        // stays open.
                        if (selectedSubjects.size() == 0) {
                            ToastUtil.showToast(ShakeSubjectSelectActivity.this, "至少选中一个科目", Toast.LENGTH_SHORT);
                        } else {
                            onBackPressed();
                        }
                    }
                });
            }
        }.start();
    }

    private void setupPager() {
        //添加Indicator
        if (ShakeSubjectSelectActivity.this == null) return;
        // The adapter receives courseList itself, giving one tab per course.
        subjectAdapter = new CourseTabAdapter(ShakeSubjectSelectActivity.this, getSupportFragmentManager(), courseList);
        int selectColor = ContextCompat.getColor(ShakeSubjectSelectActivity.this, R.color.main_color);
        int unSelectColor = ContextCompat.getColor(ShakeSubjectSelectActivity.this, R.color.text_black2_color);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));

        // The scroll bar uses acc_main_color, while the tab text switches between main_color and
        // text_black2_color; the bar is 18dp wide and 2dp tall.
        ColorBar firstItemScrollBar = new ColorBar(ShakeSubjectSelectActivity.this, getResources().getColor(R.color.acc_main_color), 2);

        firstItemScrollBar.setWidth(ToastUtils.dp2px(ShakeSubjectSelectActivity.this, 18));
        firstItemScrollBar.setHeight(ToastUtils.dp2px(ShakeSubjectSelectActivity.this, 2));

        indicatorView.setCurrentItem(0);
        indicatorView.setScrollBar(firstItemScrollBar);
        indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // A tab tap moves the pager with smooth scrolling through indicatorHelper, which
                // is assigned further down in this method.
                indicatorHelper.setCurrentItem(select, true);
            }
        });

        //添加ViewPager
        viewPager.setOffscreenPageLimit(courseList.size());
        // The offscreen limit set just above equals the course count, so every course page stays
        // alive; with 4 courses, for example, all 4 pages are kept.
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);

        indicatorHelper.setAdapter(subjectAdapter);
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int position, int prePosition) {
            }
        });

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_shake_subject_select_layout);
    }

    @Override
    protected void findViews() {
        indicatorView = (ScrollIndicatorView) findViewById(R.id.siv_subject_select);
        viewPager = (SViewPager) findViewById(R.id.svp_subject_select);
        viewPager.setCanScroll(true);
        // Loading starts as soon as the views are found.
        loadCourses();
    }

    @Override
    protected void initListeners() {
        titleBar.getTitle_text().setText("科目选择");
        // The title bar's back button saves the selection in the same way as the finish button.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                saveSelectionAndFinish();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Deletes the stored rows at once and clears every in-memory flag, then refreshes
                // the adapter if the pager has been built; nothing new is saved until back or
                // finish is pressed.
                ShakeSubjectRecords.deleteRecords(UserSession.getUserId());
                for (CoursesMsg course : courseList) {
                    List<SubjectList> subjects = course.getSubjectLists();
                    for (SubjectList subject : subjects) {
                        subject.setSelect(0);
                    }
                }
                if (subjectAdapter != null) {
                    subjectAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                saveSelectionAndFinish();
            }
        });
    }

}
