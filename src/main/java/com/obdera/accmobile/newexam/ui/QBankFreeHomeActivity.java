/*
 * Home screen of the free question bank: the title bar names a course, and tabs with a pager show
 * one `QBankHomeFragment` per subject of that course. `initViews()` loads the saved course/subject
 * choice and requests the course list with typeFlag "5". On success, `onCourseClassifyLoaded()`
 * fills `courseList`, and `setupViewPager()` uses `findSubjectList()` to locate the saved course
 * and subject and open that tab. In the default app, tapping the title opens a popup list of
 * courses. Picking one saves it, sets `selectedCourse` and rebuilds the pager. `onDestroy()` saves
 * the course and tab on screen, taken from `selectedCourse` if one was picked, otherwise from
 * `courseList` at `courseIndex`.
 */
package com.obdera.accmobile.newexam.ui;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.CoursePagerAdapter;
import com.obdera.accmobile.newexam.adapter.FreeQbankCourseAdapter;
import com.obdera.accmobile.newexam.adapter.TutorshipAdapter;
import com.obdera.accmobile.newexam.base.QBankHomeFragment;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.widget.qbank_home.QbankHomeTitleView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QBankFreeHomeActivity<S> extends BaseModelFragmentActivity {


    private View popupAnchor;
    /**
     * True while the course popup is open. It is set in `showPopupWindow()` and cleared by the
     * popup's dismiss listener, which lets the title taps toggle the popup.
     */
    private boolean popupShowing;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab to open, set by `findSubjectList()` only when the saved subject is found, so it
     * otherwise keeps its earlier value (0 at first).
     */
    private int subjectIndex;

    private QbankHomeTitleView titleView;

    private PopupWindow popupWindow;
    private FreeQbankCourseAdapter popupAdapter;
    private QuestionRequestFactory<S> classifyRequest;
    /**
     * The same list instance is cleared and refilled on each successful load, and positions from
     * the popup adapter index into it.
     */
    private List<QbCourseClassBean.CoursesMsgBean> courseList = new ArrayList<>();
    //选定的tutorship
    private FreeQbankSelectTutorshipBean selectedTutorship;
    private CoursePagerAdapter pagerAdapter;
    /**
     * Position in `courseList` of the saved course, reset to 0 on each lookup.
     */
    private int courseIndex;
    /**
     * Null until the user picks a course in the popup. It decides which branch `onDestroy()` saves
     * from and whether tracking events fire.
     */
    private QbCourseClassBean.CoursesMsgBean selectedCourse;

    @Override protected void initData() {
        UserSession.setNeedRefresh(true);
    }

    @Override public TitleBarView createTitleBarView() {
        titleView = new QbankHomeTitleView(this);
        return titleView;
    }

    @Override protected void initListener() {
    }

    @Override protected void initViews() {
        // The saved selection is dereferenced without a null check here and later, so
        // `getSelectTutorship()` must return an object.
        selectedTutorship = NewExamDao2.getSelectTutorship();
        popupAnchor = findViewById(R.id.qbank_free_popwindow_top_view);
        if (!StringUtils.isEmpty(selectedTutorship.getCourseEduName())) {
            titleView.setTitle(selectedTutorship.getCourseEduName());
        } else {
            titleView.setTitle("");
        }
        // The dropdown arrow is visible only in the default app. The click handlers are gated the
        // same way, so other apps never open the popup.
        if (AppConfigUtil.isDefaultApp()) {
            titleView.getIvTitleRight().setVisibility(View.VISIBLE);
        } else {
            titleView.getIvTitleRight().setVisibility(View.GONE);
        }
        tabLayout = (TabLayout) findViewById(R.id.qbank_free_home_tablayout);
        viewPager = (ViewPager) findViewById(R.id.qbank_free_home_viewPager);
        requestCourseClassify();
    }

    @Override protected void bindListeners() {
        titleView.getTitle_text().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (AppConfigUtil.isDefaultApp()) {
                    // Opens the popup when it is closed. Otherwise it dismisses it, and the
                    // dismiss listener then resets `popupShowing` and the arrow.
                    if (!popupShowing) {
                        showPopupWindow();
                    } else {
                        if (popupWindow != null) {
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // Same toggle as the title text, bound to the arrow icon.
        titleView.getIvTitleRight().setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (AppConfigUtil.isDefaultApp()) {
                    if (!popupShowing) {
                        showPopupWindow();
                    } else {
                        if (popupWindow != null) {
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        titleView.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Sends a tracking event before closing, but only when a course was picked in the
                // popup during this visit.
                if (selectedCourse != null && !StringUtil2.isEmpty(selectedCourse.getCourseEduName())) {
                    Map<String, String> map = ZhuGeTracker.buildPageMap(selectedCourse.getCourseEduName(), "", "", "", Integer.toString(selectedCourse.getCourseEduID()), selectedCourse.getCourseEduName());
                    ZhuGeTracker.trackEventWithDevice("", map);
                }
                finish();
            }
        });
    }

    private void showPopupWindow() {

        if (selectedCourse != null && !StringUtil2.isEmpty(selectedCourse.getCourseEduName())) {
            Map<String, String> map = ZhuGeTracker.buildPageMap(selectedCourse.getCourseEduName(), "", "", "", Integer.toString(selectedCourse.getCourseEduID()), selectedCourse.getCourseEduName());
            map.put("", selectedCourse.getCourseEduName());
            ZhuGeTracker.trackEventWithDevice("APP-\u70b9\u51fb-\u529f\u80fd\u5bfc\u822a\u6309\u94ae", map);
        }
        // Set before the popup is built, so the next title tap dismisses it rather than opening a
        // second one.
        popupShowing = true;
        View layout = getLayoutInflater().inflate(R.layout.qbank_free_home_popwindow_layout, null);
        RelativeLayout contentLayout = (RelativeLayout) layout.findViewById(R.id.qbank_free_popup_parent_layout);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.qbank_free_popwindow_recycler);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh adapter and layout are created on every opening. The data is loaded after the
        // popup is shown.
        popupAdapter = new FreeQbankCourseAdapter();
        recyclerView.setAdapter(popupAdapter);
        popupAdapter.setOnItemClickListener(new TutorshipAdapter.OnTutorshipSelectListener() {
            @Override public void onSelect(int position) {
                // `position` indexes `courseList`. The course's first subject is saved as the
                // selection, so the chosen course must have at least one subject for `get(0)` to
                // succeed.
                String courseid = String.valueOf(courseList.get(position).getCourseEduID());
                List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectListBeen = courseList.get(position).getSubjectList();
                String subjectid = String.valueOf(subjectListBeen
                        .get(0).getEduSubjectID());
                //保存用户选择的id
                NewExamDao2.saveSelectTutorship(courseid, subjectid,
                        courseList.get(position).getCourseEduName());

                // From here on, `onDestroy()` and the tracking calls use this course instead of
                // the saved lookup.
                selectedCourse = courseList.get(position);
                titleView.getTitle_text().setText(selectedCourse.getCourseEduName());
                List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList = selectedCourse.getSubjectList();
                ArrayList<Fragment> fragmentList = new ArrayList<>();
                if (subjectList != null && subjectList.size() > 0) {
                    for (int i = 0; i < subjectList.size(); i++) {
                        Logger.error("--->", subjectList.get(i).getEduSubjectID() + "");
                        QBankHomeFragment fragment = QBankHomeFragment.newInstance(String.valueOf(subjectList.get(i).getEduSubjectID())
                                , subjectList.get(i).getEduSubjectName(),
                                selectedCourse);
                        fragmentList.add(fragment);
                    }
                }
                // The new adapter replaces the old one outright. The popup is closed only after
                // the pager has been rebuilt.
                pagerAdapter = new CoursePagerAdapter(QBankFreeHomeActivity.this, getSupportFragmentManager(), subjectList, fragmentList);
                viewPager.setAdapter(pagerAdapter);
                popupWindow.dismiss();
            }
        });
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and `true` makes the popup
        // focusable.
        popupWindow = new PopupWindow(layout, -1, -2, true);
        // The list container gets half the display height; on a 1920-pixel-high display that is
        // 960 pixels.
        int popupViewHeight = getWindowManager().getDefaultDisplay().getHeight() * 1 / 2;
        contentLayout.getLayoutParams().height = popupViewHeight;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(popupAnchor, 0, 0);
        // The arrow points up while the popup is open. The dismiss listener turns it back down.
        titleView.setIvTitleRight(R.drawable.nav_btn_up);
        if (popupAdapter != null) {
            // Re-reads the saved selection, so the list reflects any choice saved since the screen
            // opened.
            selectedTutorship = NewExamDao2.getSelectTutorship();
            popupAdapter.setData(courseList, selectedTutorship);
        }
        // Runs on every kind of dismissal: an outside touch, a course pick, or a title tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                popupShowing = false;
                titleView.setIvTitleRight(R.drawable.nav_btn_down);
            }
        });


    }

    private void requestCourseClassify() {
        // Without a network, a toast is shown and the method returns before the loading view
        // appears, leaving the pager unset.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            EbookUtils.showShortToast(this, "");
            return;
        }

        loadingView.showView();

        // The request object is built once and reused on later calls. A failed result returns
        // without touching the views.
        if (classifyRequest == null) {
            classifyRequest = new QuestionRequestFactory<>(RequestType.GET_QBANK_CLASSIFY, new BuildCallback<S>() {
                @Override public void buildDataCallBack(final BuildResult<S> result) {
                    if (!result.getSuccess()) {
                        return;
                    }
                    // The result data is cast unchecked to a list of `QbCourseClassBean`.
                    onCourseClassifyLoaded((List<QbCourseClassBean>) result.getData());
                }
            });
        }
        classifyRequest.getRequest()
                .addParam("typeFlag", "5");

        classifyRequest.start();
    }

    public void onCourseClassifyLoaded(List<QbCourseClassBean> data) {

        // Only the first element is used, and only when its code is 1. In every other case, the
        // current course list and pager stay as they were.
        if (null == data || data.size() == 0) {
            return;
        }
        QbCourseClassBean course = data.get(0);
        if (null == course) {
            return;
        }
        if (1 != course.getCode()) {
            return;
        }
        List<QbCourseClassBean.CoursesMsgBean> coursesMsg = course.getCoursesMsg();
        // `coursesMsg` must not be null, because `addAll` reads it.
        courseList.clear();
        courseList.addAll(coursesMsg);

        setupViewPager();
        // The title prefers the saved course name, then the first loaded course's name, and
        // otherwise is left empty.
        if (!StringUtils.isEmpty(selectedTutorship.getCourseEduName())) {
            titleView.setTitle(selectedTutorship.getCourseEduName());
        } else {
            if (courseList != null && !courseList.isEmpty() && courseList.get(0) != null
                    && !StringUtils.isEmpty(courseList.get(0).getCourseEduName())) {
                titleView.setTitle(courseList.get(0).getCourseEduName());
            } else {
                titleView.setTitle("");
            }
        }

    }

    private void setupViewPager() {

        List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList = findSubjectList();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Fragments are built only when there are courses and the found course has subjects.
        // Otherwise the adapter gets an empty fragment list, and the loading and empty views are
        // still hidden.
        if (courseList != null && courseList.size() > 0 && subjectList != null && subjectList.size() > 0) {
            try {
                if (subjectList != null && subjectList.size() > 0) {
                    for (int i = 0; i < subjectList.size(); i++) {
                        QBankHomeFragment fragment;
                        // When the saved selection has both an id and a name, each fragment gets a
                        // new bean holding just those two values instead of the list entry.
                        if (!StringUtil2.isEmpty(selectedTutorship.getCourseEduID()) && !StringUtil2.isEmpty(selectedTutorship.getCourseEduName())) {
                            QbCourseClassBean.CoursesMsgBean bean = new QbCourseClassBean.CoursesMsgBean();
                            // A non-numeric saved id throws on the first pass. The catch sits
                            // outside the loop, so the fragment list stays empty; for example, id
                            // "abc" leaves zero tabs.
                            bean.setCourseEduID(Integer.parseInt(selectedTutorship.getCourseEduID()));
                            bean.setCourseEduName(selectedTutorship.getCourseEduName());
                            fragment = QBankHomeFragment.newInstance(String.valueOf(subjectList.get(i).getEduSubjectID())
                                    , subjectList.get(i).getEduSubjectName(), bean);
                        } else {
                            fragment = QBankHomeFragment.newInstance(String.valueOf(subjectList.get(i).getEduSubjectID())
                                    , subjectList.get(i).getEduSubjectName(), courseList.get(courseIndex));
                        }

                        fragmentList.add(fragment);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


        }

        pagerAdapter = new CoursePagerAdapter(this, getSupportFragmentManager(), subjectList, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens the saved subject's tab, using the index found by `findSubjectList()`.
        viewPager.setCurrentItem(subjectIndex);
        loadingView.hideView();
        emptyView.hideView();
    }

    /**
     * Scans every course and keeps the last one whose id matches the saved id. With no match, the
     * first course is used. For example, saved id "12" and course ids [10, 12, 15] give
     * `courseIndex` 1. Subjects are then matched the same way, and the found course's subject list
     * is returned, which may be null.
     */
    private List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> findSubjectList() {
        courseIndex = 0;
        if (courseList.isEmpty()) {
            return new ArrayList<>();
        }
        for (int i = 0; i < courseList.size(); i++) {
            if (TextUtils.equals(selectedTutorship.getCourseEduID(),
                    String.valueOf(courseList.get(i).getCourseEduID()))) {
                courseIndex = i;
            }
        }
        List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList = courseList.get(courseIndex).getSubjectList();
        if (subjectList != null) {
            for (int j = 0; j < subjectList.size(); j++) {
                if (TextUtils.equals(selectedTutorship.getEduSubjectID(),
                        String.valueOf(subjectList.get(j).getEduSubjectID()))) {
                    subjectIndex = j;
                }
            }
        }
        return subjectList;
    }

    @Override protected void setLayout() {
        setContentView(R.layout.activity_qbank_free_home);

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Saves the course and the subject of the tab on screen, so the next visit reopens them.
        // For example, `courseIndex` 1 with tab 2 open saves that course's third subject. The
        // current tab index is used to index that course's subject list.
        if (selectedCourse == null) {
            if (courseList != null && courseList.size() > 0) {
                String eduCourseId = String.valueOf(courseList.get(courseIndex).getCourseEduID());
                String subjectId = String.valueOf(courseList.get(courseIndex)
                        .getSubjectList()
                        .get(viewPager.getCurrentItem())
                        .getEduSubjectID());
                NewExamDao2.saveSelectTutorship(eduCourseId, subjectId, courseList.get(courseIndex).getCourseEduName());
            }
        } else {
            String eduCourseId = String.valueOf(selectedCourse.getCourseEduID());
            String subjectId = String.valueOf(selectedCourse.getSubjectList()
                    .get(viewPager.getCurrentItem())
                    .getEduSubjectID());
            NewExamDao2.saveSelectTutorship(eduCourseId, subjectId, selectedCourse.getCourseEduName());
        }


    }

}
