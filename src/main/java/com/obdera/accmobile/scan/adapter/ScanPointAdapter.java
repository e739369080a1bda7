/*
 * Shows knowledge point search results: each row binds a ScanPoint's name, its course count and
 * FAQ count with fixed Chinese unit suffixes, and its level as a RatingBar rating. Rows are
 * inflated once and recycled through a PointHolder stored as the view tag, and every field is set
 * again on each bind.
 */
package com.obdera.accmobile.scan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.entity.ScanPoint;

import java.util.List;

/**
 * 智能扫描知识点搜索结果
 *
 */
public class ScanPointAdapter extends BaseAdapter {

    private Context context;
    private List<ScanPoint> points;

    public ScanPointAdapter(List<ScanPoint> points, Context context) {
        super();
        this.points = points;
        this.context = context;
    }

    /**
     * Only the reference changes; notifyDataSetChanged must follow for the list to redraw.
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
        PointHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_scan_point_result_list, null);
            holder = new PointHolder();
            holder.nameText = (TextView) view.findViewById(R.id.search_point_name);
            holder.courseNumText = (TextView) view.findViewById(R.id.search_course_num);
            holder.faqNumText = (TextView) view.findViewById(R.id.search_faq_num);
            holder.importanceBar = (RatingBar) view.findViewById(R.id.point_importance_bar);
            view.setTag(holder);
        } else {
            holder = (PointHolder) view.getTag();
        }
        ScanPoint point = points.get(position);
        holder.nameText.setText(point.getPointName());
        // Each count is concatenated as a number ahead of its unit text, so a course count of 3
        // yields "3个课程" and an FAQ count of 0 yields "0个精彩答疑".
        holder.courseNumText.setText(point.getCourseCnt() + "个课程");
        holder.faqNumText.setText(point.getFaqCnt() + "个精彩答疑");
        // The point level is passed to setRating as is, with no scaling, so the number of filled
        // stars follows the level directly.
        holder.importanceBar.setRating(point.getPointLevel());
        return view;
    }

    static class PointHolder {
        TextView nameText;
        RatingBar importanceBar;
        TextView courseNumText;
        TextView faqNumText;
    }
}
