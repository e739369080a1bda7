/*
 * Shows the user's continue-study application records in a pull-to-refresh list and opens
 * ContinueStudyInfoFillIn for a tapped record. loadData goes through loadRecords, which checks the
 * network, shows the loading view and calls fetchRecords. The response is parsed with Gson and
 * copied into the shared list, and setAdapter then builds or refreshes the adapter; an empty
 * result or an error shows the empty view instead. An event bus message tagged
 * continueStudyRecordUpdate only sets needRefresh, and onRestart reloads when that flag is set.
 */
package com.obdera.accmobile.coursenew.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.coursenew.adapter.ContinueStudyRecordAdapter;
import com.obdera.accmobile.coursenew.entity.ContinueStudyRecordBean;
import com.obdera.accmobile.coursenew.api.CourseUpgradeApi;
import com.obdera.common.GsonHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description :继续学习报班申请记录
 */
public class ContinueStudyRecord extends BaseModelActivity {
    private LRecyclerView recyclerView;
    private ContinueStudyRecordAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * 收到更新事件后，页面重新显示时重新加载
     */
    private boolean needRefresh;
    /**
     * The adapter and the click handler both read this list, so fetchRecords clears and refills it
     * in place rather than replacing it.
     */
    private ArrayList<ContinueStudyRecordBean.ResultBean> list = new ArrayList<>();

    /**
     * Launches the page with no extras, because the records are loaded for the current session.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContinueStudyRecord.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_continue_study_record);
    }

    /**
     * An empty or null message keeps the text the empty view already has. retry sets whether the
     * reload button is visible.
     */
    private void showMessage(String message, boolean retry) {
        if (!TextUtils.isEmpty(message)) {
            emptyView.setMessage(message);
        }
        emptyView.setRetryVisible(retry);
        showErrorView();
    }

    /**
     * When there is no network, no request is sent and the no_net message is shown with retry
     * enabled.
     */
    private void loadRecords() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            fetchRecords();
        } else {
            showMessage(getResources().getString(R.string.no_net), true);
        }
    }

    /**
     * The first call creates the adapter, wraps it in an LRecyclerViewAdapter and attaches it.
     * Later calls reuse the same adapter, give it the list and notify it, so the header and
     * refresh wrapper are built only once.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ContinueStudyRecordAdapter(list);
            adapter.setOnRecordClickListener(new ContinueStudyRecordAdapter.OnRecordClickListener() {
                @Override
                public void onRecordClick(int position) {
                    // position is used directly as an index into list. A record with an empty
                    // applyId shows a server_error toast and does not open the form.
                    String applyId = list.get(position).getApplyId();
                    if (StringUtil2.isEmpty(applyId)) {
                        ToastUtil.showShort(context, R.string.server_error);
                        return;
                    }
                    ContinueStudyInfoFillIn.start(context, applyId, "");
                }
            });
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter.setRecords(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The int payload is ignored. The reload waits until the page is shown again in onRestart, not
     * when the event arrives.
     */
    @Subscriber(tag = "continueStudyRecordUpdate")
    private void isRefresh(int updateCode) {
        needRefresh = true;
    }

    @Override
    protected void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.mLRecyclerView);
        DLLinearLayoutManager mLinearLayoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        //设置头部加载样式
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Registration happens here and onDestroy undoes it, so isRefresh can receive events only
        // while the activity exists.
        registerEventBus();
    }

    public void fetchRecords() {
        CourseUpgradeApi.getInstance().getXbxxSubmitInfo(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            // The refresh indicator is stopped before parsing. If parsing fails, result stays null
            // and the method returns without changing the list or the view. With a non-empty
            // result the list content is replaced; with an empty one no_data is shown without a
            // retry button.
            public void handleResponse(String jsonObj) {
                stopRefresh();
                recyclerView.refreshComplete(0);
                ContinueStudyRecordBean result = null;
                try {
                    result = GsonHelper.getInstance().fromJson(ContinueStudyRecordBean.class, jsonObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    return;
                }
                if (!ListUtil.isEmpty(result.getResult())) {
                    list.clear();
                    list.addAll(result.getResult());
                    setAdapter();
                } else {
                    showMessage(getResources().getString(R.string.no_data), false);
                }
            }

            @Override
            public void onNext(Object jsonObj) {
                handleResponse((String) jsonObj);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {
                // An exception with no message keeps the current empty-view text, but the retry
                // button is still shown.
                showMessage(t.getMessage(), true);
                recyclerView.refreshComplete(0);
            }
        });
    }


    @Override
    protected void initListeners() {
        titleBar.getTitle_text().setText(R.string.apply_record);
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });

        ((TitleBarView)titleBar).setDividerHidden(true);
        // Pull-to-refresh and the retry button both go through loadData, so both repeat the
        // network check in loadRecords.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        emptyView.setRetryListener(new View.OnClickListener() {//加载失败，点击重新加载
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                hideErrorView();
                loadData();
            }
        });
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set only by isRefresh, so returning to the page without an update event does not reload
        // it.
        if (needRefresh) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        loadRecords();
    }
}
