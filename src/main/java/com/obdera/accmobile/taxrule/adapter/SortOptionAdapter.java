/*
 * Feeds a list of sort choices, one row per SortEntity showing its sort name, with a check mark on
 * the row whose id matches the selected SortEntity. Unlike the other option adapters, selected is
 * private here, so it changes only through the constructor and setSelected. A ViewHolder stored in
 * each row's tag lets recycled rows skip the view lookups.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.SortEntity;

import java.util.List;

public class SortOptionAdapter extends BaseAdapter {

    Context context;
    List<SortEntity> sorts;
    private SortEntity selected;
    LayoutInflater inflater;

    public SortOptionAdapter(Context context,
                             List<SortEntity> sorts,
                             SortEntity selected) {
        this.context = context;
        this.sorts = sorts;
        this.selected = selected;
        inflater = LayoutInflater.from(context);
    }

    public void setSelected(SortEntity selected) {
        // Only the field changes; rows already shown keep their marks until the list redraws them,
        // such as after notifyDataSetChanged.
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // sorts must be non-null; an empty list gives no rows.
        return sorts.size();
    }

    @Override
    public Object getItem(int position) {
        return sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.laws_search_option_select_item, null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_option_select_item_text);
            holder.markView = (ImageView) convertView
                    .findViewById(R.id.iv_option_select_item_mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SortEntity no = sorts
                .get(position);
        holder.nameView.setText(no.getSortName());
        // Only the rows whose id matches get the mark; selected must be non-null whenever any row
        // is drawn.
        if (no.getId() == selected.getId()) {
            holder.markView.setVisibility(View.VISIBLE);

        } else {
            holder.markView.setVisibility(View.GONE);

        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView markView;

    }

}
