/*
 * Supplies a two-level pager with one tab and one page per entry of the courses list. Each page is
 * a new SubjectDetailFragment built from that course. Each tab is a padded TextView showing the
 * course's edu name.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 我的 - 课程
 * 第一层tab adapter
 *
 */
public class CourseTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private static final String TAG = "d";
    private Context context;
    private List<CoursesMsg> courses;

    public CourseTabAdapter(Context context, FragmentManager fm, List<CoursesMsg> list) {
        super(fm);
        this.context = context;
        this.courses = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on each data change, so
        // all pages are rebuilt from the current list.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return SubjectDetailFragment.newInstance(courses.get(position));
    }

    @Override
    public View getViewForTab(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.course_mycourse_tab_text, parent, false);
        }

        // The cast requires the root of course_mycourse_tab_text to be a TextView.
        TextView tv = (TextView) view;

        // A failed lookup, such as a position past the end of the list, is only logged, and the
        // tab keeps whatever text a recycled view already had.
        try {
            tv.setText(courses.get(position).getCourseEduName());
        } catch (Exception e) {
            Logger.error("wangxiao", TAG + "getViewForTab: ");
        }

        // The padding is 20 raw pixels on each side, not dp.
        tv.setPadding(20, 0, 20, 0);

        return view;
    }
}
