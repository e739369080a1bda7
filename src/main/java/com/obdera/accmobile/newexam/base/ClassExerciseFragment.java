/*
 * Lists the class exercise centers of one course subject and opens a full exam paper for the
 * center the user taps. Loading first shows the progress view. With a network it requests the
 * center list, stores it in the local DAO under this subject and user, and displays it. Offline it
 * displays that stored list instead. Errors and empty results show the empty view, whose retry
 * button runs loadData again. context, subject and eduSubjectId are set in onAttach and onCreate
 * and must be in place before initContent builds the list.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.ExamCenterAdapter;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.ClassExerciseData;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.accmobile.newexam.listener.OnItemClickListener;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * S is the element type of the request result; the callback casts the first element to
 * ClassExerciseData.
 */
public class ClassExerciseFragment<S> extends DisposableBaseFragment {
    private LRecyclerView recyclerView;
    private ExamCenterAdapter adapter;
    private CourseSubject subject;
    private Context context;
    /**
     * Holds the centers last loaded from the network or the cache. Click positions index straight
     * into this list, which is the same list given to the adapter.
     */
    private List<ClassExerciseData.CenterListBean> centerList;
    private String eduSubjectId;

    public ClassExerciseFragment() {
    }

    /**
     * courseSubject must not be null, because its subject id is read here; the subject itself goes
     * into the arguments for onCreate.
     */
    public static ClassExerciseFragment newInstance(CourseSubject courseSubject) {
        ClassExerciseFragment classExerciseFragment = new ClassExerciseFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("subject", courseSubject);
        arguments.putString("", courseSubject.getEduSubjectID());
        classExerciseFragment.setArguments(arguments);
        return classExerciseFragment;
    }

    /**
     * Hides the progress view and shows the empty view with the given message. Callers pass
     * showReload true only when the request itself fails, so only that case offers a retry button.
     */
    private void showErrorState(boolean showReload,int resId){
        ProgressHelper.hideView();
        EmptyViewHelper.showView();
        EmptyViewHelper.setMessage(resId);
        EmptyViewHelper.setRetryVisible(showReload);
    }

    private void initView() {
        // The base loading view is hidden here; ProgressHelper shows loading from now on.
        LoadingHelper.hideView();
        recyclerView = (LRecyclerView) findView(R.id.class_exercise_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置没网/空数据等
        recyclerView.setFooterViewHint("", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new ExamCenterAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        // The list uses neither paging nor pull-to-refresh. The whole list comes from one request
        // and is reloaded only through retry.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // Listeners are bound before the first load so retry already works if that load fails.
        // showCenterList binds them again once data arrives.
        bindListeners();
        loadData();
    }

    private void loadData() {
        ProgressHelper.showView();
        // The network check picks the source: a remote request that also updates the cache, or the
        // cached list for this subject and user.
        if (NetworkUtil.isNetworkAvailable(context)) {
            QuestionRequestFactory<S> requestFactory = new QuestionRequestFactory<>(
                    RequestType.NEW_EXAM_CENTER_INTERFACE, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    Logger.debug("--->","");
                    if (!result.getSuccess()) {//请求出错
                        showErrorState(true,R.string.newexam_no_net);
                        return;
                    }

                    // A success with no data, a null first element, or a code other than 1 each
                    // end in the no-data message with no retry button.
                    List<S> data = result.getData();
                    if (data == null || data.size() == 0) {
                        showErrorState(false, R.string.newexam_class_no_data);
                        return;
                    }

                    ClassExerciseData classExerciseData = (ClassExerciseData) data.get(0);
                    if (classExerciseData == null) {
                        showErrorState(false, R.string.newexam_class_no_data);
                        return;
                    }

                    if (classExerciseData.getCode() != 1) {
                        showErrorState(false, R.string.newexam_class_no_data);
                        return;
                    }
                    centerList = classExerciseData.getCenterList();
                    // Fresh results replace the stored copy for this subject and user, which the
                    // offline branch reads later.
                    NewExamDao2.replaceClassExercise(centerList, eduSubjectId, UserSession.getUserId());
                    showCenterList();
                }
            });
            // The subject id is added to the request before start sends it.
            requestFactory.getRequest().addParam("", eduSubjectId);
            requestFactory.start();
        } else {
            // Offline no request is made; a missing or empty cache ends in the no-data message
            // through showCenterList.
            centerList = NewExamDao2.getClassExercises(eduSubjectId, UserSession.getUserId());
            Logger.info(TAG, "getNetData local data size: " + ListUtil.size(centerList));
            showCenterList();
        }
    }

    private void showCenterList() {
        // Returns without touching views if the host activity has been destroyed, because this can
        // run from a late network callback.
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        if (centerList == null || centerList.size() == 0) {
            showErrorState(false, R.string.newexam_class_no_data);
            return;
        }
        // With data present, the adapter gets the list and both the empty and progress views are
        // hidden.
        adapter.setList(centerList);
        EmptyViewHelper.hideView();
        ProgressHelper.hideView();
        bindListeners();
    }

    private void bindListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tracking runs only when a subject was passed in; the navigation below does
                    // not depend on it.
                    if (subject != null) {
                        HashMap<String, String> pageNameMap = new HashMap<>();
                        pageNameMap.put("", subject.getCourseEduName());
                        pageNameMap.put("", subject.getEduSubjectName());
                        pageNameMap.put("", centerList.get(position).getCenterName());
                        ZhuGeTracker.trackEventWithMap("", pageNameMap);
                    }

                    // Opens the full exam paper for the tapped center, passing its id as a string
                    // and its name as the title, along with the subject id.
                    ClassExerciseData.CenterListBean item = centerList.get(position);
                    if (item != null) {
                        Intent intent = new Intent(context, FullExamPaperActivity.class);
                        intent.putExtra("centerID", String.valueOf(centerList.get(position).getCenterID()));
                        intent.putExtra("titleContent", centerList.get(position).getCenterName());
                        intent.putExtra("", eduSubjectId);
                        context.startActivity(intent);
                        //ZhuGe 埋点
                        Map<String, String> maps = ZhuGeTracker.buildPageMap("", "", "", "",
                                TutorshipInstanceBean.getInstance().getTutorshipId(), TutorshipInstanceBean.getInstance().getTutorshipName());
                        // The tapped center's name is added to the page map built above before the
                        // click event is sent.
                        maps.put("", centerList.get(position).getCenterName());
                        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", maps);
                    }
                }
            });
        }

        // Retry runs the whole load again: the progress view returns, and network or cache is
        // chosen afresh.
        EmptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.class_exercise_layout);
        initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is stored rather than the passed context, so startActivity and the
        // destroyed check use the activity.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取bundle
        Bundle bundle = getArguments();
        // The fragment must be created through newInstance so that these arguments exist.
        subject = (CourseSubject) bundle.getSerializable("subject");
        eduSubjectId = bundle.getString("", "");
    }
}
