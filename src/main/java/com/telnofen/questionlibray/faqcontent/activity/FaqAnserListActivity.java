/*
 * Shows the experts who answered one question through BaseModelActivity's hook methods. initParams
 * reads the question id, and findViews wires an ExpertListAdapter over the answerers list into an
 * LRecyclerView. loadData sets the title, requests the answer list and fills that list. loadData
 * relies on questionId and adapter being set by the earlier hooks.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.expert.adapter.ExpertListAdapter;
import com.telnofen.questionlibray.expert.model.ExpertApi;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.ExpertListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢答了某个问题的专家列表（intent 的 questionID）
 */
public class FaqAnserListActivity extends BaseModelActivity {

    /**
     * Shared by reference with the adapter; refilling it in place and notifying is how new data
     * reaches the screen.
     */
    private final List<ExpertListEntity.ExpertListBean> answerers = new ArrayList<>();
    private ExpertListAdapter adapter;
    private String questionId;

    @Override
    protected void initParams() {
        questionId = getIntent().getStringExtra("questionID");
    }

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.mine_activity_common_list_layout);
    }

    @Override
    protected void findViews() {
        LRecyclerView listView = (LRecyclerView) findViewById(ResourceIds.Id.lrv_common);
        adapter = new ExpertListAdapter(this, answerers);
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        // LRecyclerViewAdapter wraps the expert adapter, and the inner adapter is the one notified
        // later.
        listView.setAdapter(new LRecyclerViewAdapter(adapter));
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("抢答的专家");
        showLoading();
        ExpertApi.requestAnswerList("0", questionId, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                dismissLoading();
                // Uses the first data item only when the call succeeded and returned data; any
                // other case yields null.
                ExpertListEntity entity = result.getSuccess() && result.getData() != null && result.getData().size() > 0
                        ? (ExpertListEntity) result.getData().get(0) : null;
                if (entity == null || entity.getExpertList() == null || entity.getExpertList().isEmpty()) {
                    // A null entity means the request failed and shows 网络异常; a response with no
                    // experts shows 暂无抢答的专家 instead.
                    errorView.setLeftText(entity == null ? "网络异常" : "暂无抢答的专家");
                    showEmpty();
                    return;
                }
                // Clearing first means a repeated load replaces the list rather than appending to
                // it.
                answerers.clear();
                answerers.addAll(entity.getExpertList());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
