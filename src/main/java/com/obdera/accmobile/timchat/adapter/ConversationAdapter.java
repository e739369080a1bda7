/*
 * Feeds a ListView from one mixed list of SuperIMItem entries and draws each in the platform's
 * two-line row. The adapter keeps its own copy of the items, so changes to the caller's list show
 * only after setData, which replaces the copy and asks the list to redraw. getView chooses what to
 * show from each item's runtime class.
 */
package com.obdera.accmobile.timchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.entity.SuperIMItem;
import com.obdera.accmobile.timchat.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list: IM conversations (name, last message, unread count) and service-number topics
 * (title, release time).
 */
public class ConversationAdapter extends BaseAdapter {
    private final Context context;
    private final List<SuperIMItem> items = new ArrayList<>();

    public ConversationAdapter(Context context, List<? extends SuperIMItem> items) {
        this.context = context;
        // Copies the entries into the adapter's own list; passing a null list throws here.
        this.items.addAll(items);
    }

    public void setData(List<? extends SuperIMItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id points to a different item after setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one; only a null convertView inflates a
        // new row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView summary = (TextView) convertView.findViewById(android.R.id.text2);
        Object item = items.get(position);
        if (item instanceof Conversation) {
            Conversation conversation = (Conversation) item;
            title.setText(conversation.getName());
            long unread = conversation.getUnreadNum();
            // With 3 unread, the second line reads "(3) " followed by the summary; an unread count
            // of 0 or less shows the summary alone.
            summary.setText(unread > 0 ? "(" + unread + ") " + conversation.getLastMessageSummary() : conversation.getLastMessageSummary());
        } else if (item instanceof SNTopic) {
            SNTopic topic = (SNTopic) item;
            title.setText(topic.getTitle());
            summary.setText(topic.getMsgReleaseTime());
        }
        return convertView;
    }
}
