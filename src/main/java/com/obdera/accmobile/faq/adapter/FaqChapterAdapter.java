/*
 * Supplies one row per chapter, showing the chapter name. A null list is treated as empty, and row
 * ids are positions.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.faq.entity.FaqChapterMsg;

import java.util.List;

/**
 * The chapters of a chapter form, one name a row.
 */
public class FaqChapterAdapter extends BaseAdapter {

    private final Context context;
    private final List<FaqChapterMsg> items;

    public FaqChapterAdapter(Context context, List<FaqChapterMsg> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks for an item from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public FaqChapterMsg getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so they are not stable if the chapter list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflated when no row can be reused; a reused row just gets its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getChapterName());
        return convertView;
    }
}
