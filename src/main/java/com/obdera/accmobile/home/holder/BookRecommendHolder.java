/*
 * A home-page column row that shows a horizontal strip of books. The constructor wires the
 * adapter, its click tracking and the loading and empty views. bindData either shows a list
 * already held on the column bean or loads one: from the network through requestBookList when a
 * connection exists, otherwise from the local store through loadBookList. An empty network result
 * falls back to the local store, and an empty local result shows an empty view whose tap retries
 * the network. A non-empty list from either source is written back onto the column bean, so
 * rebinding the same bean shows it without another load.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.adapter2.BookListAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassifyDetails;
import com.obdera.accmobile.ebook.net.api.EbookRequestType;
import com.obdera.accmobile.ebook.net.request.DownloadRequestFactory;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图书推荐ViewHolder
 */

public class BookRecommendHolder<S> extends ColumnViewHolder implements View.OnClickListener {

    /**
     * Used to start activities; onClick casts it to Activity, so the "more" link needs an Activity
     * context.
     */
    private Context context;
    private TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private FrameLayout loadingRoot;
    private StateViewHolder loadingHelper;
    private BookListAdapter adapter;
    /**
     * The bean bound most recently; the request callback compares against it to drop results meant
     * for an earlier bean.
     */
    private ColunmBean column;
    /**
     * Replaced by a new factory on every requestBookList call.
     */
    private DownloadRequestFactory<S> bookRequest;
    /**
     * Chooses the tracking branches; only "netschool_choice" and "day_recomment" are checked.
     */
    private String module;

    public BookRecommendHolder(View itemView, final Context context, String module) {
        super(itemView);
        this.context = context;
        this.module = module;
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.news_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        loadingRoot = (FrameLayout) itemView.findViewById(R.id.recyclerview_root_layout);
        loadingHelper = new StateViewHolder(context);
        // The loading and empty views share one fixed height inside the frame, and StateViewHolder
        // switches which of them shows.
        int heigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heigh);
        loadingRoot.addView(loadingHelper.getLoadingView().get_view(), params);
        loadingRoot.addView(loadingHelper.getEmptyView().get_view(), params);

        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookListAdapter();
        // The click handler compares listType with "shopFree", so with this empty default the
        // netschool_choice tracking runs.
        adapter.setListType("");
        adapter.setListener(new BookListAdapter.OnBookClickListener() {
            @Override
            public void onItemClick(SubjectBooks.BookListInfoBean bookListInfoBean, FreeBookClassifyDetails.FreeShopListBean freeShopListBean, int pos) {
                // Taps that carry only a free-shop bean and no book bean do nothing.
                if (bookListInfoBean != null) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    if ("netschool_choice".equals(BookRecommendHolder.this.module) && !"shopFree".equals(adapter.listType)) {
                        Map<String, String> postionMap = new HashMap<>();
                        // Positions are shown 1-based: adapter position 0 is recorded as "位置1".
                        postionMap.put("位置", "位置" + (pos + 1));
                        postionMap.put("书籍名称", bookListInfoBean.getProductName());
                        // An isEbook value of 0 is tracked as a paper book, any other value as an
                        // e-book.
                        postionMap.put("书籍类型", bookListInfoBean.getIsEbook() == 0 ? "纸质书" : "电子书");
                        ZhuGeTracker.trackEventWithMap("点击-首页-网校精选-热销图书", postionMap);

                        Map<String, String> bookMap = ZhuGeTracker.buildPageMap("首页", "网校精选", "", column.getDisItemName(), "", "");
                        bookMap.put("书籍名称", bookListInfoBean.getProductName());
                        bookMap.put("书记类型", Integer.toString(bookListInfoBean.getIsEbook()));
                        ZhuGeTracker.trackEventWithDevice("APP-点击-书籍", bookMap);
                    }
                    // Extras read by DetailsActivity: the e-book flag, the product id and the
                    // purchase flag.
                    intent.putExtra("isBook", bookListInfoBean.getIsEbook());
                    intent.putExtra("productID", bookListInfoBean.getProductID());
                    intent.putExtra("isbuy", bookListInfoBean.getFlag());
                    context.startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Offline, no loading view is shown, because bindData goes straight to the local store.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }
    }

    @Override
    public void bindData(int position, ColunmBean data) {
        // A null bean leaves the row as it was.
        if (data != null) {
            this.column = data;
            titleView.setText(data.getDisItemName());
            moreView.setOnClickListener(this);
            // A null list means this bean has not been loaded yet; a non-null list is shown
            // directly without a request.
            if (data.getBookListInfoBeanList() == null) {
                Map<String, String> pageMap = ZhuGeTracker.buildPageMap("首页", "网校精选", "", data.getDisItemName(), "", "");
                ZhuGeTracker.trackEventWithDevice("APP-点击-更多", pageMap);
                if (NetworkUtil.isNetworkAvailable(context)) {
                    requestBookList();
                } else {
                    loadBookList();
                }
            } else {
                loadingHelper.hideLoading();
                loadingHelper.hideEmptyView();
                adapter.setBookList(data.getBookListInfoBeanList());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void requestBookList() {
        // A recycled holder can be rebound before the response arrives. Capturing the bean here
        // lets the callback return early, so books for one column never land in another column's
        // row.
        final ColunmBean requestColumn = column;
        bookRequest = new DownloadRequestFactory<>(EbookRequestType.EBOOK_GET_BOOK_LIST,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        if (requestColumn != column) {
                            return;
                        }
                        loadingHelper.hideLoading();
                        loadingHelper.hideEmptyView();

                        // The result data must be an ArrayList of book beans, or the cast throws.
                        ArrayList<SubjectBooks.BookListInfoBean> bookListInfoBeanList
                                = (ArrayList<SubjectBooks.BookListInfoBean>) result.getData();
                        if (bookListInfoBeanList != null && bookListInfoBeanList.size() > 0) {
                            if (column != null) {
                                column.setBookListInfoBeanList(bookListInfoBeanList);
                                adapter.setBookList(bookListInfoBeanList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null or empty network result falls back to the books stored
                            // locally for this column.
                            loadBookList();
                        }
                    }
                });
        // With no bound column, nothing is sent and the loading view stays as it is.
        if (column != null) {
            bookRequest.getRequest().addParam("courseEduID", column.getCourseEduID());
            bookRequest.getRequest().addParam("eduSubjectID", "");
            bookRequest.getRequest().addParam("categoryID", column.getDisID());
            bookRequest.getRequest().addParam("isHome", "1");
            // Requests the slice from index 0 to 10 of the column's list.
            bookRequest.getRequest().addParam("startIndex", "0");
            bookRequest.getRequest().addParam("endIndex", "10");//最大显示十条
            bookRequest.start();
        }
    }

    private void loadBookList() {
        // The local store is keyed by disID, the same value sent as categoryID; without one
        // nothing changes.
        if (column == null || StringUtil2.isEmpty(column.getDisID())) {
            return;
        }
        List<SubjectBooks.BookListInfoBean> bookListInfoBeanList = BookDao.getBookListInfo(column.getDisID());
        loadingHelper.hideEmptyView();
        loadingHelper.hideLoading();
        if (bookListInfoBeanList != null && bookListInfoBeanList.size() > 0) {
            column.setBookListInfoBeanList(bookListInfoBeanList);
            adapter.setBookList(bookListInfoBeanList);
            adapter.notifyDataSetChanged();
        } else {
            // The empty state has no image or message icon. Its left button reloads from the
            // network for whichever column is bound at tap time.
            loadingHelper.getEmptyView().setImageVisible(false);
            loadingHelper.getEmptyView().setMessageDrawable((Drawable) null);
            loadingHelper.getEmptyView().setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    requestBookList();
                }
            });
            loadingHelper.showEmptyView();
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more:
                // Only the two known modules are tracked; any other module just navigates.
                if ("day_recomment".equals(module)) {
                    ZhuGeTracker.trackEventPair("点击-首页-更多", "每日推荐", column.getDisItemName());
                } else if ("netschool_choice".equals(module)) {
                    ZhuGeTracker.trackEventPair("点击-首页-更多", "网校精选", column.getDisItemName());
                }
                Intent intent = new Intent(context, BookCityActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
                break;
        }
    }
}
