/*
 * Shows the questions the user has been invited to answer. findViews binds an LRecyclerView to an
 * InvitedAdapter that reads the shared questions list, and loadData requests the data with "0" and
 * refills that same list when the response is good. loadData's callback calls notifyDataSetChanged
 * on adapter, so findViews must have run before the response arrives. A missing, failed or empty
 * response shows the empty view with one of two messages instead of the list.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.mine.adapter.InvitedAdapter;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AdoptQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 被邀请回答的问题列表
 */
public class BeInvitedListActivity extends BaseModelActivity {

    /**
     * Final and given to the adapter once, so new data must be put into this same list object with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private final List<AdoptQuestion.QuestionListBean> questions = new ArrayList<>();
    private InvitedAdapter adapter;
    private LRecyclerView listView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BeInvitedListActivity.class));
    }

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.mine_activity_common_list_layout);
    }

    @Override
    protected void findViews() {
        listView = (LRecyclerView) findViewById(ResourceIds.Id.lrv_common);
        adapter = new InvitedAdapter(this, questions);
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        // The list view gets the LRecyclerViewAdapter wrapper, while notifyDataSetChanged below is
        // called on the inner InvitedAdapter.
        listView.setAdapter(new LRecyclerViewAdapter(adapter));
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("被邀请");
        showLoading();
        PersonalRequests.requestAdoptQuestion("0", new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                dismissLoading();
                // Only a success result whose data holds at least one element counts, and its
                // first element is cast to AdoptQuestion; a failed or empty result becomes null.
                AdoptQuestion adopt = result.getSuccess() && result.getData() != null && result.getData().size() > 0
                        ? (AdoptQuestion) result.getData().get(0) : null;
                // A null result shows "网络异常". A result whose code is not 1, or whose list is null
                // or empty, shows "暂无被邀请的问题". So a response with code 0 shows the second message
                // even if it carries questions.
                if (adopt == null || adopt.getCode() != 1 || adopt.getQuestionList() == null || adopt.getQuestionList().isEmpty()) {
                    errorView.setLeftText(adopt == null ? "网络异常" : "暂无被邀请的问题");
                    showEmpty();
                    return;
                }
                // Clearing first makes a second load replace the rows instead of adding to them.
                questions.clear();
                questions.addAll(adopt.getQuestionList());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
