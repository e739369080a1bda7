/*
 * Lists exam results saved while offline for the current user and subject, read from
 * NoNetSubmitDao, and lets the user submit them all at once or reopen one. initView builds the
 * list, performs the first load, and wires pull-to-refresh and the submit button. loadData
 * re-reads the DAO on each call and swaps the result into the adapter and the results field. The
 * fragment stays registered on EventBus from onCreate to onDestroy and listens on the
 * "DoQuesRecordOffLineDateFresh" tag, where a state of 1 reports a successful sync and triggers a
 * reload.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.adapter.DoQuesRecordAdapter;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.doquestion.action.SubmitQuestionUtils;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：离线做题记录Fragment
 */

public class OfflineAccomplishFragment extends DisposableBaseFragment {
    private LRecyclerView recyclerView;
    /**
     * Replaced on every load; the item click handler reads this field, so positions match the last
     * list shown.
     */
    private List<NewExamResultBean> results;
    private String bizCode;
    private String eduSubjectId;
    private com.obdera.accmobile.newexam.adapter.DoQuesRecordAdapter adapter;
    private TextView submitButton;
    private Context context;

    /**
     * The argument keys here must match the keys onCreate reads back.
     */
    public static OfflineAccomplishFragment newInstance(String bizCode, String eduSubjectId) {
        OfflineAccomplishFragment offlineAccomplishFragment = new OfflineAccomplishFragment();

        Bundle bundle = new Bundle();
        bundle.putString("eduSubjectID", eduSubjectId);
        bundle.putString("bizCode", bizCode);
        offlineAccomplishFragment.setArguments(bundle);

        return offlineAccomplishFragment;
    }


    private void initView() {
        loadingHelper.hideView();
        submitButton = (TextView) findView(R.id.tv_accomplish_submit);
        recyclerView = (LRecyclerView) findView(R.id.accomplish_lrecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new DoQuesRecordAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        // The first load happens here, before the listeners are attached, so onInit needs no
        // separate load call.
        loadData();

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Submitting needs the network; otherwise only a toast is shown and nothing is
                // submitted.
                if (NetworkUtil.isNetworkAvailable(getHostContext())) {
                    // Both the progress view and a loading dialog are shown before the offline
                    // papers are submitted for this subject.
                    progressHelper.showView();
                    EbookUtils.showLoading(getActivity());
                    SubmitQuestionUtils.submitOfflinePapers(context, eduSubjectId);
                } else {
                    MessageToast.showToast(getActivity(), R.string.no_net);
                }
            }
        });
    }


    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.accomplish_off_line_fragment_layout);
        initView();
    }

    public void loadData() {
        // Progress is shown at the start and hidden on both the empty path and the filled path.
        progressHelper.showView();
        results = NoNetSubmitDao.getNoNetSubmits(UserSession.getUserId(), eduSubjectId);

        // No saved results shows the empty view without a retry button and ends the refresh with a
        // count of 0.
        if (null == results || results.size() == 0) {
            progressHelper.hideView();
            emptyViewHelper.showView();
            emptyViewHelper.setMessage(R.string.newexam_accomplish_off_line_no_data);
            emptyViewHelper.setRetryVisible(false);
            recyclerView.refreshComplete(0);
            return;
        }

        adapter.setResults(results);
        adapter.notifyDataSetChanged();

        recyclerView.refreshComplete(results != null ? results.size() : 0);

        emptyViewHelper.hideView();
        progressHelper.hideView();
        adapter.setOnItemClickListener(
                new DoQuesRecordAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ignores positions outside the current results, for example position 3
                        // when only 3 results exist.
                        if (results == null || position < 0 || position >= results.size()) {
                            return;
                        }
                        NewExamResultBean resultsBean = results.get(position);
                        // cmd is parsed to an int and spendTime is turned into a string by
                        // concatenation before launching.
                        ExamIntentFactory.launchOfflineExam(context, eduSubjectId, resultsBean.getBizID(), resultsBean.getBizCode(), resultsBean.getPaperViewID(), Integer.parseInt(resultsBean.getCmd()), resultsBean.getSpendTime() + "", 22);
                    }
                }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        bizCode = bundle.getString("bizCode", "");
        eduSubjectId = bundle.getString("eduSubjectID", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "DoQuesRecordOffLineDateFresh")
    public void onEventMainThread(Bundle bundle) {
        // A missing "state" defaults to 0 and is treated as a failure; only 1 shows the success
        // toast and reloads the list.
        if (1 == bundle.getInt("state", 0)) {
            MessageToast.showToast(context, "离线做题记录同步成功");
            loadData();
        } else {
            MessageToast.showToast(context, "离线做题记录同步失败");
        }
    }
}
