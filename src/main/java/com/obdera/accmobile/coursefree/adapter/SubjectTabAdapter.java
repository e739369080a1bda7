/*
 * Indicator adapter that turns a list of subject names into text tabs, reusing the tab view the
 * indicator passes back when there is one.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 学科标签的适配器
 */

public class SubjectTabAdapter extends Indicator.IndicatorAdapter {


    private Context context;
    private List<String> subjects;

    public SubjectTabAdapter(Context context, List<String> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tabView;
        if (convertView == null) {
            tabView = (TextView) LayoutInflater.from(context).inflate(R.layout.coursefree_subject_tab, parent, false);
        } else {
            tabView = (TextView) convertView;
        }
        // A failed lookup is logged as a warning, and the tab keeps the text it already had.
        try {
            tabView.setText(subjects.get(position));
        } catch (Exception e) {
            Logger.warn("FaqPersnoalAdapter", e.toString());
        }
        // Horizontal padding of 20 px is reapplied on every call, replacing any padding from the
        // layout.
        tabView.setPadding(20, 0, 20, 0);
        return tabView;
    }

}
