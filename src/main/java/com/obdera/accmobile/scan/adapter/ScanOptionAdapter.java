/*
 * Lists knowledge points by name only, with one TextView per row taken from item_scan_point_list
 * and cached in a PointNameHolder on the recycled view.
 */
package com.obdera.accmobile.scan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.entity.ScanPoint;

import java.util.List;

/**
 * 智能扫描，知识点列表
 *
 */
public class ScanOptionAdapter extends BaseAdapter {

    private List<ScanPoint> points;
    private Context context;

    public ScanOptionAdapter(List<ScanPoint> points, Context context) {
        super();
        this.points = points;
        this.context = context;
    }

    /**
     * Swaps the list reference without notifying; call notifyDataSetChanged afterwards for the
     * ListView to show the new items.
     */
    public void setData(List<ScanPoint> points) {
        this.points = points;
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PointNameHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_scan_point_list, null);
            holder = new PointNameHolder();
            holder.nameText = (TextView) view.findViewById(R.id.scan_point_name_txt);
            view.setTag(holder);
        } else {
            holder = (PointNameHolder) view.getTag();
        }
        // The name is set on every bind, so a recycled row always shows the point at its current
        // position.
        holder.nameText.setText(points.get(position).getPointName());
        return view;
    }

    static class PointNameHolder {
        public TextView nameText;

    }
}
