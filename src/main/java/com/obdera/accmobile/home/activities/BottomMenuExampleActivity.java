/*
 * Demo screen that pairs a TabLayout with a ViewPager of five DailyRecommendFragment pages, each
 * built with type "1" and jsonTag "meirituijian". All setup happens in setContentLayout, and the
 * other lifecycle hooks are empty. Each tab gets a custom view that is a fifth of the screen wide,
 * twice its inflated height, with a 90dp image and the label "测试" plus its index.
 */
package com.obdera.accmobile.home.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.fragment.DailyRecommendFragment;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.AppStatus;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuExampleActivity extends BaseModelFragmentActivity {


    /**
     * Page order in this list is the pager order that PagerAdapter2 serves.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    private PagerAdapter2 adapter;
    private ViewPager viewPager;


    private void initFragments() {
        // Builds five fragments with identical arguments, so every page shows the same kind of
        // content.
        for (int i = 0; i < 5; i++) {
            Fragment holder = new DailyRecommendFragment<>();
            Bundle arg = new Bundle();
            arg.putString("type", "1");
            arg.putString("jsonTag", "meirituijian");
            holder.setArguments(arg);
            fragments.add(holder);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.bottom_menu_example_activity);
        tabLayout = (TabLayout) findViewById(R.id.toolbar_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initFragments();
        // With five pages, a limit of 5 covers every other page, so none is destroyed while
        // swiping.
        viewPager.setOffscreenPageLimit(5);
        adapter = new PagerAdapter2(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // This creates one tab per adapter page, so getTabAt(i) in the loop below has a tab for
        // each i below getCount().
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.bottom_tab_example_item);
            ViewGroup.LayoutParams layouts = tab.getCustomView().getLayoutParams();
            // Splits the screen width evenly, so a screen 1080 px wide gives each tab 216 px.
            layouts.width = ScreenUtils.getScreenWidth(this) / 5;
            // Doubles whatever height the inflated item layout's params hold.
            layouts.height *= 2;
            tab.getCustomView().setLayoutParams(layouts);
            ViewGroup.LayoutParams layoutParams2 = tab.getCustomView().findViewById(R.id.iv_tabmain).getLayoutParams();
            layoutParams2.height = AppStatus.dp2px(90);
            tab.getCustomView().findViewById(R.id.iv_tabmain).setLayoutParams(layoutParams2);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_message);
            textView.setText("测试" + i);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the page at the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * An inner, non-static class, so it reads the enclosing activity's fragments list directly.
     */
    public class PagerAdapter2 extends FragmentPagerAdapter {

        public PagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
