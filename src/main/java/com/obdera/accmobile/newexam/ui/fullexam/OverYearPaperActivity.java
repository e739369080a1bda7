/*
 * Shows the past exam papers for one subject, fetched from the server, and opens a simulated exam
 * for the paper the user taps. start puts a title and the subject id into the Intent, and
 * readExtras reads them back. initViews builds the title bar and the recycler list. loadData,
 * pull-to-refresh and the error view's retry button all call loadOverYearList with the same fixed
 * bizCode and flag. The request callback fills the adapter on success and sends every failure or
 * empty result through showErrorView. The adapter and recycler view created in initViews must
 * exist before any callback runs.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.newexam.adapter.OverYearPaperAdapter;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.OverYearListBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 描述：历年真题
 */

public class OverYearPaperActivity<S> extends BaseModelFragmentActivity {
    /**
     * Holds the loaded papers; its item click listener is replaced after each successful load.
     */
    private OverYearPaperAdapter adapter;
    private TitleBarView headerView;
    private LRecyclerView recyclerView;
    /**
     * Read from the "eduSubjectID" extra and reused by every reload path: loadData, refresh and
     * retry.
     */
    private String eduSubjectId;
    /**
     * Read from the "title" extra; when it is null or empty, initViews falls back to a default
     * title.
     */
    private String title;
    // 历年真题列表请求
    private QuestionRequestFactory<S> overYearRequest;

    /**
     * 历年真题点击进入
     */
    public static void start(Context context, String eduSubjectId) {

        // These extra keys must match the ones readExtras reads, including the upper-case "ID" in
        // "eduSubjectID".
        Intent intent = new Intent(context, OverYearPaperActivity.class);
        intent.putExtra("title", "历年真题");
        intent.putExtra("eduSubjectID", eduSubjectId);
        context.startActivity(intent);
    }

    /**
     * Written by the request callback and read by the item click listener at tap time, so a later
     * load changes which paper a given position opens.
     */
    private List<OverYearListBean> overYearList;

    /**
     * 加载历年真题试卷列表
     */
    public void loadOverYearList(final String eduSubjectId, final String bizCode, final String flag) {
        // When there is no network, no request is built, and the error view is shown with its
        // retry button visible.
        if (NetworkUtil.isNetworkAvailable(this)) {
            overYearRequest = new QuestionRequestFactory<>(RequestType.OVER_YEAR_LIST, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    // Called before any branch, so the pull-to-refresh header stops whether the
                    // request fails, returns nothing or succeeds.
                    recyclerView.refreshComplete(0);
                    if (!result.getSuccess()) {
                        showErrorView(getResources().getString(R.string.requestDefeat), true);
                        return;
                    }
                    overYearList = (List<OverYearListBean>) result.getData();
                    if (overYearList == null || overYearList.size() == 0) {
                        showErrorView(getResources().getString(R.string.no_data), false);
                        return;
                    } else if (!"1".equals(overYearList.get(0).getCode())) {
                        showErrorView(getResources().getString(R.string.no_data), false);
                        return;
                    } else {
                        adapter.setBeans(overYearList);
                        adapter.notifyDataSetChanged();
                        loadingView2.hideView();
                        // This replaces the toast listener set in initViews; until the first
                        // successful load, a tap only shows that toast.
                        adapter.setOnItemClickListener(new OverYearPaperAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Opens the tapped paper by its view id, with an empty second
                                // argument, the captured subject id and the fixed value 24.
                                ExamIntentFactory.launchSimExamByPaperView(OverYearPaperActivity.this, "", eduSubjectId, overYearList.get(position).getPaperViewID(), 24);
                            }
                        });
                    }
                }
            });
            // Parameters are added after the request is built but before start sends it.
            overYearRequest.getRequest().addParam("eduSubjectID", eduSubjectId);
            overYearRequest.getRequest().addParam("bizCode", bizCode);
            // Logged-out users also send isTry=1; logged-in users omit the parameter entirely.
            if (!UserSession.isLoggedIn()) {
                overYearRequest.getRequest().addParam("isTry", "1");
            }
            overYearRequest.getRequest().addParam("flag", flag);
            overYearRequest.start();
        } else {
            loadingView2.hideView();
            showErrorView(getResources().getString(R.string.newexam_no_data_for_over_year), true);
        }
    }

    /**
     * showError controls the retry button: network and request failures pass true, while empty or
     * non-"1" results pass false.
     */
    public void showErrorView(String message, boolean showError) {
        loadingView2.hideView();
        emptyView.showView();
        emptyView.setMessage(message);
        emptyView.setRetryVisible(showError);
        // The listener is rebound on every call; retry shows the loading view again and reloads
        // with the same fixed parameters as loadData.
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadingView2.showView();
                loadOverYearList(eduSubjectId, "A10010", "1");
            }
        });

    }

    @Override
    protected void readExtras() {
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBarView() {
        // Kept in a field because initViews and bindListeners set the title and the back button
        // through it.
        headerView = new TitleBarView(this);
        return headerView;
    }

    @Override
    protected void loadData() {
        // Only this path and retry show the loading view; pull-to-refresh relies on the list's own
        // refresh header instead.
        loadingView2.showView();
        loadOverYearList(eduSubjectId, "A10010", "1");
    }

    @Override
    protected void initViews() {
        if (TextUtils.isEmpty(title)) {
            headerView.getTitle_text().setText("历年真题");
        } else {
            headerView.getTitle_text().setText(title);
        }
        recyclerView = (LRecyclerView) findViewById(R.id.weakness_LRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new OverYearPaperAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // Temporary listener, replaced inside the load callback once data arrives.
        adapter.setOnItemClickListener(new OverYearPaperAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MessageToast.showToast(OverYearPaperActivity.this, "点击事件");
            }
        });
    }

    @Override
    protected void bindListeners() {
        // Reloads the list without showing the loading view; the callback ends the refresh with
        // refreshComplete.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOverYearList(eduSubjectId, "A10010", "1");
            }
        });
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
        // Same layout and recycler id as WeakNessActivity.
        setContentView(R.layout.activity_weak_ness);
    }

}
