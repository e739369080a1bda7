/*
 * Shows a paged, pull-to-refresh list of completed paper records for one subject. The records come
 * from the server when the network is up and from the local NewExamDao2 query otherwise. onCreate
 * reads bizCode and eduSubjectId from the arguments, onAttach caches the host activity as context,
 * and onInit builds the list and starts the first load. Each trigger sets startIndex, endIndex and
 * loadMode before calling loadData, which hands its result to showRecords. showRecords then
 * replaces or appends to the shared papers list, and tapping a row opens that paper's exam screen
 * only while online.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.AccomplishAdapter;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.StudyRecordBean;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * S is the element type the request callback delivers; loadData casts that data list to
 * StudyRecordBean records before showing it.
 */
public class AccomplishFragment<S> extends DisposableBaseFragment {
    private LRecyclerView recyclerView;
    private String bizCode;
    private String eduSubjectId;
    private Context context;
    /**
     * startIndex and endIndex form the row window sent both to the server and to the offline
     * query; a refresh resets it to 0..25 and each load-more moves it past the previous end.
     */
    private int startIndex;
    private int endIndex;
    /**
     * These are final ints with constant initializers, so they are constant variables and can
     * serve as case labels in the switch in showRecords.
     */
    private final int modeRefresh = 0;
    private final int modeLoadMore = 1;
    /**
     * Decides whether the next showRecords call replaces papers (refresh) or appends to it (load
     * more).
     */
    private int loadMode;

    /**
     * Accumulated rows shared by the adapter and the click handler, so adapter positions index
     * straight into this list.
     */
    private List<StudyRecordBean.PapersBean> papers = new ArrayList<>();
    private com.obdera.accmobile.newexam.adapter.AccomplishAdapter adapter;
    private com.obdera.accmobile.newexam.request.QuestionRequestFactory<S> request;

    /**
     * The argument keys here must match the keys onCreate reads, or the fields fall back to empty
     * strings.
     */
    public static AccomplishFragment newInstance(String bizCode, String eduSubjectId) {
        AccomplishFragment fragmentFragment = new AccomplishFragment<>();
        Bundle bundle = new Bundle();
        bundle.putString("eduSubjectID", eduSubjectId);
        bundle.putString("bizCode", bizCode);
        fragmentFragment.setArguments(bundle);
        return fragmentFragment;
    }

    /**
     * The retry button appears only when visible is true, which loadData uses for a failed
     * request; refreshComplete is still called so the refresh header or load-more footer stops
     * spinning.
     */
    private void showEmpty(String hint, boolean visible) {
        progressHelper.hideView();
        emptyViewHelper.showView();
        emptyViewHelper.setMessage(hint);
        emptyViewHelper.setRetryVisible(visible);
        recyclerView.refreshComplete(papers.size());
    }

    /**
     * Only the first StudyRecordBean in the list is read, and its getPapers() supplies the rows
     * for this page.
     */
    private void showRecords(List<StudyRecordBean> studyRecord) {
        // If the host activity is already gone, returns before touching any view or resource.
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }

        if (studyRecord == null || studyRecord.size() == 0) {
            showEmpty(context.getResources().getString(R.string.newexam_accomplish_no_data), false);
            return;
        }

        StudyRecordBean record = studyRecord.get(0);
        if (record == null) {
            showEmpty(context.getResources().getString(R.string.newexam_accomplish_no_data), false);
            return;
        }
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }

        List<StudyRecordBean.PapersBean> paperBeans = record.getPapers();
        switch (loadMode) {
            case modeRefresh:
                // An empty first page shows the empty view and returns before the list is redrawn.
                if (ListUtil.isEmpty(paperBeans)) {
                    showEmpty(context.getResources().getString(R.string.newexam_accomplish_no_data), false);
                    return;
                } else {
                    papers.clear();
                    papers.addAll(paperBeans);
                }
                break;
            case modeLoadMore:
                // An empty load-more page adds nothing but still falls through, so the list is
                // redrawn and refreshComplete gets the unchanged total.
                if (paperBeans != null && paperBeans.size() > 0) {
                    papers.addAll(paperBeans);
                }
                break;
        }

        emptyViewHelper.hideView();
        progressHelper.hideView();

        adapter.setPapers(papers);
        adapter.notifyDataSetChanged();

        // Passes the total row count, not this page's count, for example 26 after one full refresh
        // plus 0 from an empty next page.
        recyclerView.refreshComplete(papers.size());

        // The listener is set again on each successful show and reads papers when clicked, so it
        // always indexes the current list.
        adapter.setItemClickListener(
                new AccomplishAdapter.OnDetailClickListener() {
                    @Override
                    public void onDetailClick(View view, int position) {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            ExamIntentFactory.launchExamWithScreenShot(context, eduSubjectId, 15, String.valueOf(papers.get(position).getBizID()), papers.get(position).getSerialID(), papers.get(position).getSpendTime());
                        } else {
                            EbookUtils.showShortToast(context, ModelApplication.getInstance().getString(R.string.global_no_internet));
                        }
                    }
                }
        );
    }

    /**
     * The RecordView is given the LRecyclerViewAdapter wrapper, while the inner adapter is kept in
     * the field for later data updates.
     */
    private void initView() {
        loadingHelper.hideView();
        recyclerView = (LRecyclerView) findView(R.id.accomplish_lrecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new AccomplishAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        // Must run after recyclerView is assigned, since every listener is attached to it or to
        // emptyViewHelper.
        initListeners();
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                startIndex = 0;
                endIndex = 25;
                loadMode = modeRefresh;
                loadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Worked example: after a refresh to 0..25 the first load-more asks for 26..51,
                // and the next asks for 52..77.
                startIndex = endIndex + 1;
                endIndex = startIndex + 25;
                loadMode = modeLoadMore;
                loadData();
            }
        });

        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike pull-to-refresh, where the list header shows progress, the retry path
                // shows progressHelper before reloading.
                ViewClickTracker.onClick(v);
                startIndex = 0;
                endIndex = 25;
                loadMode = modeRefresh;
                progressHelper.showView();
                loadData();
            }
        });
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.accomplish_fragment_layout);
        initView();
        startIndex = 0;
        endIndex = 25;
        loadMode = modeRefresh;
        progressHelper.showView();
        loadData();
    }

    /**
     * Online, builds a GET_DO_TOPIC_RECORD request whose callback reaches showRecords; offline,
     * queries NewExamDao2 synchronously with the same window and calls showRecords directly.
     */
    public void loadData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            request = new com.obdera.accmobile.newexam.request.QuestionRequestFactory<>(RequestType.GET_DO_TOPIC_RECORD, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    // A failed request shows the empty view with the retry button, leaving papers
                    // as it was.
                    if (!result.getSuccess()) {
                        showEmpty(context.getResources().getString(R.string.requestDefeat), true);
                        return;
                    }
                    List<S> data = result.getData();
                    showRecords((List<StudyRecordBean>) data);
                }
            });
            request.getRequest().addParam("bizCode", bizCode);
            request.getRequest().addParam("eduSubjectID", eduSubjectId);
            request.getRequest().addParam("userID", UserSession.getUserId());
            request.getRequest().addParam("startIndex", String.valueOf(startIndex));
            request.getRequest().addParam("endIndex", String.valueOf(endIndex));
            request.getRequest().addParam("typeID", "1");
            request.start();

        } else {
            // The user id and window bounds go to the local query as strings, the same values the
            // network request sends.
            List<StudyRecordBean> studyRecord = NewExamDao2.queryAccomplish(eduSubjectId, UserSession.getUserId(), String.valueOf(startIndex), String.valueOf(endIndex));
            Logger.debug(TAG, "getNetData local data size: " + ListUtil.size(studyRecord));
            showRecords(studyRecord);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity rather than the parameter; it is used for resources, network
        // checks and launching screens.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects arguments set through newInstance; a missing key yields an empty string.
        bizCode = bundle.getString("bizCode", "");
        eduSubjectId = bundle.getString("eduSubjectID", "");
    }
}
