/*
 * Pairs a fragment list with a subject list by index: the fragments give the pages and their
 * count, and the subjects give only the titles.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdera.accmobile.ebook.entity.bookshelfbean.TutorShipClassifyBean;

import java.util.List;

/**
 * 书城分类页：每个科目一页，页标题为科目名
 */
public class ClassifyPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<TutorShipClassifyBean.CourseEduSubjectListBean> subjects;

    public ClassifyPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                                List<TutorShipClassifyBean.CourseEduSubjectListBean> subjects) {
        super(fm);
        this.fragments = fragments;
        this.subjects = subjects;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages, so the pager does not ask getItem for one.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing subject list, or a position past its end, gives an empty title, so the two
        // lists may differ in length.
        return subjects != null && position < subjects.size() ? subjects.get(position).getEduSubjectName() : "";
    }
}
