/*
 * Loads the second-level CMS columns of one home feed tab and shows each column as a swipeable
 * page with its own tab. The column request runs when the lazy-load hook fires or the user taps
 * retry. A non-empty result becomes one FeedsTabNewsFragment per column in the pager; empty,
 * unparsable or failed results go to the shared load-state views. Page changes and refresh events
 * that arrive while the fragment is visible report the selected column to the analytics helper.
 * The fragment registers with the event bus when its view is set up and unregisters when the view
 * is destroyed.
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
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.home.adapter.FragmentListPagerAdapter;
import com.obdera.accmobile.home.entity.AnalaysisEvent;
import com.obdera.accmobile.home.entity.FeedsCMSColumnInfo;
import com.obdera.accmobile.home.entity.FeedsCMSColumnInfo.FeedsCMSColumnInfoItem;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.client.HomeClient;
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

/**
 * 首页feeds流 CMS栏目二级tab切换页
 */
public class HomeFeedsTabCMSFragment extends LazyFragment {

    // 布局相关
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Read from the "secCmsID" argument; the column list is requested for this id, and each child
     * page gets its own column's catalog id under the same key.
     */
    private int secCmsId;
    /**
     * The first-level tab id, passed on to every child page and compared with the event's first
     * tab id so only the matching fragment logs a refresh.
     */
    private int tabId;
    private String fromSource;
    private String tabName;

    private String logTag = "HomeFeedsTabCMSFragment";
    /**
     * Set by bindTabs and indexed by pager position, so item i names page i; null until the first
     * result is bound.
     */
    private List<FeedsCMSColumnInfoItem> columnItems;

    private FrameLayout tabContainer;
    private LoadStateHelper loader;
    /**
     * Mirrors setUserVisibleHint; both event handlers return early while it is false.
     */
    private boolean isVisibleToUser = false;

    /**
     * Each child reads its column's catalog id, the shared first-level tabId and the column name
     * from this bundle.
     */
    private Fragment createTabFragment(FeedsCMSColumnInfoItem columnInfo) {

        Bundle bundle = new Bundle();

        bundle.putInt("secCmsID", columnInfo.getCatalogID());
        bundle.putInt("tabId", tabId);
        bundle.putString("tabName", columnInfo.getName());
        return FeedsTabNewsFragment.newInstance(bundle);
    }

    public static HomeFeedsTabCMSFragment newInstance(Bundle bundle) {

        HomeFeedsTabCMSFragment tabCoursesFragment = new HomeFeedsTabCMSFragment();
        tabCoursesFragment.setArguments(bundle);
        return tabCoursesFragment;
    }

    /**
     * 绑定筛选tab数据
     */
    private void bindTabs(FeedsCMSColumnInfo columnInfoList) {
        // The response can arrive after the fragment has left its activity; building pages needs
        // the child fragment manager and resources, so binding is skipped then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        columnItems = columnInfoList.getResult();
        final int size = columnItems.size();
        if (size > 0) {

            ArrayList<Fragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Fragment fragment = createTabFragment(columnItems.get(i));
                fragmentList.add(fragment);
            }

            pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerAdapter);
            // Allowing as many offscreen pages as there are columns keeps every page alive, e.g.
            // with 5 columns none of the 5 child fragments is torn down while swiping.
            viewPager.setOffscreenPageLimit(size);
            // setupWithViewPager creates one tab per adapter page, which is why getTabAt(i) below
            // returns a tab for each index; the custom views are set after this call so they apply
            // to those tabs.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.home_feed_tab_tablayout_item);

                // Only the first tab's label is marked selected here, matching the pager's
                // starting page 0.
                if (i == 0) {
                    tab.getCustomView().findViewById(R.id.choose_icon_tab_tv)
                            .setSelected(true);
                }
                TextView tabCatItemText = (TextView) tab.getCustomView().findViewById(R.id.choose_icon_tab_tv);
                tabCatItemText.setText(columnItems.get(i).getName());
            }
        }
    }

    /**
     * 读取参数
     */
    private void readArguments() {

        // Without arguments every field keeps its default, so secCmsId and tabId are 0 and the
        // names are null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            secCmsId = bundle.getInt("secCmsID");
            tabId = bundle.getInt("tabId");
            fromSource = bundle.getString("from");
            tabName = bundle.getString("tabName");
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {

        requestColumns();
    }

    private void requestColumns() {

        // Without a network the error view shows at once and no request is made, so onSubscribe
        // never shows the loading view.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            loader.showError(getString(R.string.home_load_no_net));
            return;
        }

        // Callbacks follow the observer order: onSubscribe shows the loading view, onNext passes
        // the raw string to handleResult, and then either onComplete hides the loading view or
        // onError shows the error message.
        HomeClient.getInstance().loadColumnList(secCmsId, new Observer() {
            @Override
            public void onError(Throwable e) {
                Logger.info(logTag, "getFeedsTabCMSColumnListPostRawRequest error = " + e.getMessage());
                loader.showError(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                loader.showLoadingView();
            }

            @Override
            public void onComplete() {

                loader.hideLoadingView();
            }

            public void handleResult(String result) {
                Logger.info(logTag, "getFeedsTabCMSColumnListPostRawRequest result = " + result);
                FeedsCMSColumnInfo columnInfo = null;
                try {
                    columnInfo = GsonHelper.getInstance().fromJson(FeedsCMSColumnInfo.class, result);

                    // A null parse result or null list asks for a retry, an empty list shows the
                    // no-news tip, and only a non-empty list is bound, so bindTabs never gets an
                    // empty list from here.
                    if (columnInfo != null && columnInfo.getResult() != null) {
                        if (columnInfo.getResult().size() == 0) {

                            loader.showError(getString(R.string.home_no_news_type_tip));
                        } else {
                            bindTabs(columnInfo);
                        }
                    } else {

                        loader.showRetryView();
                    }

                } catch (Exception e) {
                    // Any exception thrown while parsing or binding ends up here, and its message
                    // shows in the error view.
                    loader.showError(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(Object object) {
                handleResult((String) object);
            }
        });
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_home_new_news;
    }

    /**
     * 初始化View
     */
    private void initViews() {

        viewPager = (NoScrollViewPager) findView(R.id.feeds_tab_news_view_pager);
        tabLayout = (TabLayout) findView(R.id.feeds_tab_news_tablayout);

        tabContainer = (FrameLayout) findView(R.id.first_cms_tab_container);

        // Loading and error views each fill the container; the error view is added last, so it
        // draws above the loading view.
        loader = new LoadStateHelper(getActivity());
        tabContainer.addView(loader.getLoadingView().get_view(), new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer.addView(loader.getErrorView().get_view(), new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroyView, so each view creation pairs one
        // register with one unregister.
        EventBus.getDefault().register(this);

        //读取参数
        readArguments();

        //初始化View
        initViews();

        //设置监听
        setListeners();

    }

    /**
     * 懒加载，加载数据
     */
    @Override
    protected void lazyLoad() {
        loadData();
    }

    /**
     * 设置监听
     */
    private void setListeners() {

        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {

                Logger.info(logTag, "tabCourseViewPager course select position = " + position);
                // Pages exist only after bindTabs, so columnItems is set and position is a valid
                // index here.
                FeedsCMSColumnInfoItem columnInfoItem = columnItems.get(position);
                if (columnInfoItem == null) {
                    return;
                }

                Logger.info(logTag, "tabCourseViewPager pull refresh Analysis over name=" + columnInfoItem.getName());

                HomeAnalysisUtils.setSelectedSubTab(columnInfoItem.getName());

                // Analytics positions are 1-based, so page 0 is reported as "1"; the first-level
                // name comes from the tabName argument.
                HomeAnalysisUtils.logSecondTabButtonClick("首页", tabName, columnInfoItem.getName(), "", columnInfoItem.getName(), String.valueOf(position + 1));
            }
        });

        // 点击了重试
        loader.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry checks the network again; without one it only shows a toast and leaves the
                // error view in place.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadData();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    /**
     * 关闭Fragment
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports the column on screen again when a pull-refresh analytics event arrives, but only
     * while this fragment is visible, the event is for its first-level tab and the columns have
     * been bound.
     */
    @Subscriber(tag = "analaysis_refrash")
    public void onEventMainThread(final AnalaysisEvent analaysisEvent) {

        Logger.info(logTag, "pull refresh");
        if (!isVisibleToUser) {
            return;
        }
        Logger.info(logTag, "pull refresh isFragmentVisit = " + isVisibleToUser);

        if (analaysisEvent == null) {
            return;
        }


        if (tabId != analaysisEvent.getFirtTabId()) {
            return;
        }

        Logger.info(logTag, "pull refresh feedsFirstTabID = " + tabId);

        if (viewPager == null) {
            return;
        }

        if (columnItems == null) {
            return;
        }

        // The current pager index selects the column and is reported 1-based as in onPageSelected,
        // but with the first-level name carried by the event.
        int current = viewPager.getCurrentItem();

        FeedsCMSColumnInfoItem columnInfoItem = columnItems.get(current);
        if (columnInfoItem == null) {
            return;
        }

        Logger.info(logTag, "pull refresh Analysis over name=" + columnInfoItem.getName());

        HomeAnalysisUtils.setSelectedSubTab(columnInfoItem.getName());

        HomeAnalysisUtils.logSecondTabButtonClick("首页", analaysisEvent.getFirtTabName(), columnInfoItem.getName(), "", columnInfoItem.getName(), String.valueOf(current + 1));

    }

    /**
     * When the fragment is visible, a feeds refresh event is only logged; no data is reloaded.
     */
    @Subscriber(tag = "feeds_refresh_tag")
    public void onEventMainThread(final HomeRefreshEvent refreshEvent) {

        if (!isVisibleToUser) {
            return;
        }

        Logger.info(logTag, "pull refresh HomeFeedsTabCMSFragment secCmsID = " + secCmsId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
