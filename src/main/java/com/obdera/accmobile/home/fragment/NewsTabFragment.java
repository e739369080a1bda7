/*
 * Builds the second-level subject tabs under one first-level tab. On lazy load it requests a
 * subject list for the stored course id and parses the JSON into FeedsTabCourseInfo. It then fills
 * a pager, bound to a TabLayout, with one NewBookFragment per subject after a leading "all" tab.
 * Selecting a page and the "analaysis_refrash" event both report the current sub-tab to
 * HomeAnalysisUtils. courseInfos is shared by showTabs, the page listener and the event handler,
 * and stays null until tabs are built.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.home.adapter.FragmentListPagerAdapter;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.AnalaysisEvent;
import com.obdera.accmobile.home.entity.FeedsTabCourseInfo;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.accmobile.mall.view.NoScrollViewPager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewsTabFragment extends LazyFragment {

    private String TAG = "HomeNewBookTabFragment";

    private FragmentListPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private FrameLayout container;
    /**
     * Holds the response list with the "all" entry inserted at index 0, so pager positions equal
     * list indexes.
     */
    private List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> courseInfos;
    private LoadStateHelper statusHelper;
    private boolean visibleToUser = false;

    private int tabId;
    private String tabName;

    /**
     * 一级tab下面的二级tab下的Fragment
     */
    private Fragment createFragment(FeedsTabCourseInfo.FeedsTabCourseInfoItem course) {
        Bundle bundle = new Bundle();
        bundle.putString("eduSubjectId", course.getEduSubjectId() == -1 ? "" : String.valueOf(course.getEduSubjectId()));
        bundle.putInt("tabId", tabId);
        bundle.putString("tabName", course.getSelEduSubjectName());
        return NewBookFragment.newInstance(bundle);
    }

    public static NewsTabFragment newInstance(Bundle bundle) {
        NewsTabFragment fragment = new NewsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showTabs(FeedsTabCourseInfo feedsTabCourseInfo) {
        // The response arrives asynchronously, so the fragment may already be detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        courseInfos = feedsTabCourseInfo.getResult();
        ArrayList<Fragment> fragments = new ArrayList<>();
        int length = courseInfos.size();
        // With an empty list nothing is built, and the pager and tabs stay empty.
        if (length <= 0) {
            return;
        }
        // This entry's id of -1 makes createFragment pass an empty eduSubjectId.
        FeedsTabCourseInfo.FeedsTabCourseInfoItem course = new FeedsTabCourseInfo.FeedsTabCourseInfoItem();
        course.setSelEduSubjectName(getString(R.string.feeds_tab_all));
        course.setEduSubjectId(-1);
        // Inserting into the response's own list leaves length+1 entries, so the loops below run
        // to length inclusive. For example, 3 subjects give 4 tabs, 0 to 3.
        courseInfos.add(0, course);
        for (int i = 0; i <= length; i++) {
            //每个tab加载的fragment
            fragments.add(createFragment(courseInfos.get(i)));
        }
        //绑定数据
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With length+1 pages, a limit of length keeps every page alive, so each child keeps its
        // loaded list.
        viewPager.setOffscreenPageLimit(length);

        // setupWithViewPager creates the tabs from the adapter, so custom views can only be set
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i <= length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.home_feed_tab_tablayout_item);
            // Only the first tab's text is marked selected at build time.
            if (i == 0) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
                textView.setSelected(true);
            }
            View view = tab.getCustomView();
            TextView textView = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
            textView.setText(courseInfos.get(i).getSelEduSubjectName());
        }
    }

    /**
     * 读取上个Fragment传过来的参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getInt("tabId");
            tabName = bundle.getString("tabName");
        }
    }

    /**
     * Shared entry point for lazyLoad and the retry button.
     */
    private void loadData2() {
        requestCourses();
    }

    /**
     * 请求二级分类列表
     */
    private void requestCourses() {

        // Without a network only the error view is shown and nothing is requested.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            statusHelper.showError(getString(R.string.home_load_no_net));
            return;
        }

        final String courseEduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
        //获取二级分类课程列表
        HomeClient.getInstance().loadSubjectListByCourse("2", courseEduId, new Observer() {

            public void handleResult(String result) {
                Logger.info(TAG, "getFeedsTabCoursePostRawRequest result = " + result);
                try {
                    FeedsTabCourseInfo feedsTabCourseInfo = GsonHelper.getInstance().fromJson(FeedsTabCourseInfo.class, result);
                    // A null body or result list shows the retry view instead of tabs.
                    if (feedsTabCourseInfo == null || feedsTabCourseInfo.getResult() == null) {
                        statusHelper.showRetryView();
                        return;
                    }
                    showTabs(feedsTabCourseInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    statusHelper.showError(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "getFeedsTabLivePostRawRequest error = " + e.getMessage());
                statusHelper.showError(e.getMessage());
            }

            @Override
            public void onNext(Object response) {
                handleResult((String) response);
            }

            @Override
            public void onSubscribe(Disposable d) {
                statusHelper.showLoadingView();
            }

            @Override
            public void onComplete() {
                statusHelper.hideLoadingView();
            }
        });
    }

    private void bindListeners() {
        // Tab clicks move the pager; the pager listener below handles reporting.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        /**
         * 监听滑动切换的tab项
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.info(TAG, "tabCourseViewPager course select position = " + position);
                // The position indexes courseInfos including the "all" entry, and is reported
                // one-based as position + 1.
                FeedsTabCourseInfo.FeedsTabCourseInfoItem feedsTabCourseInfoItem = courseInfos.get(position);
                if (feedsTabCourseInfoItem == null) {
                    return;
                }
                String secTabName = feedsTabCourseInfoItem.getSelEduSubjectName();
                Logger.info(TAG, "tabCourseViewPager pull refresh Analysis over name = " + secTabName);
                HomeAnalysisUtils.setSelectedSubTab(secTabName);
                HomeAnalysisUtils.logSecondTabButtonClick("\u9996\u9875", tabName, secTabName, "", secTabName, String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Retry reloads the subject list itself, not a child page.
        statusHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadData2();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    private void initViews() {
        viewPager = (NoScrollViewPager) findView(R.id.feeds_tab_news_view_pager);
        tabLayout = (TabLayout) findView(R.id.feeds_tab_news_tablayout);
        container = (FrameLayout) findView(R.id.first_cms_tab_container);
        statusHelper = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading and error views are added full-size, on top of the pager.
        container.addView(statusHelper.getLoadingView().get_view(), layoutParams);
        container.addView(statusHelper.getErrorView().get_view(), layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_news;
    }

    @Override
    protected void initView() {
        // Arguments are read here, before the views and listeners are set up.
        EventBus.getDefault().register(this);
        readArguments();
        initViews();
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        loadData2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "analaysis_refrash")
    public void onEventMainThread(AnalaysisEvent analaysisEvent) {
        Logger.info(TAG, "pull refresh");
        if (!visibleToUser) {
            return;
        }
        Logger.info(TAG, "pull refresh isFragmentVisit = " + visibleToUser);
        if (analaysisEvent == null) {
            return;
        }
        if (tabId != analaysisEvent.getFirtTabId()) {
            return;
        }
        Logger.info(TAG, "pull refresh feedsFirstTabID = " + tabId);
        // courseInfos stays null until tabs are built, so early events are dropped.
        if (viewPager == null || courseInfos == null) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        FeedsTabCourseInfo.FeedsTabCourseInfoItem feedsTabCourseInfoItem = courseInfos.get(currentPosition);
        if (feedsTabCourseInfoItem == null) {
            return;
        }
        Logger.info(TAG, "pull refresh Analysis over");

        HomeAnalysisUtils.setSelectedSubTab(feedsTabCourseInfoItem.getSelEduSubjectName());
        HomeAnalysisUtils.logSecondTabButtonClick("\u9996\u9875", analaysisEvent.getFirtTabName(), feedsTabCourseInfoItem.getSelEduSubjectName(), "", feedsTabCourseInfoItem.getSelEduSubjectName(), String.valueOf(currentPosition + 1));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }
}
