/*
 * Pages through a prepared list of fragments, titling page i with the subject name at index i of
 * subjectList. Both lists must line up by index, and subjectList must be at least as long as
 * fragments. The page count comes from fragments alone and is zero when that list is null.
 */
package com.obdera.accmobile.newexam.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obdera.accmobile.newexam.entity.QbCourseClassBean;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    private List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList;

    public <S> CoursePagerAdapter(Activity activity, FragmentManager fm, List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList,
                                  ArrayList<Fragment> list) {
        super(fm);
        this.fragments = list;
        this.subjectList = subjectList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so a refresh does not recreate existing
        // pages.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjectList.get(position).getEduSubjectName();
    }
}
