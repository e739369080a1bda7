/*
 * Shows the name of each PointTest in the list as a single text row, reusing inflated rows through
 * a holder kept in the view's tag.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;

import java.util.ArrayList;

/**
 * 知识点测试的适配器
 */
public class PointTestAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PointTest> points = null;

    public PointTestAdapter(Context context, ArrayList<PointTest> points) {
        super();
        this.points = points;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows; getItem and getView index the list directly and rely on
        // getCount to bound the position.
        return points == null ? 0 : points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PointViewHolder holder;
        if (convertView == null) {
            holder = new PointViewHolder();
            convertView = inflater.inflate(R.layout.player_point_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.player_point_list_item_name);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the PointViewHolder tag it was given when first inflated in
            // the branch above.
            holder = (PointViewHolder) convertView.getTag();
        }
        PointTest point = points.get(position);
        holder.nameView.setText(point.getName());
        return convertView;
    }

    private class PointViewHolder {
        TextView nameView;
    }

}
