/*
 * Shows the user's unfinished exam records for one subject from UnDoneRecordDao and reopens one
 * when it is tapped. onInit only builds the list and listeners; onResume does the loading, so the
 * records are re-read each time the fragment returns to the foreground. loadData puts a fresh list
 * into both the records field and the adapter. The click listener reads that field at click time,
 * so positions match the list last shown.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.newexam.adapter.AccomplishAdapter;
import com.obdera.accmobile.newexam.adapter.RecordUnDoneAdapter;
import com.obdera.accmobile.newexam.database.UnDoneRecordDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UndoneAccomplishFragment<S> extends DisposableBaseFragment {
    private LRecyclerView recyclerView;
    private String bizCode;
    private String eduSubjectId;
    private String subjectId;
    private Context context;

    /**
     * After any loadData call this is non-null, because a null DAO result is replaced with an
     * empty list.
     */
    private List<RecordUnDoneBean> records;
    private com.obdera.accmobile.newexam.adapter.RecordUnDoneAdapter adapter;

    /**
     * The three argument keys here must match the keys onCreate reads.
     */
    public static UndoneAccomplishFragment newInstance(String bizCode, String eduSubjectId, String subjectId) {
        UndoneAccomplishFragment fragmentFragment = new UndoneAccomplishFragment<>();
        Bundle bundle = new Bundle();
        bundle.putString("eduSubjectID", eduSubjectId);
        bundle.putString("bizCode", bizCode);
        bundle.putString("subjectID", subjectId);
        fragmentFragment.setArguments(bundle);
        return fragmentFragment;
    }


    /**
     * 初始化监听
     */
    private void initListeners() {
        adapter.setOnItemClickListener(
                new AccomplishAdapter.OnDetailClickListener() {
                    @Override
                    public void onDetailClick(View view, int position) {
                        // Passes the tapped record's fields to launchRecordExam, converting
                        // paperViewID to a string and parsing cmd as an int.
                        ExamIntentFactory.launchRecordExam(
                                context,
                                records.get(position).getCourseID(),
                                eduSubjectId,
                                String.valueOf(records.get(position).getPaperViewID()),
                                records.get(position).getBizID(),
                                records.get(position).getBizCode(),
                                records.get(position).getTitle(),
                                records.get(position).getSubtitle(),
                                Integer.parseInt(records.get(position).getCmd()),
                                true);
                    }
                }
        );

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also shows progressHelper before re-reading the DAO.
                progressHelper.showView();
                loadData();
            }
        });
    }

    private void initView() {
        loadingHelper.hideView();
        recyclerView = (LRecyclerView) findView(R.id.accomplish_lrecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new RecordUnDoneAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.accomplish_fragment_layout);
        initView();
        initListeners();
    }

    public void loadData() {
        // Reads the DAO synchronously on the calling thread each time.
        records = UnDoneRecordDao.getUnDoneList(UserSession.getUserId(), eduSubjectId);

        // When no records remain, the adapter is cleared and the empty view is shown.
        if (records == null || records.size() == 0) {
            // A null result becomes an empty list, so the adapter is never given null.
            if (records == null) {
                records = new ArrayList<>();
            }
            adapter.setRecords(records);
            adapter.notifyDataSetChanged();
            // A count of 0 ends the refresh header even though there are no rows.
            recyclerView.refreshComplete(0);
            progressHelper.hideView();
            emptyViewHelper.showView();
            emptyViewHelper.setMessage(R.string.newexam_accomplish_unfinish_no_data);
            emptyViewHelper.setRetryVisible(false);
            return;
        }

        adapter.setRecords(records);
        adapter.notifyDataSetChanged();

        recyclerView.refreshComplete(records != null ? records.size() : 0);

        // The empty view is hidden here, so it does not cover the list once records reappear.
        emptyViewHelper.hideView();
        progressHelper.hideView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        bizCode = bundle.getString("bizCode", "");
        eduSubjectId = bundle.getString("eduSubjectID", "");
        // A missing key yields an empty string.
        subjectId = bundle.getString("subjectID", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from a paper, so finished papers
        // drop out of the list.
        progressHelper.showView();
        loadData();
    }
}
