/*
 * Adapter that shows push messages as two-line rows built in code, with the title above the date
 * and unread titles in bold. Rows are recycled through convertView. Each bind rewires the row's
 * click to the message now shown in it and hands that message to the optional
 * OnMessageClickListener.
 */
package com.obdera.accmobile.jpush.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.push.model.PushMessage;

import java.util.List;

/**
 * 通知中心的消息列表：每行标题与时间，未读的标题加粗；点击交给 OnMessageClickListener。
 */
public class MessageAdapter extends BaseAdapter {

    public interface OnMessageClickListener {
        void onMessageClick(PushMessage item);
    }

    private final Context context;
    private final List<PushMessage> items;
    private final OnMessageClickListener listener;

    public MessageAdapter(Context context, List<PushMessage> items, OnMessageClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never calls getItem on it.
        return items == null ? 0 : items.size();
    }

    @Override
    public PushMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every convertView comes from rows made below: a vertical layout
        // whose child 0 is the title and child 1 is the date.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        final PushMessage item = getItem(position);
        TextView title = (TextView) row.getChildAt(0);
        TextView date = (TextView) row.getChildAt(1);
        title.setText(item.getPushTitle());
        // isRead 0 means unread and gives bold; any other value gives normal weight, which also
        // resets recycled rows.
        title.setTypeface(null, item.getIsRead() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        date.setText(item.getPushDate());
        // Set on every bind, since a recycled row would otherwise report the message it showed
        // before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick(item);
                }
            }
        });
        return row;
    }
}
