/*
 * Backs a popup list of subject topics, with one row per topic showing its name. Rows are inflated
 * only when the list has no view to recycle. A ViewHolder is stored in each view's tag, so
 * recycled rows reuse the looked-up TextView instead of searching the view tree again.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds.Id;
import com.telnofen.questionlibray.ResourceIds.Layout2;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.List;

/**
 * 学科popwindow Adapter
 */
public class TopicPopAdapter extends BaseAdapter {

    private List<TopicLibBean> topics;

    private Context context;

    public TopicPopAdapter(Context ctx, List<TopicLibBean> topics) {
        this.context = ctx;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an error.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row ID, so IDs follow list order and change if topics are
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated against the parent without attaching and gets its holder in the
        // tag; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layout2.item_topic_pop, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinds the name on every call, because a recycled row still shows the previous topic.
        viewHolder.topicName.setText(topics.get(position).getTopicName());

        return convertView;
    }

    static class ViewHolder {
        private TextView topicName;

        public ViewHolder(View view) {
            topicName = (TextView) view.findViewById(Id.lv_item_pop);
        }
    }
}
