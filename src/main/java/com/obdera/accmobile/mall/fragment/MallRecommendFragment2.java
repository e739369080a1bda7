/*
 * Shows one mall subject page: a pull-to-refresh list of recommendation items, with a header view
 * and a footer. initView reads the arguments, builds the list and the loading/error views and
 * wires the listeners; lazyLoad starts the first load. loadData requires both the stored
 * second-level category id and the page's category id from its arguments. requestRecommend fetches
 * online, or falls back to a cache keyed by both ids. parseResult appends to dataList, clearing it
 * first during a pull-to-refresh, and updateList pushes dataList into the adapter.
 */
package com.obdera.accmobile.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.adapter.RecommendAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.cache.table.MallHomeTypeCacheDao;
import com.obdera.accmobile.mall.constants.MallExtraKeys;
import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.factory.MallViewHolderFactory;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.view.MallRecommendTopView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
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

public class MallRecommendFragment2 extends LazyFragment {

    private LRecyclerView listView;
    private RecommendAdapter recommendAdapter;
    private LRecyclerViewAdapter lrAdapter;
    private MallRecommendTopView topView;

    private String categoryId;
    private String subjectName;
    private FrameLayout containerLayout;
    private LoadingStateController stateView;

    /**
     * The single list given to RecommendAdapter; it is always changed in place so the adapter sees
     * every update.
     */
    private List<MallRecommendBean.ResultBean> dataList = new ArrayList<>();
    /**
     * Holds the result list from the most recent parse that produced a bean.
     */
    private List<MallRecommendBean.ResultBean> latestResult;

    /**
     * Set by pull-to-refresh and cleared only when a non-empty result replaces the list. An empty
     * refresh leaves it set, so the next non-empty result still clears the list first. While set,
     * the full-screen loading view is not shown.
     */
    private boolean refreshing = false;
    /**
     * Mirrors setUserVisibleHint; the tab_select event uses it to act only on the page being
     * viewed.
     */
    private boolean visibleToUser = false;

    public static MallRecommendFragment2 newInstance(Bundle bundle) {
        MallRecommendFragment2 fragment = new MallRecommendFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A blank body, null bean or empty result keeps the current items but still calls updateList,
     * so the refresh indicator completes. Example: with 10 items, a refresh returning 5 leaves 5
     * items; a plain load returning 5 leaves 15.
     */
    private void parseResult(String result) {
        if (!StringUtils.isEmpty(result)) {
            try {
                MallRecommendBean bean = GsonHelper.getInstance().fromJson(MallRecommendBean.class, result);
                if (bean == null) {
                    updateList(dataList);
                    return;
                }

                latestResult = bean.getResult();
                if (latestResult == null || latestResult.size() == 0) {
                    updateList(dataList);
                    return;
                }

                if (refreshing) {
                    dataList.clear();
                    refreshing = false;
                }

                dataList.addAll(latestResult);
                updateList(dataList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateList(dataList);
        }
    }


    private void initArguments() {
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            // typeKey supplies the category id that is sent as the nav channel; tabNameKey
            // supplies the subject name used by the header and the item factory.
            categoryId = bundle.getString(MallExtraKeys.typeKey);
            subjectName = bundle.getString(MallExtraKeys.tabNameKey);
        }
    }

    private void setUpViews() {
        listView = (LRecyclerView) findView(R.id.lRecyclerView);
        listView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        listView.requestFocus();
        containerLayout = (FrameLayout) findView(R.id.fl_container);
        stateView = new LoadingStateController(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.addView(stateView.getLoadingView().get_view(), layoutParams);
        containerLayout.addView(stateView.getErrorView().get_view(), layoutParams);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh() {
                // Set before loading, so parseResult replaces the list rather than appending to
                // it.
                refreshing = true;
                loadData();
            }
        });

        stateView.getErrorView().setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }
        });
    }

    /**
     * Both ids are required; if either is empty the no-data error is shown and no request or cache
     * read happens.
     */
    private void loadData() {
        String secCategoryId = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
        if (TextUtils.isEmpty(secCategoryId)) {
            stateView.showError();
            stateView.getErrorView().setLeftText(getString(R.string.mall_no_data_msg));
            return;
        }

        if (TextUtils.isEmpty(categoryId)) {
            stateView.showError();
            stateView.getErrorView().setLeftText(getString(R.string.mall_no_data_msg));
            return;
        }

        requestRecommend(categoryId, secCategoryId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_fragment_lrecyclerview_layout;
    }

    /**
     * Online, a non-blank body is cached under the pair (navChannel, secCategoryId); offline, the
     * same pair is read back.
     */
    public void requestRecommend(final String navChannel, final String secCategoryId) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            MallApi.getInstance().getCourseTypeLibrary(navChannel, secCategoryId, new Observer() {
                public void handleBody(String body) {
                    parseResult(body);
                    if (!StringUtils.isEmpty(body)) {
                        MallHomeTypeCacheDao.saveJsonByNavChannelAndSecCategory(navChannel, secCategoryId, body);
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // During a pull-to-refresh the list's own indicator shows progress, so the
                    // full-screen loading view stays hidden.
                    if (!refreshing) {
                        stateView.showLoading();
                        stateView.hideError();
                    }
                }

                @Override
                public void onNext(Object t) {
                    handleBody((String) t);
                }

                @Override
                public void onError(Throwable e) {
                    if(e != null){
                        // On error the existing items stay, and updateList ends the refresh
                        // indicator.
                        updateList(dataList);
                    }
                    onComplete();
                }

                @Override
                public void onComplete() {
                    stateView.hideLoading();
                    //发送事件，通知刷新结束
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                }
            });
        } else {
            String json = MallHomeTypeCacheDao.getJsonByNavChannelAndSecCategory(navChannel, secCategoryId);
            if (!StringUtils.isEmpty(json)) {
                parseResult(json);
            } else {
                // Ends the refresh indicator with the current item count, since no parse will run
                // on this path.
                listView.refreshComplete(dataList.size());
                //发送事件，通知刷新结束
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                stateView.showError();
                stateView.getErrorView().setLeftText(getString(R.string.no_net));
            }
        }
    }

    /**
     * Creates the wrapped adapter with header and footer on the first call after each view
     * creation, and only notifies it after that. The adapter keeps the list passed to that first
     * call, which is the dataList field every time, so later in-place changes show up after the
     * notify.
     */
    public void updateList(List<MallRecommendBean.ResultBean> dataList) {
        // Skips the update once the activity has been destroyed, so no view is touched after
        // teardown.
        if (EbookUtils.isActivityDestroyed((Context) getActivity()))  return;
        if (dataList != null && dataList.size() >= 0) {
            listView.refreshComplete(dataList.size());
        }
        if (lrAdapter == null) {
            // The factory and the header both receive the subject name.
            MallViewHolderFactory factory = new MallViewHolderFactory(subjectName);
            recommendAdapter = new RecommendAdapter(dataList, factory);
            lrAdapter = new LRecyclerViewAdapter(recommendAdapter);

            //add a HeaderView
            topView = new MallRecommendTopView(getActivity());
            topView.setPageId(subjectName);
            lrAdapter.addHeaderView(topView);

            //add a FooterView
            if (dataList != null && dataList.size() >= 0) {
                View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_foot_view_layout, listView, false);
                lrAdapter.addFooterView(footerView);
            }

            listView.setAdapter(lrAdapter);

        } else {
            lrAdapter.notifyDataSetChanged();
            // After the first call, each update also makes the header reload its own data.
            topView.getDataForView();
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initArguments();
        setUpViews();
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // Cleared so the next view creation builds a fresh adapter for the new list view instead
        // of notifying the old one.
        lrAdapter = null;
    }

    /**
     * 首页刷新消息
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder value) {
        if ("tab_select".equals(value.getValue())) {
            //首页tab切换，可见时回到列表顶部
            if (listView != null && visibleToUser) {
                listView.scrollToPosition(0);
                listView.refresh();
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }
}
