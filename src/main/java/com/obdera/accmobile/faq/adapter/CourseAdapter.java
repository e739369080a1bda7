/*
 * Supplies one row per question board, showing the board name. A null list is treated as empty,
 * and row ids are positions.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.faq.entity.Board;

import java.util.List;

/**
 * The boards (courses) the user can ask in, one name a row.
 */
public class CourseAdapter extends BaseAdapter {

    private final Context context;
    private final List<Board> items;

    public CourseAdapter(Context context, List<Board> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null gives zero rows, so getItem and getView are never reached with a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Board getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The built-in layout's root is a TextView, so the inflated view can be cast directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getBoardName());
        return convertView;
    }
}
