/*
 * Shows a two-tab task screen, with a FixedIndicatorView linked to an SViewPager through
 * IndicatorViewPager. prepare reads the launch source and picks the first tab's title from the
 * user's level. findViews then builds TaskPagerAdapter, which copies that title when it is
 * constructed, so titleText must be set before findViews runs. Each page is a TaskListFragment
 * with task type "0" or "1". initViews switches to the second tab when the screen was opened from
 * the home recommendation.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.resources.ResourceHelper;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.personal.fragment.TaskListFragment;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

/**
 * 我的任务页面
 */

public class MyTaskActivity extends BaseModelFragmentActivity {

    private IndicatorViewPager indicatorAdapter;
    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;
    /**
     * The "from" extra; null when the intent does not carry it.
     */
    private String fromPage;
    private String titleText;

    private void openStoreActivity() {
        Intent intent = new Intent(this, StoreActivity.class);
        startActivity(intent);
    }


    @Override
    protected void prepare() {
        //数据传递
        Intent intent = this.getIntent();
        fromPage = intent.getStringExtra("from");
        int currentLevel = AppPreferences.getInstance2().getMyLv();
        // Levels 0 to 9 give the first title, for example level 9. Level 10 and above, or a
        // negative level, give the second title.
        if (currentLevel >= 0 && currentLevel < 10) {
            titleText = "新手任务";
        } else {
            titleText = "推荐任务";
        }
    }

    /**
     * 从首页推荐进入时默认选中第二页
     */
    @Override
    protected void initViews() {
        // Calling equals on the literal keeps a null fromPage safe; only that exact source selects
        // index 1 on both the indicator and the pager.
        if ("homeRecommentFragment".equals(fromPage)) {
            indicatorView.setCurrentItem(1);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void findViews() {
        //标题
        titleBar.getTitle_text().setText("我的任务");

        indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
        viewPager = (SViewPager) findViewById(R.id._viewPager);

        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(ContextCompat.getColor(this, R.color.main_color), Color.GRAY));

        indicatorAdapter = new IndicatorViewPager(indicatorView, viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        titleBar.getRight_button().setText("金币商城");
        // The store button gets its label and click handler but stays hidden, so openStoreActivity
        // cannot be reached from the title bar.
        titleBar.getRight_button().setVisibility(View.GONE);


        indicatorAdapter.setAdapter(new TaskPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.personal_my_task_activity);
    }

    /**
     * adapter
     */
    class TaskPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Built when the adapter is constructed, so it holds whatever titleText was at that
         * moment. Its length of 2 sets the page count.
         */
        private String tabTitles[] = new String[]{titleText, ResourceHelper.getString2(R.string.day_task)};
        private LayoutInflater inflater;

        public TaskPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Only positions 0 and 1 occur, because getCount returns 2. Any other position would
            // yield null.
            Fragment fragment = null;
            switch (position) {
                // 任务
                case 0:
                    TaskListFragment taskListFragment = new TaskListFragment<>();
                    taskListFragment.setTaskType("0");
                    fragment = taskListFragment;
                    break;
                case 1:
                    TaskListFragment dayTaskListFragment = new TaskListFragment<>();
                    dayTaskListFragment.setTaskType("1");
                    fragment = dayTaskListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused. The cast relies on tab_main_text having a TextView as
            // its root.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_main_text, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            return textView;
        }
    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                openStoreActivity();

            }
        });
    }

}
