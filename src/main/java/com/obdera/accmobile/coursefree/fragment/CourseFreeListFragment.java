/*
 * Runs the free course selection page. It loads the category list from the server and turns it
 * into tabs over a pager of per-category pages, with an optional title bar whose right button
 * opens the shopping cart. initView sets the layout, registers for events, starts the load and
 * wires the title bar. The load's callback either builds the tabs or leaves a retry that loads
 * again. A main_refresh event with value tab_select reloads while online, and the load callback,
 * the offline branch and the repeat branch all post refresh_end.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.coursefree.adapter.CategoryPagerAdapter;
import com.obdera.accmobile.coursefree.api.CourseFreeApi;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryListBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.widget.skinloader.c.ToastUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 免费课程
 */
public class CourseFreeListFragment extends DisposableBaseFragment {

    private CategoryPagerAdapter pagerAdapter;
    private IndicatorViewPager indicatorHelper;
    private List<CategoryDetailBean> categories = new ArrayList<>(); // 分类
    private ScrollIndicatorView indicatorView;
    private SViewPager viewPager;
    private TextView selectNumView;
    /**
     * This is read when the title bar is set up in initView and again in onResume, so
     * setRightBtnVisible must be called before initView to affect the title bar.
     */
    private boolean rightBtnVisible = true;

    /**
     * The chosen category id travels in the arguments and is applied only after categories load,
     * in initIndicator.
     */
    public static CourseFreeListFragment newInstance(String selectCategoryID) {
        Bundle args = new Bundle();
        args.putString("selectCategoryID", selectCategoryID);
        CourseFreeListFragment fragment = new CourseFreeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This records the page-entry event and then starts a category load, so each call both tracks
     * and hits the server.
     */
    private void trackEnterPage() {
        ZhuGeTracker.trackEvent("进入-选课");

        loadCategories();
    }

    private void trackButtonClick(String buttonName) {
        // The page map is built from the page name with the other fields empty, and the button
        // name is added before sending.
        Map<String, String> map = ZhuGeTracker.buildPageMap("选课中心", "", "", "", "", "");
        map.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", map);
    }

    private void loadCategories() {
        BuildCallback callback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                // refresh_end is posted on every callback, success or not, before the loading view
                // is hidden.
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                loadingHelper.hideView();
                // When offline, every check below is skipped and only the retry setup at the end
                // runs, leaving any earlier error text as it was.
                if (NetworkUtil.isConnected(ModelApplication.appContext)) {
                    if (buildResult.getSuccess()) {
                        if (buildResult.getData().size() > 0) {
                            CategoryListBean info = (CategoryListBean) buildResult.getData().get(0);
                            // A null bean gives an empty error text. A code other than 1 shows the
                            // server's message turned into text by concatenation, then sets up
                            // retry and returns.
                            if (info == null || info.getCode() != 1) {
                                emptyViewHelper.setErrorText(info == null ? "" : info.getMsg() + "");
                                setupEmptyView();
                                return;
                            } else {
                                categories = info.getCategoryList();
                                // A null or empty category list falls through to the retry setup
                                // below, without setting new error text.
                                if (categories != null && categories.size() > 0) {
                                    emptyViewHelper.setRetryVisible(false);
                                    initIndicator(); // 初始化分类
                                    return;
                                }
                            }
                        } else {
                            // An empty result list shows the empty view with a fixed message, then
                            // still falls through to the retry setup.
                            emptyViewHelper.setErrorText("暂无辅导");
                            emptyViewHelper.showView();
                        }
                    } else {
                        // A failed request only sets the message here. showView is not called on
                        // this path.
                        emptyViewHelper.setErrorText("请求数据失败");
                    }
                }
                // Every path that does not build tabs ends in setupEmptyView, which makes retry
                // visible.
                setupEmptyView();
            }
        };
        // The loading view is shown before the request and is hidden first thing in the callback.
        loadingHelper.showView();
        CourseFreeApi.fetchStudyCategories(callback);
    }

    private void trackCategoryClick(String name) {
        Map<String, String> map = ZhuGeTracker.buildPageMap("选课中心", name, "", "", "", "");
        map.put("按钮名称", name);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", map);
    }

    private void setupEmptyView() {
        // Each call installs a new listener that runs the whole load again, so retry can repeat
        // any number of times.
        emptyViewHelper.setRetryVisible(true);
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadCategories();
            }
        });
    }

    private void initTitleBar() {
        indicatorView = (ScrollIndicatorView) findView(R.id.siv_course_free);
        viewPager = (SViewPager) findView(R.id.svp_course_free_main);
        viewPager.setCanScroll(true);

        View titleView = findView(R.id.rl_fragment_title);
        // The title view may be missing from the layout. When it is present, it is shown only if
        // rightBtnVisible, and only then are the badge and the cart button wired.
        if (titleView != null) {
            int visibility = View.GONE;
            if (rightBtnVisible) {
                visibility = View.VISIBLE;
                selectNumView = (TextView) titleView.findViewById(R.id.select_num);
                if (selectNumView != null) {
                    ActivityNavigator.updateBadge(selectNumView);
                }
                titleView.findViewById(R.id.bar_right_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // A logged-out user is sent to login instead, and no click event is
                        // tracked for that tap.
                        if (UserSession.isLogin()) {
                            EbookUtils.openShoppingCart(getActivity());
                            ZhuGeTracker.trackEvent("点击-选课中心-购物车");
                            trackButtonClick("购物车");
                        } else {
                            EbookUtils.launchLogin(getActivity());
                        }
                    }
                });
            }
            titleView.setVisibility(visibility);
        }
    }

    /**
     * 初始化分类
     */
    private void initIndicator() {
        // Without a context, for example once the fragment is detached, the tabs are not built.
        if (getContext() == null) {
            return;
        }
        // A new adapter is built from the current categories on each successful load, so every
        // such load rebuilds the tabs.
        pagerAdapter = new CategoryPagerAdapter(getContext(), getChildFragmentManager(), categories);
        int selectColor = ContextCompat.getColor(getContext(), R.color.main_color);
        int unselectColor = ContextCompat.getColor(getContext(), R.color.text_black2_color);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unselectColor));
        ColorBar scrollBar = new ColorBar(getContext(), getResources().getColor(R.color.acc_main_color), 2);
        // The bar under the selected tab is 18dp wide and 2dp tall, converted to pixels for the
        // screen.
        scrollBar.setWidth(ToastUtils.dp2px(getActivity(), 18d));
        scrollBar.setHeight(ToastUtils.dp2px(getActivity(), 2d));

        indicatorView.setCurrentItem(0);
        indicatorView.setScrollBar(scrollBar);
        indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preselect) {
                indicatorHelper.setCurrentItem(select, true);
            }
        });
        // Every category page is kept alive as an off-screen neighbour. For example, with 5
        // categories, up to 5 pages on each side of the current one are retained, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(categories.size());
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preSelect, int select) {
                // The bound check stops an index past the list or a null list from being read.
                // Each page change sends two tracking events.
                if (categories != null && categories.size() > select) {
                    ZhuGeTracker.trackEventPair("点击-选课中心-选项卡", "选项卡名称", categories.get(select).getCategoryName());
                    trackCategoryClick(categories.get(select).getCategoryName());
                }

            }
        });
        // The requested category is selected last, once the adapter exists. findCategoryIndex
        // sends an unknown id to the first tab.
        if (getArguments() != null) {
            String selectId = getArguments().getString("selectCategoryID");
            if (StringUtil2.isNotEmpty(selectId)) {
                indicatorHelper.setCurrentItem(findCategoryIndex(selectId), true);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.coursefree_main_layout);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        // The load starts before initTitleBar looks up the indicator and pager that initIndicator
        // uses.
        trackEnterPage();
        initTitleBar();
    }

    @Override
    public TitleBarView createTitleBar() {
        // Returning null leaves the fragment without a base title bar, and initTitleBar handles
        // the layout's own title view instead.
        return null;
    }

    public void setRightBtnVisible(boolean visiable) {
        rightBtnVisible = visiable;
    }

    /**
     * Returns the first index whose category id matches, or 0 for an empty id, no categories or no
     * match. For example, id "12" among ids "7" and "12" gives 1.
     */
    public int findCategoryIndex(String categoryID) {
        if (!StringUtil2.isNotEmpty(categoryID)) {
            return 0;
        }
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (categoryID.equals(categories.get(i).getCategoryID())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page-change listener and findCategoryIndex both check for null, so they still cope
        // after this.
        categories = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder data) {
        // When ClickUtil.isFastClick(3000) reports a repeat, the refresh is skipped but
        // refresh_end is still posted.
        if (ClickUtil.isFastClick(3000)) {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            return;
        }
        // Only the tab_select value triggers a reload, and any other value posts nothing.
        if ("tab_select".equals(data.getValue())) {
            Log.d(TAG, "onEventMainThread: getEvent test ");
            if (NetworkUtil.isConnected(getActivity())) {
                trackEnterPage();
            } else {
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart badge is refreshed on each resume, in addition to the refresh when the title
        // bar was set up.
        if (rightBtnVisible && selectNumView != null) {
            ActivityNavigator.updateBadge(selectNumView);
        }
    }

}
