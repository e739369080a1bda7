/*
 * Shows a paged list of books for one course, subject and category, and reacts to the item
 * buttons. onCreate reads the ids from the arguments, opens the shelf table and registers with
 * EventBus; onInitView then creates the cart helper, sets up the list and asks for the first page.
 * loadBooks reads startIndex and pageSize as a start and end index. The first non-empty reply
 * builds the adapter and only then enables pull-to-refresh and load-more. Buy and reserve clicks
 * store selectedBook, which getMsg later reads when a cart-join event arrives.
 */
package com.obdera.accmobile.ebook.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.adapter.SubjectBookAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.BookListRequestFactory;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 电子书：书城列表fragment
 */
public class BookClassifyFragment<S> extends DisposableBaseFragment {


    /**
     * Holds the fragment most recently made by newInstance; each call overwrites it, and nothing
     * else in this class reads it.
     */
    private static BookClassifyFragment instance;
    private String courseEduId;
    private String eduSubjectId;
    private String categoryId;
    /**
     * These modes go to loadBooks, which uses them to choose how a reply is shown; refresh and
     * load-more are also passed on to the adapter's updateBooks.
     */
    private final int MODE_INIT = 0x00;
    private final int MODE_REFRESH = 0x01;
    private final int MODE_LOAD_MORE = 0x02;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private SubjectBookAdapter adapter;
    private List<SubjectBooks.BookListInfoBean> bookList;
    /**
     * Counts load-more replies that came back empty and picks the toast text: 0, then 1, then a
     * third message on every later empty reply, after which the count stops growing.
     */
    private int noMoreCount;
    /**
     * The request window: startIndex is the first index, and pageSize is used as the end index
     * rather than a size. It starts at 0 to 20, and each load-more moves it on by 20.
     */
    private int startIndex;
    private int pageSize = 20;
    /**
     * Created in onInitView; the buy and reserve clicks need it to add items to the cart.
     */
    private EbookUtils<S> cartHelper;
    /**
     * Set by the buy and reserve clicks; getMsg reads it once the cart-join event arrives.
     */
    private SubjectBooks.BookListInfoBean selectedBook;
    /**
     * Created in onCreate; saveBookRecord uses it to add or update this book's shelf entry.
     */
    private BookShelfDao shelfDb;

    public BookClassifyFragment() {
    }

    /**
     * 获取实例
     *
     * @param courseEduId  课程id
     * @param eduSubjectId 科目id
     * @param categoryId   分类id
     */
    public static BookClassifyFragment newInstance(int courseEduId, int eduSubjectId, int categoryId) {
        // The ints are stored as strings, and the keys must match the ones onCreate reads back.
        instance = new BookClassifyFragment<>();
        Bundle bundle = new Bundle();
        bundle.putString("courseEduID", String.valueOf(courseEduId));
        bundle.putString("eduSubjectID", String.valueOf(eduSubjectId));
        bundle.putString("categoryID", String.valueOf(categoryId));
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 进入阅读页面
     *
     * @param position 内部点击书籍的position
     * @param books    书籍list数组
     */
    private void openReadPage(int position, List<SubjectBooks.BookListInfoBean> books) {
        // Saves the local record first, so the book is in the book table and on the shelf before
        // the reader opens.
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        SubjectBooks.BookListInfoBean bean = books.get(position);
        //点击阅读时保存一下书籍记录
        saveBookRecord(bean);
        if (bean != null) {
            intent.putExtra("bookId", "" + bean.getProductID());
            intent.putExtra("bookPrice", bean.getPrice());

        }

        // isBuy is true only when the flag equals 1; pageIndex 0 opens the book at its start.
        intent.putExtra("isBuy", bean.getFlag() == 1);
        intent.putExtra("pageIndex", 0);
        intent.putExtra("bookName", bean.getShortName());
        startActivity(intent);
    }

    /**
     * 处理按钮的监听器
     */
    private void bindAdapterListeners(SubjectBookAdapter adapter, final List<SubjectBooks.BookListInfoBean> books) {
        // Each callback gets an adapter position and looks it up in the list passed to this
        // method, which is the list the adapter was built from.
        adapter.setListener(new SubjectBookAdapter.BookActionListener() {
            @Override
            public void onItemClick(int position) {
                // The details page gets the raw flag under "isbuy", while the read page gets a
                // boolean under "isBuy".
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("isBook", books.get(position).getIsEbook());
                intent.putExtra("productID", books.get(position).getProductID());
                intent.putExtra("isbuy", books.get(position).getFlag());
                intent.putExtra("eduSubjectID", eduSubjectId);
                startActivity(intent);
            }

            //点击购买
            @Override
            public void onBuyClick(int position) {
                // Logged-out users are sent to login, and nothing is added to the cart.
                // selectedBook is stored before the cart call so getMsg can check its price later.
                if (UserSession.isLogin()) {
                    selectedBook = books.get(position);
                    //购买
                    JsonBean jsonBean = new JsonBean(1, books.get(position).getProductID());

                    HashMap<String, JsonBean> hashMap = new HashMap<>();
                    // The map holds one entry keyed by "id" plus the product id, so product 57
                    // gives the key "id57".
                    hashMap.put("id" + books.get(position).getProductID(), jsonBean);
                    cartHelper.addToCart(hashMap, getActivity(), courseEduId, 1);
                } else {
                    EbookUtils.launchLogin(getActivity());
                }

            }

            /**
             * 获取数据后的阅读按钮点击
             * @param position 内部点击按钮的position
             */
            @Override
            public void onReadClick(int position) {
                openReadPage(position, books);
            }

            /**
             * 点击预约购买
             */
            @Override
            public void onReserveClick(int position) {
                // Reserving follows the same cart path as buying.
                if (UserSession.isLogin()) {
                    selectedBook = books.get(position);
                    //购买
                    JsonBean jsonBean = new JsonBean(1, books.get(position).getProductID());

                    HashMap<String, JsonBean> hashMap = new HashMap<>();
                    hashMap.put("id" + books.get(position).getProductID(), jsonBean);
                    cartHelper.addToCart(hashMap, getActivity(), courseEduId, 1);
                } else {
                    EbookUtils.launchLogin(getActivity());
                }

            }

            /**
             * 点击试听阅读
             * @param position 内部点击试听阅读按钮的position
             */
            @Override
            public void onProbationClick(int position) {
                // Trial reading opens the same read page as a normal read.
                openReadPage(position, books);
            }
        });
    }

    /**
     * 用来存储一条数据到记录表中
     */
    private void saveBookRecord(SubjectBooks.BookListInfoBean bean) {
        //准备当前这本书
        Book book = new Book();
        // Copies the list item into a Book; numbers become strings by adding "", and fields the
        // list item lacks are set to empty strings or 0.
        book.setBookId(bean.getProductID() + "");
        book.setBookMajorId(courseEduId + "");
        book.setBookTopicId(eduSubjectId + "");
        book.setBookMajorName("");
        book.setBookName(bean.getShortName());
        book.setBookUrl(bean.getPicPath());
        book.setBookAuthor(bean.getAuthor());
        book.setBookIntroAuthor("");
        book.setBookPublisher("");
        book.setBookPublishDate("");
        book.setBookPage("");
        book.setBookContent("");
        book.setDestine(bean.getDestine() + "");
        book.setBookInitPrice(bean.getInitPrice() + "");
        book.setBookPrice(bean.getPrice() + "");
        book.setBookRecommend("");
        book.setBookCanUseCard(0);
        book.setBookOos(bean.isOos() ? 1 : 0);
        book.setBookIsbn("");
        book.setGoodRepPer(bean.getAccountRat() + "");
        book.setGoodRepValue("");

        // Upserts by product id, updating an existing row or inserting a new one.
        if (BookDao.getInstance().hasBook(bean.getProductID() + "")) {
            BookDao.getInstance().updateBook(book);
        } else {
            BookDao.getInstance().insertBook(book);
        }

        // A book already on the shelf is only marked shown. Otherwise a new shelf row is saved
        // with the user id and the formatted current time. Its buy flag and close time come from
        // Book getters that this method never sets.
        if (shelfDb.existsOnShelf(bean.getProductID() + "")) {
            shelfDb.markShown(book.getBookId());
        } else {
            shelfDb.saveBookShelf(book.getIsBuy(), UserSession.getUid(), book.getBookId(), DateUtils2.format(new Date()), book.getCloseTime());
        }

    }

    /**
     * 请求数据
     *
     * @param start 请求的起始位置
     * @param end   请求的结束位置
     * @param mode  加载模式
     */
    private void loadBooks(int start, int end, final int mode) {
        BookListRequestFactory requestFactory = new BookListRequestFactory(EbookApiType.GETSUBJECTBOOKS, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // The reply's data is expected to be a list whose first element is the
                // SubjectBooks answer; a null or empty list falls through to the no-data branch
                // below.
                ArrayList list = (ArrayList) result.getData();
                if (list != null && list.size() > 0) {
                    SubjectBooks subjectBooks = (SubjectBooks) list.get(0);
                    if (subjectBooks != null) {
                        int code = subjectBooks.getCode();
                        Log.d("--->", subjectBooks.getMsg());
                        if (code == 1) {
                            bookList = subjectBooks.getBookListInfo();
                            // A reply with code 1 but an empty list only ends the refresh or
                            // load-more state. The loading view stays visible on init.
                            if (bookList != null && bookList.size() > 0) {
                                // The init case builds a new adapter and wrapper and binds the
                                // item listeners to this page's list. Pull listeners are attached
                                // only here, so refresh and load-more become possible only after a
                                // first non-empty page.
                                switch (mode) {
                                    case MODE_INIT:
                                        adapter = new SubjectBookAdapter(getActivity(), bookList);
                                        recyclerViewAdapter = new LRecyclerViewAdapter(adapter);

                                        recyclerView.setAdapter(recyclerViewAdapter);
                                        //绑定按钮的监听器
                                        bindAdapterListeners(adapter, bookList);

                                        setPullListeners();

                                        titleText.hideView();
                                        break;
                                    case MODE_REFRESH:
                                        // These early returns skip refreshComplete.
                                        if (adapter == null) {
                                            return;
                                        }
                                        // Passes the mode and the bottom bar on to the adapter
                                        // along with the new page.
                                        adapter.updateBooks(bookList, bottomBar, MODE_REFRESH);
                                        titleText.hideView();
                                        recyclerView.refreshComplete(1);
                                        break;
                                    case MODE_LOAD_MORE:
                                        if (adapter == null) {
                                            return;
                                        }
                                        adapter.updateBooks(bookList, bottomBar, MODE_LOAD_MORE);
                                        titleText.hideView();
                                        recyclerView.refreshComplete(1);
                                        break;
                                }
                            } else if (mode != MODE_INIT) {
                                recyclerView.refreshComplete(1);
                            }
                        } else if (mode != MODE_INIT) {
                            recyclerView.refreshComplete(1);
                        }
                    }
                } else {
                    // A first page or refresh with no data shows the disabled bottom bar with the
                    // no-data text.
                    if (mode == MODE_INIT || mode == MODE_REFRESH) {
                        if (mode == MODE_REFRESH) {
                            recyclerView.refreshComplete(1);
                        }
                        titleText.hideView();
                        bottomBar.showView();
                        bottomBar.setRightTextRes(R.string.not_classifyData);
                        bottomBar.setRightEnabled(false);
                    } else {
                        // By the time this runs, the window has already moved forward. After an
                        // empty 20–40 page, the next load-more asks for 40–60.
                        recyclerView.refreshComplete(1);
                        if (noMoreCount == 0) {
                            ToastUtil.showToast(getActivity(), R.string.no_more_book, Toast.LENGTH_SHORT);
                        } else if (noMoreCount == 1) {
                            ToastUtil.showToast(getActivity(), R.string.no_more_real_books, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(getActivity(), R.string.no_more_three_book, Toast.LENGTH_SHORT);
                            // Returns before the increment, so once noMoreCount reaches 2 it stays
                            // there and this toast repeats.
                            return;
                        }
                        noMoreCount++;
                    }
                }
            }
        });
        // All parameters go in as strings. endIndex is the current pageSize value, so the first
        // page asks for startIndex 0, endIndex 20.
        requestFactory.getRequest().addParam("courseEduID", courseEduId);
        requestFactory.getRequest().addParam("categoryID", categoryId);
        requestFactory.getRequest().addParam("eduSubjectID", eduSubjectId);
        requestFactory.getRequest().addParam("startIndex", start + "");
        requestFactory.getRequest().addParam("endIndex", end + "");
        requestFactory.start();
    }

    /**
     * 刚开始的第一页请求
     */
    private void requestFirstPage() {
        // Without a network, no request is sent and the pull listeners are never attached.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            titleText.showView();
            loadBooks(startIndex, pageSize, MODE_INIT);
        } else {
            bottomBar.showView();
            bottomBar.setRightTextRes(R.string.not_net);
            bottomBar.setRightEnabled(false);
        }
    }

    private void setPullListeners() {
        //设置可以下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新设置页码
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // A refresh resets the window to 0–20 but leaves noMoreCount as it was.
                    startIndex = 0;
                    pageSize = 20;
                    loadBooks(startIndex, pageSize, MODE_REFRESH);
                } else {
                    bottomBar.showView();
                    bottomBar.setRightTextRes(R.string.not_net);
                    bottomBar.setRightEnabled(false);
                }
            }
        });
        //设置可以加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多：从上一页的结束位置开始
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // The old end becomes the new start. From 20–40 the next request is 40–60.
                    startIndex = pageSize;
                    pageSize = startIndex + 20;
                    loadBooks(startIndex, pageSize, MODE_LOAD_MORE);
                } else {
                    // Without a network, this ends the load-more state and leaves the window where
                    // it was.
                    recyclerView.refreshComplete(1);
                    ToastUtil.showToast(getActivity(), R.string.not_net, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        titleText.hideView();
        // Only the layout manager, animator and progress style are set here; the adapter is set
        // later, on the first non-empty reply.
        recyclerView = (LRecyclerView) findView(R.id.city_classify_recyclerView);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onInitView(Bundle saveInstanceBundle) {
        setContentLayout(R.layout.book_city_classify_fragment);
        // Created before the first request, so the cart helper exists when the list and its
        // buttons appear.
        cartHelper = new EbookUtils<>(getActivity());
        initRecyclerView();
        requestFirstPage();
    }

    /**
     * 获取eventBus发送的消息
     *
     * @param result 结果代码
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int result) {
        // The int argument is not used. Only a selected book with price 0 is reported, and
        // selectedBook keeps its value after the report.
        if (selectedBook != null) {
            if (selectedBook.getPrice() == 0) {
                //免费上架上报服务器
                EbookUtils.reportId(selectedBook.getProductID());
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must not be null, so the fragment has to be created through newInstance.
        courseEduId = bundle.getString("courseEduID");
        eduSubjectId = bundle.getString("eduSubjectID");
        categoryId = bundle.getString("categoryID");
        shelfDb = new BookShelfDao(getActivity());
        //开启EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
