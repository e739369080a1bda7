/*
 * Pages through a fixed list of fragments and titles each page from the course entry at the same
 * index. The number of pages comes from the fragment list alone, so the course list must line up
 * with it index for index and hold at least as many entries.
 */
package com.obdera.accmobile.home.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obdera.accmobile.home.entity.FeedsTabCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> courseInfos;

    public <S> CoursePagerAdapter(Activity activity, FragmentManager fm,List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> courseInfos, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.courseInfos = courseInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields an empty pager.
        return fragments ==null?0:fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is looked up by the fragment's index, so a course list shorter than the
        // fragment list throws IndexOutOfBoundsException here.
        return courseInfos.get(position).getEduSubjectName();
    }
}
