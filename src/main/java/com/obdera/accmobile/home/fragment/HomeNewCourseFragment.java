/*
 * Builds a second-level tab strip of course subjects under one top-level home tab. When the
 * lazy-load hook fires, it checks the network, asks HomeClient for the subject list and parses the
 * JSON reply with Gson. If a result list comes back, it inserts an extra "all" entry with subject
 * id 0 at the front and creates one HomeNewCourseSubjectFragment per entry inside a ViewPager tied
 * to a TabLayout. LoadStateHelper overlays placed in the CMS container show loading, error and
 * retry states, and retry reruns the same request. Page selection and "analaysis_refrash" bus
 * events both report the shown subject and its 1-based position to HomeAnalysisUtils, the bus
 * events only while the visibility hint is true.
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
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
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

/**
 * 二级菜单页面（Fragment）
 */
public class HomeNewCourseFragment extends LazyFragment {
    /**
     * Top-level tab id read from the arguments; it is handed to every subject page and compared
     * with incoming bus events to decide whether an event belongs to this fragment.
     */
    private int tabId;
    /**
     * First-level tab name from the arguments, sent as the first-level name when a page selection
     * is reported to analytics.
     */
    private String tabName;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Entries behind the tabs in tab order; after showTabs, index 0 is the added "all" item, so a
     * ViewPager position indexes this list directly. It stays null until a reply with a result
     * list arrives.
     */
    private List<FeedsTabCourseInfo.FeedsTabCourseInfoItem> tabItems;

    /**
     * Host for the loading and error overlay views created in findViews.
     */
    private FrameLayout cmsContainer;
    /**
     * 加载提示布局
     */
    private LoadStateHelper placeholderLayout;

    /**
     * 当前fragment是否可见
     */
    private boolean fragmentVisible = false;
    /**
     * 日志tag
     */
    private String logTag = "HomeNewCourseFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_news;
    }

    /**
     * Registers on the bus, then looks up views before binding listeners; bindListeners uses the
     * pager, tabs and placeholder found by findViews, so those two calls must keep this order.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        findViews();
        bindListeners();
    }

    /**
     * With no argument bundle, tabId stays 0 and tabName stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabId = arguments.getInt("tabId");
            tabName = arguments.getString("tabName");
        }
    }

    /**
     * 创建tab页面
     */
    private Fragment createTabFragment(FeedsTabCourseInfo.FeedsTabCourseInfoItem tabCourseInfo) {
        // The child page gets this fragment's top-level tab id plus the item's subject id as a
        // string and its display name; for the added "all" item the subject id is "0".
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        bundle.putString("eduSubjectId", String.valueOf(tabCourseInfo.getEduSubjectId()));
        bundle.putString("tabName", tabCourseInfo.getSelEduSubjectName());
        return HomeNewCourseSubjectFragment.newInstance(bundle);
    }

    /**
     * The bundle is expected to hold "tabId" and "tabName", which onCreate reads back.
     */
    public static HomeNewCourseFragment newInstance(Bundle bundle) {
        HomeNewCourseFragment fragment = new HomeNewCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pairs with the register call in initView so the bus holds no reference after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hook from LazyFragment that starts the tab request; apart from the retry button it is the
     * only caller of requestFeeds.
     */
    @Override
    protected void lazyLoad() {
        requestFeeds();
    }

    private void showTabs(FeedsTabCourseInfo feedsTabCourseInfo) {
        // getString and the child fragment manager need an attached host, so a reply that arrives
        // after detach is dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The reply's own list is kept and then changed: the "all" item is inserted at index 0, so
        // the list grows by one.
        tabItems = feedsTabCourseInfo.getResult();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // fragmentSize is the server count before the insert; with 3 subjects it is 3, the list
        // becomes 4 long and both loops run i = 0..3 inclusive, covering every page. An empty
        // result creates no tabs at all.
        int fragmentSize = tabItems.size();
        if (fragmentSize > 0) {
            FeedsTabCourseInfo.FeedsTabCourseInfoItem firstItem = new FeedsTabCourseInfo.FeedsTabCourseInfoItem();
            firstItem.setSelEduSubjectName(getString(R.string.feeds_tab_all));
            firstItem.setEduSubjectId(0);
            tabItems.add(0, firstItem);
            for (int i = 0; i <= fragmentSize; i++) {
                //为每个tab创建各个fragment
                FeedsTabCourseInfo.FeedsTabCourseInfoItem item = tabItems.get(i);
                fragmentList.add(createTabFragment(item));
            }
            // Pages are added through the child fragment manager, so they are nested in this
            // fragment.
            pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerAdapter);
            // ViewPager keeps this many pages on each side of the current one, so with
            // fragmentSize + 1 pages every page is kept once created.
            viewPager.setOffscreenPageLimit(fragmentSize);
            //绑定tab和viewpager
            tabLayout.setupWithViewPager(viewPager);
            // setupWithViewPager has made one tab per adapter page, so getTabAt(i) exists for each
            // i here; the loop swaps in the custom tab layout, marks the first label selected and
            // writes each item's subject name.
            for (int i = 0; i <= fragmentSize; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.home_feed_tab_tablayout_item);
                if (i == 0) {
                    tab.getCustomView().findViewById(R.id.choose_icon_tab_tv).setSelected(true);
                }
                // This local shadows the tabName field; it is only the label view.
                TextView tabName = tab.getCustomView().findViewById(R.id.choose_icon_tab_tv);
                tabName.setText(tabItems.get(i).getSelEduSubjectName());
            }
        }
    }

    private void requestFeeds() {
        fetchFeedsTabs();
    }

    /**
     * Without network only the error overlay is shown and no request is sent. The request passes
     * "2" and the tutorship course edu id stored in AppPreferences.
     */
    private void fetchFeedsTabs() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            String eduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
            HomeClient.getInstance().loadSubjectListByCourse("2", eduId, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    placeholderLayout.hideLoadingView();
                }

                @Override
                public void onNext(Object o) {
                    String result = (String) o;
                    Logger.log(logTag, "getFeedsTabCoursePostRawRequest result = " + result);
                    try {
                        FeedsTabCourseInfo feedsTabCourseInfo = GsonHelper.getInstance().fromJson(FeedsTabCourseInfo.class, result);
                        // A reply that parses to null or carries no result list shows the retry
                        // view instead of tabs; parse exceptions show their message in the error
                        // overlay.
                        if (feedsTabCourseInfo == null || feedsTabCourseInfo.getResult() == null) {
                            placeholderLayout.showRetryView();
                            return;
                        }
                        showTabs(feedsTabCourseInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        placeholderLayout.showError(e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Request failures show the throwable's message in the error overlay.
                    placeholderLayout.showError(throwable.getMessage());
                    Logger.log(logTag, "getFeedsTabLivePostRawRequest error = " + throwable.getMessage());
                }

                @Override
                public void onComplete() {
                    placeholderLayout.hideLoadingView();
                }
            });
        } else {
            placeholderLayout.showError(getString(R.string.home_load_no_net));
        }
    }

    private void bindListeners() {
        // Tab clicks move the pager to the chosen page; swipes update the selected tab through the
        // link set up in showTabs.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.log(logTag, "tabCourseViewPager course select position = " + position);
                FeedsTabCourseInfo.FeedsTabCourseInfoItem tabCourseInfoItem = tabItems.get(position);

                if (tabCourseInfoItem == null) {
                    return;
                }
                Logger.log(logTag, "tabCourseViewPager pull refresh Analysis over name = " + tabCourseInfoItem.getSelEduSubjectName());
                //更新二级tab统计数据
                HomeAnalysisUtils.setSelectedSubTab(tabCourseInfoItem.getSelEduSubjectName());
                //二级tab
                HomeAnalysisUtils.logSecondTabButtonClick(
                        "\u9996\u9875"
                        , tabName
                        , tabCourseInfoItem.getSelEduSubjectName()
                        , ""
                        , tabCourseInfoItem.getSelEduSubjectName()
                        , String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Retry reruns the whole tab request when the network is up; otherwise it shows a toast
        // and leaves the overlay unchanged.
        placeholderLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestFeeds();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    /**
     * Both overlays fill the CMS container; the error view is added last, so in the FrameLayout it
     * draws above the loading view.
     */
    private void findViews() {
        viewPager = (NoScrollViewPager) findView(R.id.feeds_tab_news_view_pager);
        tabLayout = (TabLayout) findView(R.id.feeds_tab_news_tablayout);
        cmsContainer = (FrameLayout) findView(R.id.first_cms_tab_container);
        placeholderLayout = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cmsContainer.addView(placeholderLayout.getLoadingView().get_view(), params);
        cmsContainer.addView(placeholderLayout.getErrorView().get_view(), params);
    }

    /**
     * Re-reports the current sub-tab to analytics when an "analaysis_refrash" event names this
     * fragment's top-level tab. It does nothing while hidden, for another tab, or before the pager
     * and tabs exist, and takes the first-level name from the event rather than the tabName field.
     */
    @Subscriber(tag = "analaysis_refrash")
    public void onEventMainThread(AnalaysisEvent event) {
        Logger.log(logTag, "pull refresh");
        if (!fragmentVisible) {
            return;
        }
        Logger.log(logTag, "pull refresh isFragmentVisit = " + fragmentVisible);
        if (event == null) {
            return;
        }
        if (tabId == event.getFirtTabId()) {
            Logger.log(logTag, "pull refresh feedsFirstTabID = " + tabId);
            if (viewPager == null || tabItems == null) {
                return;
            }
            int position = viewPager.getCurrentItem();

            FeedsTabCourseInfo.FeedsTabCourseInfoItem tabCourseInfoItem = tabItems.get(position);
            if (tabCourseInfoItem == null) {
                return;
            }
            Logger.log(logTag, "pull refresh Analysis over name = " + tabCourseInfoItem.getSelEduSubjectName());
            //更新二级tab统计数据
            HomeAnalysisUtils.setSelectedSubTab(tabCourseInfoItem.getSelEduSubjectName());
            //二级tab
            HomeAnalysisUtils.logSecondTabButtonClick(
                    "\u9996\u9875"
                    , event.getFirtTabName()
                    , tabCourseInfoItem.getSelEduSubjectName()
                    , ""
                    , tabCourseInfoItem.getSelEduSubjectName()
                    , String.valueOf(position + 1));
        }
    }

    /**
     * Only writer of fragmentVisible, which gates the bus handler.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentVisible = isVisibleToUser;
    }


}
