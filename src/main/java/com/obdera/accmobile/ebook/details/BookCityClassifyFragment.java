/*
 * Shows one category's books in a pull-to-load recycler view, paging through the subject-books
 * endpoint twenty entries at a time. onInitView builds the views and requests the first page. Its
 * first successful reply creates the adapter, the item click handlers and the refresh and
 * load-more listeners, so later pages and the filter search in loadScreenBooks reuse that adapter.
 * An item click opens the book's details or adds it to the cart. Reading first needs a storage
 * permission grant, then saves the book locally and opens the reader. The fragment listens on
 * EventBus between onCreate and onDestroy, so a cart-join event can report the last book picked
 * for the cart.
 */
package com.obdera.accmobile.ebook.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.adapter2.ClassifyBooksAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.BookListRequestFactory;
import com.obdera.accmobile.app.config.SessionPrefs;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 分类二级fragment 分类展示
 */
public class BookCityClassifyFragment<S> extends DisposableBaseFragment {

    /**
     * Static reference replaced by every newInstance call, so it points at the most recently built
     * fragment.
     */
    private static BookCityClassifyFragment instance;
    private LRecyclerView recyclerView;
    /**
     * Offset sent as startIndex: 0 for the first page, then moved forward by each load-more.
     */
    private int startIndex;
    private Activity activity;
    private String categoryId;
    private String majorId;
    private String topicId;
    /**
     * Created only when the first page returns books; refresh, load-more and the filter search all
     * reuse it.
     */
    private ClassifyBooksAdapter classifyAdapter;
    private String eduSubjectName;

    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Counts load-more replies that carry no data and picks which toast to show; it stops growing
     * at 2.
     */
    private int noMoreCount;

    private EbookUtils<S> ebookUtils;
    /**
     * Last book chosen for the cart. The click handlers set it and getMsg reads it when the
     * cart-join event arrives.
     */
    private SubjectBooks.BookListInfoBean selectedBook;
    private BookShelfDao bookShelfDao;
    /**
     * These modes tell the shared loadBooks callback what to do with a reply: build the list,
     * replace it, or extend it.
     */
    private final int modeInit = 0, modeRefresh = 1, modeLoadMore = 2;
    /**
     * Sent as endIndex; each load-more raises it by 20 along with startIndex.
     */
    private int pageSize = 20;
    /**
     * Holds the book list from the latest successful reply.
     */
    private List<SubjectBooks.BookListInfoBean> bookList;

    /**
     * Stores the ids as strings in the argument bundle, which onCreate reads back; the new
     * fragment is also kept in the static instance.
     */
    public static BookCityClassifyFragment newInstance(int majorId, int topicId, int categoryId, String eduSubjectName) {
        instance = new BookCityClassifyFragment<>();
        Bundle args = new Bundle();
        args.putString("", String.valueOf(majorId));
        args.putString("", String.valueOf(topicId));
        args.putString("categoryID", String.valueOf(categoryId));
        args.putString("eduSubjectName", eduSubjectName);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        majorId = arguments.getString("");
        topicId = arguments.getString("");
        categoryId = arguments.getString("categoryID");
        eduSubjectName = arguments.getString("eduSubjectName");
        bookShelfDao = new BookShelfDao(getActivity());
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an EventBus post tagged joinSucssce; when the book last sent to the cart has price
     * 0, its product id is reported through EbookUtils.
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int productID) {
        if (selectedBook != null) {
            if (selectedBook.getPrice() == 0) {
                EbookUtils.reportId(selectedBook.getProductID());
            }
        }

    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.book_city_classify_fragment);
        ebookUtils = new EbookUtils<>(activity);
        initViews();
        loadFirstPage();
    }


    /**
     * Requests from the current startIndex to pageSize. Without a network it makes no request and
     * shows not_net in the bottom bar with the right button disabled.
     */
    private void loadFirstPage() {

        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadBooks(startIndex, pageSize, modeInit);
        } else {
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.not_net);
            bottomBar.setRightEnabled(false);
        }

    }

    /**
     * 网络加载书籍
     */
    private void loadBooks(int startIndex, int pageSize, final int mode) {
        // One callback serves all three modes. A reply counts as success only when its first
        // element has code 1 and a non-empty list; for refresh and load-more, every other outcome
        // still calls refreshComplete so the spinner stops.
        BookListRequestFactory<S> bookListRequestFactory = new BookListRequestFactory<>(EbookApiType.GETSUBJECTBOOKS, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {

                // The builder hands back a generic list whose first element is the SubjectBooks
                // reply.
                ArrayList<S> data = (ArrayList<S>) buildResult.getData();
                if (data != null && data.size() > 0) {
                    SubjectBooks subjectBooks = (SubjectBooks) data.get(0);
                    if (subjectBooks != null) {
                        int code = subjectBooks.getCode();
                        String msg = subjectBooks.getMsg();
                        Log.d("--->", msg);
                        if (code == 1) {
                            bookList = subjectBooks.getBookListInfo();
                            if (bookList != null && bookList.size() > 0) {
                                // First page: wrap the adapter in LRecyclerViewAdapter, then
                                // attach the item and scroll listeners, so paging only becomes
                                // possible after this succeeds.
                                if (mode == modeInit) {
                                    classifyAdapter = new ClassifyBooksAdapter(activity, bookList);
                                    wrapperAdapter = new LRecyclerViewAdapter(classifyAdapter);
                                    recyclerView.setAdapter(wrapperAdapter);
                                    bindListeners(classifyAdapter, bookList);
                                    setupListeners();
                                    titleText.hideView();

                                } else if (mode == modeRefresh) {
                                    // Refresh and load-more need the adapter from the first page;
                                    // without it the reply is dropped.
                                    if (classifyAdapter == null) {
                                        return;
                                    }
                                    // Refresh passes 1 to setBooks and load-more passes 2; both
                                    // also hand over the bottom bar.
                                    classifyAdapter.setBooks(bookList, bottomBar, 1);
                                    titleText.hideView();
                                    recyclerView.refreshComplete(1);

                                } else if (mode == modeLoadMore) {
                                    if (classifyAdapter == null) {
                                        return;
                                    }
                                    classifyAdapter.setBooks(bookList, bottomBar, 2);
                                    titleText.hideView();
                                    recyclerView.refreshComplete(1);
                                }
                            } else if (mode != modeInit) {
                                recyclerView.refreshComplete(1);
                            }
                        } else if (mode != modeInit) {
                            recyclerView.refreshComplete(1);
                        }
                    }

                } else {
                    // A null or empty data list on the first page or a refresh shows
                    // not_classifyData in the bottom bar.
                    if (mode == modeInit || mode == modeRefresh) {
                        titleText.hideView();
                        bottomBar.showView();
                        bottomBar.setRightTextRes(R.string.not_classifyData);
                        bottomBar.setRightEnabled(false);
                    } else {
                        recyclerView.refreshComplete(1);
                        // Load-more with no data: the first empty reply shows no_more_book and the
                        // second no_more_real_books. From then on it shows no_more_three_book and
                        // returns early, so noMoreCount goes 0, 1, 2 and stays at 2.
                        if (noMoreCount == 0) {
                            ToastUtil.showToast(activity, R.string.no_more_book, Toast.LENGTH_SHORT);
                        } else if (noMoreCount == 1) {
                            ToastUtil.showToast(activity, R.string.no_more_real_books, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(activity, R.string.no_more_three_book, Toast.LENGTH_SHORT);
                            return;
                        }
                        noMoreCount++;
                    }

                }

            }
        });

        // The request carries the ids from the arguments plus startIndex, with pageSize sent as
        // endIndex; the first page asks for 0 to 20.
        bookListRequestFactory.getRequest().addParam("", majorId);
        bookListRequestFactory.getRequest().addParam("categoryID", categoryId);
        bookListRequestFactory.getRequest().addParam("", topicId);
        bookListRequestFactory.getRequest().addParam("startIndex", startIndex + "");
        bookListRequestFactory.getRequest().addParam("endIndex", pageSize + "");
        bookListRequestFactory.start();
    }

    /**
     * 适配器内条目的监听
     */
    private void bindListeners(final ClassifyBooksAdapter classifyAdapter, final List<SubjectBooks.BookListInfoBean> books) {
        // Each handler looks up books by adapter position in the list passed here, which is the
        // first page's list.
        classifyAdapter.setOnItemClickListener(new ClassifyBooksAdapter.ClassifyClickListener() {
            //<!--跳转到书籍简述页-->
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                intent.putExtra("isBook", books.get(position).getIsEbook());
                intent.putExtra("productID", books.get(position).getProductID());
                intent.putExtra("isbuy", books.get(position).getFlag());
                intent.putExtra("", topicId);
                startActivity(intent);
            }

            //<!--加入购物车 -->
            @Override
            public void onJoinCartClick(int position) {
                // Set before the login check so that getMsg can find it once the cart-join event
                // is posted.
                selectedBook = books.get(position);
                if (UserSession.isLogin()) {
                    reportClick(eduSubjectName, "");
                    // The cart payload maps the product id, as a string, to a JsonBean built from
                    // 1 and that id; addToCart also receives majorId.
                    JsonBean jsonBean = new JsonBean(1, selectedBook.getProductID());
                    Map<String, JsonBean> map = new HashMap<>();
                    map.put(selectedBook.getProductID() + "", jsonBean);
                    ebookUtils.addToCart(map, activity, majorId, 1);
                } else {
                    // When not logged in, the click opens login and adds nothing to the cart.
                    EbookUtils.launchLogin(activity);
                }

            }

            //<!--阅读 -->
            @Override
            public void onReadClick(int position) {
                reportClick(eduSubjectName, "");
                // Shows a fixed toast before the permission flow starts.
                ToastUtil.showToast(activity, "点击了阅读按钮", Toast.LENGTH_SHORT);
                startReading(position, books);
            }

            //<!--马上抢购的点击-->
            @Override
            public void onBuyNowClick(int position) {

                // Sends the same cart request as onJoinCartClick, but selectedBook changes only
                // when the user is logged in.
                if (UserSession.isLogin()) {
                    reportClick(eduSubjectName, "");
                    selectedBook = books.get(position);
                    JsonBean jsonBean = new JsonBean(1, books.get(position).getProductID());
                    Map<String, JsonBean> map = new HashMap<>();
                    map.put(books.get(position).getProductID() + "", jsonBean);
                    ebookUtils.addToCart(map, activity, majorId, 1);
                } else {
                    EbookUtils.launchLogin(activity);
                }

            }

            //<!--我要阅读点击-->
            @Override
            public void onWantReadClick(int position) {

                // Starts reading first and reports afterwards, the reverse of onReadClick.
                startReading(position, books);

                reportClick(eduSubjectName, "");
            }
        });
    }

    /**
     * 开始阅读
     */
    private void startReading(final int position, final List<SubjectBooks.BookListInfoBean> books) {
        // Without an activity no permission dialog or intent can be built, so the click does
        // nothing.
        if (activity == null) {
            return;
        }
        // Asks for DownloadConstants.PERMISSIONS with the storage hint texts. Only a grant opens
        // the reader; a denial shows request_storage_fail.
        PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity,
                        ReadActivity.class);
                SubjectBooks.BookListInfoBean bookListInfoBean = books.get(position);

                // The book is written to the local tables before ReadActivity is started.
                saveBookToShelf(bookListInfoBean);

                if (bookListInfoBean != null) {
                    intent.putExtra(
                            "bookId", ""
                                    + bookListInfoBean.getProductID());
                }
                // isBuy is true only when flag equals 1, and reading always starts at page 0.
                intent.putExtra("isBuy", bookListInfoBean.getFlag() == 1);
                intent.putExtra("pageIndex", 0);
                intent.putExtra("bookPrice", bookListInfoBean.getPrice());
                intent.putExtra("bookName", bookListInfoBean.getShortName());
                startActivity(intent);
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(activity, R.string.request_storage_fail);

            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);


    }

    /**
     * 将领取的书籍 入库
     */
    private void saveBookToShelf(SubjectBooks.BookListInfoBean bookInfoBean) {
        // Builds a Book from the list entry. Fields the entry does not supply are set to empty
        // strings, can-use-card is set to 0, and oos is stored as 1 or 0.
        Book book = new Book();
        book.setBookId(bookInfoBean.getProductID() + "");
        book.setBookMajorId(majorId + "");
        book.setBookTopicId(topicId + "");
        book.setBookMajorName("");
        book.setBookName(bookInfoBean.getShortName());
        book.setBookUrl(bookInfoBean.getPicPath());
        book.setBookAuthor(bookInfoBean.getAuthor());
        book.setBookIntroAuthor("");
        book.setBookPublisher("");
        book.setBookPublishDate("");
        book.setBookPage("");
        book.setBookContent("");
        book.setBookInitPrice(bookInfoBean.getInitPrice() + "");
        book.setBookPrice(bookInfoBean.getPrice() + "");
        book.setBookRecommend("");
        book.setBookCanUseCard(0);
        book.setDestine(String.valueOf(bookInfoBean.getDestine()));
        book.setBookOos((bookInfoBean.isOos()) ? 1 : 0);
        book.setBookIsbn("");
        book.setGoodRepPer(bookInfoBean.getAccountRat() + "");
        book.setGoodRepValue("");
        // Updates the row when BookDao already has this product id and inserts one otherwise.
        if (BookDao.getInstance().hasBook(
                bookInfoBean.getProductID() + "")) {
            BookDao.getInstance().updateBook(book);
        } else {
            BookDao.getInstance().insertBook(book);
        }
        // 将这本书 加入到 bookShelf表中；
        if (bookShelfDao.existsOnShelf(bookInfoBean.getProductID()
                + "")) {
            // 如果有的话，直接将这本书标记为显示
            bookShelfDao.markShown(book.getBookId());
        } else {
            // A new shelf row gets the book's buy state, the session's user id, the current date
            // formatted by DateUtils2, and the close time.
            bookShelfDao.saveBookShelf(book.getIsBuy(),
                    UserSession.getUserId(), book.getBookId(),
                    DateUtils2.format(new Date()), book.getCloseTime());

        }
    }

    /**
     * Tracks a navigation-button click with the subject name and the course edu id and name last
     * stored in SessionPrefs, then adds filterName to the params.
     */
    private void reportClick(String eduSubjectName, String filterName) {
        Map<String, String> params = ZhuGeTracker.buildPageMap(eduSubjectName,"","","",
                SessionPrefs.getInstance().getCourseEduId(), SessionPrefs.getInstance().getCourseEduName());
        params.put("", filterName);
        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", params);
    }


    /**
     * 监听
     */
    private void setupListeners() {
        //刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only ends the refresh at once; it requests no data.
                recyclerView.refreshComplete(1);
            }
        });
        //加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more moves the window forward: startIndex takes the old end and the
                // end grows by 20, so 0–20 becomes 20–40, then 40–60.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    startIndex = pageSize;
                    pageSize = startIndex + 20;
                    loadBooks(startIndex, pageSize, modeLoadMore);
                } else {
                    // Offline, the footer is stopped and a not_net toast is shown; the indexes
                    // stay unchanged.
                    recyclerView.refreshComplete(1);
                    ToastUtil.showToast(activity, R.string.not_net, Toast.LENGTH_SHORT);
                }
            }

        });
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        titleText.hideView();
        recyclerView = (LRecyclerView) findView(R.id.city_classify_recyclerView);
        // 下拉刷新动画样式
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * 根据全屏筛选获取书籍列表
     */
    public void loadScreenBooks(final String isEbook, final String productType, final String destine) {

        // The filtered search always asks for the first 20 entries, adding isEbook, productType
        // and destine. It leaves startIndex and pageSize unchanged.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            showLoading();
            BookListRequestFactory<S> bookListRequestFactory = new BookListRequestFactory<>(EbookApiType.GETSCREENSUBJECTBOOKS, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> buildResult) {

                    ArrayList<S> data = (ArrayList<S>) buildResult.getData();
                    if (data != null && data.size() > 0) {
                        SubjectBooks subjectBooks = (SubjectBooks) data.get(0);
                        List<SubjectBooks.BookListInfoBean> bookList = subjectBooks.getBookListInfo();

                        bottomBar.hideView();
                        // Replaces the adapter's books with the filtered list and refreshes the
                        // wrapper. It relies on classifyAdapter and wrapperAdapter, which only a
                        // successful first page creates.
                        classifyAdapter.setBooks(bookList, bottomBar);
                        wrapperAdapter.notifyDataSetChanged();
                    } else {
                        bottomBar.showView();
                        bottomBar.setRightTextRes(R.string.not_classifyData);
                        bottomBar.setRightEnabled(false);
                    }
                    // hideLoading runs after either branch, so the loading view opened above
                    // closes once a reply arrives.
                    hideLoading();
                }

            });

            bookListRequestFactory.getRequest().addParam("", majorId);
            bookListRequestFactory.getRequest().addParam("", topicId);
            bookListRequestFactory.getRequest().addParam("startIndex", 0 + "");
            bookListRequestFactory.getRequest().addParam("endIndex", 20 + "");
            bookListRequestFactory.getRequest().addParam("isEbook", isEbook);
            bookListRequestFactory.getRequest().addParam("productType", productType);
            bookListRequestFactory.getRequest().addParam("destine", destine);
            bookListRequestFactory.start();
        } else {
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.not_net);
            bottomBar.setRightEnabled(false);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed fragment no longer receives
        // cart-join events.
        EventBus.getDefault().unregister(this);
    }


}
