/*
 * Shows one mall recommendation section as a RecyclerView of course items, backed by KsbbAdapter,
 * and picks its data from one of three sources. bind first reuses a list already stored on the
 * section bean. If there is none, it fetches JSON through MallApi when the device is online, or
 * reads the last JSON saved under the section's tagDes in MallCacheDao when it is offline. Either
 * kind of JSON passes through parseKsbbJson, which saves non-empty results back to MallCacheDao
 * and hands the list to showKsbbList. showKsbbList stores the list on the bean, so later binds
 * skip the network. A failed request swaps the list for an empty view whose retry action reruns
 * the same request.
 */
package com.obdera.accmobile.mall.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.mall.adapter.KsbbAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.cache.table.MallCacheDao;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GridKsbbViewHolder<S> extends BaseRecommendViewHolder {
    private RecyclerView recyclerView;
    private KsbbAdapter adapter;
    private FrameLayout rootLayout;
    private RelativeLayout barRoot;
    private LinearLayout rootLinearLayout;
    private TextView nameView;
    /**
     * Page label from the constructor, passed unchanged as the source page of every click tracking
     * event.
     */
    private String sourcePage;
    /**
     * Section bean of the current bind; showKsbbList writes the parsed list into it, so bind must
     * set it before any parse or request result arrives.
     */
    private MallRecommendBean.ResultBean recommendBean;
    /**
     * Supplies the loading and empty views that the constructor stacks inside rootLayout next to
     * the list.
     */
    private StateViewHolder pageStateManager;
    private TextView moreView;
    private Context context;
    /**
     * Items currently shown; the click listener reads this field when the click happens, so a
     * click resolves against the latest list assigned by bind or parse.
     */
    private List<MallKsbbBean.ResultBean> ksbbList;
    private String courseTypeId;
    private String navChannel;
    /**
     * Row position from bind, used as the first half of the tracking index.
     */
    private int position = 0;
    /**
     * Section tag from the bean, used both as the MallCacheDao key for the raw JSON and as the
     * section label in click tracking.
     */
    private String tagDes;
    /**
     * Handle of the in-flight getCourseInfo call, captured in onSubscribe and disposed at the
     * start of the next bind, so a reused holder stops receiving the previous section's response.
     */
    private Disposable request;
    private static final String TAG = "";


    /**
     * Builds the section skeleton once per holder: the loading and empty views go into rootLayout
     * at full width with the hp_loading_heigh dimension as their height, and the adapter is
     * attached here and kept across binds.
     */
    public GridKsbbViewHolder(View itemView, String sourcePage) {
        super(itemView);

        context = itemView.getContext();
        this.sourcePage = sourcePage;

        pageStateManager = new StateViewHolder(context);
        int heigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heigh);

        rootLayout = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        rootLayout.addView(pageStateManager.getLoadingView().get_view(), layoutParams);
        rootLayout.addView(pageStateManager.getEmptyView().get_view(), layoutParams);

        rootLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        barRoot = (RelativeLayout) itemView.findViewById(R.id.rl_bar_root);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        nameView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);

        // Lays items out with DLGridLayoutManager, passing 2, where LinearMnkcViewHolder uses
        // DLLinearLayoutManager.
        recyclerView.setLayoutManager(new DLGridLayoutManager(context, 2));

        if (adapter == null) {
            adapter = new KsbbAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Turns response or cached JSON into ksbbList. Empty text, a null bean or an empty result
     * hides the whole section, while a parse exception is only printed and leaves the visibility
     * as it was.
     */
    private void parseKsbbJson(String ksbbJson) {
        if (!StringUtils.isEmpty(ksbbJson)) {
            try {
                MallKsbbBean mallKsbbBean = GsonHelper.getInstance().fromJson(MallKsbbBean.class, ksbbJson);
                if (mallKsbbBean == null) {
                    hideViews();
                    return;
                }

                ksbbList = mallKsbbBean.getResult();
                if (ksbbList == null || ksbbList.size() == 0) {
                    hideViews();
                    return;
                }
                // JSON is cached only when it produced at least one item, so an empty reply never
                // overwrites an earlier good copy for this tag.
                MallCacheDao.saveJsonByTag(tagDes, ksbbJson);
                showKsbbList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideViews();
        }
    }

    /**
     * Makes the section visible with the list in front of the loading and empty views, then loads
     * ksbbList into the adapter.
     */
    private void showKsbbList() {
        showViews();

        recyclerView.setVisibility(View.VISIBLE);
        pageStateManager.hideEmptyView();
        pageStateManager.hideLoading();

        // Storing the list on the bean lets the next bind of the same bean show it directly, with
        // no request and no cache read.
        recommendBean.setCacheData(ksbbList);

        adapter.setItems(ksbbList);
        adapter.notifyDataSetChanged();
        // The listener is replaced on every call, and it reads ksbbList and the section position
        // from the holder fields at click time, not from when it was set.
        adapter.setOnItemClickListener(new KsbbAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int salePrice, int productType) {
                if (ksbbList == null || ksbbList.size() < position) {
                    return;
                }
                MallKsbbBean.ResultBean resultBean = ksbbList.get(position);
                if (resultBean == null) {
                    return;
                }
                String courserId = resultBean.getCourseId();

                MallDetailsActivity.start(context, courserId, resultBean.getProductId(), productType, "");

                // The tracking index is the section position, a dash, then the one-based item
                // position: section 3 with the item at adapter position 0 gives "3-1".
                String buriedPointIndex = GridKsbbViewHolder.this.position + "-" + (position + 1);

                String productName = resultBean.getProductName();
                String productTypeDesc = resultBean.getProductTypeDesc();
                MallEventTracker.trackCourseClick("", sourcePage, tagDes, productName, "", "", productTypeDesc, "", buriedPointIndex);
            }
        });
    }


    /**
     * Called from onError: hides the list, shows the empty view with the error message, and sets
     * the empty view's left click to rerun the request with the current holder fields.
     */
    private void setRetryListener(String errorMsg) {
        recyclerView.setVisibility(View.GONE);
        pageStateManager.showEmpty(errorMsg);
        pageStateManager.getEmptyView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The category id is read fresh from preferences on each click; if it, the type id
                // or the channel is empty, the section is hidden instead of retried.
                String secCategoryId = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
                if (TextUtils.isEmpty(courseTypeId) || TextUtils.isEmpty(secCategoryId) || TextUtils.isEmpty(navChannel)) {
                    hideViews();
                    return;
                }
                requestKsbb(courseTypeId, AppPreferences.getInstance2().getTutorshipCourseSecCategoryId(), navChannel);
            }
        });

    }

    /**
     * Collapses the row completely by hiding the title bar, the outer layout and the list
     * container together; showViews reverses all three.
     */
    private void hideViews() {
        rootLinearLayout.setVisibility(View.GONE);
        barRoot.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
    }

    private void showViews() {
        rootLinearLayout.setVisibility(View.VISIBLE);
        barRoot.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(int index, MallRecommendBean.ResultBean resultBean, int position) {
        if (request != null) {
            request.dispose();
        }
        if (resultBean != null) {
            this.position = position;

            String typeName = resultBean.getTypeName();
            nameView.setText(typeName);

            courseTypeId = resultBean.getCourseTypeID();
            navChannel = resultBean.getNavChannel();
            tagDes = resultBean.getTagDes();

            recommendBean = resultBean;
            ksbbList = (List<MallKsbbBean.ResultBean>) resultBean.getCacheData();
            if (ksbbList != null && ksbbList.size() > 0) {
                showKsbbList();
            } else {
                if (NetworkUtil.isConnected(context)) {
                    String secCategoryId = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
                    // Online but missing any of the three query values, the section is hidden
                    // rather than requested.
                    if (TextUtils.isEmpty(courseTypeId) || TextUtils.isEmpty(secCategoryId) || TextUtils.isEmpty(navChannel)) {
                        hideViews();
                        return;
                    }
                    requestKsbb(courseTypeId, secCategoryId, navChannel);
                } else {
                    // Offline, the JSON last saved under tagDes is parsed; if that text is empty,
                    // parseKsbbJson hides the section.
                    String jsonByTag = MallCacheDao.getJsonByTag(tagDes);
                    parseKsbbJson(jsonByTag);
                }
            }
        }
    }

    /**
     * Runs getCourseInfo and drives the state views. It relies on bind having set tagDes and
     * recommendBean, because the result flows through parseKsbbJson into showKsbbList.
     */
    public void requestKsbb(final String courseTypeID, final String secCategoryId, final String navChannel) {
        MallApi.getInstance().getCourseInfo(courseTypeID, secCategoryId, navChannel, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeping the Disposable here is what lets the next bind cancel this call.
                request = d;
                pageStateManager.showLoading();
                pageStateManager.hideEmptyView();
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String result) {
                onResult(result);
            }

            public void onResult(String result) {
                Logger.info(TAG, " getKsbbData result = " + result);
                parseKsbbJson(result);
            }

            @Override
            public void onError(Throwable e) {
                // Only a non-null throwable switches to the retry view, and its message becomes
                // the empty view text.
                if (e != null) {
                    setRetryListener(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                // Under the Rx contract onComplete follows a successful stream only; errors go
                // through setRetryListener instead.
                pageStateManager.hideLoading();
            }
        });
    }

}
