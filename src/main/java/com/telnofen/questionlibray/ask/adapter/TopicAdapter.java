/*
 * Shows topics as toggleable chips, of which at most five can be chosen through taps. chosenTopics
 * holds the current choice and is matched by topic name throughout; selectedTopics, if set, seeds
 * it while rows are bound. Each tap and each preselection posts chosenTopics.size() on the default
 * EventBus with the tag "up_title". The adapter registers itself with EventBus when constructed
 * and stays registered until unregisterEvents() is called. Each chip's selected state lives in its
 * TextView tag as a Boolean.
 */
package com.telnofen.questionlibray.ask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.theme.ThemeColors;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    private static final String TAG = "c";
    private List<TopicLibBean> topics;

    private Context context;
    
    /**
     * Topics to show as already chosen; only their names are compared.
     */
    private ArrayList<TopicLibBean> selectedTopics;

    /**
     * getChosenTopics returns this same list, so callers see later changes.
     */
    private List<TopicLibBean> chosenTopics = new ArrayList<>();

    public TopicAdapter() {
        EventBus.getDefault().register(this);
    }
    public List<TopicLibBean> getChosenTopics() {
        return chosenTopics;
    }

    public void setSelectedTopics(ArrayList<TopicLibBean> selectedTopics) {
        this.selectedTopics = selectedTopics;
    }

    public void setTopics(List<TopicLibBean> topics) {
        this.topics = topics;
    }
    @Override
    public int getItemCount() {
        if (topics == null) {
            return 0;
        }
        return topics.size();
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.ask_topic_item, parent, false);

        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, final int position) {
        final TopicLibBean topic = topics.get(position);
        // Reset from chosenTopics first so a recycled holder doesn't keep the previous topic's
        // state.
        holder.topicView.setTag(isChosen(topic));
        // Preselection runs on every bind; a topic already in chosenTopics is not added again.
        // Topics match by name.
        if (selectedTopics != null) {
            try {
                for (TopicLibBean selectedTopic : selectedTopics) {
                    // A null name on the bound topic throws here; the catch below logs it and
                    // skips the rest of preselection for this row.
                    if (topic.getTopicName().equals(selectedTopic.getTopicName()) && !isChosen(topic)) {
                        holder.topicView.setTag(true);
                        chosenTopics.add(topic);
                        EventBus.getDefault().post(chosenTopics.size(), "up_title");
                    }
                }
            } catch (Exception e) {

                Logger.error(TAG, TAG + "onBindViewHolder: ");
            }
        }
        holder.topicView.setText(topic.getTopicName());
        // The tag holds the selected state and is set from chosenTopics on every bind.
        if (!(boolean)holder.topicView.getTag()){
            holder.topicView.setTextColor(ThemeColors.defaultTextColor);
            holder.topicView.setBackgroundResource(ResourceIds.DrawableIds.ask_topic_unselect_bg);
        } else {
            holder.topicView.setTextColor(Color.WHITE);
            holder.topicView.setBackgroundResource(ResourceIds.DrawableIds.ask_topic_select_bg);
        }
        holder.topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag decides the direction of the toggle.
                if ((boolean) holder.topicView.getTag()) {
                    holder.topicView.setTextColor(ThemeColors.defaultTextColor);
                    holder.topicView.setBackgroundResource(ResourceIds.DrawableIds.ask_topic_unselect_bg);
                    holder.topicView.setTag(false);
                    // Removes every entry with the same name.
                    for (int i = 0; i < chosenTopics.size(); i++) {
                        TopicLibBean chosenTopic = chosenTopics.get(i);
                        if (topic.getTopicName().equals(chosenTopic.getTopicName())) {
                            chosenTopics.remove(i);
                            // Stepping back re-examines the element that moved into slot i after
                            // the removal.
                            i--;
                        }
                    }

                    EventBus.getDefault().post(chosenTopics.size(), "up_title");
                } else {
                    //选中状态,判断选择的个数
                    if (chosenTopics.size() >= 5) {
                        ToastUtil.showCentered(context, "最多选择5个话题");
                    } else {
                        holder.topicView.setTextColor(Color.WHITE);
                        holder.topicView.setBackgroundResource(ResourceIds.DrawableIds.ask_topic_select_bg);
                        holder.topicView.setTag(true);
                        chosenTopics.add(topic);
                    }
                    EventBus.getDefault().post(chosenTopics.size(), "up_title");
                }
            }
        });
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView topicView;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            topicView = itemView.findViewById(ResourceIds.Id.tv_topic);
            // Gives the tag a Boolean before any bind, since the (boolean) casts need a non-null
            // value.
            topicView.setTag(false);
        }
    }

    /**
     * Call when the adapter is discarded; otherwise the registration made in the constructor keeps
     * it on the EventBus.
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A linear scan comparing names, so two topic objects with equal names count as the same
     * topic.
     */
    private boolean isChosen(TopicLibBean topic) {
        for (TopicLibBean chosenTopic : chosenTopics) {
            if (topic.getTopicName().equals(chosenTopic.getTopicName())) {
                return true;
            }
        }
        return false;
    }
}
