/*
 * Shopping-cart empty state with a grid of course recommendations below it. initView builds a
 * two-column LRecyclerView whose header is the error layout (logo, message, action button and
 * recommendation banner) and whose body is a KsbbAdapter. setLoggedIn drives the content: false
 * shows the retry styling and clears the list, true shows the empty-cart styling and loads
 * recommendations from the network or, offline, from cached JSON. Every load ends in refreshView,
 * which asks the host ShoppingCartActivity to refresh, sizes the header and binds any items.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.mall.adapter.KsbbAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.cache.table.MallCacheDao;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ShoppingCartRecommendView extends BottomBarView {
    LRecyclerView recyclerView;
    private Button retryButton;
    private TextView messageText;
    private RelativeLayout recommendFlagLayout;
    private ImageView logoImage;
    /**
     * Copy of the base _context, set in initView. refreshView and requestRecommend cast it to
     * ShoppingCartActivity, so this view must live inside that activity.
     */
    private Context context;
    /**
     * Inflated header that holds the message, logo, button and banner; after the first refreshView
     * it is re-read from the adapter's header.
     */
    View errorView;
    private List<MallKsbbBean.ResultBean> recommendList;
    private KsbbAdapter recommendAdapter;
    LRecyclerViewAdapter adapter;
    /**
     * Read when the action button is clicked, so a change made after setLeftClickListener still
     * takes effect.
     */
    private boolean loggedIn;

    public ShoppingCartRecommendView(Context context) {
        super(context);
    }

    private void loadRecommend(String jsonString, boolean saveCache) {
        // Reset first, so an empty string, a parse failure or a null bean all end with no items.
        recommendList = null;
        if (!StringUtils.isEmpty(jsonString)) {
            try {
                MallKsbbBean mallKsbbBean = GsonHelper.getInstance().fromJson(MallKsbbBean.class, jsonString);
                if (null != mallKsbbBean) {
                    recommendList = mallKsbbBean.getResult();
                    //缓存可猜你喜欢的课程
                    if (!ListUtil.isEmpty(recommendList)) {
                        // Only the network path passes true; the offline path passes false so
                        // cached JSON is not written back. A response with an empty result is
                        // never cached.
                        if (saveCache) {
                            MallCacheDao.saveJsonByTag("shopCartRecommend", jsonString);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshView();
    }

    private void clearRecommend() {
        recommendList = null;
        refreshView();
    }

    private void refreshView() {
        ((ShoppingCartActivity) context).refreshRecommend();
        // Once the header exists it is only resized: MATCH_PARENT with no items so the message
        // fills the list, and WRAP_CONTENT with items so the grid shows below it.
        if (adapter.getHeaderView() != null) {
            errorView = adapter.getHeaderView();
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) errorView.getLayoutParams();
            layoutParams.height = ListUtil.isEmpty(recommendList) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            errorView.setLayoutParams(layoutParams);
        } else {
            // On the first call the header is added here, and it fills the list when there are no
            // items.
            if (ListUtil.isEmpty(recommendList)) {
                GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                errorView.setLayoutParams(layoutParams);
            }
            adapter.addHeaderView(errorView);
        }
        recyclerView.setLoadMoreEnabled(false);
        // Items and the banner are shown only when the list is non-empty.
        if (!ListUtil.isEmpty(recommendList)) {
            bindRecommendItems();
        }
    }

    private void bindRecommendItems() {
        recommendFlagLayout.setVisibility(View.VISIBLE);
        recommendAdapter.setItems(recommendList);
        recommendAdapter.notifyDataSetChanged();
        // The click listener is replaced on each bind and reads recommendList at click time.
        recommendAdapter.setOnItemClickListener(new KsbbAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type, int productType) {
                // position equal to or beyond size fails this check.
                if (recommendList == null || recommendList.size() <= position) {
                    return;
                }
                MallKsbbBean.ResultBean resultBean = recommendList.get(position);
                String courseId = resultBean.getCourseId();
                // Opens the course details with the course and product ids, the type reported by
                // the adapter and a fixed source label, then logs the click with the position as a
                // string.
                MallDetailsActivity.start(context, courseId, resultBean.getProductId(), productType, "商城");
                HomeAnalysisUtils.logCourseClick("购物车", "", "", "", resultBean.getProductName(), "", "", "", "", position + "");
            }
        });
    }

    @Override
    public void onShow() {
        // onShow and onHide differ only in the logo; both reset the message to no_net_info.
        setLogoResource(R.drawable.image_wnr);
        messageText.setText(R.string.no_net_info);
    }

    public void setLogoResource(int resId) {
        logoImage.setImageResource(resId);
    }

    @Override
    public void setLeftClickListener(final View.OnClickListener listener) {
        // When logged in, retry opens MainActivity on tab_select and ignores the caller's
        // listener. Otherwise it delegates to that listener, if one is set.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (loggedIn) {
                    HomeAnalysisUtils.logNavButtonClick("购物车", "抓紧去选购吧");
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("target", "tab_select");
                    context.startActivity(intent);
                } else {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            }
        });

    }

    @Override
    public void setLeftText(CharSequence text) {
        messageText.setText(text);
    }

    public void requestRecommend(String courseId, String bdpUuid) {

        // The response arrives through onNext, which casts it to String and passes it to
        // loadRecommend with caching on; an error clears the list, so the header shows the empty
        // state.
        MallApi.getInstance().getGuessLike(courseId, bdpUuid, new Observer() {
            public void handleResponse(String data) {
                loadRecommend(data, true);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                clearRecommend();
            }

            @Override
            public void onNext(Object data) {
                handleResponse((String) data);
            }

            // The subscription is handed to the host activity through addDisposable, which again
            // needs a ShoppingCartActivity context.
            @Override
            public void onSubscribe(Disposable disposable) {
                ((ShoppingCartActivity) context).addDisposable(disposable);
            }
        });
    }

    @Override
    public void setLeftEnabled(boolean enabled) {
        if (enabled) {
            showView();
        } else {
            hideView();
        }
    }

    @Override
    public void onHide() {
        setLogoResource(R.drawable.image_wwn);
        messageText.setText(R.string.no_net_info);
    }

    @Override
    public void setRightTextRes(int textResId) {
        messageText.setText(_context.getString(textResId));
    }

    @Override
    public void setRightText(CharSequence text) {
        retryButton.setText(text);
    }

    @Override
    public void setRightEnabled(boolean enabled) {
        retryButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void initRecyclerView() {
        DLGridLayoutManager staggeredGridLayoutManager = new DLGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setHeaderViewColor(R.color.text_color_555555, R.color.text_color_555555, R.color.text_line_color);
        recyclerView.setFooterViewHint(context.getString(R.string.loading), context.getString(R.string.noMore), context.getString(R.string.noNetWork));
        recyclerView.setPullRefreshEnabled(false);
        //添加空数据的view
        errorView = View.inflate(context, R.layout.app_error_view, null);
        messageText = (TextView) errorView.findViewById(R.id.phone_error_textview);
        retryButton = (Button) errorView.findViewById(R.id.re_btj);
        logoImage = (ImageView) errorView.findViewById(R.id.iv_error_logo);
        recommendFlagLayout = (RelativeLayout) errorView.findViewById(R.id.recommend_flag);
        recommendAdapter = new KsbbAdapter();
        // KsbbAdapter holds the items; the LRecyclerViewAdapter wrapper is what takes errorView as
        // its header in refreshView.
        adapter = new LRecyclerViewAdapter(recommendAdapter);
        recyclerView.setAdapter(adapter);
    }

    public void setRetryText(int textRes) {
        retryButton.setText(_context.getString(textRes));
    }

    /**
     * The flag is stored in loggedIn for the button's click handler, and it also picks the styling
     * and the data source.
     */
    public void setLoggedIn(boolean hasNet) {
        this.loggedIn = hasNet;
        // False path: retry styling, the banner hidden and the list cleared, so the header fills
        // the list.
        if (!hasNet) {
            setLogoResource(R.drawable.image_wnr);
            recommendFlagLayout.setVisibility(View.GONE);
            retryButton.setBackgroundResource(R.drawable.shape_blue_circle);
            retryButton.setTextColor(context.getResources().getColor(R.color.white_ffffff));
            setRetryText(R.string.home_loading_retry);
            clearRecommend();
        } else {
            setLogoResource(R.drawable.gwc_icon_kgw);
            retryButton.setBackgroundResource(R.drawable.gray_border_white_bg);
            retryButton.setTextColor(context.getResources().getColor(R.color.text_color_555555));
            setRetryText(R.string.quick_to_bug);
            // With a network, both ids must be present, or the list is cleared without a request.
            // Offline, the last cached JSON is shown, and an empty cached string leaves no items.
            if (NetworkUtil.isNetworkAvailable(context)) {
                String courseId = AppPreferences.getInstance2().getTutorshipCourseEduId();
                String bdpTuid = AppPreferences.getInstance2().getMallBdpUuid();
                if (TextUtil.isEmpty(courseId) || TextUtil.isEmpty(bdpTuid)) {
                    clearRecommend();
                } else {
                    requestRecommend(courseId, bdpTuid);
                }

            } else {
                String recommends = MallCacheDao.getJsonByTag("shopCartRecommend");
                loadRecommend(recommends, false);
            }
        }

    }

    @Override
    public View initView() {
        // context is set before initRecyclerView, which uses it.
        context = _context;
        recyclerView = new LRecyclerView(context);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        //初始化网络请求错误视图
        initRecyclerView();
        return recyclerView;
    }

}
