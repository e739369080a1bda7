/*
 * Shows the question's related topics as a horizontal RecyclerView and opens a topic's detail
 * screen when one is tapped. The constructor builds the adapter once, and bind only swaps in the
 * new topic list.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.faqcontent.adapter.TopicAdapter;
import com.telnofen.questionlibray.faqcontent.callback.ValueCallback;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.ui.TopicDetailActivity;

import java.util.List;

/**
 * 关联话题
 */
public class TopicHolder extends BaseHolder {
    private RecyclerView topicList;
    private Context context;
    private TopicAdapter topicAdapter;

    public TopicHolder(View itemView) {
        super(itemView);

        // The context must be set before bindViews, which gives it to the layout manager.
        context = itemView.getContext();

        bindViews(itemView);
    }

    @Override
    public void bind(int position, FaqDetailResponse data) {
        // 话题
        setTopics(data.getTopicLibs());
    }

    @Override
    public void unbind() {

    }

    private void bindViews(View itemView) {
        topicList = (RecyclerView) itemView.findViewById(ResourceIds.Id.rcl_huati);
        //添加话题列表布局管理
        topicAdapter = new TopicAdapter();
        DLLinearLayoutManager reLayoutManager = new DLLinearLayoutManager(context, DLLinearLayoutManager.HORIZONTAL, false);
        topicList.setLayoutManager(reLayoutManager);
        // topicClickListener is a field initializer, so it runs before the constructor body and is
        // already set when bindViews reads it.
        topicAdapter.setOnItemClickListener(topicClickListener);
        topicList.setAdapter(topicAdapter);
    }

    public void setTopics(List<TopicLibBean> topics) {
        // Replaces the adapter's list and redraws the whole list; there are no per-item updates.
        topicAdapter.setTopics(topics);
        topicAdapter.notifyDataSetChanged();
    }


    private ValueCallback<TopicLibBean> topicClickListener = new ValueCallback<TopicLibBean>() {
        @Override
        public void onResult(TopicLibBean result) {
            // Starts TopicDetailActivity with the tapped topic's id in the "topicId" extra.
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topicId", result.getTopicID());
            context.startActivity(intent);
        }
    };
}
