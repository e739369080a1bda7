/*
 * Shows one paged product list for a subject and sale-product kind, using arguments read in
 * onCreate. onInitView builds the views, wires the listeners and calls loadData, which calls
 * requestDetails on the mall API. The observer's handleDetails parses each JSON page, appends it
 * to subjectItems and passes the list to showList. The load-more and refresh listeners share the
 * paging state (pageIndex, refreshing, hasMore) with the observer, so each listener sets that
 * state before the request it starts. A LoadingStateController lays loading and error views over
 * the list, and a main_refresh event restarts the list while this page is visible.
 */
package com.obdera.accmobile.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.mall.adapter.SubjectDetailsAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.constants.MallExtraKeys;
import com.obdera.accmobile.mall.entity.MallSubjectDetailsBean;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.tracking.LoadingStateController;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MallSubjectDetailFragment extends DisposableBaseFragment implements View.OnClickListener {
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapterWrapper;
    private SubjectDetailsAdapter adapter;
    /**
     * Holds the items of all loaded pages. The adapter is built on this same list, so it is
     * changed in place with clear and addAll rather than replaced.
     */
    private List<MallSubjectDetailsBean.ResultBean> subjectItems = new ArrayList<>();
    /**
     * True while the current request came from a refresh. It makes handleDetails drop the old
     * items and stops onError from rolling back pageIndex.
     */
    private boolean refreshing = false;
    /**
     * Set from the size of the last page received. It stays false until a full page arrives, and
     * until then onSubscribe treats each request as a first load.
     */
    private boolean hasMore = false;
    /**
     * The 1-based page to request. onLoadMore increments it before requesting, onError steps it
     * back after a failed load-more, and refresh resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Mirrors setUserVisibleHint. Only the visible page reacts to the tab_select event.
     */
    private boolean visible = false;
    private String userId;
    private String subjectId;
    /**
     * The kind's type description from the arguments. It is used only in book click tracking.
     */
    private String loadDetails;
    private String saleProductKind;
    private String sourceTag;
    private FrameLayout container;
    private LoadingStateController stateView;

    /**
     * Page numbers are passed as strings. With no connection no request is made: it posts
     * refresh_end, so subscribers to that event are not left waiting, and shows the no-network
     * error.
     */
    private void requestDetails(String userId, String subjectId, String pageIndex, String pageSize, final String tag) {
        Logger.debug("MallSubjectDetailFragment", "onNext:saleProductKind=" + tag);
        if (NetworkUtil.isNetConnected(getActivity())) {
            MallApi.getInstance().getProductList(userId, subjectId, pageIndex, pageSize, tag, new Observer<String>() {

                @Override
                public void onNext(String result) {
                    handleDetails(result);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    // Only a first load (neither a refresh nor a load-more after a full page)
                    // shows the full-screen loading view and hides the error view. Other loads
                    // keep the list on screen.
                    if (!refreshing && !hasMore) {
                        stateView.showLoading();
                        stateView.hideError();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e != null) {
                        // The error view, with the throwable's message, covers the screen only
                        // while no items are listed.
                        if (subjectItems == null || subjectItems.size() == 0) {
                            stateView.showError();
                            stateView.getErrorView().setLeftText(e.getMessage());
                        }
                    }
                    // A failed load-more rolls pageIndex back so the next attempt asks for the
                    // same page. For example, if page 3 fails the index returns to 2, and the next
                    // load-more requests 3 again.
                    if (!refreshing && hasMore) {
                        MallSubjectDetailFragment.this.pageIndex--;
                    }
                    // Ends the list's refresh or load-more state with the current item count.
                    // onComplete is then called by hand, because RxJava does not deliver
                    // onComplete after onError.
                    recyclerView.refreshComplete(subjectItems.size());
                    onComplete();
                }

                @Override
                public void onComplete() {
                    // Posted at the end of every request, tagged refresh_end, before the loading
                    // view is hidden.
                    EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
                    stateView.hideLoading();
                }

                public void handleDetails(String result) {
                    Logger.debug("MallSubjectDetailFragment", "onNext:result=" + result);
                    // An empty body shows the no-data error only when nothing is listed. Any
                    // exception while parsing or showing is caught and printed, which leaves the
                    // list as it was.
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            MallSubjectDetailsBean detailsBean = GsonHelper.getInstance().fromJson(MallSubjectDetailsBean.class, result);
                            // A null bean and an empty result are handled the same way. If no
                            // items are listed, the no-data error is shown with its right button
                            // disabled. Otherwise the footer switches to no-more when a further
                            // page was expected.
                            if (null == detailsBean) {
                                if( subjectItems==null||subjectItems.size() == 0){
                                    stateView.showError();
                                    stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
                                    stateView.getErrorView().setRightEnabled(false);
                                }else if(hasMore){
                                    recyclerView.setNoMore(true);
                                }
                                return;
                            }
                            List<MallSubjectDetailsBean.ResultBean> detailsList = detailsBean.getResult();
                            if (detailsList == null || detailsList.size() == 0) {
                                if( subjectItems==null||subjectItems.size() == 0){
                                    stateView.showError();
                                    stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
                                    stateView.getErrorView().setRightEnabled(false);
                                }else if(hasMore){
                                    recyclerView.setNoMore(true);
                                }

                                return;
                            }
                            // A page shorter than 10, the page size sent, is taken as the last.
                            // For example, 10 items set hasMore true, while 7 items set it false
                            // and the footer shows no more.
                            if (detailsList.size() < 10) {
                                hasMore = false;
                                recyclerView.setNoMore(true);
                            } else {
                                hasMore = true;
                                recyclerView.setNoMore(false);
                            }
                            // On a refresh the old items are dropped only here, after a non-empty
                            // page has arrived, so an empty or failed refresh keeps the current
                            // list.
                            if (refreshing) {
                                subjectItems.clear();
                            }

                            subjectItems.addAll(detailsList);
                            showList(subjectItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if( subjectItems==null||subjectItems.size() == 0){
                        stateView.showError();
                        stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
                        }
                    }
                }
            });
        } else {
            EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            stateView.showError();
            stateView.getErrorView().setLeftText(getString(R.string.no_net));
        }
    }


    /**
     * Hides both overlay views. It creates the adapter and its wrapper once, on the shared
     * subjectItems list, and on later calls only notifies the wrapper. It then ends the refresh
     * state with the item count and sets the item click listener again on every call.
     */
    private void showList(final List<MallSubjectDetailsBean.ResultBean> detailsList) {
        stateView.getErrorView().hideView();
        stateView.getLoadingView().hideView();
        if (adapter == null) {
            adapter = new SubjectDetailsAdapter(detailsList);
            adapterWrapper = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(adapterWrapper);
        } else {
            adapterWrapper.notifyDataSetChanged();
        }
        recyclerView.refreshComplete(detailsList.size());
        if (adapter != null) {
            adapter.setOnItemClickListener(new SubjectDetailsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, int type, int homeWork) {
                    // Type 0 opens the course detail screen and type 1 the book detail screen.
                    // homeWork is passed on to MallDetailsActivity, and tracking receives a
                    // 1-based position (pos + 1).
                    switch (type) {
                        case 0:
                            if (subjectItems == null || subjectItems.size() < pos)
                                return;
                            MallSubjectDetailsBean.ResultBean bean = subjectItems.get(pos);
                            if (bean == null) {
                                return;
                            }
                            MallDetailsActivity.start(getActivity(), bean.getCourseId(), bean.getProductId(), homeWork, "");
                            String courseName = bean.getProductName();
                            String courseType = bean.getProductTypeDesc();
                            MallEventTracker.trackCourseClick("", sourceTag, "", courseName, "", "", courseType, "", String.valueOf(pos + 1));
                            break;
                        case 1:
                            if (subjectItems == null || subjectItems.size() < pos)
                                return;
                            MallSubjectDetailsBean.ResultBean bookBean = subjectItems.get(pos);
                            if (bookBean == null) {
                                return;
                            }
                            String type0 = bookBean.getProductType();
                            // Product type 3 is sent to DetailsActivity as 1, and any other type
                            // is parsed as it is for the isBook extra. Tracking receives the
                            // unmapped type.
                            String PATTERN_EBOOK = "3";
                            if (PATTERN_EBOOK.equals(type0)) {
                                type0 = "1";
                            }
                            Intent intent0 = new Intent(getActivity(), DetailsActivity.class);
                            intent0.putExtra("isBook", Integer.parseInt(type0));
                            intent0.putExtra("productID", Integer.parseInt(bookBean.getProductId()));
                            intent0.putExtra("isbuy", Integer.parseInt("0"));
                            startActivity(intent0);
                            MallEventTracker.trackBookClick("", sourceTag, loadDetails, "", bookBean.getProductName(), bookBean.getProductType(), String.valueOf(pos + 1));
                            break;

                    }
                }
            });
        }
    }


    /**
     * The arguments are read back in onCreate under the MallExtraKeys keys, which
     * MallSubjectFragment fills in.
     */
    public static MallSubjectDetailFragment newInstance(Bundle args) {
        MallSubjectDetailFragment fragment = new MallSubjectDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the loading and error views on top of the list inside the container, both filling it.
     * Making the error view clickable lets it consume touches so they do not reach the list
     * underneath.
     */
    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.setFooterViewHint(getString(R.string.school_recycler_view_loading), " ", getString(R.string.school_recycler_view_no_net));
        container = (FrameLayout) findView(R.id.fl_container);
        stateView = new LoadingStateController(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(stateView.getLoadingView().get_view(), params);
        container.addView(stateView.getErrorView().get_view(), params);
        stateView.getErrorView().get_view().setClickable(true);
    }


    private void bindListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances pageIndex and marks the request as a load-more before checking hasMore.
                // When no further page is expected, it only sets the footer to no-more.
                pageIndex++;
                refreshing = false;
                if (hasMore) {
                    // A request needs userId, subjectId and saleProductKind all non-empty.
                    // Otherwise the no-data error is shown with its right button disabled, and the
                    // same check guards refresh and loadData.
                    if(TextUtil.isEmpty(userId)||TextUtil.isEmpty(subjectId)||TextUtil.isEmpty(saleProductKind)){
                        stateView.showError();
                        stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
                        stateView.getErrorView().setRightEnabled(false);
                        return;
                    }
                    requestDetails(userId, subjectId, String.valueOf(pageIndex), String.valueOf(pageSize), saleProductKind);

                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1. refreshing stays true until the next load-more,
                // so handleDetails drops the old items once the new first page arrives.
                refreshing = true;
                pageIndex = 1;
                if(TextUtil.isEmpty(userId)||TextUtil.isEmpty(subjectId)||TextUtil.isEmpty(saleProductKind)){
                    stateView.showError();
                    stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
                    stateView.getErrorView().setRightEnabled(false);
                    return;
                }
               requestDetails(userId, subjectId, String.valueOf(pageIndex), String.valueOf(pageSize), saleProductKind);
            }
        });

        // The retry button reloads the page at the current pageIndex.
        stateView.getErrorView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadData();
            }

        });
    }

    /**
     * Requests the page at the current pageIndex, which is 1 on the first load.
     */
    private void loadData() {

        if (TextUtil.isEmpty(userId) || TextUtil.isEmpty(subjectId)||TextUtil.isEmpty(saleProductKind)) {
            stateView.showError();
            stateView.getErrorView().setLeftText(getActivity().getString(R.string.mall_no_data_msg));
            stateView.getErrorView().setRightEnabled(false);
        } else {
            requestDetails(userId, subjectId, String.valueOf(pageIndex), String.valueOf(pageSize), saleProductKind);
        }
    }


    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.mall_fragment_lrecyclerview_layout);
            // Registered here and unregistered in onDestroyView, so events are received only while
            // the view exists.
            EventBus.getDefault().register(this);
        initViews();
        bindListeners();

        loadData();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments that are missing leave these fields null, and loadData then reports no data.
        if (getArguments() != null) {
            userId = getArguments().getString(MallExtraKeys.courseEduIdKey);
            subjectId = getArguments().getString(MallExtraKeys.eduSubjectIdKey);
            loadDetails = getArguments().getString(MallExtraKeys.typeDescriptionKey);
            saleProductKind = getArguments().getString(MallExtraKeys.saleProductKindKey);
            sourceTag = getArguments().getString(MallExtraKeys.tabNameKey);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
            EventBus.getDefault().unregister(this);
    }
    /**
     * Acts only on the tab_select value, and only while this page is visible and its views exist:
     * it scrolls to the top and starts a refresh of the list.
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder valueHolder) {
        if ("tab_select".equals(valueHolder.getValue())) {
            if (recyclerView != null && visible) {
                recyclerView.scrollToPosition(0);
                recyclerView.refresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
    }
}
