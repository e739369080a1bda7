/*
 * Binds one bookstore category row: a title, a "more" link and a horizontal list of books, filled
 * from lists already cached on the BookCategory, from a network request, or from books stored
 * locally. bindData picks the source by column type: "shopFree" rows use the classify-details
 * request, and all others use the book-list request. Those fall back to BookDao when offline or
 * when the server returns nothing. Loaded lists are written back onto the category object, so a
 * later bind of the same category reuses them without a request. Each request callback first
 * checks that the holder is still bound to the category that started it, since a recycled holder
 * can be rebound before the response arrives.
 */
package com.obdera.accmobile.ebook.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.adapter2.BookListAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.entity.BookCategory;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassifyDetails;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.api.EbookRequestType;
import com.obdera.accmobile.ebook.net.request.DownloadRequestFactory;
import com.obdera.accmobile.ebook.net.request.TutorshipRequestFactory;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.accmobile.ebook.ui.OtherClassifyActivity;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * S is only the element type handed to the request callbacks; their results are cast to concrete
 * entity types inside each callback.
 */
public class BookCategoryHolder<S> extends BaseCategoryHolder implements View.OnClickListener {
    private BookListAdapter adapter;
    /**
     * Category the cached bookListRequest was built for, compared by reference to decide whether
     * that request can be reused.
     */
    private BookCategory bookListCategory;
    private DownloadRequestFactory<S> bookListRequest;
    /**
     * Category currently bound by bindData; callbacks compare against it to drop stale responses.
     */
    private BookCategory category;
    /**
     * Category the cached classifyRequest was built for, compared by reference like
     * bookListCategory.
     */
    private BookCategory classifyCategory;
    private TutorshipRequestFactory classifyRequest;
    private Context context;
    private StateViewHolder loadingHelper;
    private TextView moreView;
    private TextView nameView;
    private RecyclerView recyclerView;
    private FrameLayout rootLayout;

    /**
     * The view must contain tv_disitem_name, tv_more, news_recycler_view and a FrameLayout
     * recyclerview_root_layout, because all four are looked up and cast here.
     */
    public BookCategoryHolder(View view, Context context) {
        super(view);
        this.context = context;
        this.nameView = (TextView) view.findViewById(R.id.tv_disitem_name);
        this.moreView = (TextView) view.findViewById(R.id.tv_more);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.news_recycler_view);
        this.rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        this.loadingHelper = new StateViewHolder(context);
        // The loading and empty views are added to the root layout at full width and a fixed
        // hp_loading_heigh height, so they share the frame with the book list.
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionPixelSize);
        this.rootLayout.addView(this.loadingHelper.getLoadingView().get_view(), layoutParams);
        this.rootLayout.addView(this.loadingHelper.getEmptyView().get_view(), layoutParams);
        this.recyclerView.setLayoutManager(new DLLinearLayoutManager(view.getContext(), 0, false));
        this.adapter = new BookListAdapter();
        // The adapter passes either an ebook item or a free-shop item; each non-null one opens its
        // own details screen, and free-shop IDs are converted to strings before being sent.
        this.adapter.setListener(new BookListAdapter.OnBookClickListener() {
            @Override
            public void onItemClick(SubjectBooks.BookListInfoBean bookListInfoBean, FreeBookClassifyDetails.FreeShopListBean freeShopListBean, int position) {
                if (bookListInfoBean != null) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("isBook", bookListInfoBean.getIsEbook());
                    intent.putExtra("productID", bookListInfoBean.getProductID());
                    intent.putExtra("isbuy", bookListInfoBean.getFlag());
                    context.startActivity(intent);
                }
                if (freeShopListBean != null) {
                    Intent intent = new Intent(context, FreeBookDetailsActivity.class);
                    intent.putExtra("typeID", String.valueOf(freeShopListBean.getTypeID()));
                    intent.putExtra("productID", String.valueOf(freeShopListBean.getProductID()));
                    context.startActivity(intent);
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        // The spinner is shown only when online; an offline bind goes straight to local books and
        // never shows it.
        if (NetworkUtil.isNetworkAvailable(context)) {
            this.loadingHelper.showLoading();
        }
    }

    // Shows the books stored locally for the current category, or the empty view if there are none.
    private void loadLocalBooks() {
        // With no category or an empty category ID this does nothing, leaving the views as they
        // were.
        if (this.category != null && !StringUtil2.isEmpty(this.category.getCategoryID())) {
            List<SubjectBooks.BookListInfoBean> bookListInfo = BookDao.getBookListInfo(this.category.getCategoryID());
            this.loadingHelper.hideEmptyView();
            // A null or empty local list hides the row's list and shows the no_question message
            // with no drawable and the right button disabled.
            if (bookListInfo == null || bookListInfo.size() <= 0) {
                this.recyclerView.setVisibility(View.GONE);
                this.loadingHelper.getEmptyView().setRightEnabled(false);
                this.loadingHelper.getEmptyView().setMessageDrawable((Drawable) null);
                this.loadingHelper.showEmpty(this.context.getString(R.string.no_question));
                return;
            }
            this.recyclerView.setVisibility(View.VISIBLE);
            this.loadingHelper.hideEmptyView();
            // Caching the list on the category makes the next bindData of it take the cached
            // branch instead of querying again.
            this.category.setBookListInfoBeanList(bookListInfo);
            this.adapter.setListType("");
            this.adapter.setBookList(bookListInfo);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the free-shop books for a "shopFree" category; bindData has already hidden the list,
     * so it stays hidden unless the response has items.
     */
    private void requestClassifyDetails(final BookCategory bookCategory) {
        if (this.classifyRequest == null || this.classifyCategory != bookCategory) {
            // The request and its callback are built once per category and reused; later calls for
            // the same category only replace the parameters and start again.
            this.classifyCategory = bookCategory;
            this.classifyRequest = new TutorshipRequestFactory<>(EbookApiType.GETCLASSIFYBOOKDETAILS, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {
                    // Only the first element is read, as a FreeBookClassifyDetails holding the
                    // free-shop list.
                    ArrayList<S> arrayList = (ArrayList) buildResult.getData();
                    // Loading and empty views are hidden before the staleness check, so even a
                    // dropped response clears the spinner.
                    BookCategoryHolder.this.loadingHelper.hideLoading();
                    BookCategoryHolder.this.loadingHelper.hideEmptyView();
                    if (BookCategoryHolder.this.category != bookCategory) {
                        return;
                    }
                    // An empty result or empty free-shop list shows nothing, and the list stays
                    // hidden.
                    if (arrayList != null && arrayList.size() > 0) {
                        FreeBookClassifyDetails freeBookClassifyDetails = (FreeBookClassifyDetails) arrayList.get(0);
                        if (freeBookClassifyDetails.getFreeShopList() != null && freeBookClassifyDetails.getFreeShopList().size() > 0) {
                            BookCategoryHolder.this.loadingHelper.hideEmptyView();
                            BookCategoryHolder.this.recyclerView.setVisibility(View.VISIBLE);
                            if (BookCategoryHolder.this.category != null) {
                                BookCategoryHolder.this.category.setFreeShopListBeanList(freeBookClassifyDetails.getFreeShopList());
                                BookCategoryHolder.this.adapter.setFreeBookList(freeBookClassifyDetails.getFreeShopList());
                                BookCategoryHolder.this.adapter.setListType("shopFree");
                                BookCategoryHolder.this.adapter.setPageSource("免费");
                                BookCategoryHolder.this.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
        // Parameters are set again on every call, so a reused request always carries the bound
        // category's ID; typeID is sent empty.
        this.classifyRequest.getRequest().addParam("categoryID", bookCategory.getCategoryID());
        this.classifyRequest.getRequest().addParam("typeID", "");
        this.classifyRequest.start();
    }

    /**
     * Reports a "more" click to the analytics tracker; only the module name varies, and the other
     * page fields are fixed.
     */
    private void reportMoreClick(String pageModuleName) {
        ZhuGeTracker.trackEventWithDevice("APP-点击-更多", ZhuGeTracker.buildPageMap("书城", "书城", "", pageModuleName, "", ""));
    }

    private void loadBookList() {
        // The category is captured here so the callback can tell whether the holder was rebound
        // while the request ran.
        final BookCategory requested = this.category;
        if (this.bookListRequest == null || this.bookListCategory != requested) {
            // Built once per category, like the classify request, and reused for each later load.
            this.bookListCategory = requested;
            this.bookListRequest = new DownloadRequestFactory<>(EbookRequestType.EBOOK_GET_BOOK_LIST, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    BookCategoryHolder.this.loadingHelper.hideLoading();
                    BookCategoryHolder.this.loadingHelper.hideEmptyView();
                    if (BookCategoryHolder.this.category != requested) {
                        return;
                    }
                    ArrayList arrayList = (ArrayList) buildResult.getData();
                    // A null or empty server result falls back to the books stored locally for the
                    // same category.
                    if (arrayList == null || arrayList.size() <= 0) {
                        BookCategoryHolder.this.loadLocalBooks();
                        return;
                    }
                    BookCategoryHolder.this.loadingHelper.hideEmptyView();
                    BookCategoryHolder.this.recyclerView.setVisibility(View.VISIBLE);
                    // Responses for a category no longer bound are dropped above, so this writes
                    // to the category that started the request.
                    if (BookCategoryHolder.this.category != null) {
                        BookCategoryHolder.this.category.setBookListInfoBeanList(arrayList);
                        BookCategoryHolder.this.adapter.setBookList(arrayList);
                        BookCategoryHolder.this.adapter.setListType("");
                        BookCategoryHolder.this.adapter.setPageSource("");
                        BookCategoryHolder.this.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Always asks for the first page, indices 0 to 10, with isHome "0" and an empty
        // eduSubjectID.
        if (this.category != null) {
            this.bookListRequest.getRequest().addParam("courseEduID", this.category.getCourseEduID());
            this.bookListRequest.getRequest().addParam("eduSubjectID", "");
            this.bookListRequest.getRequest().addParam("categoryID", this.category.getCategoryID());
            this.bookListRequest.getRequest().addParam("isHome", "0");
            this.bookListRequest.getRequest().addParam("startIndex", "0");
            this.bookListRequest.getRequest().addParam("endIndex", "10");
            this.bookListRequest.start();
        }
    }

    /**
     * A null category is ignored and the previous content stays. A cached list is handed to the
     * adapter and refreshed at the end. A missing list starts a request online, or reads local
     * books offline, and returns early so the callback or local load does the refresh.
     */
    @Override
    public void bindData(final int position, final BookCategory bookCategory) {
        if (bookCategory != null) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.loadingHelper.hideEmptyView();
            this.category = bookCategory;
            this.nameView.setText(bookCategory.getModulName());
            this.moreView.setOnClickListener(this);
            if (!"shopFree".equals(bookCategory.getColumnType())) {
                if (bookCategory.getBookListInfoBeanList() == null) {
                    if (NetworkUtil.isNetworkAvailable(this.context)) {
                        loadBookList();
                        return;
                    } else {
                        loadLocalBooks();
                        return;
                    }
                } else {
                    this.adapter.setListType("");
                    // Cached book lists get the module name as page source, while a freshly loaded
                    // list is given an empty one.
                    this.adapter.setPageSource(bookCategory.getModulName());
                    this.adapter.setBookList(bookCategory.getBookListInfoBeanList());
                }
            } else if (bookCategory.getFreeShopListBeanList() == null) {
                // An uncached free row hides its list; offline it starts no request and shows no
                // message.
                this.recyclerView.setVisibility(View.GONE);
                if (NetworkUtil.isNetworkAvailable(this.context)) {
                    requestClassifyDetails(bookCategory);
                }
                return;
            } else {
                this.adapter.setListType("shopFree");
                this.adapter.setPageSource(bookCategory.getModulName());
                this.adapter.setFreeBookList(bookCategory.getFreeShopListBeanList());
            }
            // Reached only when a cached list was just handed to the adapter.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click is passed to the click tracker before the view ID is checked.
        ViewClickTracker.onClick(view);
        if (view.getId() == R.id.tv_more && this.category != null) {
            Intent intent;
            String nameKey;
            if (Integer.parseInt(this.category.getCourseEduID()) > 0) {
                intent = new Intent(this.context, BookCityClassifyActivity.class);
                intent.putExtra("courseEduID", Integer.parseInt(this.category.getCourseEduID()));
                nameKey = "courseEduName";
            } else {
                intent = "shopFree".equals(this.category.getColumnType()) ? new Intent(this.context, FreeBookActivity.class) : new Intent(this.context, OtherClassifyActivity.class);
                intent.putExtra("categoryID", Integer.parseInt(this.category.getCategoryID()));
                nameKey = "titleName";
            }
            intent.putExtra(nameKey, this.category.getModulName());
            reportMoreClick(this.category.getModulName());
            this.context.startActivity(intent);
        }
    }
}
