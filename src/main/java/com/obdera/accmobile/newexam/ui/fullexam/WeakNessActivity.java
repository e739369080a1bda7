/*
 * Shows the weak knowledge points of one subject, fetched from the server, and opens a practice
 * exam for the point the user taps. readExtras takes the subject id and an optional title, and
 * initViews builds a list with pull-to-refresh turned off. loadData and the error view's retry
 * button both call loadWeakPoints. The callback expects a single WeakNessBean as the first data
 * element, takes the points and the course id from it, and fills the adapter. Each failure or
 * empty case goes to showErrorView instead.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.newexam.adapter.WeakNessAdapter;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.WeakNessBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 描述：考点查漏、薄弱环节主页面
 */

public class WeakNessActivity<S> extends BaseModelFragmentActivity {
    private WeakNessAdapter adapter;
    private TitleBarView headerView;
    private LRecyclerView recyclerView;
    private String eduSubjectId;
    private String titleName;
    /**
     * Replaced by each call to loadWeakPoints.
     */
    private QuestionRequestFactory<S> weakNessRequest;
    /**
     * Taken from the latest successful response and read when an item is tapped.
     */
    private String courseId;

    /**
     * The retry button shows only when showError is true; retry calls loadWeakPoints, which shows
     * the loading view itself.
     */
    public void showErrorView(String message, boolean showError) {
        loadingView2.hideView();
        emptyView.showView();
        emptyView.setMessage(message);
        emptyView.setRetryVisible(showError);
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadWeakPoints();
            }
        });
    }

    @Override
    protected void readExtras() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // This activity reads "titleName", not the "title" key that OverYearPaperActivity uses.
        titleName = getIntent().getStringExtra("titleName");
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBarView() {
        headerView = new TitleBarView(this);
        return headerView;
    }

    @Override
    protected void loadData() {
        loadWeakPoints();
    }

    @Override
    protected void initViews() {
        if (TextUtils.isEmpty(titleName)) {
            headerView.getTitle_text().setText("薄弱知识点");
        } else {
            headerView.getTitle_text().setText(titleName);
        }
        recyclerView = (LRecyclerView) findViewById(R.id.weakness_LRecyclerView);
        // 禁用下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new WeakNessAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void bindListeners() {
        // Only the back button is bound here; item clicks are bound after data loads.
        headerView.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_weak_ness);
    }

    /**
     * 请求薄弱知识点
     */
    public void loadWeakPoints() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Shown here so that both the first load and retry display progress.
            loadingView2.showView();
            weakNessRequest = new QuestionRequestFactory<>(RequestType.GET_WEAK_POINTS, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {

                    if (!result.getSuccess()) {
                        showErrorView(getResources().getString(R.string.requestDefeat), true);
                        return;
                    }
                    List<S> dataList = result.getData();
                    if (dataList == null || dataList.size() == 0) {
                        showErrorView(getResources().getString(R.string.no_data), false);
                        return;
                    }
                    // Only the first element is used, cast to WeakNessBean; the other elements are
                    // ignored.
                    final WeakNessBean weakNessBean = (WeakNessBean) dataList.get(0);
                    if (weakNessBean == null) {
                        showErrorView(getResources().getString(R.string.no_data), false);
                        return;
                    } else if (!"1".equals(weakNessBean.getCode())) {
                        showErrorView(getResources().getString(R.string.no_data), false);
                        return;
                    } else {
                        final List<WeakNessBean.GetWeakPointsBean> points = weakNessBean.getGetWeakPoints();
                        // Stored before the points check, so a response with an empty points list
                        // still updates courseId.
                        courseId = weakNessBean.getCourseID();
                        // An empty points list shows the no_question message instead of no_data,
                        // and retry stays hidden.
                        if (points == null || points.size() == 0) {
                            showErrorView(getResources().getString(R.string.no_question), false);
                            return;
                        }
                        // 刷新列表数据
                        adapter.setItems(points);
                        adapter.notifyDataSetChanged();
                        loadingView2.hideView();
                        // The listener captures this response's points list; tapping position 2,
                        // for example, launches with points.get(2).getPointID(), the stored
                        // courseId, the subject id and the fixed value 19.
                        adapter.setOnItemClickListener(new WeakNessAdapter.WeakNessItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ExamIntentFactory.launchExamByPointIdDefault(WeakNessActivity.this, courseId, eduSubjectId, points.get(position).getPointID(), 19);
                            }
                        });
                    }
                }
            });
            // The subject id is the only parameter this request sends.
            weakNessRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
            weakNessRequest.start();
        } else {
            loadingView2.hideView();
            showErrorView(getResources().getString(R.string.newexam_no_data_for_weak_ness), true);

        }
    }
}
