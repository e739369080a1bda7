/*
 * Question bank home screen: it reads the subject id, subject name and course bean from its
 * arguments, builds two grids, and then requests the subject's category list. `showCategories`
 * turns each category into a separate function-list request. Each request's callback replaces
 * either the header list or the free list, and hands that same list to the matching adapter.
 * Header taps go through `openFunction`, which checks login, sends a tracking event and opens an
 * activity chosen by column type. Free-grid taps go to `ExamEntryRouter`. Every failure or empty
 * result goes through `showEmptyState`, whose retry button runs `loadQuestionBank` again.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.ui.AuditionCourseActivity;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.CapacityTopAdapter;
import com.obdera.accmobile.newexam.adapter.FreeCapacityAdapter;
import com.obdera.accmobile.newexam.adapter.QBankHeaderGridAdapter;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.ui.topfunction.DoQuestionRecordActivity;
import com.obdera.accmobile.newexam.ui.topfunction.ErrAndFavActivity;
import com.obdera.accmobile.newexam.ui.topfunction.FallibilityActivity;
import com.obdera.accmobile.newexam.utils.oldutils.ExamEntryRouter;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 题库的首页
 */

public class QBankHomeFragment<S> extends DisposableBaseFragment {

    /**
     * Read in `onCreate` with a default of "", and sent as the "eduSubjectID" parameter on both
     * the category request and the function-list request.
     */
    private String eduSubjectId;

    private String eduSubjectName;

    /**
     * Read from the arguments bundle; used for tracking properties in `openFunction` and passed
     * unchanged to `ExamEntryRouter`.
     */
    private QbCourseClassBean.CoursesMsgBean coursesMsgBean;

    /**
     * Assigned in `onAttach`; used for the network check, the layout managers, inflating the
     * footer and starting activities.
     */
    private Context context;

    private RecyclerView headerRecyclerView;

    private CapacityTopAdapter headerAdapter;

    private LRecyclerView freeRecyclerView;

    private FreeCapacityAdapter freeAdapter;

    /**
     * Replaced wholesale when a type-1 load succeeds; the header click listener reads this field
     * at tap time, so a position indexes whatever list was loaded last.
     */
    private List<CapacityBean.FunctionListBean> headerFunctions = new ArrayList<>();

    /**
     * Same role for the free grid: replaced when a type-2 load succeeds, and indexed by position
     * in the free-item click listener.
     */
    private List<CapacityBean.FunctionListBean> freeFunctions = new ArrayList<>();

    /**
     * Built lazily on the first online load and reused by every retry; its parameters are added
     * again before each start.
     */
    private QuestionRequestFactory<S> questionBankRequest;
    /**
     * @param subBdID    一级的课程ID
     * @param SubjectName 课程名称
     */

    public static QBankHomeFragment newInstance(String subBdID, String SubjectName, QbCourseClassBean.CoursesMsgBean coursesMsgBean) {
        // The argument keys here must match the keys `onCreate` reads back.
        QBankHomeFragment fragment = new QBankHomeFragment();
        Bundle args = new Bundle();
        args.putString("eduSubjectID", subBdID);
        args.putString("eduSubjectName", SubjectName);
        args.putSerializable("coursesMsgBean", coursesMsgBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: the layout must be set before `initViews` can find its views, and the
        // adapters must exist before any request callback calls `setFunctions` or `setCapacities`.
        setContentLayout(R.layout.qbank_free_home_fragment_layout);
        initViews();
        loadQuestionBank();
        bindRetryClick();

    }

    /**
     * `type` picks the target grid: 1 fills the header grid, 2 fills the free grid, and any other
     * value only hides the loading and empty views.
     */
    private void loadFunctionList(final int itemId, final int type) {


        QuestionRequestFactory request = new QuestionRequestFactory<S>(RequestType.GET_CAPATER_DO_EXAM, new BuildCallback<S>() {


            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {

                // Only a failed request offers retry; each empty or invalid response below shows
                // the no-question message without retry.
                if (!buildResult.getSuccess()) {
                    showEmptyState(R.string.no_question, true);
                    return;
                }

                List<S> data = buildResult.getData();
                if (data == null || data.size() == 0) {
                    showEmptyState(R.string.no_question, false);
                    return;
                }

                // Only the first element is looked at, cast to `CapacityBean`.
                CapacityBean arr = (CapacityBean) data.get(0);


                if (arr == null) {
                    showEmptyState(R.string.no_question, false);
                    return;
                }

                // A response counts as usable only when its code is exactly 1.
                if (arr.getCode() != 1) {
                    showEmptyState(R.string.no_question, false);
                    return;
                }

                List<CapacityBean.FunctionListBean> functionList = arr.getFunctionList();
                if (functionList == null || functionList.size() == 0) {
                    showEmptyState(R.string.no_question, false);
                    return;
                }
                if (type == 1) {
                    headerFunctions = functionList;
                    headerAdapter.setFunctions(headerFunctions);
                } else if (type == 2) {
                    freeFunctions = functionList;
                    freeAdapter.setCapacities(freeFunctions);
                }

                // Several of these requests can run at once and they share the loading and empty
                // views, so whichever callback finishes last decides what is shown.
                loadingView.hideView();
                emptyViewHelper.hideView();

            }
        });

        request.getRequest().addParam("eduSubjectID", eduSubjectId);
        request.getRequest().addParam("itemID", String.valueOf(itemId));
        request.start();


    }

    /**
     * `showNetWorkError` controls the retry button: true when offline or a request fails, false
     * for responses that are empty or invalid.
     */
    private void showEmptyState(int message, boolean showNetWorkError) {
        loadingView.hideView();
        emptyViewHelper.showView();
        emptyViewHelper.setMessage(message);
        emptyViewHelper.setRetryVisible(showNetWorkError);
    }


    private void loadQuestionBank() {
        // When offline no request is sent; the no-network message is shown with retry enabled.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingView.showView();
            if (questionBankRequest == null) {
                questionBankRequest = new QuestionRequestFactory<S>(RequestType.GET_QUESTION_BANK, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> buildResult) {

                        if (buildResult.getSuccess()) {

                            if (buildResult.getData() == null || buildResult.getData().size() == 0) {
                                showEmptyState(R.string.newexam_no_data, false);
                                return;
                            }
                            List<S> list = buildResult.getData();
                            // The raw data list is cast unchecked to `QBCourseDeatailBean`;
                            // `showCategories` only reads its first element.
                            showCategories((List<QBCourseDeatailBean>) list);
                        } else {

                            showEmptyState(R.string.newexam_request_defeat, true);

                        }
                    }
                });
            }


            questionBankRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
            // Module "3" is sent with every category request, including retries.
            questionBankRequest.getRequest().addParam("module", "3");

            questionBankRequest.start();

        } else {
            showEmptyState(R.string.no_net, true);
        }


    }


    private void bindRetryClick() {

        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded before reloading, so each retry tap is tracked once.
                ViewClickTracker.onClick(v);
                loadQuestionBank();
            }
        });
    }


    private void initViews() {
        loadingHelper.hideView();
        headerRecyclerView = (RecyclerView) findView(R.id.qbank_home_headerView_recyclerView);
        // The header grid has 3 columns; the free grid below has 2.
        headerRecyclerView.setLayoutManager(new DLGridLayoutManager(context, 3));
        headerAdapter = new CapacityTopAdapter();
        headerRecyclerView.setAdapter(headerAdapter);
        headerAdapter.setItemClickListener(new QBankHeaderGridAdapter.OnHeaderItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                    // Uses the outer `context` and the current `headerFunctions`, not the list as
                    // it was when the listener was set.
                    openFunction(context, headerFunctions, position);

            }
        });


        freeRecyclerView = (LRecyclerView) findView(R.id.qbank_free_home_fragment_recyclerView);
        freeRecyclerView.setLayoutManager(new DLGridLayoutManager(context, 2));
        freeAdapter = new FreeCapacityAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(freeAdapter);
        freeRecyclerView.setAdapter(lRecyclerViewAdapter);
        // Pull-to-refresh and load-more are both off, so the free grid changes only when
        // `loadFunctionList` replaces its data.
        freeRecyclerView.setLoadMoreEnabled(false);
        freeRecyclerView.setPullRefreshEnabled(false);
        freeAdapter.setItemClickListener(new FreeCapacityAdapter.OnFreeItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {

                // The item's column type and numeric subject id, turned into a string, choose and
                // parameterise the target screen; the fragment's subject name and course bean are
                // passed along.
                ExamEntryRouter.navigate(context, freeFunctions.get(position).getColumnType(),
                        String.valueOf(freeFunctions.get(position).getEduSubjectID()),eduSubjectName ,coursesMsgBean);

            }
        });


        // The footer is added once, to the wrapping `LRecyclerViewAdapter` and not to
        // `freeAdapter`.
        View footView = View.inflate(context, R.layout.newexam_qbcourse_foot_view, null);
        lRecyclerViewAdapter.addFooterView(footView);

    }

    public  void openFunction(Context context, List<CapacityBean.FunctionListBean>responsedata, int position){

        // A logged-out user is sent to login and the method returns before any tracking or
        // navigation.
        if (!UserSession.isLoggedIn()){

            EbookUtils.launchLogin(context);
            return;
        }
        Intent intent = null;
        //选择模块的数据的统计分析
        Map<String, String> pagePropertyMap = ZhuGeTracker.buildPageMap(coursesMsgBean.getCourseEduName(), eduSubjectName, "", "集市区", Integer.toString(coursesMsgBean.getCourseEduID()), coursesMsgBean.getCourseEduName());
        // The page property map gets the tapped function's name added, then is sent as a click
        // event.
        pagePropertyMap.put("按钮名称", responsedata.get(position).getFunctionName());
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", pagePropertyMap);

        // Column types not listed here leave `intent` null, so the tap is tracked but nothing
        // opens.
        switch (responsedata.get(position).getColumnType()) {
            case "O10007":
                //试听
                CourseSubject courseSubject = new CourseSubject();
                // The fields are crossed: the item's eduSubjectID becomes the subject's
                // courseEduID, and the item's subjectID becomes its eduSubjectID.
                courseSubject.setBoardID(String.valueOf(responsedata.get(position).getBoardID()));
                courseSubject.setCourseEduID(String.valueOf(responsedata.get(position).getEduSubjectID()));
                courseSubject.setEduSubjectID(String.valueOf(responsedata.get(position).getSubjectID()));
                intent = new Intent(context, AuditionCourseActivity.class);
                intent.putExtra("subject", courseSubject);
                intent.putExtra("type", "2");
                // "isBuy" is true only when the item's isBuy value is 1; any other value,
                // including 0, gives false.
                intent.putExtra("isBuy", responsedata.get(position).getIsBuy() == 1);
                break;
            case "O10001":
                //错题集
                intent = new Intent(context, ErrAndFavActivity.class);
                intent.putExtra("eduSubjectID", String.valueOf(responsedata.get(position).getEduSubjectID()));
                intent.putExtra("topicType", 0);
                intent.putExtra("bizCode", "O10001");
                intent.putExtra("titleName", "错题集");
                break;
            case "O10002":
                //收藏题
                intent = new Intent(context, ErrAndFavActivity.class);
                intent.putExtra("eduSubjectID", String.valueOf(responsedata.get(position).getEduSubjectID()));
                intent.putExtra("bizCode", "O10002");
                intent.putExtra("topicType", 1);
                intent.putExtra("titleName", "收藏题");
                break;
            case "O10003":
                //易错题
                intent = new Intent(context, FallibilityActivity.class);
                intent.putExtra("eduSubjectID", String.valueOf(responsedata.get(position).getEduSubjectID()));
                intent.putExtra("titleName", "易错题");
                break;
            case "O10004":
                //做题记录

                intent  = new Intent(context,DoQuestionRecordActivity.class);
                intent.putExtra("eduSubjectID",String.valueOf(responsedata.get(position).getEduSubjectID()));
                intent.putExtra("bizCode","O10004");
                intent.putExtra("subjectID",String.valueOf(responsedata.get(position).getSubjectID()));
                break;
        }
        if (intent!=null){
            context.startActivity(intent);
        }
    }




    /**
     * Applies the same checks as `loadFunctionList`: a non-empty list, a non-null first element,
     * code 1, and a non-empty category list.
     */
    public void showCategories(List<QBCourseDeatailBean> buildResult) {


        if (buildResult == null || buildResult.size() == 0) {
            showEmptyState(R.string.no_question, false);
            return;
        }
        QBCourseDeatailBean arr = buildResult.get(0);


        if (arr == null) {
            showEmptyState(R.string.no_question, false);
            return;
        }

        if (arr.getCode() != 1) {
            showEmptyState(R.string.no_question, false);
            return;
        }

        List<QBCourseDeatailBean.CategoryListBean> categoryList = arr.getCategoryList();
        if (categoryList == null || categoryList.size() == 0) {
            showEmptyState(R.string.no_question, false);
            return;
        }


        // Each category sends its own request. For example, [qz_common, qz_function] starts one
        // type-1 and one type-2 load. With [qz_common, other], the empty state is shown at once
        // for "other", and the header callback can hide it later if it succeeds.
        for (int i = 0; i < categoryList.size(); i++) {
            if (TextUtils.equals(categoryList.get(i).getColumnType(), "qz_common")) {
                loadFunctionList(categoryList.get(i).getItemID(), 1);
            } else if (TextUtils.equals(categoryList.get(i).getColumnType(), "qz_function")) {
                loadFunctionList(categoryList.get(i).getItemID(), 2);
            } else {
                showEmptyState(R.string.no_question, false);
            }

        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that callbacks and click listeners can use it after this method returns.
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made by `newInstance`; a missing string key falls back to "".
        Bundle arguments = getArguments();
        eduSubjectId = arguments.getString("eduSubjectID", "");
        eduSubjectName = arguments.getString("eduSubjectName", "");
        coursesMsgBean = (QbCourseClassBean.CoursesMsgBean) arguments.getSerializable("coursesMsgBean");
    }
}
