/*
 * Lists subject names and highlights the row at selectedIndex by drawing it in the main colour.
 * Every other row is drawn in text_black1_color. The colour is set on every bind, so a recycled
 * row never keeps an old highlight.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseSubject;

import java.util.List;

/**
 * The subjects of the subject picker; the selected one is shown in the main colour.
 */
public class FaqSubjectListAdapter extends BaseAdapter {

    private final List<CourseSubject> subjects;
    private final Context context;
    /**
     * A position in subjects; a value outside the list, such as -1, highlights no row.
     */
    private int selectedIndex;

    public FaqSubjectListAdapter(List<CourseSubject> subjects, Context context, int selectedIndex) {
        this.subjects = subjects;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Only stores the index; call notifyDataSetChanged so the visible rows are redrawn.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // Null subjects give an empty list.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public CourseSubject getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView;
        text.setText(getItem(position).getEduSubjectName());
        // For example, with selectedIndex 2 only the third row is drawn in main_color.
        text.setTextColor(context.getResources().getColor(position == selectedIndex ? R.color.main_color : R.color.text_black1_color));
        return convertView;
    }
}
