/*
 * Builds one pager page and one tab per subject for an indicator view pager, choosing the page
 * fragment by pageType. For pageType 0 or 3 the subject goes through
 * ExamCenterFragment.newInstance. For 1 a new ExamJikaoFragment is created, and for any other
 * value a new ExamQuanzhenFragment; either gets the subject as the serializable "subject"
 * argument. Tabs are TextViews showing each subject's name.
 */
package com.obdera.accmobile.home.adapter;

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
import com.obdera.accmobile.exam.ui.errorpoint.ExamCenterFragment;
import com.obdera.accmobile.home.fragment.ExamJikaoFragment;
import com.obdera.accmobile.home.fragment.ExamQuanzhenFragment;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 类描述 ：试题 科目类型适配器
 */

public class CourseSubjectPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<CourseSubject> subjects;
    /**
     * 0 and 3 give the same page; 1 and every other value select the two remaining fragment types.
     */
    private int pageType;
    private Context context;

    public CourseSubjectPagerAdapter(FragmentManager fragmentManager, List<CourseSubject> subjects, Context context, int pageType) {
        super(fragmentManager);
        this.subjects = subjects;
        this.context = context;
        this.pageType = pageType;
    }

    public void setSubjects(List<CourseSubject> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        // A null subject list gives zero pages and tabs.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        BaseFragment fragment=null;
        if (pageType == 0 || pageType == 3) {
            fragment = ExamCenterFragment.newInstance(false, subjects.get(i), true);
        } else if (pageType == 1) {
            fragment = new ExamJikaoFragment();
        } else {
            fragment = new ExamQuanzhenFragment();
        }
        // The ExamCenterFragment branch already received its subject from newInstance, so only the
        // other two fragment types get the argument bundle.
        if (pageType == 0 || pageType == 3) {
        } else {
            CourseSubject subject = subjects.get(i);
            Bundle bundle=new Bundle();
            bundle.putSerializable("subject",subject);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View recycledTabView, ViewGroup parent) {
        // Reuses the recycled tab view when one is given and otherwise inflates with the
        // application context; the cast requires the tab layout's root to be a TextView.
        recycledTabView = (TextView) ((recycledTabView == null) ?
                LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.course_mycourse_tab_text, parent, false)
                : recycledTabView);
        // A failure reading the name is only logged, so the tab is still returned with its
        // previous or empty text.
        try {
            ((TextView) recycledTabView).setText(subjects.get(position).getEduSubjectName());
        } catch (Exception e) {
            Logger.error("FaqPersonalAdapter", e.toString());
        }
        ((TextView) recycledTabView).setPadding(20, 0, 20, 0);
        return recycledTabView;
    }
}
