/*
 * Drives the home screen, which has a banner carousel, a paged grid of market icons, a quick-entry
 * grid, and tabbed feed pages under a pull-to-refresh header. Loading starts in lazyLoad or in an
 * event, which posts codes to the shared handler. The handler runs refreshAll, and refreshAll
 * starts one fetch per section. Online, each fetch passes the network JSON to a matching load
 * method, which parses it, updates the section's views and state helper, and caches it. Offline,
 * the load method gets the cached JSON instead and does not save it again. An empty
 * secCategoryName stops these loads and shows a select-tutorship tip. Pop-up ads and the activity
 * icon are fetched after a short delay, and a pop-up ad only shows while the fragment is visible
 * and the stored per-user count is above zero.
 */
package com.obdera.accmobile.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.tutorship.TutorshipCallback;
import com.obdera.accmobile.app.tutorship.TutorshipManager;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.app.xtablayout.XTabLayout;
import com.obdera.accmobile.home.adapter.FeedsTabPagerAdapter;
import com.obdera.accmobile.home.adapter.MarketTopPagerAdapter;
import com.obdera.accmobile.home.adapter.QuickEntryAdapter;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.activities.TutorshipActivity;
import com.obdera.accmobile.home.cache.AdRecordStore;
import com.obdera.accmobile.home.cache.HomeCacheStore;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.AdPopBean;
import com.obdera.accmobile.home.entity.AnalaysisEvent;
import com.obdera.accmobile.home.entity.BannerInfo;
import com.obdera.accmobile.home.entity.FeedsTabInfo;
import com.obdera.accmobile.home.entity.HbInfo;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.entity.HomeTipsEvent;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.accmobile.home.entity.ScrollEvent;
import com.obdera.accmobile.home.entity.TabFamousTeacherSelectEvent;
import com.obdera.accmobile.home.entity.TutorShipMessageEvent;
import com.obdera.accmobile.home.loader.GlideBannerImageLoader;
import com.obdera.accmobile.home.utils.AdvertisementDialog;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.home.utils.HomeStateHelper;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.accmobile.home.utils.MarketListFilter;
import com.obdera.accmobile.home.utils.NavigationHelper;
import com.obdera.accmobile.home.widget.HomeBanner;
import com.obdera.accmobile.mall.malldetails.api.MallDetailsApi;
import com.obdera.accmobile.mall.malldetails.entity.NewHandGiftInfo;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;
import com.obdera.accmobile.message.model.MessageFlag;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.app.AppContext;
import com.obdera.common.GsonHelper;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页
 */
public class HomeFragment<S> extends LazyFragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Pull-to-refresh wrapper. onRefresh closes it 500 ms after a refresh starts, and
     * onOffsetChanged enables it only while the app bar is fully expanded.
     */
    private PtrFrameLayout ptrFrameLayout;
    private FrameLayout topBarLayout;
    private LinearLayout stickyTopBar;
    private TextView titleView;
    private View messageButton;
    private ImageView messageTipsView;
    /**
     * Holds the feeds tab strip, and its visibility also shows whether tabs are loaded. Tab
     * fetches hide it in onSubscribe and loadFeedsTabs shows it again. onRefresh reads it to
     * choose between refreshTabData and a full fetchFeedsTabsData.
     */
    private LinearLayout stickyIndicator;
    private AppBarLayout appBarLayout;
    private EditText searchInput;
    /**
     * Only initSearchBar assigns these, so they stay null when the title-bar layout is used. Code
     * outside the search-bar setup checks them for null before use.
     */
    private ImageView messageIcon, scanIcon, redDotView;
    private TextView tutorshipButton;
    /**
     * Activity icon, present only in the search-bar layout. fetchHbData shows it when the type "1"
     * activity response has a URL, and clicking it opens that URL.
     */
    private ImageView hbIcon;
    private HomeBanner homeBanner;
    private ViewPager feedsViewPager, marketViewPager;
    private LinearLayout marketIndicatorLayout;
    private ImageView marketDotOne, marketDotTwo;
    private ArrayList<ImageView> marketDots;
    private RelativeLayout allBookMarkLayout;
    private XTabLayout tabLayout;
    /**
     * Built on the first call to animateHbIcon and reused for every later shake of hbIcon.
     */
    private android.animation.ObjectAnimator hbAnimator;
    /**
     * Filled from the arguments or preferences in onCreate, from TutorshipManager after
     * requestFreeQbankSelect, and from tutorship_refresh events. The fetch methods read the
     * category id from AppPreferences, not from this field.
     */
    private String secCategoryId;
    /**
     * An empty value means no tutorship is chosen. refreshAll, onRefresh, lazyLoad, the
     * main_refresh handler and the retry buttons then show the select-tutorship tip or a toast
     * instead of loading.
     */
    private String secCategoryName;
    private FeedsTabPagerAdapter feedsAdapter;
    private FrameLayout bannerContainer, marketContainer, quickEntryContainer, feedsContainer;
    private CardView bannerErrorContainer;
    /**
     * One helper per section. Each shows loading, empty or error views inside its section
     * container, and bindClickListeners sets its retry listener.
     */
    private HomeStateHelper bannerState, marketState, quickEntryState;
    private LoadStateHelper feedsState;
    private TextView tabDivision;
    /**
     * Last value given to setUserVisibleHint. showPopAdIfNeeded shows an ad only while this is
     * true.
     */
    private boolean userVisible;
    /**
     * hbInfo is the parsed type "1" activity response and is read by the activity icon click.
     * popAdInfo is the parsed type "2" response. It is kept until an ad is actually shown, so a
     * later visibility change can still show it, and is then set back to null.
     */
    private HbInfo hbInfo, popAdInfo;

    // 轮播图部分 start
    private final int shakeAngle = 15;
    /**
     * Also the delay fetchHbData waits before posting the first shake.
     */
    private final int shakeDuration = 2000;// 摇动一圈的时间
    /**
     * Rebuilt by setMarketData on each call. It holds one page, or two when more than five icons
     * remain after the "more" entry is added.
     */
    private ArrayList<Fragment> marketFragments = new ArrayList<>();
    /**
     * Banner image URLs, kept in the same order as items. Banner position p, which starts at 1,
     * therefore maps to items.get(p - 1).
     */
    private List<String> imgTitles = new ArrayList<>();
    private List<BannerInfo.BannerItemInfo> items = new ArrayList<>();

    // 轮播图部分 end
    private MarketTopPagerAdapter marketAdapter;

    /**
     * Tab list from the last successful loadFeedsTabs, or null before that. The feeds page
     * listener and the onRefresh callback use it to map pager positions to tab ids.
     */
    private List<FeedsTabInfo.TabInfo> tabInfos;

    /**
     * Runs deferred home actions by message code. 100 shakes the activity icon, 104 fetches
     * activity icon data, 105 shows home dialogs, 106 reloads all sections and 107 requests the
     * tutorship selection. Returning false means this callback does not mark the message as
     * handled.
     */
    private com.obdera.framework.util.SafeHandler handler = new com.obdera.framework.util.SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    animateHbIcon();
                    break;
                case 104:
                    fetchHbData();
                    break;
                case 105:
                    showHomeDialogs();
                    break;
                case 106:
                    refreshAll();
                    break;
                case 107:
                    requestFreeQbankSelect();
                    break;
            }
            return false;
        }
    });

    /**
     * Finds the market pager and its two indicator dots, and adds the market state helper's
     * loading and empty views to the market container at the fixed market height. It must run
     * before setMarketData, which indexes marketDots and the pager.
     */
    private void initMarket() {
        allBookMarkLayout = (RelativeLayout) findView(R.id.rl_all_bookMark);
        // Market ViewPager
        marketViewPager = (ViewPager) findView(R.id.home_market_viewpager);
        marketIndicatorLayout = (LinearLayout) findView(R.id.home_market_vp_LinearLayout);
        marketDotOne = (ImageView) findView(R.id.home_market_vp_iv_one);
        marketDotTwo = (ImageView) findView(R.id.home_market_vp_iv_two);
        marketIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        marketDots = new ArrayList<>();
        marketDots.add(marketDotOne);
        marketDots.add(marketDotTwo);

        marketContainer = (FrameLayout) findView(R.id.home_market_container);
        marketState = new HomeStateHelper(getActivity());
        Resources res = AppContext.getContext().getResources();
        int height = res.getDimensionPixelSize(R.dimen.home_market_container_height);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        marketContainer.addView(marketState.getLoadingView().get_view(), lp);
        marketContainer.addView(marketState.getEmptyView().get_view(), lp);
    }

    private List<MarketBean.MarketItemInfo> quickentries = new ArrayList<>();
    private QuickEntryAdapter quickEntryAdapter;

    /**
     * Shows quick entries in a three-column grid backed by quickentries. The adapter keeps that
     * list reference, which is why loadQuickEntry refills the same list instead of replacing it.
     */
    private void initQuickEntry() {
        /*
         * quick entry
         */
        RecyclerView quickEntries = (RecyclerView) findView(R.id.home_quick_entry);
        quickEntries.setLayoutManager(new DLGridLayoutManager(getActivity(), 3));
        quickEntryAdapter = new QuickEntryAdapter(quickentries);
        quickEntries.setAdapter(quickEntryAdapter);
        quickEntryContainer = (FrameLayout) findView(R.id.home_quikentry_container);
        quickEntryState = new HomeStateHelper(getActivity());
        Resources res = AppContext.getContext().getResources();
        int height = res.getDimensionPixelSize(R.dimen.home_quikentry_container_height);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        quickEntryContainer.addView(quickEntryState.getLoadingView().get_view(), lp);
        quickEntryContainer.addView(quickEntryState.getEmptyView().get_view(), lp);
    }

    /**
     * Puts the tab adapter on the child fragment manager so the tab pages live inside this
     * fragment, and links the tab layout to the pager. It also fills the feeds container with the
     * loading and error views, which share the container's full size.
     */
    @SuppressLint("ResourceType")
    private void initFeeds() {
        feedsViewPager = (ViewPager) findView(R.id.view_pager);
        tabLayout = (XTabLayout) findView(R.id.home_XTabLayout);
        tabDivision = (TextView) findView(R.id.xtablayout_division);
        tabDivision.setVisibility(View.INVISIBLE);

        feedsAdapter = new FeedsTabPagerAdapter(getChildFragmentManager());
        feedsViewPager.setAdapter(feedsAdapter);
        tabLayout.setupWithViewPager(feedsViewPager);

        feedsContainer = (FrameLayout) findView(R.id.home_feeds_container);
        feedsState = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        feedsContainer.addView(feedsState.getLoadingView().get_view(), lp2);
        feedsContainer.addView(feedsState.getErrorView().get_view(), lp2);
        feedsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "select position = " + position);
                // Pager positions match tabInfos directly, because loadFeedsTabs gives
                // feedsAdapter this same list.
                if(tabInfos != null && tabInfos.get(position) != null){
                    // The click log at the end of this block sends position + 1, so the first tab
                    // is reported as "1".
                    FeedsTabInfo.TabInfo mTab = tabInfos.get(position);
                    HomeAnalysisUtils.setSelectedTab(mTab.getTabName());
                    AnalaysisEvent telEvent;
                    // Depending on the tab type, and for type 2 on tagDes, this either clears the
                    // selected sub-tab or posts an AnalaysisEvent tagged "analaysis_refrash" with
                    // this tab's id and name. A type not listed here gets only the click log.
                    switch (mTab.getTabType()) {
                        case 3:
                            HomeAnalysisUtils.setSelectedSubTab("");
                            break;
                        case 2:
                            String tagDes = mTab.getTagDes();
                            if (tagDes.equals("cmsSchoolTeacher")) {
                                HomeAnalysisUtils.setSelectedSubTab("");
                            } else if (tagDes.equals("courseDetails")) {
                                telEvent = new AnalaysisEvent();
                                telEvent.setFirtTabId(mTab.getId());
                                telEvent.setFirtTabName(mTab.getTabName());
                                EventBus.getDefault().post(telEvent, "analaysis_refrash");
                            } else if (tagDes.equals("liveSelect") || tagDes.equals("freeVideo")) {
                                HomeAnalysisUtils.setSelectedSubTab("");
                            } else if (tagDes.equals("bookShopList")) {
                                telEvent = new AnalaysisEvent();
                                telEvent.setFirtTabId(mTab.getId());
                                telEvent.setFirtTabName(mTab.getTabName());
                                EventBus.getDefault().post(telEvent, "analaysis_refrash");
                            }
                            break;
                        case 1:
                            if (mTab.getIsThree() == 1) {
                                telEvent = new AnalaysisEvent();
                                telEvent.setFirtTabId(mTab.getId());
                                telEvent.setFirtTabName(mTab.getTabName());
                                EventBus.getDefault().post(telEvent, "analaysis_refrash");
                            } else if (mTab.getIsThree() == 2) {
                                HomeAnalysisUtils.setSelectedSubTab("");
                            }
                            break;
                        default:
                    }
                    //导航tab点击
                    HomeAnalysisUtils.logModuleButtonClick("首页",
                            mTab.getTabName(), "", mTab.getTabName(), String.valueOf(position + 1));
                }
            }
        });
    }

    /*
    * 摆班提示
    * */
    private void showTutorshipTip() {
        // Does nothing when a tutorship name is set. Otherwise it puts the same select-tutorship
        // message into the error view of all four sections.
        if (TextUtil.isEmpty(secCategoryName)) {
            bannerState.showError(getString(R.string.home_tutorship_select_tip));
            marketState.showError(getString(R.string.home_tutorship_select_tip));
            quickEntryState.showError(getString(R.string.home_tutorship_select_tip));
            feedsState.showError(getString(R.string.home_tutorship_select_tip));
        }
    }

    /**
     * The bundle may carry "secCategoryID" and "secCategoryName", which onCreate reads.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the result's pop count, type (as a string), URL, icon, title and jump type into a new
     * AdPopBean. When there is no result it returns an empty bean, never null.
     */
    private AdPopBean buildPopAd(HbInfo hbInfo) {
        AdPopBean adPopBean = new AdPopBean();
        if (hbInfo.getResult() == null) {
            return adPopBean;
        }
        adPopBean.setPopupLimit(hbInfo.getResult().getPopNum());// 弹框次数
        adPopBean.setPopupType(String.valueOf(hbInfo.getResult().getType()));// 弹框广告类型
        adPopBean.setPopupUrl(hbInfo.getResult().getUrl());// 跳转地址
        adPopBean.setPopupImg(hbInfo.getResult().getIcon());// 图片地址
        adPopBean.setMsg(hbInfo.getResult().getTitle());
        adPopBean.setJumpType(hbInfo.getResult().getJumpType());
        return adPopBean;
    }

    /**
     * 刷新首页Tab 数据后的回调
     */
    public interface LoadCallback {
        /**
         * Tab 数据更新完成时调用
         */
        void onReady();
    }

    /**
     * Pull-to-refresh path. It reloads banners and quick entries and leaves the market section as
     * it is. If the tab strip is visible, tabs were already loaded, so refreshTabData checks for
     * changed tabs and then posts "feeds_refresh_tag" so the current page reloads. Otherwise it
     * fetches the tabs from scratch.
     */
    private void onRefresh() {
        // 刷新事件，未选择辅导时只显示提示
        if (TextUtil.isEmpty(secCategoryName)) {
            showTutorshipTip();
        } else {
            fetchBanners();
            fetchQuickEntry();
            if (stickyIndicator.getVisibility() == View.VISIBLE) {
                Logger.debug(TAG, "stickIndicator VISIBLE");
                // The tab index is read before the request, because the tab list can be replaced
                // before onReady runs. For example, if the user is on tab 3 and the new list has 2
                // tabs, then 3 is not below 2 and the event carries tab 0's id.
                final int currentTab = feedsViewPager == null ? 0 : feedsViewPager.getCurrentItem();
                refreshTabData(new LoadCallback() {
                    @Override
                    public void onReady() {
                        if (tabInfos != null && tabInfos.size() > 0) {
                            stickyIndicator.setVisibility(View.VISIBLE);
                            if (currentTab < tabInfos.size()) {
                                Logger.debug(TAG, "need : currentTab < feedsTabResultBeans.size()");
                                HomeRefreshEvent homeRefreshEvent = new HomeRefreshEvent();
                                homeRefreshEvent.setFirstTabID(tabInfos.get(currentTab).getId());
                                EventBus.getDefault().post(homeRefreshEvent, "feeds_refresh_tag");
                            } else {
                                HomeRefreshEvent homeRefreshEvent = new HomeRefreshEvent();
                                homeRefreshEvent.setFirstTabID(tabInfos.get(0).getId());
                                EventBus.getDefault().post(homeRefreshEvent, "feeds_refresh_tag");
                            }
                        } else {
                            Logger.debug(TAG, "need : feedsTabResultBeans == null || feedsTabResultBeans.size() <= 0");
                        }
                    }
                });
            } else {
                Logger.debug(TAG, "stickIndicator no VISIBLE");
                fetchFeedsTabsData();
            }
        }
        // Runs 500 ms after the refresh begins, whatever the requests return and also when no
        // tutorship is chosen. It closes the header and posts "refresh_end".
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            }
        }, 500);
    }

    /**
     * Offline, it calls onReady at once with the existing tabs. Online, it loads the tab list and
     * parses the result only when it differs from the "feedstab" cache read before the request.
     * loadFeedsTabs with 0 then saves the new JSON, and onReady follows. On a request error
     * onReady is not called, so the strip stays hidden from onSubscribe and the feeds section
     * shows the error.
     */
    private void refreshTabData(final LoadCallback callback) {
        final String currentSechCate = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        final String json = HomeCacheStore.getJson("feedstab");
        if (NetworkUtil.isConnected(getActivity())) {
            HomeClient.getInstance().loadTabList(currentSechCate,
                    new io.reactivex.Observer() {
                        public void handleResult(String result) {
                            Logger.debug(TAG, "refreshTabData getTabData result = " + result);
                            if (!result.equals(json)) {
                                loadFeedsTabs(0,result);
                            }
                            callback.onReady();
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            // Hides the strip while loading. The onReady callback or loadFeedsTabs
                            // shows it again when tabs exist.
                            feedsState.showLoadingView();
                            stickyIndicator.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            feedsState.showError(e.getMessage());
                            Logger.error(TAG, ">>>>getTabData onError e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            feedsState.hideLoadingView();
                        }
        });
        } else {
            callback.onReady();
        }
    }

    /**
     * 显示弹屏广告
     * @param adPopBean
     */
    private void showPopAd(AdPopBean adPopBean, int AdPopCount) {
        // 设置弹屏广告次数逻辑：设置弹屏一次，缓存中次数减一，逐次递减
        if (AdPopCount > 0) {
            // Shows nothing when AdPopCount is 0 or less. With a count of 3, "2" is stored for
            // this user, and the next showings store "1" and then "0", after which
            // showPopAdIfNeeded stops. The lower count is saved before the activity check, so a
            // detached fragment still uses up one showing. The dialog opens only when the image
            // URL is non-empty, and exceptions are logged and swallowed.
            int countNow = AdPopCount - 1;
            try {
                adPopBean.setPopupLimit("" + countNow);
                AdRecordStore.saveRecord(adPopBean, UserSession.getUserId());
                if (getActivity() == null) {
                    return;
                }
                Logger.debug(TAG, "pop ad before show");
                if (StringUtil2.isNotEmpty(adPopBean.getPopupImg())) {
                    AdvertisementDialog.start(getActivity(), adPopBean);
                }
            } catch (Exception e) {
                Logger.debug(TAG, "pop ad Exception=" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutates the given list: it filters it, then adds a "more" entry, appended when there are
     * fewer than 10 items or inserted at index 9 otherwise. With 3 items this gives 4 on one page
     * and hides the dots. With 7 items this gives 8, split as 0-4 and 5-7. With 12 items this
     * gives 13, but only 0-9 are used, split 0-4 and 5-9, so "more" ends the second page and
     * indices 10-12 are dropped.
     */
    private void setMarketData(List<MarketBean.MarketItemInfo> marketIconBean) {
        marketFragments.clear();
        MarketListFilter.filterMarketList(marketIconBean);
        ArrayList<MarketBean.MarketItemInfo> iconBean1 = new ArrayList<>();
        ArrayList<MarketBean.MarketItemInfo> iconBean2 = new ArrayList<>();
        // 全部模块
        MarketBean.MarketItemInfo bean = new MarketBean.MarketItemInfo();
        bean.setMenuName(getString(R.string.home_market_tab_more));
        bean.setType("1001");
        if (marketIconBean.size() < 10) {
            marketIconBean.add(bean);
        } else {
            marketIconBean.add(9, bean);
        }
        if (marketIconBean.size() > 5) {
            // 分页
            int size = marketIconBean.size();
            if (size > 10)
                size = 10;
            for (int i = 0; i < size; i++) {
                if (i < 5) {
                    iconBean1.add(marketIconBean.get(i));
                } else {
                    iconBean2.add(marketIconBean.get(i));
                }
            }
            marketFragments.add(MarketTopFragment.newInstance(iconBean1));
            marketFragments.add(MarketTopFragment.newInstance(iconBean2));
            marketIndicatorLayout.setVisibility(View.VISIBLE);
        } else {
            // 不需要分页
            int size = marketIconBean.size();
            for (int i = 0; i < size; i++) {
                iconBean1.add(marketIconBean.get(i));
            }
            marketFragments.add(MarketTopFragment.newInstance(iconBean1));
            marketIndicatorLayout.setVisibility(View.GONE);
        }
        // A new adapter replaces the old pages on every call. Since there are at most two pages,
        // getCurrentItem is 0 or 1 and always indexes a real dot.
        marketAdapter = new MarketTopPagerAdapter(getChildFragmentManager(), marketFragments);
        marketViewPager.setAdapter(marketAdapter);
        for (int i = 0; i < marketDots.size(); i++) {
            if (marketDots.get(i) != null) {
                marketDots.get(i).setSelected(false);
            }
        }
        marketDots.get(marketViewPager.getCurrentItem()).setSelected(true);
        // Moves the selected state to the dot matching the newly shown page.
        marketViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                for (int i = 0; i < marketDots.size(); i++) {
                    marketDots.get(i).setSelected(false);
                }
                marketDots.get(arg0).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    // 轮播图部分 start
    private void setBanners(List<String> imgs, final List<BannerInfo.BannerItemInfo> banners) {
        // 设置图片集合
        homeBanner.setImages(imgs);
        // 设置指示器样式
        homeBanner.setBannerStyle(1);
        // 设置图片加载器
        homeBanner.setImageLoader(new GlideBannerImageLoader());
        // 设置banner动画效果
        homeBanner.setBannerAnimation(Transformer.Default);
        // 设置自动轮播，默认为true
        homeBanner.isAutoPlay(true);
        // 设置轮播时间5000ms
        homeBanner.setDelayTime(5000);
        // 设置指示器位置（当banner模式中有指示器时）
        homeBanner.setIndicatorGravity(6);
        // 设置监听
        homeBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner reports positions starting at 1. Position 1 opens banners.get(0), and
                // position 0 or anything past banners.size() is ignored.
                if (position < 1 || position > banners.size())
                    return;
                BannerInfo.BannerItemInfo item = banners.get(position - 1);
                try {
                    // The item's read type and fields choose the destination. Any exception from
                    // navigation or logging is logged and swallowed.
                    NavigationHelper.openByType(getActivity(), item.getReadType(), item.getTagDes(),
                            item.getLinkAddress(), item.getImgTitle(), item.getImgUrl(), item.getCourseID(),
                            item.getProductID(), item.getWxMiniId(), item.getWxMiniPath());
                    HomeAnalysisUtils.logBannerClick("首页",
                            "首页", position,
                            item.getTagDes());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug(TAG, "exception = " + e.getMessage());
                }
            }
        });
        // 设置点击事件，下标是从1开始
        // 轮播图 end
        homeBanner.start();
    }

    /**
     * Does nothing when hbIcon is null, as in the title-bar layout.
     */
    private void setHbVisible(boolean isShow) {
        if (hbIcon != null) {
            hbIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 课程分类栏目
     */
    private void loadMarket(int state, String result) {
        // A state of 0 marks a fresh network response, which is cached under "market". A state of
        // 1 marks cached JSON, which is not saved again. The loading view is hidden first because
        // the offline path never reaches onComplete. Empty or unparseable input shows the empty
        // view, a parsed empty list hides the whole container, and exceptions show the error view
        // with their message.
        marketState.hideLoadingView();
        if (StringUtil2.isEmpty(result)) {
            marketState.showEmptyView();
            return;
        }
        try {
            MarketBean market = GsonHelper.getInstance().fromJson(MarketBean.class, result);
            if (market == null || market.getResult() == null) {
                marketState.showEmptyView();
                return;
            }
            int size_main_icons = market.getResult().size();
            if (size_main_icons <= 0) {
                marketContainer.setVisibility(View.GONE);
                return;
            }
            marketContainer.setVisibility(View.VISIBLE);
            setMarketData(market.getResult());
            if (state == 0) {
                //首页数据加载完成，saveMap保存该模块数据
                HomeCacheStore.saveJson("market", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            marketState.showError(e.getMessage());
        }
    }

    /**
     * Uses the same 0/1 convention, with the cache key "feedstab". Empty input or a missing result
     * shows the retry view instead of an empty view. On success it shows the strip, stores
     * tabInfos, passes them to the adapter and keeps one page on each side of the current page
     * alive.
     */
    private void loadFeedsTabs(int i, String r) {
        feedsState.hideLoadingView();
        if (StringUtils.isEmpty(r)) {
            feedsState.showRetryView();
            return;
        }
        try {
            FeedsTabInfo feedsTabInfo = GsonHelper.getInstance().fromJson(FeedsTabInfo.class, r);
            if (feedsTabInfo == null || feedsTabInfo.getResult() == null) {
                feedsState.showRetryView();
                return;
            }
            stickyIndicator.setVisibility(View.VISIBLE);
            tabInfos = feedsTabInfo.getResult();
            feedsAdapter.setTabs(tabInfos);
            feedsViewPager.setOffscreenPageLimit(1);
            if (i == 0) {
                //首页数据加载完成，saveMap保存该模块数据
                HomeCacheStore.saveJson("feedstab", r);
            }
        } catch (Exception e) {
            feedsState.showError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 0/1 convention, with the cache key "banners". It does not hide the loading
     * view itself; on the online path onComplete does that.
     */
    private void loadBanner(int state, String response) {
        if (StringUtils.isEmpty(response)) {
            bannerState.showEmptyView();
            return;
        }
        try {
            BannerInfo bannerInfo = GsonHelper.getInstance().fromJson(BannerInfo.class, response);
            if (bannerInfo == null || bannerInfo.getResult() == null) {
                bannerState.showEmptyView();
                return;
            }
            int size = bannerInfo.getResult().size();
            if (size <= 0) {
                bannerContainer.setVisibility(View.GONE);
                return;
            }
            // The two shared lists are cleared first so a reload does not add new images after the
            // old ones.
            imgTitles.clear();// 每次设置前需要清空数据
            items.clear();
            bannerContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                BannerInfo.BannerItemInfo item = bannerInfo.getResult().get(i);
                imgTitles.add(item.getImgUrl());
                items.add(item);
                Logger.debug(TAG, "imges = " + item.getImgUrl());
            }
            // setBanners starts an auto-playing carousel that moves every 5000 ms and installs the
            // click mapping shown in the listener.
            setBanners(imgTitles, items);
            if (state == 0) {
                //首页数据加载完成，saveMap保存该模块数据
                HomeCacheStore.saveJson("banners", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bannerState.showError(e.getMessage());
        }
    }

    /**
     * 查询是否有新手礼
     */
    private void fetchNewHandGift() {
        // Used when the user is logged out. Offline it returns silently. With an isPageUrl of 1 it
        // shows that page as an ad and marks the gift as shown; any other value falls back to
        // fetchPopAd. It stops once the context's activity is destroyed, and errors are only
        // logged.
        if (!NetworkUtil.isConnected(getContext()))
            return;
        MallDetailsApi.getInstance().getNewHandPage(new io.reactivex.Observer() {
            public void handleResult(String result) {
                if (TextUtil.isEmpty(result))
                    return;
                try {
                    NewHandGiftInfo giftInfo = GsonHelper.getInstance().fromJson(NewHandGiftInfo.class, result);
                    if (giftInfo == null)
                        return;
                    NewHandGiftInfo.ResultBean mResult = giftInfo.getResult();
                    if (mResult == null)
                        return;
                    if (EbookUtils.isActivityDestroyed(getContext()))
                        return;
                    if (mResult.getIsPageUrl() == 1) {
                        MallDetailsUtils.showAdvertisement(getContext(), mResult.getImageUrl(), mResult.getPageUrl(), "newHandPage");
                        UserSession.markNewHandGiftShown();
                    } else {
                        fetchPopAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onError(Throwable e) {
                if (e != null)
                    Logger.error(TAG, "新手有礼请求失败=" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Requests type "2" with the current subject and category. The parsed response goes into
     * popAdInfo and showPopAdIfNeeded decides whether to show it. Offline it does nothing, and a
     * parse error leaves popAdInfo unchanged.
     */
    private void fetchPopAd() {
        final String eduSubjectID = UserSession.getEduSubjectId();
        final String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (NetworkUtil.isConnected(getActivity())) {
            HomeClient.getInstance().loadActivityLibrary(
                    "2", eduSubjectID, secCategoryID,
                    new io.reactivex.Observer() {
                        public void handleResult(String result) {
                            Logger.debug(TAG, "getPOPostRawRequest result = "
                                    + result);
                            if (!StringUtils.isEmpty(result)) {
                                try {
                                    popAdInfo = GsonHelper.getInstance().fromJson(HbInfo.class, result);
                                    showPopAdIfNeeded();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, ">>>>getPOPostRawRequest onError e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 需要显示弹框广告时执行
     */
    private void showPopAdIfNeeded() {
        // Runs after fetchPopAd and on every visibility change. It returns at once until a
        // response has been parsed.
        if (popAdInfo == null) {
            Logger.debug(TAG, "广告数据为null,不显示弹窗广告");
            return;
        }
        AdPopBean adPopBean = buildPopAd(popAdInfo);
        AdPopBean adPopBeanDb = AdRecordStore.queryByUserId(UserSession.getUserId());

        // Keeps the count stored for this user while the ad URL is unchanged. For example, with a
        // server limit of 3 and a stored remaining count of "1" for the same URL, the ad shows
        // once more. A different or null stored URL clears every record and stores the new bean,
        // so counting restarts from the server limit.
        if (adPopBean != null && adPopBeanDb != null) {
            if (adPopBeanDb.getPopupUrl() == null
                    || !adPopBeanDb.getPopupUrl().equals(adPopBean.getPopupUrl())) { // 同一个广告时才能累加
                // 否则，清除缓存重新存入
                AdRecordStore.clearAll();
                AdRecordStore.saveRecord(adPopBean, UserSession.getUserId());
                adPopBeanDb = adPopBean;
            }
        }

        // Without a stored record the server limit is used. A non-numeric limit leaves countLimit
        // at 0, so nothing is shown.
        String popupLimit = adPopBeanDb == null ? adPopBean.getPopupLimit() : adPopBeanDb
                .getPopupLimit();// 弹框次数
        if (StringUtil2.isNotEmpty(popupLimit)) {
            int countLimit = 0;
            try {
                countLimit = Integer.valueOf(popupLimit);// 弹框次数
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debug(TAG, "pop ad count=" + countLimit);
            // 是否需要弹框：仅在首页可见时弹框
            if (adPopBean != null && countLimit > 0 && userVisible) {
                // Cleared before showing so later visibility changes do not show the same response
                // again. If the fragment is not visible, popAdInfo is kept and the next
                // setUserVisibleHint(true) can show it.
                popAdInfo = null;
                showPopAd(adPopBean, countLimit);
            }
        } else {
            Logger.debug(TAG, "pop ad adPopBeanDb.getPopupLimit()=" + popupLimit);
        }
    }

    /**
     * Target of handler code 106. Without a tutorship it shows the tip in all four sections and
     * returns. Otherwise it starts all four section fetches, then schedules home dialogs at 100 ms
     * and the activity icon fetch at 400 ms.
     */
    private void refreshAll() {
        // 如果是选择辅导为空
        if (TextUtil.isEmpty(secCategoryName)) {
            bannerState.showError(getString(R.string.home_tutorship_select_tip));
            marketState.showError(getString(R.string.home_tutorship_select_tip));
            quickEntryState.showError(getString(R.string.home_tutorship_select_tip));
            feedsState.showError(getString(R.string.home_tutorship_select_tip));
            return;
        }
        fetchBanners(); //首页轮播图
        fetchMarket();
        fetchQuickEntry();
        fetchFeedsTabsData();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(104, 400);
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(105, 100);
        }
    }

    /**
     * 重新加载推荐Tab
     */
    private void reloadRecommendTab() {
        // Posts 106 instead of calling refreshAll, so the reload runs on a later pass of the main
        // looper. It then logs a click on the first tab.
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
        HomeAnalysisUtils.logModuleButtonClick("首页", "推荐", "", "推荐", String.valueOf(1));
    }

    /**
     * Works only when AppConfigUtil.isZsxtApp() is true. On success it reads the chosen tutorship
     * and posts 106 to reload everything. Every other outcome does nothing, so the tip stays on
     * screen.
     */
    private void requestFreeQbankSelect() {
        if (!AppConfigUtil.isZsxtApp())
            return;
        TutorshipManager.getInstance().requestTutorship(new TutorshipCallback() {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(Object success) {
                loadSelectedTutorship();
                if (handler != null) {
                    handler.sendEmptyMessage(106);
                }
            }

            @Override
            public void onParsed() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSubscribe() {
            }
        });
    }

    /**
     * A null bean leaves both fields unchanged. secCategoryId takes the bean's getEduSubjectID
     * value.
     */
    private void loadSelectedTutorship() {
        FreeQbankSelectTutorshipBean mBean = TutorshipManager.getInstance().refreshBean();
        if (mBean != null) {
            secCategoryId = mBean.getEduSubjectID();
            secCategoryName = mBean.getCourseEduName();
        }
    }

    /**
     * Requests type "1". It hides the icon when the response is empty, unparseable, lacks a result
     * or URL, or the request fails. Otherwise it loads the icon image, shows it and posts a single
     * shake shakeDuration later. In the title-bar layout hbIcon is null, so only message 100 is
     * sent, and animateHbIcon returns at once.
     */
    private void fetchHbData() {
        final String eduSubjectID = UserSession.getEduSubjectId();
        final String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (NetworkUtil.isConnected(getActivity())) {
            HomeClient.getInstance().loadActivityLibrary(
                    "1", eduSubjectID, secCategoryID,
                    new io.reactivex.Observer() {
                        public void handleResult(String result) {
                            Logger.debug(TAG, "getHbPostRawRequest result = " + result);
                            if (!StringUtils.isEmpty(result)) {
                                try {
                                    hbInfo = GsonHelper.getInstance().fromJson(HbInfo.class, result);
                                    if (hbInfo == null || hbInfo.getResult() == null) {
                                        setHbVisible(false);
                                        return;
                                    }
                                    if (TextUtil.isEmpty(hbInfo.getResult().getUrl())) {
                                        setHbVisible(false);
                                        return;
                                    }
                                    if (hbIcon != null) {
                                        GlideImageUtil.displayUrlWithPlaceholder(getActivity(), hbIcon, hbInfo.getResult().getIcon(), 0);
                                        setHbVisible(true);
                                    }
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(100, shakeDuration);
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            setHbVisible(false);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            setHbVisible(false);
                            Logger.error(TAG, ">>>>getHbPostRawRequest onError e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * Rotates the icon through 11 keyframes a tenth apart. It starts and ends at 0 degrees and
     * alternates between -15 and +15 in between, so over 2000 ms each swing takes 200 ms. A
     * running shake is cancelled first, so a repeated message restarts the shake from 0.
     */
    private void animateHbIcon() {
        if (hbIcon == null)
            return;
        if (hbAnimator == null) {
            android.animation.PropertyValuesHolder shakeHolder = android.animation.PropertyValuesHolder.ofKeyframe(
                    android.util.Property.of(View.class, Float.class, "rotation"),
                    new android.animation.Keyframe[]{
                    android.animation.Keyframe.ofFloat(0f, 0f), android.animation.Keyframe.ofFloat(0.1f, -shakeAngle),
                    android.animation.Keyframe.ofFloat(0.2f, shakeAngle),
                    android.animation.Keyframe.ofFloat(0.3f, -shakeAngle), android.animation.Keyframe.ofFloat(0.4f, shakeAngle),
                    android.animation.Keyframe.ofFloat(0.5f, -shakeAngle), android.animation.Keyframe.ofFloat(0.6f, shakeAngle),
                    android.animation.Keyframe.ofFloat(0.7f, -shakeAngle), android.animation.Keyframe.ofFloat(0.8f, shakeAngle),
                    android.animation.Keyframe.ofFloat(0.9f, -shakeAngle), android.animation.Keyframe.ofFloat(1f, 0f)}
            );
            hbAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(hbIcon, new android.animation.PropertyValuesHolder[]{shakeHolder});
            hbAnimator.setDuration(shakeDuration);
        } else {
            if (hbAnimator.isRunning()) {
                hbAnimator.cancel();
            }
        }
        hbAnimator.start();
    }

    /**
     * Requests icon relation type "2". Offline it shows the cached "quickentry" JSON with state 1.
     */
    private void fetchQuickEntry() {

        final String eduSubjectID = UserSession.getEduSubjectId();
        final String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (NetworkUtil.isConnected(getActivity())) {
            HomeClient.getInstance().loadIconsRelation("2", eduSubjectID, secCategoryID,
                    new io.reactivex.Observer() {
                        public void handleResult(String result) {
                            Logger.debug(TAG, "getQuickEntryData result = " + result);
                            loadQuickEntry(0,result);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            quickEntryState.showLoadingView();
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            quickEntryState.showError(e.getMessage());
                            Logger.error(TAG, ">>>>onError e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            quickEntryState.hideLoadingView();
                        }
                    });
        } else {
            loadQuickEntry(1, HomeCacheStore.getJson("quickentry"));
            // 加载缓存
        }
    }

    /**
     * Clears and refills the list the adapter already holds, then notifies the adapter. A parsed
     * empty list hides the container instead of showing the empty view.
     */
    private void loadQuickEntry(int state, String result) {
        if (StringUtils.isEmpty(result)) {
            quickEntryState.showEmptyView();
            return;
        }
        try {
            MarketBean quickcon = GsonHelper.getInstance().fromJson(MarketBean.class, result);
            if (quickcon == null || quickcon.getResult() == null) {
                quickEntryState.showEmptyView();
                return;
            }
            int menuSize = quickcon.getResult().size();
            if (menuSize <= 0) {
                quickEntryContainer.setVisibility(View.GONE);
                return;
            }
            quickEntryContainer.setVisibility(View.VISIBLE);
            // 更新快捷入口列表
            quickentries.clear();
            quickentries.addAll((Collection<? extends MarketBean.MarketItemInfo>) quickcon.getResult());
            quickEntryAdapter.notifyDataSetChanged();
            if (state == 0) {
                //首页数据加载完成，saveMap保存该模块数据
                HomeCacheStore.saveJson("quickentry", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            quickEntryState.showError(e.getMessage());
        }
    }

    /**
     * Requests icon relation type "1". Offline it shows the cached "market" JSON with state 1.
     */
    private void fetchMarket() {
        final String eduSubjectID = UserSession.getEduSubjectId();
        final String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (NetworkUtil.isConnected(getActivity())) {
            HomeClient.getInstance().loadIconsRelation("1", eduSubjectID, secCategoryID,
                    new io.reactivex.Observer() {
                        public void handleResult(String result) {
                            Logger.debug(TAG, "getMarketData result = " + result);
                            loadMarket(0,result);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            marketState.showLoadingView();
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            marketState.showError(e.getMessage());
                            Logger.error(TAG, ">>>>onError e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            marketState.hideLoadingView();
                        }
                    });
        } else {
            loadMarket(1, HomeCacheStore.getJson("market"));
        }
    }

    /**
     * Tab
     */
    private void fetchFeedsTabsData() {
        // Sends only the category id. Offline it shows the cached "feedstab" JSON with state 1.
        final String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (NetworkUtil.isConnected(getActivity())) {
            HomeClient.getInstance().loadTabList(secCategoryID,
                    new io.reactivex.Observer() {
                        public void handleResult(String result) {
                            Logger.debug(TAG, "getTabData result = " + result);
                            loadFeedsTabs(0, result);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            feedsState.showLoadingView();
                            stickyIndicator.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            feedsState.showError(e.getMessage());
                            Logger.error(TAG, ">>>>getTabData onError e=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            feedsState.hideLoadingView();
                        }
                    });
        } else {
            loadFeedsTabs(1,HomeCacheStore.getJson("feedstab"));
        }
    }

    /**
     * 轮播图
     */
    private void fetchBanners() {
        // Offline it shows the cached "banners" JSON with state 1.
        final String eduSubjectID = UserSession.getEduSubjectId();
        final String secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (NetworkUtil.isConnected(getActivity())) {
            HomeClient.getInstance().loadBannerPics(eduSubjectID, secCategoryID,
                    new io.reactivex.Observer() {
                        public void handleResult(String result) {
                            Logger.debug(TAG, "getBannerData result = " + result);
                            loadBanner(0,result);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            bannerState.showLoadingView();
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((String) result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, ">>>>onError e=" + e.getMessage());
                            bannerState.showError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            bannerState.hideLoadingView();
                        }
                    });
        } else {
            loadBanner(1, HomeCacheStore.getJson("banners"));
        }
    }

    /**
     * 首页点击事件
     */

    private void bindClickListeners() {
        // 搜索
        if (searchInput != null) {
            // Top-bar views are null-checked because only the search-bar layout creates them. In
            // that layout bindSearchBarClicks already set identical listeners, and
            // setOnClickListener keeps only the latest one, so each click runs one handler.
            searchInput.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent(getActivity(), SearchWordsActivity.class);
                    startActivity(intent);
                    HomeAnalysisUtils.logNavButtonClick("首页",
                            "进入-搜索页（会搜）");
                }
            });
        }

        // 消息
        if (messageIcon != null) {
            messageIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    HomeAnalysisUtils.logNavButtonClick("首页",
                            "消息通知");
                    NewMessageActivity.start(getActivity());
                }
            });
        }
        //扫码
        if (scanIcon != null) {
            scanIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    HomeAnalysisUtils.logNavButtonClick("首页",
                            "扫码");
                    startActivity(new Intent(getActivity(), ScanMainActivity.class));
                }
            });
        }
        //切换辅导
        if (tutorshipButton != null) {
            tutorshipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TutorshipActivity.class);
                    intent.putExtra("from", 0);
                    HomeAnalysisUtils.logNavButtonClick("首页",
                            "切换辅导");
                    startActivity(intent);
                }
            });
        }
        //红包
        if (hbIcon != null) {
            hbIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (hbInfo != null && hbInfo.getResult() != null && getActivity() != null) {
                        String url = hbInfo.getResult().getUrl();
                        String title = hbInfo.getResult().getTitle();
                        HomeAnalysisUtils.logNavButtonClick("首页",
                                "活动礼包");

                        // A jump type of 0 opens the URL in PubH5DetailAcitivty, and any other
                        // value opens StoreActivity with the same URL.
                        if (hbInfo.getResult().getJumpType() == 0) {
                            // h5页面 跳转webVIew
                            PubH5DetailAcitivty.launch(getActivity(), url, title, true);
                        } else {
                            // 商城的商品 跳转商城
                            StoreActivity.startWithRedirect(getActivity(), hbInfo.getResult().getUrl());
                        }
                    }
                }
            });
        }
        // 重试
        bannerState.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Banner, quick-entry and feeds retries without a tutorship post 107 when
                // AppConfigUtil.isZsxtApp() is true, and show a toast otherwise. The market retry
                // below always shows the toast in that case. With a tutorship, each retry fetches
                // again when online and shows a no-network toast when offline.
                if (TextUtil.isEmpty(secCategoryName)) {
                    if (AppConfigUtil.isZsxtApp()) {
                        if (handler != null) {
                            handler.sendEmptyMessage(107);
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), getString(R.string.home_tutorship_select_tip));
                    }
                    return;
                }
                if (NetworkUtil.isConnected(getActivity())) {
                    fetchBanners();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
        marketState.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (TextUtil.isEmpty(secCategoryName)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_tutorship_select_tip));
                    return;
                }
                if (NetworkUtil.isConnected(getActivity())) {
                    fetchMarket();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
        quickEntryState.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (TextUtil.isEmpty(secCategoryName)) {
                    if (AppConfigUtil.isZsxtApp()) {
                        if (handler != null) {
                            handler.sendEmptyMessage(107);
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), getString(R.string.home_tutorship_select_tip));
                    }
                    return;
                }
                if (NetworkUtil.isConnected(getActivity())) {
                    fetchQuickEntry();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
        feedsState.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (TextUtil.isEmpty(secCategoryName)) {
                    if (AppConfigUtil.isZsxtApp()) {
                        if (handler != null) {
                            handler.sendEmptyMessage(107);
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), getString(R.string.home_tutorship_select_tip));
                    }
                    return;
                }
                if (NetworkUtil.isConnected(getActivity())) {
                    fetchFeedsTabsData();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    /**
     * Asks for DownloadConstants.PERMISSIONS with a title and hint. A grant does nothing and a
     * denial shows a toast. initView calls it once.
     */
    private void requestStoragePermission() {
        PermissionDialogs.requestPermissions(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getActivity(), R.string.request_storage_not_available);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * 添加下拉刷新控件
     */
    private void initRefresh() {
        // Resistance 1.7 makes the pull move slower than the finger. A ratio of 1.2 requires
        // pulling past 1.2 times the header height. With pull-to-refresh off, the refresh starts
        // on release, not while pulling. The header stays shown until onRefresh calls
        // refreshComplete, and checkCanDoRefresh allows a pull only when the content is scrolled
        // to its top.
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.ptr);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setResistance(1.7F);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(500);
        // 不在直接刷新UI
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 初始化顶部
     */
    private void initTopBar() {
        // The app config chooses the title-bar or the search-bar layout, and each sets up only its
        // own views. The views that belong to the other layout stay null. The sticky bar,
        // indicator and app bar come from the fragment layout in both cases.
        topBarLayout = (FrameLayout) findView(R.id.top_bar_layout);
        if (AppConfigUtil.isZsxtApp()) {
            View top = LayoutInflater.from(getContext()).inflate(R.layout.study_titlebar_layout, null);
            topBarLayout.addView(top);
            initTitleBar();
        } else {
            View top = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_sticky_topbar, null);
            topBarLayout.addView(top);
            initSearchBar();
        }
        stickyTopBar = (LinearLayout) findView(R.id.home_sticky_topbar);
        stickyIndicator = (LinearLayout) findView(R.id.home_sticky_indicator);
        appBarLayout = (AppBarLayout) findView(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Shows a fixed title string and wires the message button.
     */
    private void initTitleBar() {
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(R.string.course_edu_name_zk);
        messageButton = findView(R.id.iv_xx);
        messageTipsView = (ImageView) findView(R.id.msg_tips);
        bindMessageClick();
    }

    /**
     * Records an analytics event, opens the message screen and logs the click.
     */
    private void bindMessageClick() {
        messageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                ZhuGeTracker.trackEvent("点击-首页-消息");
                NewMessageActivity.start(getContext());
                HomeAnalysisUtils.logNavButtonClick("首页", "消息");
            }
        });
    }

    /**
     * The button shows the select-tutorship tip when no name is set, and the tutorship_refresh
     * handler updates it later. The activity icon starts hidden until fetchHbData finds a URL.
     */
    private void initSearchBar() {
        searchInput = (EditText) findView(R.id.et_search_input);
        messageIcon = (ImageView) findView(R.id.iv_comment);
        scanIcon = (ImageView) findView(R.id.iv_scan);
        redDotView = (ImageView) findView(R.id.iv_red_dot);
        tutorshipButton = (TextView) findView(R.id.btn_select_tutorship);
        if (TextUtil.isEmpty(secCategoryName)) {
            tutorshipButton.setText(getString(R.string.home_tutorship_select_tip));
        } else {
            tutorshipButton.setText(secCategoryName);
        }
        hbIcon = (ImageView) findView(R.id.btn_hb);
        hbIcon.setVisibility(View.GONE);
        bindSearchBarClicks();
    }

    /**
     * No null checks are needed, since initSearchBar assigned every one of these views just
     * before.
     */
    private void bindSearchBarClicks() {
        searchInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getActivity(), SearchWordsActivity.class);
                startActivity(intent);
                HomeAnalysisUtils.logNavButtonClick("首页",
                        "进入-搜索页（会搜）");
            }
        });

        messageIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                HomeAnalysisUtils.logNavButtonClick("首页",
                        "消息通知");
                NewMessageActivity.start(getActivity());
            }
        });
        scanIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                HomeAnalysisUtils.logNavButtonClick("首页",
                        "扫码");
                startActivity(new Intent(getActivity(), ScanMainActivity.class));
            }
        });
        tutorshipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent();
                intent.setClass(getActivity(), TutorshipActivity.class);
                intent.putExtra("from", 0);
                HomeAnalysisUtils.logNavButtonClick("首页",
                        "切换辅导");
                startActivity(intent);
            }
        });
        hbIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (hbInfo != null && hbInfo.getResult() != null && getActivity() != null) {
                    String url = hbInfo.getResult().getUrl();
                    String title = hbInfo.getResult().getTitle();
                    HomeAnalysisUtils.logNavButtonClick("首页",
                            "活动礼包");
                    if (hbInfo.getResult().getJumpType() == 0) {
                        // h5页面 跳转webVIew
                        PubH5DetailAcitivty.launch(getActivity(), url, title, true);
                    } else {
                        // 商城的商品 跳转商城
                        StoreActivity.startWithRedirect(getActivity(), hbInfo.getResult().getUrl());
                    }
                }
            }
        });
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // The banner state's loading and empty views go into the error card, at the fixed banner
        // height, not into bannerContainer.
        homeBanner = (HomeBanner) findView(R.id.home_banner);
        bannerContainer = (FrameLayout) findView(R.id.home_banner_container);
        bannerErrorContainer = (CardView) findView(R.id.home_banner_error_container);
        bannerState = new HomeStateHelper(getActivity());
        Resources res = AppContext.getContext().getResources();
        int height = res.getDimensionPixelSize(R.dimen.home_banner_container_height);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        bannerErrorContainer.addView(bannerState.getLoadingView().get_view(), lp);
        bannerErrorContainer.addView(bannerState.getEmptyView().get_view(), lp);
    }

    /********************************************life**************************************************************/

    @Override
    protected int getLayoutId() {
        // Layout that holds every view id looked up by the init methods.
        return R.layout.home_stick_first_fragemnt_layout;
    }

    /**
     * An offset of 0 means the app bar is fully expanded, and any collapse gives a negative
     * offset. Pull-to-refresh is therefore off while the bar is collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        ptrFrameLayout.setEnabled(offset == 0);
    }

    /**
     * Order matters here. initRefresh comes before initTopBar because the offset listener
     * registered there uses ptrFrameLayout. The state helpers created in initBanner through
     * initFeeds must exist before bindClickListeners sets their retry listeners.
     */
    @Override
    protected void initView() {
        ZhuGeTracker.trackEvent("进入-首页");
        EventBus.getDefault().register(this);
        //刷新
        initRefresh();
        initTopBar();
        initBanner();
        initMarket();
        initQuickEntry();
        initFeeds();
        bindClickListeners();
        //权限
        requestStoragePermission();
    }

    /**
     * Without a tutorship it shows the tip and posts 107. Otherwise it posts 106 to load every
     * section.
     */
    @Override
    protected void lazyLoad() {
        Logger.debug(TAG, "initData secCategoryID: " + secCategoryId);
        if (TextUtil.isEmpty(secCategoryName)) {
            showTutorshipTip();
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(107);
        } else {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(106);
        }
    }

    /**
     * Shows nothing unless the "IS_SHOW_HOME_DISMISS" preference is true, and the default is
     * false. It is reached through handler code 105 and through a HomeTipsEvent whose tipsDestroy
     * is "1".
     */
    public void showHomeDialogs() {
        boolean isShowHomeDialog = com.obdera.startup.core.AppPreferences.getInstance().getBoolean("IS_SHOW_HOME_DISMISS", false); // 是否显示首页内容
        if (isShowHomeDialog) {
            if (!UserSession.isLoggedIn()) { // 未登录
                fetchNewHandGift();
            } else { // 已登录
                fetchPopAd();
            }
        }
    }

    /**
     * When isShowTutorship is true, the stored tutorship id and name replace the values from the
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            secCategoryId = bundle.getString("secCategoryID");
            secCategoryName = bundle.getString("secCategoryName");
        }
        // 切换辅导时使用本地存储的secCategoryID代替传参过来的参数
        if (AppPreferences.getInstance2().isShowTutorship()) {
            Logger.debug(TAG, " onCreate secCategoryID:" + secCategoryId + " secCategoryName: " + secCategoryName);
            secCategoryId = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
            secCategoryName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
        }
        Logger.debug(TAG, " onCreate secCategoryID:" + secCategoryId + " secCategoryName: " + secCategoryName);
    }

    /**
     * Drops pending shake messages. The unregister call pairs with the register in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(100);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only to the value "tab_home". When offline or without a tutorship it posts
     * "refresh_end" itself. Otherwise autoRefresh starts the header, onRefreshBegin runs
     * onRefresh, and onRefresh posts "refresh_end" 500 ms later.
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder valueHolder) {
        if ("tab_home".equals(valueHolder.getValue())) {
            if (NetworkUtil.isConnected(getActivity())) {
                if (TextUtil.isEmpty(secCategoryName)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_tutorship_select_tip));
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                    return;
                }
                ptrFrameLayout.autoRefresh(true);
            } else {
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
            }
        }
    }

    /**
     * A null event or any other tipsDestroy value is ignored.
     */
    @Subscriber(tag = "1")
    public void onEventMainThread(HomeTipsEvent homeTipsEvent) {
        if (homeTipsEvent == null) {
            return;
        }
        if ("1".equals(homeTipsEvent.getTipsDestroy())) {
            showHomeDialogs();
        }
    }

    /**
     * Only logs the scroll flag; nothing else reacts to it.
     */
    @Subscriber(tag = "switch_scroll")
    public void onEventMainThread(ScrollEvent event) {
        Logger.debug(TAG, "placeholder scroll -- ScrollEvent newMessageEvent flag = " + event.isCanScroll());
    }

    /**
     * Checks every page, and each match is selected in turn, so with several famous-teacher pages
     * the last one becomes current. An index still at -1 means none was found, which shows a
     * toast.
     */
    @Subscriber(tag = "famous_teacher_select")
    public void onEventMainThread(TabFamousTeacherSelectEvent event) {
        Logger.debug(TAG, "famous teacher select");
        int FamousTeacherIndex = -1;
        if (feedsAdapter != null && feedsAdapter.getCount() > 0) {
            for (int i = 0; i < feedsAdapter.getCount(); i++) {
                if (feedsAdapter.getItem(i) instanceof FamousTeacherFragment2) {
                    feedsViewPager.setCurrentItem(i, true);
                    FamousTeacherIndex = i;
                }
            }
        }
        if (FamousTeacherIndex == -1) {
            // 当前Tab无名师Tab
            ToastUtil.showShort(getActivity(), R.string.home_no_more_fmouse_teacher_tip);
        }
    }

    /**
     * Takes the id and name from the event, not from preferences. It then reloads every section
     * through 106 and returns the pager to the first tab.
     */
    @Subscriber(tag = "tutorship_refresh")
    public void onEventMainThread(TutorShipMessageEvent event) {
        Logger.debug(TAG, "TutorShip select");
        secCategoryId = event.getSecCategoryID();
        secCategoryName = event.getSecCategoryName();
        // tutorshipButton is only set in the search-bar layout. In the title-bar variant it is
        // null, so there is no button text to update.
        if (tutorshipButton != null) {
            if (TextUtil.isEmpty(secCategoryName)) {
                tutorshipButton.setText(getString(R.string.home_tutorship_select_tip));
            } else {
                tutorshipButton.setText(secCategoryName);
            }
        }
        reloadRecommendTab();
        if (feedsAdapter != null && feedsAdapter.getCount() > 0) {
            feedsViewPager.setCurrentItem(0);
        }
    }

    /**
     * The red dot shows only when the user is logged in and the flag is true. redDotView is null
     * in the title-bar layout.
     */
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(MessageFlag messageFlag) {
        if (redDotView != null) {
            if (UserSession.isLogin()) {
                redDotView.setVisibility(messageFlag.getFlag() ? View.VISIBLE : View.GONE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pairs with onResume, so pull-to-refresh is not toggled while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Can run before any ad response arrives, in which case showPopAdIfNeeded returns at once.
     * Becoming visible after a response arrived while hidden shows that ad now.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 当下界面是否显示
        userVisible = isVisibleToUser;
        Logger.debug(TAG, " 首页当前是否显示:" + isVisibleToUser);
        showPopAdIfNeeded();
    }
}
