/*
 * Pager adapter that builds one fragment per tab description. setTabs swaps the list, forgets the
 * fragments made for the old list and notifies; because getItemPosition returns POSITION_NONE, the
 * pager then drops and re-instantiates every page. FragmentPagerAdapter's instantiateItem reuses
 * any fragment already in the manager under the page's tag, so this class checks that fragment
 * against currentFragments. If the fragment was left from older tabs, it removes it and adds a
 * fresh getItem result under the same tag. getItem picks the fragment class by tab type and, for
 * types 1 and 2, also by isThree or tagDes.
 */
package com.obdera.accmobile.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.FeedsTabInfo;
import com.obdera.accmobile.home.fragment.FamousTeacherFragment2;
import com.obdera.accmobile.home.fragment.FeedsTabNewsFragment;
import com.obdera.accmobile.home.fragment.FreeVideoFragment;
import com.obdera.accmobile.home.fragment.HomeFeedsTabCMSFragment;
import com.obdera.accmobile.home.fragment.HomeNewCourseFragment;
import com.obdera.accmobile.home.fragment.HomeRecommendFragment;
import com.obdera.accmobile.home.fragment.HomeRecommendListFragment;
import com.obdera.accmobile.home.fragment.LiveFragment;
import com.obdera.accmobile.home.fragment.NewsTabFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主页Fragment适配器
 */
public class FeedsTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * setTabs clears the previous list object before dropping it, so a list passed in earlier is
     * also emptied for any other holder of it.
     */
    private List<FeedsTabInfo.TabInfo> tabs;
    /**
     * Kept for the replacement transactions in instantiateItem.
     */
    private FragmentManager fragmentManager;
    // Fragments built by getItem for the current tabs.
    private final Set<Fragment> currentFragments = new HashSet<>();

    public FeedsTabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public void setTabs(List<FeedsTabInfo.TabInfo> tabs) {
        if (this.tabs != null) {
            this.tabs.clear();
            this.tabs = null;
        }
        this.tabs = tabs;
        // Clearing here makes every fragment created for the old tabs fail the membership check in
        // instantiateItem.
        currentFragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * 返回POSITION_NONE，数据刷新时所有页面都会重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when tabs is null or empty or the entry is null; a position past
        // the end still fails in tabs.get.
        String tabName = "";
        if (tabs != null) {
            if (tabs.size() > 0) {
                FeedsTabInfo.TabInfo tab = tabs.get(position);
                if (tab != null) {
                    tabName = tab.getTabName();
                }

            }
        }
        return tabName;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // super returns the fragment the manager already holds under this page's tag, or else
        // calls getItem, whose result is already in currentFragments.
        Fragment fragment = ((Fragment) super.instantiateItem(container, position));
        // The old tag is reused so that super finds the replacement under the same name on its
        // next lookup.
        String tag = fragment.getTag();
        // A fragment not built by getItem since the last setTabs belongs to older tabs and is replaced.
        if (!currentFragments.contains(fragment)) {
            // 不是期望的Fragment时，移除旧实例并用新实例替换
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            // 再次实例化fragment,正常实例化一个新的fragment
            fragment = getItem(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            // commitAllowingStateLoss lets this commit run even after state is saved, at the cost
            // of the change being missing from that saved state.
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        if (tabs != null) {
            FeedsTabInfo.TabInfo tabInfo = tabs.get(position);
            if (tabInfo != null) {
                int tabType = tabInfo.getTabType();
                Bundle args = new Bundle();
                args.putString("tabName", tabInfo.getTabName());
                args.putInt("tabId", tabInfo.getId());

                // Type 1 depends on isThree: 1 gives HomeFeedsTabCMSFragment with isThree,
                // secCmsID and from="1"; 2 gives FeedsTabNewsFragment without "from"; any other
                // value gives HomeRecommendFragment with null arguments, so the tab name and id
                // are not passed.
                switch (tabType) {
                    case 1:
                        if (tabInfo.getIsThree() == 1) {
                            args.putInt("isThree", tabInfo.getIsThree());
                            args.putInt("secCmsID", tabInfo.getSecCmsID());
                            args.putString("from", "1");
                            fragment = HomeFeedsTabCMSFragment.newInstance(args);
                        } else if (tabInfo.getIsThree() == 2) {
                            args.putInt("isThree", tabInfo.getIsThree());
                            args.putInt("secCmsID", tabInfo.getSecCmsID());
                            fragment = FeedsTabNewsFragment.newInstance(args);
                        } else {
                            fragment = HomeRecommendFragment.newInstance(null);
                        }
                        break;
                    case 2:
                        // equals is called on tagDes, so a type-2 tab with a null tagDes throws;
                        // an unknown tagDes falls back to HomeRecommendFragment.
                        String tagDes = tabInfo.getTagDes();
                        if (tagDes.equals("cmsSchoolTeacher")) {
                            fragment = FamousTeacherFragment2.newInstance(args);
                        } else if (tagDes.equals("courseDetails")) {
                            fragment = HomeNewCourseFragment.newInstance(args);
                        } else if (tagDes.equals("liveSelect")) {
                            fragment = LiveFragment.newInstance(args);
                        }else if (tagDes.equals("freeVideo")) {
                            fragment = FreeVideoFragment.newInstance(args);
                        }else if (tagDes.equals("bookShopList")) {
                            fragment = NewsTabFragment.newInstance(args);
                        } else {
                            fragment = HomeRecommendFragment.newInstance(null);
                        }
                        break;
                    case 3:
                        // Type 3 receives only tabName and tabId.
                        fragment = HomeRecommendListFragment.newInstance(args);
                        break;
                    default:
                        fragment = HomeRecommendFragment.newInstance(null);
                        break;
                }
            }
        }
        // A null result, when tabs is null or the entry is null, is not tracked and is returned as
        // is.
        if (fragment != null) {
            currentFragments.add(fragment);
        }
        return fragment;
    }


}
