/*
 * Builds the question-bank home screen: a title, a message button and one tab per subject of the
 * selected course, with each tab showing a page fragment. initTitleAndTabs starts loading through
 * loadCourseData. If TutorshipManager already has a valid selection, the course classification is
 * requested at once; otherwise the selection is fetched first. onClassifyLoaded copies the course
 * list and picks the selected course on a pool thread, then posts messages 100 and 102 to
 * messageHandler, which run setupTabs and updateTitle. tutorship, courseList, courseIndex,
 * subjectIndex and selectedCourse are shared by these steps. Page changes write the current
 * subject back into tutorship, and onDestroy saves the course, subject and name through
 * NewExamDao2.
 */
package com.obdera.accmobile.newexam.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.tutorship.TutorshipCallback;
import com.obdera.accmobile.app.tutorship.TutorshipManager;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.entity.TutorshipInfo;
import com.obdera.accmobile.message.model.MessageFlag;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.newexam.adapter.CoursePagerAdapter;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.framework.util.SafeHandler;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.thread.ExecutorHelper;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description : 新版题库主页题库主页
 */

public class QbankHomeFragment<S> extends DisposableBaseFragment {

    private ViewPager viewPager;
    private CoursePagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Position in courseList of the course whose id matches tutorship. findSubjectList sets it and
     * falls back to 0 when nothing matches.
     */
    private int courseIndex;
    /**
     * The tab selected after setupTabs. It changes only when a subject id matches, so otherwise it
     * keeps its earlier value, starting at 0.
     */
    private int subjectIndex;
    private TextView titleView;
    private View moreView;
    private ImageView msgTipView;
    /**
     * The current course and subject selection, taken from TutorshipManager. It is replaced on
     * each successful fetch, and its subject id follows the selected page.
     */
    private FreeQbankSelectTutorshipBean tutorship;
    private SafeHandler messageHandler;
    private QuestionRequestFactory<S> classifyRequest;
    /**
     * The course used for the title and passed to pages. It comes from findSelectedCourse or from
     * the fallback built in onClassifyLoaded.
     */
    private QbCourseClassBean.CoursesMsgBean selectedCourse;

    /**
     * Code 100 builds the tabs and 102 refreshes the title; other codes are ignored.
     * onClassifyLoaded sends 100 before 102.
     */
    private void dispatchMessage(Message message) {
        switch (message.what) {
            case 100:
                setupTabs();
                break;
            case 102:
                updateTitle();
                break;
            default:
                break;
        }
    }

    /**
     * Compares the category stored in app config with each course id as a string; for example, a
     * config id "12" matches a course whose id is 12. Returns null when there is no category, its
     * id is empty, the list is empty or nothing matches, and the caller then builds a fallback
     * course.
     */
    private QbCourseClassBean.CoursesMsgBean findSelectedCourse(
            List<QbCourseClassBean.CoursesMsgBean> data) {
        TutorshipInfo.FirstCategory.SecondCategory eduCategory =
                AppConfigUtil.getEduCategory(ModelApplication.getAppContext());
        if (eduCategory == null || TextUtils.isEmpty(eduCategory.getCourseEduID())
                || ListUtil.isEmpty(data)) {
            return null;
        }
        for (QbCourseClassBean.CoursesMsgBean course : data) {
            if (TextUtils.equals(eduCategory.getCourseEduID(),
                    String.valueOf(course.getCourseEduID()))) {
                return course;
            }
        }
        return null;
    }

    /**
     * Sends a tracking event carrying the function name in its page parameter map.
     */
    private void trackFunctionClick(String functionName) {
        Map<String, String> param = ZhuGeTracker
                .buildPageMap("", "", "", "", "", "");
        param.put("", functionName);
        ZhuGeTracker.trackEventWithDevice("APP-\u70b9\u51fb-\u529f\u80fd\u5bfc\u822a\u6309\u94ae", param);
    }

    public static QbankHomeFragment newInstance() {
        return new QbankHomeFragment();
    }

    /**
     * Asks for the download storage permissions. A grant does nothing more and a denial shows a
     * short toast. Loading does not wait for the answer.
     */
    private void requestStoragePermission() {
        PermissionDialogs.requestPermissions(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                ToastUtil
                        .showShort(getActivity(), R.string.request_storage_not_available);
            }
        }, getString(R.string.request_storage_title_hint),
                getString(R.string.request_storage_hint),
                DownloadConstants.PERMISSIONS);
    }

    private void loadCourseData() {
        // With a valid saved selection, the tutorship request is skipped and the classification is
        // loaded directly.
        if (TutorshipManager.getInstance().hasValidSelection()) {
            loadClassify();
            return;
        }
        fetchTutorship();
    }

    private void refreshTitle() {
        // The title shows the selected course name, or the default string when there is no valid
        // selection.
        if (TutorshipManager.getInstance().hasValidSelection()) {
            titleView.setText(tutorship.getCourseEduName());
        } else {
            titleView.setText(R.string.course_edu_name);
        }
    }

    private void fetchTutorship() {
        // The callback maps each outcome to the state views. Subscribing shows progress and
        // finishing hides it. Success refreshes tutorship and the title, then loads the
        // classification. Errors, empty results and no network each show their own empty-view
        // state, and a parsed result hides the empty view.
        TutorshipManager.getInstance().requestTutorship(new TutorshipCallback() {
            @Override
            public void onSubscribe() {
                stateView.showView();
            }

            @Override
            public void onSuccess(Object data) {
                tutorship = TutorshipManager.getInstance().refreshBean();
                refreshTitle();
                loadClassify();
            }

            @Override
            public void onError(String message) {
                showError(message);
            }

            @Override
            public void onFinish() {
                stateView.hideView();
            }

            @Override
            public void onEmpty() {
                showContent();
            }

            @Override
            public void onNoNetwork() {
                showNoNetwork();
            }

            @Override
            public void onParsed() {
                onDataReady();
            }
        });
    }

    /**
     * Builds one page per subject. When tutorship has both a course id and a name, each page gets
     * a course bean built from them; otherwise every page gets selectedCourse.
     */
    private void setupTabs() {
        final List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subject = findSubjectList();
        final ArrayList<Fragment> fragments = new ArrayList<>();
        try {
            if (subject != null
                    && subject.size() > 0) {
                for (int i = 0; i < subject
                        .size(); i++) {
                    Fragment qBankHomeFragment = null;
                    if (!StringUtil2.isEmpty(tutorship.getCourseEduID())
                            && !StringUtil2.isEmpty(tutorship.getCourseEduName())) {
                        QbCourseClassBean.CoursesMsgBean classBean = new QbCourseClassBean.CoursesMsgBean();
                        // If the course id is not numeric, parseInt throws, the loop stops, and
                        // the adapter below is still set up with the pages built so far.
                        classBean.setCourseEduID(Integer.parseInt(tutorship.getCourseEduID()));
                        classBean.setCourseEduName(tutorship.getCourseEduName());
                        qBankHomeFragment = QBankHomeFragment
                                .newInstance(
                                        String.valueOf(subject
                                                .get(i)
                                                .getEduSubjectID()),
                                        subject.get(i)
                                                .getEduSubjectName(),
                                     classBean);
                    } else {
                        qBankHomeFragment = QBankHomeFragment
                                .newInstance(
                                        String.valueOf(subject
                                                .get(i)
                                                .getEduSubjectID()),
                                        subject.get(i)
                                                .getEduSubjectName(),
                                        selectedCourse);
                    }

                    fragments
                            .add(qBankHomeFragment);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The adapter is set and the tabs are linked before subjectIndex is selected, so the
        // matching tab opens first.
        pagerAdapter = new CoursePagerAdapter(
                getActivity(), getFragmentManager(), subject, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(subjectIndex);
        stateView.hideView();
        // Once the tabs are in place, any empty-view state left over from loading is hidden.
        onDataReady();
    }

    /**
     * Resets courseIndex to 0, then keeps the last course whose id equals tutorship's;
     * subjectIndex is found the same way inside that course. For example, a tutorship course "7"
     * and course ids [5, 7] give courseIndex 1. An empty courseList returns a new empty list, and
     * a null subject list is returned as null, which setupTabs treats as no pages.
     */
    private List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> findSubjectList() {
        courseIndex = 0;
        if (courseList.isEmpty()) {
            return new ArrayList<>();
        }
        for (int j = 0; j < courseList.size(); j++) {
            if (TextUtils.equals(tutorship.getCourseEduID(), String
                    .valueOf(courseList.get(j)
                            .getCourseEduID()))) {
                courseIndex = j;
            }
        }
        List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subject = courseList
                .get(courseIndex)
                .getSubjectList();
        if (subject != null) {
            for (int i = 0; i < subject.size(); i++) {
                if (TextUtils.equals(tutorship.getEduSubjectID(), String
                        .valueOf(subject.get(i)
                                .getEduSubjectID()))) {
                    subjectIndex = i;
                }
            }
        }

        return subject;
    }

    private void loadClassify() {
        // Offline, the no-network state is shown and nothing is requested.
        if (NetworkUtil.isConnected(getContext())) {
            stateView.showView();
            // The request is built once. On success its data goes to onClassifyLoaded and a
            // "refresh_end" event is posted; on failure the server message is shown with retry.
            if (classifyRequest == null) {
                classifyRequest = new QuestionRequestFactory<>(RequestType.GET_QBANK_CLASSIFY, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        if (!result.getSuccess()) {
                            showError(result.getMessage());
                            return;
                        }
                        List<S> data = result.getData();
                        onClassifyLoaded((List<QbCourseClassBean>) data);
                        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                    }
                });
            }
            // typeFlag 5 is added on each call before the reused request starts.
            classifyRequest.getRequest().addParam("typeFlag", "5");
            classifyRequest.start();
        } else {
            showNoNetwork();
        }
    }

    /**
     * Does nothing until selectedCourse is set. After that, the title prefers its name, then the
     * tutorship name, then the default string.
     */
    private void updateTitle() {
        if (selectedCourse != null) {
            if (!StringUtils.isEmpty(selectedCourse.getCourseEduName())) {
                titleView.setText(selectedCourse.getCourseEduName());
            } else {
                if (TextUtils.isEmpty(tutorship.getCourseEduName())) {
                    titleView.setText(R.string.course_edu_name);
                } else {
                    titleView.setText(tutorship.getCourseEduName());
                }
            }
        }
    }

    /**
     * Filled on the pool thread in onClassifyLoaded and read by findSubjectList, the page listener
     * and onDestroy.
     */
    private List<QbCourseClassBean.CoursesMsgBean> courseList = new ArrayList<>();

    @Override
    public TitleBarView getTitleBar() {
        // No title bar is supplied; the title lives in this layout's own tv_title view.
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_qbank_free_home);
        // The bus is registered before loading starts, so refresh and unread events are received
        // from then on.
        EventBus.getDefault().register(this);
        initTitleAndTabs();
        bindMoreButton();
        requestStoragePermission();
    }

    /**
     * Shows the error image and message with a retry button, then updateViewState swaps progress
     * for the empty view.
     */
    public void showError(String errMsg) {
        if (emptyViewHelper != null) {
            emptyViewHelper.showErrorImage();
            emptyViewHelper.setMessage(errMsg);
            emptyViewHelper.setRetryVisible(true);
        }
        updateViewState();
    }

    public void onClassifyLoaded(List<QbCourseClassBean> data) {
        // An empty list or a null first element shows the plain empty state. A code other than 1
        // shows the error state with an empty message and retry.
        if (data == null || data.size() == 0) {
            showContent();
            return;
        }
        final QbCourseClassBean first = data.get(0);
        if (first == null) {
            showContent();
            return;
        }
        if (first.getCode() != 1) {
            showError("");
            return;
        }
        // Choosing the course runs on a pool thread; the view work it leads to goes back through
        // messageHandler.
        ExecutorHelper.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                List<QbCourseClassBean.CoursesMsgBean> roundDatas = first
                        .getCoursesMsg();
                courseList.clear();
                courseList.addAll(roundDatas);
                selectedCourse = findSelectedCourse(first.getCoursesMsg());
                // Fallback when no course matches the config. Its id is tutorship's id parsed as a
                // number, and a non-numeric id such as "abc" leaves it at 0. Its name is the edu
                // name from app config.
                if (selectedCourse == null) {
                    selectedCourse = new QbCourseClassBean.CoursesMsgBean();
                    int courseId = 0;
                    try {
                        courseId = Integer.parseInt(tutorship.getCourseEduID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectedCourse.setCourseEduID(courseId);
                    selectedCourse.setCourseEduName(AppConfigUtil.getEduName(getContext()));
                }
                // The course and subject from tutorship are saved with the chosen course's name
                // before the tabs and title are rebuilt.
                TutorshipManager.getInstance().saveSelection(tutorship.getCourseEduID(), tutorship.getEduSubjectID(),
                        selectedCourse.getCourseEduName());
                messageHandler
                        .sendEmptyMessage(100);
                messageHandler
                        .sendEmptyMessage(102);
            }
        });
    }

    protected void initTitleAndTabs() {
        titleView = (TextView) findView(R.id.tv_title);
        moreView = findView(R.id.iv_xx);
        msgTipView = (ImageView) findView(R.id.msg_tips);
        // tutorship is read before refreshTitle because refreshTitle reads its course name.
        tutorship = TutorshipManager.getInstance().refreshBean();
        refreshTitle();
        tabLayout = (TabLayout) findView(R.id.qbank_free_home_tablayout);
        viewPager = (ViewPager) findView(R.id.qbank_free_home_viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every index is checked, so a page selected before courseList is filled, or past
                // the end of its subject list, leaves tutorship unchanged.
                if (tutorship != null && !ListUtil.isEmpty(courseList)
                        && courseIndex < ListUtil.size(courseList)
                        && !ListUtil.isEmpty(courseList.get(courseIndex).getSubjectList())
                        && position < ListUtil.size(courseList.get(courseIndex).getSubjectList())) {
                    tutorship.setEduSubjectID(String.valueOf(
                            courseList.get(courseIndex).getSubjectList().get(position).getEduSubjectID()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Retry reruns loadCourseData, which makes the same choice between saved selection and
        // tutorship fetch.
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadCourseData();
            }
        });
        loadCourseData();
    }

    /**
     * Used when there is simply nothing to show: the empty image with no retry button.
     */
    public void showContent() {
        if (emptyViewHelper != null) {
            emptyViewHelper.showEmptyImage();
            emptyViewHelper.setRetryVisible(false);
        }
        updateViewState();
    }

    /**
     * The no-network image with retry, since reconnecting and retrying can succeed.
     */
    public void showNoNetwork() {
        if (emptyViewHelper != null) {
            emptyViewHelper.showNoNetImage();
            emptyViewHelper.setRetryVisible(true);
        }
        updateViewState();
    }

    protected void bindMoreButton() {
        // Tracks the tap, opens the message screen and records a function-navigation event.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhuGeTracker.trackEvent("");
                NewMessageActivity.start(getContext());
                trackFunctionClick("");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.setNeedRefresh(true);
        // Returning false lets the handler's own handling run after dispatchMessage.
        messageHandler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dispatchMessage(msg);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Saves the course, the subject on the current page and the course name. Without
        // selectedCourse these come from courseList at courseIndex; with it, from selectedCourse's
        // subject list, and nothing is saved when that list is empty. For example, selectedCourse
        // id 12 on page 2 saves the subject at index 2.
        if (selectedCourse == null) {
            if (courseList != null && courseList.size() > 0) {
                String courseEduId = String.valueOf(courseList.get(courseIndex).getCourseEduID());
                String subjectEduId = String.valueOf(courseList.get(courseIndex).getSubjectList().get(
                        viewPager.getCurrentItem()).getEduSubjectID());
                QbCourseClassBean.CoursesMsgBean eduObj = courseList.get(courseIndex);
                String eduName = eduObj.getCourseEduName();

                NewExamDao2.saveSelectTutorship(courseEduId, subjectEduId, eduName);
            }
        } else {
            if (ListUtil.isEmpty(selectedCourse.getSubjectList())) {
                return;
            }
            String courseEduId = String.valueOf(selectedCourse.getCourseEduID());
            String subjectEduId = String.valueOf(selectedCourse.getSubjectList().get(
                    viewPager.getCurrentItem()).getEduSubjectID());
            String eduName = selectedCourse.getCourseEduName();
            NewExamDao2.saveSelectTutorship(courseEduId, subjectEduId, eduName);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus is unregistered both here and in onDestroy.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only the "tab_home" value triggers a reload, and only when online; offline, a retry tip
     * toast is shown instead.
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder event) {
        Logger.debug(TAG, "onEventMainThread MainRefreshEvent event: " + event.getValue());
        if ("tab_home".equals(event.getValue())) {
            if (NetworkUtil.isConnected(getActivity())) {
                loadCourseData();
            } else {
                ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
            }
        }
    }

    /**
     * The unread dot shows only for a logged-in user whose flag is true, and it is hidden in every
     * other case.
     */
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag messageFlag) {
        if (UserSession.isLoggedIn()) {
            msgTipView.setVisibility(messageFlag.getFlag() ? View.VISIBLE : View.GONE);
        } else {
            msgTipView.setVisibility(View.GONE);
        }
    }

    /**
     * The subject tabs are up: the state views give way to them.
     */
    private void onDataReady() {
        if (emptyViewHelper != null) {
            emptyViewHelper.hideView();
        }
    }

    /**
     * An empty, error or no-network state was set up: it is shown in place of the tabs.
     */
    private void updateViewState() {
        stateView.hideView();
        if (emptyViewHelper != null) {
            emptyViewHelper.showView();
        }
    }
}
