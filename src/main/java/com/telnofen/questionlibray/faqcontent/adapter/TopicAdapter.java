/*
 * Shows a list of topic beans as rows of text in a RecyclerView and reports the tapped topic
 * through a ValueCallback. The host sets the list and the listener; onCreateViewHolder inflates a
 * row and caches its text view once, and onBindViewHolder fills the topic name and attaches a
 * click handler that reads the listener at tap time.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.faqcontent.callback.ValueCallback;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情里问题所属的话题，点击某个话题回调它。
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder> {

    private List<TopicLibBean> topics = new ArrayList<>();
    private ValueCallback<TopicLibBean> listener;

    /**
     * Keeps the caller's list itself rather than a copy and does not notify the adapter, so
     * notifyDataSetChanged must follow; null is allowed.
     */
    public void setTopics(List<TopicLibBean> topics) {
        this.topics = topics;
    }

    public void setOnItemClickListener(ValueCallback<TopicLibBean> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.ask_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        final TopicLibBean topic = topics.get(position);
        holder.topicView.setText(topic.getTopicName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each tap, so a listener set after binding still works, and
                // a null one makes taps do nothing.
                if (listener != null) {
                    listener.onResult(topic);
                }
            }
        });
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        final TextView topicView;

        TopicHolder(View itemView) {
            super(itemView);
            topicView = (TextView) itemView.findViewById(ResourceIds.Id.tv_topic);
        }
    }
}
