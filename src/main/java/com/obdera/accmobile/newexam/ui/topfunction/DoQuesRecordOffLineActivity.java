/*
 * Lists the exam results saved on the device for papers taken without a network, for the current
 * user and the subject from the intent. loadRecords queries NoNetSubmitDao, replaces the records
 * field and either fills the adapter or shows the empty view. It runs from loadData, from
 * pull-to-refresh and from the EventBus subscriber. The right button hands every stored paper to
 * SubmitQuestionUtils when the network is up. The subscriber reloads only when a bundle with state
 * 1 arrives under its tag. The activity registers with EventBus in initLayout and unregisters in
 * onDestroy.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.DoQuesRecordAdapter;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.doquestion.action.SubmitQuestionUtils;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DoQuesRecordOffLineActivity extends BaseModelFragmentActivity {

    private LRecyclerView recyclerView;
    private DoQuesRecordAdapter adapter;
    private String eduSubjectId;
    /**
     * The list last loaded by loadRecords; item clicks index into it, so it must stay the same
     * list the adapter was given.
     */
    private List<NewExamResultBean> records;

    @Override
    protected void initData() {
        // Taken from the intent without a check; a null value flows unchanged into the DAO query
        // and the submit call.
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    @Override
    protected void loadData() {
        loadRecords();
    }

    @Override
    protected void initView() {
        actionBarHelper.getTitle_text().setText("离线做题记录");
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                DoQuesRecordOffLineActivity.this.finish();
            }
        });
        actionBarHelper.getRight_button().setText("提交");
        actionBarHelper.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isNetworkAvailable(DoQuesRecordOffLineActivity.this)) {
                    // Submission results are not handled here; the list changes only when
                    // loadRecords runs again.
                    SubmitQuestionUtils.submitOfflinePapers(DoQuesRecordOffLineActivity.this, eduSubjectId);
                } else {
                    ToastUtil.showShort(DoQuesRecordOffLineActivity.this, R.string.no_net);
                }
            }
        });

        recyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);

        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        adapter = new DoQuesRecordAdapter();
        // The view gets the wrapper, while the inner adapter keeps the rows and the item click
        // listener used in initListener.
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

    }

    @Override
    protected void initListener() {
        // The adapter is created in initView, so initListener must run after it or this line
        // throws NullPointerException.
        adapter.setOnItemClickListener(new DoQuesRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores clicks before any load and stale positions, e.g. position 3 when records
                // holds 3 items.
                if (records == null || position < 0 || position >= records.size()) {
                    return;
                }
                NewExamResultBean bean = records.get(position);
                // Integer.parseInt throws NumberFormatException if the stored cmd is null or not
                // numeric.
                ExamIntentFactory.launchOfflineExam(
                        DoQuesRecordOffLineActivity.this,
                        records.get(position).getEduSubjectID(),
                        bean.getBizID(),
                        bean.getBizCode(),
                        bean.getPaperViewID(),
                        Integer.parseInt(bean.getCmd()),
                        bean.getSpendTime() + "",
                        22
                );
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading view is hidden again on both branches of loadRecords.
                loadingView.showView();
                loadRecords();
            }
        });

    }

    @Override
    protected void initLayout() {
        // Registered before the content view is set, and paired with unregister in onDestroy so no
        // events reach a destroyed activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_do_ques_record_off_line);
    }

    public void loadRecords() {
        // Each call replaces the list with a fresh query filtered by user id and subject.
        records = NoNetSubmitDao.getNoNetSubmits(UserSession.getUid(), eduSubjectId);
        // On the empty path refreshComplete is called with zero.
        if (records == null || records.size() == 0) {
            recyclerView.refreshComplete(0);
            loadingView.hideView();
            emptyView.showView();
            emptyView.setMessage("没有记录,快去做题吧");
            // With retry hidden, the list can reload only through pull-to-refresh or the sync
            // event.
            emptyView.setRetryVisible(false);
        } else {
            adapter.setResults(records);
            adapter.notifyDataSetChanged();
            // Reports the row count to end the refresh, e.g. 5 stored papers give
            // refreshComplete(5).
            recyclerView.refreshComplete(records == null ? 0 : records.size());
            loadingView.hideView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "DoQuesRecordOffLineDateFresh")
    public void onEventMainThread(Bundle bundle) {
        // A bundle without "state" reads as 0 and counts as failure; only 1 shows success and
        // reloads.
        if (1 == bundle.getInt("state", 0)) {
            ToastUtil.showShort(this, "离线做题记录同步成功");
            loadRecords();
        } else {
            ToastUtil.showShort(this, "离线做题记录同步失败");
        }
    }
}
