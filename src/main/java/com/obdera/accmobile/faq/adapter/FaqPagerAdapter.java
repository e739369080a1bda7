/*
 * Drives a tab indicator with one tab and one FaqDetailFragment per subject. Each tab shows the
 * subject's name, and each page receives the subject as the "subject" argument and the shared
 * detail listener. The subject list can be swapped with setSubjects, after which notifyDataChanged
 * must be called.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.faq.ui.FaqDetailFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * One tab and one question page (FaqDetailFragment) per subject of "my questions".
 */
public class FaqPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final FaqDetailFragment.DetailListener listener;
    private final Context context;
    /**
     * May be null, which shows no tabs or pages.
     */
    private List<CourseSubject> subjects;

    public FaqPagerAdapter(FragmentManager fragmentManager, FaqDetailFragment.DetailListener listener,
                           List<CourseSubject> subjects, Context context) {
        super(fragmentManager);
        this.listener = listener;
        this.subjects = subjects;
        this.context = context;
    }

    /**
     * Only replaces the list; tabs and pages stay as they were until notifyDataChanged is called.
     */
    public void setSubjects(List<CourseSubject> subjects) {
        this.subjects = subjects;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both the tab count and the page count come from here, so they always match.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The cast below needs the root of course_mycourse_tab_text to be a TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.course_mycourse_tab_text, container, false);
        }
        ((TextView) convertView).setText(subjects.get(position).getEduSubjectName());
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is made on each call, each with its own arguments.
        FaqDetailFragment fragment = new FaqDetailFragment();
        Bundle args = new Bundle();
        // The subject goes into the arguments as a Serializable, so the fragment reads it under
        // the key "subject".
        args.putSerializable("subject", subjects.get(position));
        fragment.setArguments(args);
        // The listener is set directly on the fragment instead of being stored in the arguments.
        fragment.setListener(listener);
        return fragment;
    }
}
