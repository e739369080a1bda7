/*
 * Shows a vertical list of books inside one slot of the mall recommendation list. bind reuses the
 * list already stored on the slot's bean, otherwise requests the books when online and an edu id
 * is stored, and otherwise parses the JSON last saved in MallCacheDao under the slot's tag.
 * parseBooks hides the slot when there is nothing to show and on success saves the JSON and calls
 * showBooks. showBooks stores the list back on the bean, fills the adapter, and wires clicks to
 * the book details screen and the click tracker. A failed request shows the empty view, and its
 * left action retries.
 */
package com.obdera.accmobile.mall.recommend;

import android.content.Context;
import android.content.Intent;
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
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.mall.adapter.BookAdapter;
import com.obdera.accmobile.mall.api.MallApi;
import com.obdera.accmobile.mall.cache.table.MallCacheDao;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.accmobile.mall.entity.MallRecommendBean;
import com.obdera.accmobile.mall.tracking.MallEventTracker;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DefaultViewHolder<S> extends BaseRecommendViewHolder {

    private static final String logTag = "";

    // 推荐位顺序
    private int recommendPosition = 0;

    /**
     * Context of the item view, used for resources, the network check and starting screens.
     */
    private Context context;

    private String pageSource;

    // 数据内容
    private MallRecommendBean.ResultBean recommendBean;

    /**
     * The list being shown; read by the click listener when a book is tapped.
     */
    private List<MallKsbbBean.ResultBean> bookList;
    private BookAdapter adapter;

    // 加载&空数据
    private StateViewHolder loadingView;

    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private RelativeLayout titleBarLayout;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView moreText;

    // 用于EventTracker事件
    private String tagDes;

    /**
     * Creates the loading and empty views and adds them to the root frame once, so later binds
     * only toggle their visibility.
     */
    public DefaultViewHolder(View itemView, String source) {
        super(itemView);
        this.context = itemView.getContext();
        this.pageSource = source;

        // loadingView has no initializer, so this check creates it for every new holder.
        if (loadingView == null) {
            loadingView = new StateViewHolder(context);
        }

        int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        rootLayout = itemView.findViewById(R.id.recyclerview_root_layout);

        // Both state views share the full-width, fixed-height params taken from the loading height
        // dimension.
        rootLayout.addView(loadingView.getLoadingView().get_view(),params);
        rootLayout.addView(loadingView.getEmptyView().get_view(),params);

        contentLayout = itemView.findViewById(R.id.ll_root);
        titleBarLayout = itemView.findViewById(R.id.rl_bar_root);

        recyclerView = itemView.findViewById(R.id.lRecyclerView);
        titleText = itemView.findViewById(R.id.tv_disitem_name);
        moreText = itemView.findViewById(R.id.tv_more);

        // No orientation is passed here, unlike the teacher and course slots, which ask for
        // horizontal lists.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));

        if (adapter == null) {
            adapter = new BookAdapter();
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * 显示 每日推荐
     */
    private void showBooks() {
        // The slot is made visible again first, since an earlier empty result may have collapsed
        // it.
        showContent();

        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hideEmptyView();
        loadingView.hideLoading();

        // 保存到内存中
        recommendBean.setCacheData(bookList);

        // Items are replaced wholesale and the whole list is redrawn.
        adapter.setItems(bookList);
        adapter.notifyDataSetChanged();

        adapter.setListener(new BookAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(int parentPosition,  int position, int extra) {
                // parentPosition is used directly as the index into bookList.
                if (bookList != null && bookList.size() >= parentPosition) {
                    MallKsbbBean.ResultBean bean = bookList.get(parentPosition);
                    if (bean == null) return;
                    String productType = bean.getProductType();
                    // An empty product type falls back to "1" before being parsed.
                    if ("".equals(productType)) {
                        productType = "1";
                    }
                    Intent intentPkb = new Intent(context, DetailsActivity.class);
                    // 是否为书
                    intentPkb.putExtra("isBook", Integer.parseInt(productType));
                    // productType and productId have to be numeric strings, because both go
                    // through Integer.parseInt before the screen starts.
                    intentPkb.putExtra("productID", Integer.parseInt(bean.getProductId()));
                    // 是否购买
                    intentPkb.putExtra("isbuy", Integer.parseInt("0"));
                    context.startActivity(intentPkb);

                    // 视图位置 推荐位-产品
                    String viewPosition = recommendPosition + "-" + (parentPosition + 1);
                    // The tracker gets the bean's original product type, so an empty type is
                    // reported as empty even though "1" was sent to the screen; the position is
                    // slot and 1-based item, e.g. "2-4" for slot 2, index 3.
                    MallEventTracker.trackBookClick("", pageSource, "", tagDes,
                            bean.getProductName(),bean.getProductType(),viewPosition);
                }
            }
        });
    }

    /**
     * 解析每日推荐
     */
    private void parseBooks(String result) {
        // Empty input, a null parse result, and an empty list each hide the slot.
        if (StringUtils.isEmpty(result)) {
            hideContent();
            return;
        }

        try {
            MallKsbbBean resultBean = GsonHelper.getInstance().fromJson(MallKsbbBean.class, result);
            if (resultBean == null) {
                hideContent();
                return;
            }

            // bookList is replaced before the check, so an empty response also clears what the
            // click listener reads.
            bookList = resultBean.getResult();
            if (bookList == null || bookList.size() == 0) {
                hideContent();
                return;
            }

            // Saved only after a non-empty parse, so the offline copy is always the last response
            // that had books.
            MallCacheDao.saveJsonByTag(tagDes, result);
            showBooks();
        } catch (Exception e) {
            // A parse failure is only printed; the views are left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 隐藏内容区域
     */
    private void hideContent(){
        // All three containers are collapsed so the slot takes no space in the page.
        contentLayout.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the empty view with the message; its left action repeats the
     * request, or hides the slot when no edu id is stored.
     */
    private void showError(String errorMsg) {
        recyclerView.setVisibility(View.GONE);

        loadingView.showEmpty(errorMsg);
        loadingView.getEmptyView().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Read at click time, so an edu id stored after the failure is picked up.
                String eduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
                if (TextUtils.isEmpty(eduId)) {
                    hideContent();
                } else {
                    requestBooks(eduId);
                }
            }
        });
    }

    /**
     * 显示内容区域
     */
    private void showContent(){
        // Undoes hideContent for a holder that an earlier bind collapsed.
        contentLayout.setVisibility(View.VISIBLE);
        titleBarLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 每个布局的实现
     */
    @Override
    public void bind(int position, MallRecommendBean.ResultBean resultBean, int recommendPosition) {
        // A null bean returns at once and leaves the previous content in place.
        if (resultBean == null) return;
        String sectionName = resultBean.getTypeName();
        titleText.setText(sectionName);
        // 推荐位第几个
        this.recommendPosition = recommendPosition;
        // Used both as the MallCacheDao key and as the tracking label.
        tagDes = resultBean.getTagDes();

        // 展示布局
        this.recommendBean = resultBean;

        // Unchecked cast of the list that showBooks stored on this bean earlier.
        bookList = (List<MallKsbbBean.ResultBean>) resultBean.getCacheData();

        // Sources in order: the in-memory list, then the network, then the saved JSON.
        if (bookList != null && bookList.size() > 0) {
            // 有缓存 展示之
            showBooks();
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            String eduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
            // Without an edu id no request is sent and the slot is hidden.
            if (TextUtils.isEmpty(eduId)) {
                hideContent();
            } else {
                requestBooks(eduId);
            }
        } else {
            // Offline, the JSON saved under this tag is parsed; an empty value hides the slot.
            String cacheJson = MallCacheDao.getJsonByTag(tagDes);
            parseBooks(cacheJson);
        }
    }

    /**
     * 每日推荐（书籍）
     */
    public void requestBooks(String eduId) {
        // Loads the book list for the edu id. onSubscribe shows loading and hides the list, onNext
        // parses the raw JSON string, and onComplete hides the loading view.
        MallApi.getInstance().getTopBooksYesterday(eduId, new Observer() {
            @Override
            public void onSubscribe(Disposable mRxDisposable) {
                loadingView.showLoading();
                loadingView.hideEmptyView();
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onComplete() {
                loadingView.hideLoading();
            }

            @Override
            public void onError(Throwable mThrowable) {
                // Errors switch to the empty state, showing the throwable's message.
                if (mThrowable != null) {
                    showError(mThrowable.getMessage());
                }
            }

            public void handleResult(String result) {
                Logger.info(logTag, "getBookData  result = " + result);
                parseBooks(result);
            }
        });
    }
}
