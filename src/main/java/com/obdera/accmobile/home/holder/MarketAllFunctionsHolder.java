/*
 * Shows one titled grid of function icons on the home page, fetched from the server each time the
 * holder is bound. bind picks the source by position. Position 0 loads the common icon set for the
 * grade and subject stored in AppPreferences; any other position loads the user's followed list.
 * Both requests use the same Observer flow and share the requestDisposable field. A new
 * subscription cancels the previous one. The JSON reply is parsed into MarketBean, and a non-null
 * result list is filtered and shown in a four-column grid. The HomeStateHelper loading, empty and
 * error views share the item container, and its retry listener repeats whichever request the
 * position selects.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.home.adapter.MarketFunctionsAdapter;
import com.obdera.accmobile.home.entity.MarketAllFunctionInfo;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.utils.HomeStateHelper;
import com.obdera.accmobile.home.utils.MarketListFilter;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.common.GsonHelper;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首页全部功能Holder
 *
 */

public class MarketAllFunctionsHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private RecyclerView functionsRecycler;
    private FrameLayout itemContainer;
    private HomeStateHelper loadingView;
    private final Context context;
    private String tag = "MarketAllFunctionsHolder";
    /**
     * Holds the subscription of the latest request. onSubscribe of either request disposes the
     * previous one first, so after a retry or a rebind only the newest reply reaches this holder.
     */
    private Disposable requestDisposable;

    public MarketAllFunctionsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = itemView.findViewById(R.id.market_all_functions_title);
        functionsRecycler = itemView.findViewById(R.id.market_all_functions_rv);
        itemContainer = itemView.findViewById(R.id.home_market_all_functions_item_container);
        loadingView = new HomeStateHelper(context);
        // The state views take full width and the banner container height, stacked in the
        // container that also holds the grid.
        int containerHeight = context.getResources().getDimensionPixelSize(R.dimen.home_banner_container_height);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        itemContainer.addView(loadingView.getLoadingView().get_view(), lp);
        itemContainer.addView(loadingView.getEmptyView().get_view(), lp);
    }

    private void requestAttentionFunctions() {
        // Offline, no request is made and the error view shows the no-network text; the retry
        // listener set in bind can start the request later.
        if (NetworkUtil.isConnected(context)) {
            HomeClient.getInstance().loadUserFollowList(new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {
                    if (requestDisposable != null) {
                        requestDisposable.dispose();
                    }
                    requestDisposable = d;
                    // Loading appears only once the request is subscribed, and onComplete hides it
                    // again.
                    loadingView.showLoadingView();
                }

                @Override
                public void onNext(String result) {
                    Logger.info(tag, "getStudentAttentionPostRawRequest result = " + result);
                    // An empty reply body shows the empty view rather than an error.
                    if (StringUtils.isEmpty(result)) {
                        loadingView.showEmptyView();
                        return;
                    }
                    try {
                        // A parse exception lands in the catch and shows its message as an error.
                        // A reply that parses but has no result list shows the empty view.
                        MarketBean bean = GsonHelper.getInstance().fromJson(MarketBean.class, result);
                        if (bean == null || bean.getResult() == null) {
                            loadingView.showEmptyView();
                            return;
                        }
                        List<MarketBean.MarketItemInfo> marketList = bean.getResult();
                        showFunctions(marketList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingView.showError(e.getMessage());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // By the RxJava contract, onComplete does not follow onError, so on this path
                    // only showError is called.
                    loadingView.showError(e.getMessage());
                    Logger.error(tag, ">>>>getStudentAttentionPostRawRequest onError e=" + e.getMessage());
                }

                @Override
                public void onComplete() {
                    loadingView.hideLoadingView();
                }
            });
        } else {
            loadingView.showError(context.getString(R.string.home_load_no_net));
        }
    }

    private void showFunctions(List<MarketBean.MarketItemInfo> marketList) {
        // The list passes through MarketListFilter before the adapter is built from it.
        MarketListFilter.filterMarketList(marketList);
        // A new adapter and a four-column grid manager are created on every successful reply,
        // replacing whatever the recycler showed before.
        MarketFunctionsAdapter adapter = new MarketFunctionsAdapter(marketList);
        DLGridLayoutManager layoutManager = new DLGridLayoutManager(context, 4);
        functionsRecycler.setLayoutManager(layoutManager);
        functionsRecycler.setAdapter(adapter);
    }

    private void requestCommonFunctions() {

        if (NetworkUtil.isConnected(context)) {
            // Grade and subject are the first- and second-level tutorship course category ids
            // saved in AppPreferences.
            String gradeId = AppPreferences.getInstance2().getTutorshipCourseFirstCategoryId();
            String subjectId = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
            // The first argument is the literal "1"; the reply handling below matches
            // requestAttentionFunctions step for step.
            HomeClient.getInstance().loadIconsRelation("1", gradeId, subjectId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (requestDisposable != null) {
                        requestDisposable.dispose();
                    }
                    requestDisposable = d;
                    loadingView.showLoadingView();
                }

                @Override
                public void onNext(String result) {
                    Logger.info(tag, "getCommonFunctionsFromNet result = " + result);
                    if (StringUtils.isEmpty(result)) {
                        loadingView.showEmptyView();
                        return;
                    }
                    try {
                        MarketBean bean = GsonHelper.getInstance().fromJson(MarketBean.class, result);
                        if (bean == null || bean.getResult() == null) {
                            loadingView.showEmptyView();
                            return;
                        }
                        List<MarketBean.MarketItemInfo> marketList = bean.getResult();
                        showFunctions(marketList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingView.showError(e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(tag, ">>>>getStudentAttentionPostRawRequest onError e=" + e.getMessage());
                    loadingView.showError(e.getMessage());
                }

                @Override
                public void onComplete() {
                    loadingView.hideLoadingView();
                }
            });
        } else {
            loadingView.showError(context.getString(R.string.home_load_no_net));
        }
    }

    /**
     * A null category leaves the holder as it was, with no request made and no retry listener set.
     */
    public void bind(int position, MarketAllFunctionInfo.MarketCategory marketCategory) {
        if (marketCategory != null) {
            titleView.setText(marketCategory.getName());
            // Captured so the retry listener repeats the same request this bind chose: position 0
            // gives the common set, and any other position gives the followed list.
            final int pos = position;
            if (position == 0) {
                requestCommonFunctions();
            } else {
                requestAttentionFunctions();
            }
            loadingView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // A retry while offline only shows a toast and leaves the current error view
                    // in place.
                    if (!NetworkUtil.isConnected(context)) {
                        ToastUtil.showShort(context, context.getString(R.string.home_no_net_retry_tip));
                        return;
                    }
                    if (pos == 0) {
                        requestCommonFunctions();
                    } else {
                        requestAttentionFunctions();
                    }
                }
            });
        }
    }
}
