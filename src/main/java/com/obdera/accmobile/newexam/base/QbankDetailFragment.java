/*
 * Shows the question-bank categories for one subject. When the device is online, loadQuestionBank
 * sends a network request and saves a good response to NewExamDao before rendering it, so the last
 * fetched list is available offline. When offline, it reads that saved copy instead. Both paths
 * end in renderCategories, which creates up to three section views inside contentLayout the first
 * time they are needed and reuses them afterwards, so a pull-to-refresh updates the sections
 * instead of adding new ones. Loading uses activity from onAttach and the subject id and name read
 * from the arguments in onCreate.
 */
package com.obdera.accmobile.newexam.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.dao.NewExamDao;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.widget.qbank_home.CapacityDoQuestionLayout;
import com.obdera.accmobile.newexam.widget.qbank_home.FullDoQuestionLayout;
import com.obdera.accmobile.newexam.widget.qbank_home.TopFunctionLayout;
import com.obdera.accmobile.newexam.widget.qbank_home.VpSwipeRefreshLayout;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

public class QbankDetailFragment<S> extends DisposableBaseFragment {
    private String eduSubjectId;
    private String eduSubjectName;
    private String userId;
    private QuestionRequestFactory<S> categoryRequest;

    private VpSwipeRefreshLayout swipeRefresh;
    private LinearLayout contentLayout;
    private TopFunctionLayout topFunctionLayout;
    private CapacityDoQuestionLayout capacityLayout;
    private FullDoQuestionLayout fullLayout;
    private Activity activity;

    /**
     * The id and name go into the arguments so they are still there when the fragment is
     * recreated. onCreate reads them back under the same keys, so a key changed here must also
     * change there.
     */
    public static QbankDetailFragment newInstance(String courseEduId, String courseEduName) {
        QbankDetailFragment qBankDetailFragment = new QbankDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("", courseEduId);
        bundle.putString("eduSubjectName", courseEduName);
        qBankDetailFragment.setArguments(bundle);
        return qBankDetailFragment;
    }

    private void renderCategories(List<QBCourseDeatailBean.CategoryListBean> data) {
        // The data can arrive after the screen has closed, and in that case nothing is touched.
        if (EbookUtils.isActivityDestroyed(activity)) {
            return;
        }
        // A null or empty list shows the no-data message with no retry button.
        if (data == null || data.size() == 0) {
            showEmptyState(R.string.newexam_no_data, false);
            return;
        }
        stateView.hideView();
        emptyViewHelper.hideView();
        // The first pass records whether any category has type qz_point and keeps its item id. If
        // several do, the last one wins. It has to finish before the second loop because the
        // qz_center section needs the flag even when the qz_point entry comes later in the list.
        boolean isUseitembank = false;
        int itemBankId = 0;
        for (int j = 0; j < data.size(); j++) {
            if (TextUtils.equals(data.get(j).getColumnType(), "qz_point")) {
                isUseitembank = true;
                itemBankId = data.get(j).getItemID();
            }
        }

        for (int i = 0; i < data.size(); i++) {
            String columnType = data.get(i).getColumnType();
            // Maps the column type to a section. qz_common gives 0 (top function layout),
            // qz_function gives 1 (capacity layout) and qz_center gives 2 (full layout). qz_point
            // gives 3, which only feeds the first pass. Any other type gives -1 and is skipped.
            int layoutType = -1;
            switch (columnType) {
                case "qz_function":
                    layoutType = 1;
                    break;
                case "qz_center":
                    layoutType = 2;
                    break;
                case "qz_common":
                    layoutType = 0;
                    break;
                case "qz_point":
                    layoutType = 3;
                    break;
                default:
                    layoutType = -1;
                    break;
            }
            switch (layoutType) {
                case 0:
                    // Each section is created and added once, in the order its type first appears;
                    // later calls only pass new data. For example, a list of [qz_common,
                    // qz_center] adds the top layout and then the full layout, and a refresh with
                    // the same list adds nothing.
                    if (topFunctionLayout == null) {
                        topFunctionLayout = new TopFunctionLayout(activity);
                        contentLayout.addView(topFunctionLayout);
                    }
                    topFunctionLayout.getNetData(getChildFragmentManager(), data.get(i),
                            eduSubjectName, data.get(i).getDisplayItem());
                    break;
                case 1:
                    if (capacityLayout == null) {
                        capacityLayout = new CapacityDoQuestionLayout(activity);
                        contentLayout.addView(capacityLayout);
                    }
                    capacityLayout.setData(data.get(i), eduSubjectName);
                    break;
                case 2:
                    if (fullLayout == null) {
                        fullLayout = new FullDoQuestionLayout(activity);
                        contentLayout.addView(fullLayout);
                    }
                    // The full section also gets the qz_point flag and item id found in the first
                    // pass. With no qz_point entry these are false and 0.
                    fullLayout.setData(data.get(i), eduSubjectName, isUseitembank, itemBankId);
                    break;
                case 3:
                    break;
                default:
                    break;
            }


        }
        // Stops the pull-to-refresh indicator once the sections hold the new data.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void bindRetryClick() {
        // Retry reruns the whole load, so it makes the same choice between network and saved copy.
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadQuestionBank();
            }
        });
    }

    private void findViews() {
        // The base loading view is hidden because progress is shown through stateView while a
        // request runs.
        loadingHelper.hideView();
        contentLayout = (LinearLayout) findView(R.id.qbank_detail_fragment_rootView);
        swipeRefresh = (VpSwipeRefreshLayout) findView(R.id.swipe_refresh);
        // The first load starts as soon as the content views are found.
        loadQuestionBank();
    }

    /**
     * Used for both empty and failed results. showBtn turns on retry, which only a failed request
     * asks for.
     */
    public void showEmptyState(int strId, boolean showBtn) {
        stateView.hideView();
        emptyViewHelper.showView();
        emptyViewHelper.setMessage(strId);
        emptyViewHelper.setRetryVisible(showBtn);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.qbank_detail_fragment_layout);
        // A logged-out user is stored under "-1", which keeps saved lists for different users
        // apart.
        userId = UserSession.isLoggedIn() ? UserSession.getUserId() : "-1";
        // findViews must come before the refresh listener because it is what assigns swipeRefresh.
        findViews();
        bindRetryClick();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuestionBank();
            }
        });
    }

    /**
     * This is the offline path. It renders the list saved for this subject and user, and when
     * nothing is saved it falls into the no-data message.
     */
    public void loadCategories(String subject) {
        renderCategories(NewExamDao.queryFunctionList(subject, "", userId));
    }

    public void loadQuestionBank() {
        if (NetworkUtil.isConnected(activity)) {
            stateView.showView();
            // The request and its callback are built once and reused for every later load and
            // refresh.
            if (categoryRequest == null) {
                categoryRequest = new QuestionRequestFactory<>(RequestType.GET_QUESTION_BANK, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        // Checks run in this order. A failed request shows the message with retry.
                        // Empty data, a null first element, a code other than 1, or an empty
                        // category list each show it without retry. Only the first element of the
                        // result is used.
                        if (!result.getSuccess()) {
                            showEmptyState(R.string.no_question, true);
                            return;
                        }
                        List<S> data = result.getData();
                        if (data == null || data.size() == 0) {
                            showEmptyState(R.string.no_question, false);
                            return;
                        }
                        QBCourseDeatailBean first = (QBCourseDeatailBean) data.get(0);
                        if (first == null) {
                            showEmptyState(R.string.no_question, false);
                            return;
                        }
                        if (first.getCode() != 1){
                            showEmptyState(R.string.no_question, false);
                            return;
                        }
                        if (first.getCategoryList() == null || first.getCategoryList().size() == 0){
                            showEmptyState(R.string.no_question, false);
                            return;
                        }
                        // The list is saved before it is rendered, so a later offline load shows
                        // this same list.
                        NewExamDao.saveFunctionList(eduSubjectId, first.getCategoryList(), "1", userId);
                        renderCategories(first.getCategoryList());
                    }
                });
            }
            // The parameters are cleared first so the reused request does not keep values from
            // earlier loads.
            categoryRequest.getRequest().getMap().clear();
            categoryRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
            categoryRequest.getRequest().addParam("module", "1");
            categoryRequest.start();
        } else {
            loadCategories(eduSubjectId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for network checks, for building section views and for the destroyed check in
        // renderCategories.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing argument falls back to an empty string instead of null.
        eduSubjectId = arguments.getString("", "");
        eduSubjectName = arguments.getString("eduSubjectName", "");
    }

}
