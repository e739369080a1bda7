/*
 * Serves a fixed list of fragments to a ViewPager and titles each page with the name of the topic
 * at the same index, so the two lists must line up by position. The page count comes from the
 * fragment list alone, so topics needs at least as many entries as there are fragments.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.List;

/**
 * Fragment adapter
 */
public class TopicFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private List<TopicLibBean> topics;

    public TopicFragmentAdapter(List<TopicLibBean> topics, FragmentManager fragment, List<Fragment> list) {
        super(fragment);
        this.topics = topics;
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 when the fragment list is null.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getTopicName();
    }
}
