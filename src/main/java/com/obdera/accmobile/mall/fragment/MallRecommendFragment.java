/*
 * Shows a pull-to-refresh list of recommended mall entries for one category, with loading and
 * error views layered over it. Data comes from MallApi, called with this page's category and a
 * parent category kept in preferences. The first load comes from lazyLoad; later loads come from
 * pull-to-refresh, the error view's retry button, or a tab_select event while the page is visible.
 * Each response is parsed into a MallRecommendBean whose result list is added to items, which
 * showList passes to the adapter. A refresh_end event is posted when a request completes or fails,
 * and when there is no network.
 */
package com.obdera.accmobile.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.mall.adapter.RecommendAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants.MallExtraKeys;
import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.entity.MallRecommendBean.ResultBean;
import com.obdera.accmobile.mall.factory.MallViewHolderFactory;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.view.MallAccountTopView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MallRecommendFragment extends LazyFragment {

    private String TAG = MallRecommendFragment.class.getSimpleName();
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private RecommendAdapter adapter;
    private FrameLayout container;
    private LoadingStateController stateManager;
    private MallAccountTopView topView;

    /**
     * Every call to showList in this class passes this list; a successful refresh clears it, and
     * each parsed page is appended to it.
     */
    private List<ResultBean> items = new ArrayList<>();


    private List<ResultBean> fetchedItems;
    /**
     * True from a pull-to-refresh until a response is handled. While it is set, both overlays are
     * skipped and a successful parse replaces items instead of appending to them.
     */
    private boolean refreshing = false;
    private String categoryId;
    private String title;
    private String channel;
    private boolean visibleToUser = false;

    public static MallRecommendFragment newInstance(Bundle args) {
        MallRecommendFragment fragment = new MallRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments all three fields stay null, and loadData then shows the no-data error
     * because categoryId is empty.
     */
    private void readArguments() {
        if (getArguments() != null) {
            categoryId = getArguments().getString(MallExtraKeys.typeKey);
            title = getArguments().getString(MallExtraKeys.courseEduIdKey);
            channel = getArguments().getString(MallExtraKeys.tabNameKey);
        }
    }

    /**
     * The loading and error views are added at full size so they cover the list; stateManager must
     * exist before initListeners attaches the retry handler.
     */
    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        container = (FrameLayout) findView(R.id.fl_container);
        stateManager = new LoadingStateController(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(stateManager.getLoadingView().get_view(), lp);
        container.addView(stateManager.getErrorView().get_view(), lp);
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so that the response replaces the list and no loading overlay
                // covers it.
                refreshing = true;
                //请求网络数据
                loadData();
            }
        });


        stateManager.getErrorView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // A retry leaves refreshing as it was, so a retry after a failed first load shows
                // the loading overlay and appends its results.
                loadData();
            }
        });
    }

    /**
     * Both the parent category from preferences and this page's categoryId are needed; if either
     * is null or empty, no request is made and the no-data message is shown.
     */
    private void loadData() {
        String parentCategory = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (TextUtils.isEmpty(parentCategory) || TextUtils.isEmpty(categoryId)) {
            stateManager.showError();
            stateManager.getErrorView().setLeftText(getString(R.string.mall_no_data_msg));
            return;
        }
        requestData(categoryId, parentCategory);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_fragment_lrecyclerview_layout;
    }

    public void requestData(String categoryId, String parentCategoryId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            MallApi.getInstance().getCourseTypeLibrary(categoryId, parentCategoryId, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Overlays are skipped during a pull-to-refresh; for other loads the loading
                    // view is shown and any earlier error view is hidden.
                    if (!refreshing) {
                        stateManager.showLoading();
                        stateManager.hideError();
                    }
                }

                @Override
                public void onNext(Object o) {
                    String result = (String) o;
                    Logger.info(TAG, "onNext:result=" + result);
                    //更新数据
                    if (!StringUtils.isEmpty(result)) {
                        // Any exception while parsing or updating the list is caught below and
                        // only printed.
                        try {
                            MallRecommendBean bean = GsonHelper.getInstance().fromJson(MallRecommendBean.class, result);
                            if (bean == null) {
                                showList(items);
                                return;
                            }
                            fetchedItems = bean.getResult();
                            if (fetchedItems == null || fetchedItems.size() == 0) {
                                showList(items);
                            }
                            // Example: with 5 items shown, a refresh that returns 8 leaves 8,
                            // while a load that is not a refresh and returns 8 leaves 13.
                            if (refreshing) {
                                refreshing = false;
                                items.clear();
                            }
                            items.addAll(fetchedItems);
                            showList(items);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        showList(items);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The error overlay is shown only for loads that are not refreshes; a failed
                    // refresh keeps the current list visible.
                    if (!refreshing) {
                        stateManager.showError();
                    }
                    refreshing = false;
                    if (e != null) {
                        showList(items);
                    }
                    // RxJava does not call onComplete after onError, so it is called here to hide
                    // the loading view and post refresh_end.
                    onComplete();
                }

                @Override
                public void onComplete() {
                    stateManager.hideLoading();
                    // refresh_end is posted on completion, on error and on the no-network path so
                    // listeners can end their refresh state.
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                }
            });
        } else {
            // Resets the refresh state and completes the pull header with the current count,
            // because no callback runs on this path.
            refreshing = false;
            recyclerView.refreshComplete(items.size());
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            stateManager.showError();
            stateManager.getErrorView().setLeftText(getString(R.string.no_net));
        }
    }

    /**
     * Returns early if the fragment is detached. The first call after each view creation builds
     * the adapter and header and attaches them; later calls only notify the adapter and reload
     * the header.
     */
    public void showList(List<ResultBean> items) {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // size() is never negative, so only a null list is skipped here.
        if (items != null && items.size() >= 0) {
            recyclerView.refreshComplete(items.size());
        }
        if (lRecyclerAdapter == null) {
            // The factory and the header both receive channel, and the header loads with title;
            // both values come from the arguments read in initView.
            MallViewHolderFactory factory = new MallViewHolderFactory(channel);
            adapter = new RecommendAdapter(items, factory);
            lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
            topView = new MallAccountTopView(getActivity());
            topView.setSourcePage(channel);
            topView.loadData(title);
            lRecyclerAdapter.addHeaderView(topView);
            recyclerView.setAdapter(lRecyclerAdapter);
        } else {
            lRecyclerAdapter.notifyDataSetChanged();
            topView.loadData(title);
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        // Arguments are read before the views are built, and the views before the listeners,
        // because the listeners attach to recyclerView and stateManager.
        readArguments();
        initViews();
        initListeners();
    }

    @Override
    protected void lazyLoad() {
        // On the first load refreshing is false, so the loading overlay shows and results are
        // appended to items.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the wrapper adapter makes the next showList rebuild the adapter and header for
        // the new view.
        lRecyclerAdapter = null;
    }

    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder valueHolder) {
        // Only a tab_select value acts, and only in the visible page, which scrolls to the top and
        // forces a pull-to-refresh.
        if ("tab_select".equals(valueHolder.getValue())) {
            if (recyclerView != null) {
                if (visibleToUser) {
                    recyclerView.scrollToPosition(0);
                    recyclerView.forceToRefresh();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }
}
