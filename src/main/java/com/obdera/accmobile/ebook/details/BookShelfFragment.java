/*
 * Shows the user's e-book shelf in a three-column list and keeps it in step with the local shelf
 * database, the server's list of purchased books and the state of running downloads. onInitView
 * builds the views, decides whether the recommendation panel is shown, and calls loadBookList. For
 * a logged-in user with a network, loadBookList goes to loadUserBoughtBooks, then
 * onShelfDataLoaded, then loadBuyBooksDownloadUrl, and finally saveUserOrders writes the server
 * data into the database before the list is re-read and bound. Taps go through
 * bindAdapterListeners into openBook, which starts, pauses or opens a book. Download events from
 * EventBus change the Book objects held in bookList and post message 15 so the adapter is
 * refreshed. bookList, adapter, selectedBook and pendingBook are shared between these paths.
 */
package com.obdera.accmobile.ebook.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.book.DownloadManager;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.ebook.adapter2.ShelfAdapter;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.bookmark.BookDownloadDao;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownLoadBook;
import com.obdera.accmobile.ebook.entity.bookshelfbean.ShelfBook;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.CategoryBooksRequestFactory;
import com.obdera.accmobile.ebook.net.request.ScreenBooksRequestFactory;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.accmobile.ebook.ui.BookShelfIsbuyActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.ebook.utils.LoadingDialog;
import com.obdera.accmobile.ebook.utils.SubjectBookLoader;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.resources.download.DownloadInfo;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 书架界面
 */
@SuppressWarnings("unchecked")
public class BookShelfFragment<S> extends DisposableBaseFragment {
    /**
     * Fallback for the "from" argument in onCreate. A fromType of 0 keeps the recommendation panel
     * hidden in initRecommendView.
     */
    private final int defaultType = 0;
    Activity activity;
    ShelfAdapter adapter;
    private ArrayList<Book> bookList;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private EbookUtils<S> buyHelper;
    private TextView recommendBookCount, recommendText, recommendSkipText;
    private TextView isBuyCount;
    private LRecyclerView bookRecycler;
    private RecyclerView recommendRecycler;
    private SubjectBookLoader recommendLoader;
    private RelativeLayout isBuyLayout;
    private RelativeLayout recommendLayout;
    String tag = BookShelfFragment.class.getSimpleName();
    private int fromType;
    private LoadingDialog loadingDialog;
    private SharedPreferences recommendPrefs;
    /**
     * Set by a long press on a shelf item. The dialog buttons and getMsg read it later, so it
     * keeps the last book that was long-pressed even after its dialog has closed.
     */
    private Book selectedBook;
    private static BookShelfFragment instance;
    /**
     * Only loadBuyBooksDownloadUrl reads this. When it is true, that callback reuses the existing
     * adapter and then resets the flag to false.
     */
    private boolean refreshPending;
    /**
     * Remembered by startDownload once the storage check passes. If the network check then
     * declines, the PersonalStub event can resume this book later through downloadBook.
     */
    private Book pendingBook;
    /**
     * Handles UI messages for this fragment. onDestroy removes any pending messages so that none
     * arrive after the fragment is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows the offline warning. Message 15 rebinds bookList to the adapter and
            // closes the loading dialog. Download and pause actions post 15 after they change a
            // book's state, so every status change ends in one adapter refresh.
            switch (msg.what) {
                case 1:
                    EbookUtils.showToastResource(activity, R.drawable.tips_warning, R.string.please_online_fault);
                    break;
                case 15:
                    refreshAdapter();
                    dismissLoading();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Puts the caller's value under "from" in the arguments. onCreate reads it back with default
     * 0, so the fragment must be created through this method or getArguments() will be null there.
     */
    public static BookShelfFragment newInstance(int from) {
        instance = new BookShelfFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        instance.setArguments(args);
        return instance;
    }

    /**
     * 给RecyclerView条目元素添加点击事件
     */
    private void bindAdapterListeners(final ShelfAdapter adapter, final ArrayList<Book> bookList) {
        // The click callbacks read the fragment's current bookList field, not the bookList
        // parameter. A click therefore indexes whatever list the latest reload stored.
        adapter.setOnShelfListener(new ShelfAdapter.ShelfClickListener() {
            @Override
            public void onBookClick(final int i) {
                // Clicks are ignored when the list is empty, when the index is past the end (for
                // example index 3 with a list of size 3), or when the fragment has no activity.
                if (ListUtil.isEmpty(BookShelfFragment.this.bookList)) {
                    return;
                }
                if(i>BookShelfFragment.this.bookList.size()-1){
                    return;
                }
                if (activity==null){
                    return;
                }

                // Storage permissions from DownloadConstants are requested before a book is
                // opened, because opening a book may start a download to external storage. The
                // book is fetched by index only after the permissions are granted.
                PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Book item =  BookShelfFragment.this.bookList.get(i);
                        openBook(item);

                        if (item != null) {
                            String trackStr = "";
                            if (item.getIsBuy() == 0) {
                                trackStr = item.getBookName() + "-未购买";
                            } else if (item.getIsBuy() == 1) {
                                trackStr = item.getBookName() + "-已购买";
                            } else if (item.getIsBuy() == 2) {
                                trackStr = item.getBookName() + "-免费图书";
                            } else {
                                return;
                            }
                        }
                    }
                    @Override
                    public void onDenied() {
                        if (activity != null) {
                            ToastUtil.showShort(activity, R.string.request_storage_hint);
                        }
                    }
                },getString(R.string.request_storage_title_hint),getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);


            }

            /**
             * 长按条目弹出图书操作对话框
             */
            @Override
            public void onBookLongClick(final int position) {
                // The long-press position is looked up in a fresh getUserBooks() database query,
                // not in bookList. A position beyond that query's size is ignored.
                List<Book> userBooks = getUserBooks();
                if (userBooks != null && userBooks.size() > 0) {
                    if (position > userBooks.size() - 1) {
                        return;
                    }
                    selectedBook = userBooks.get(position);
                    if (selectedBook == null) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View bookDialogView = View.inflate(activity, R.layout.bookshelf_dialog_item, null);
                    TextView title = (TextView) bookDialogView.findViewById(R.id.dialog_title);
                    TextView details = (TextView) bookDialogView.findViewById(R.id.dialog_details);
                    TextView buy = (TextView) bookDialogView.findViewById(R.id.dialog_buy);
                    final TextView delete = (TextView) bookDialogView.findViewById(R.id.dialog_delete);
                    // The buy option stays visible only for books whose isBuy is neither 1 nor 2.
                    // Free (2) and purchased (1) books hide it.
                    if (selectedBook.getIsBuy() == 1 || selectedBook.getIsBuy() == 2) {
                        buy.setVisibility(View.GONE);
                    }
                    title.setText(selectedBook.getBookName());
                    builder.setView(bookDialogView);
                    final AlertDialog dialog = builder.show();
                    details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            Intent intent = null;
                            // Free books open FreeBookDetailsActivity with the ISBN as typeID and
                            // the id as a string. All other books open DetailsActivity with the id
                            // as an int. Integer.parseInt throws NumberFormatException if the book
                            // id is not numeric.
                            if (selectedBook.getIsBuy() == 2) {
                                intent = new Intent(getActivity(), FreeBookDetailsActivity.class);
                                intent.putExtra("typeID", String.valueOf(selectedBook.getBookIsbn()));
                                intent.putExtra("productID", String.valueOf(selectedBook.getBookId()));
                            } else {
                                intent = new Intent(getActivity(), DetailsActivity.class);
                                intent.putExtra("isBook", 1);
                                intent.putExtra("productID", Integer.parseInt(selectedBook.getBookId()));
                                intent.putExtra("isbuy", selectedBook.getIsBuy());
                                intent.putExtra("eduSubjectID", selectedBook.getBookTopicId());
                            }
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            if (UserSession.isLogin()) {
                                // Builds a one-entry cart map keyed by "id" plus the book id. For
                                // example, book "42" becomes key "id42" mapped to JsonBean(1, 42).
                                // A user who is not logged in is sent to the login screen instead.
                                JsonBean jsonBean = new JsonBean(1, Integer.parseInt(selectedBook.getBookId()));
                                HashMap map = new HashMap();
                                map.put("id" + Integer.parseInt(selectedBook.getBookId()), jsonBean);
                                buyHelper.addToCart(map, getActivity(), selectedBook.getBookMajorId(), 1);
                            } else {
                                EbookUtils.launchLogin(activity);
                            }
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            // After DownloadManager.handleBuyState runs on the selected book, the
                            // shelf is read again from the database and pushed to the adapter, so
                            // the list shows the stored result.
                            DownloadManager.handleBuyState(selectedBook);
                            List<Book> userBooks = getUserBooks();
                            adapter.updateBooks(userBooks, errorLayout);
                            dialog.dismiss();
                        }
                    });
                }
            }

        });
    }

    /**
     * Overwrites the download fields of the order book with those from the stored download record.
     * The name is copied only when the order book has none. If either argument is null, for
     * example when no download row exists for the book, nothing changes.
     */
    private void copyDownloadInfo(Book dbBook, DownLoadBook download) {
        if (dbBook == null || download == null) {
            return;
        }
        dbBook.setDownloadUrl(download.getDownloadUrl());
        dbBook.setDownloadSize(download.getDownloadSize());
        dbBook.setFileSize(download.getFileSize());
        dbBook.setPercent(download.getPercent());
        dbBook.setDownloadStatus(download.getDownloadStatus());
        dbBook.setIsDownLoad(download.getIsDownLoad());
        dbBook.setType(download.getType());
        if (TextUtils.isEmpty(dbBook.getBookName()) && !TextUtils.isEmpty(download.getBookName())) {
            dbBook.setBookName(download.getBookName());
        }
    }

    /**
     * Sets the book's load state back to 0 in the download table and redraws the shelf from the
     * database, after telling the user the downloaded files were deleted.
     */
    private void handleDeletedBook(String bookId) {
        EbookUtils.showShortToast(activity, "下载的文件被删除,请稍后重新下载!");
        BookDownloadDao.getInstance().setLoadState(bookId, 0);
        bookList = (ArrayList<Book>) getUserBooks();
        adapter.updateBooks(bookList, errorLayout);
    }

    /**
     * Sends a book-click analytics event for the shelf page, with the book type and name as extra
     * properties.
     */
    private void reportBookClick(String bookType, String bookName) {
        Map<String, String> params = ZhuGeTracker.buildPageMap("书城", "书架", "", "", "", "");
        params.put("书籍类型", bookType);
        params.put("书籍名称", bookName);
        ZhuGeTracker.trackEventWithMap("APP-点击-书籍", params);
    }

    /**
     * Sends a navigation-button analytics event for the shelf page, with the button label as a
     * property.
     */
    private void reportNavButtonClick(String buttonName) {
        Map<String, String> params = ZhuGeTracker.buildPageMap("", "书架", "", "", "", "");
        params.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithMap("APP-点击-功能导航按钮", params);
    }

    /**
     * Expects the comma-terminated id list built in onShelfDataLoaded and removes the trailing
     * comma, so "12,56," becomes "12,56". An empty list sends no request, which means
     * saveUserOrders and the adapter refresh in that callback do not run.
     */
    private void onBookIdsReceived(String bookIDs, ArrayList<Book> userOrderList) {
        Log.e("BookshelfActivity", "bookids :" + bookIDs);
        if (!StringUtil2.isEmpty(bookIDs) && bookIDs.endsWith(",")) {
            loadBuyBooksDownloadUrl(bookIDs.substring(0, bookIDs.length() - 1), userOrderList);
        }
    }


    /**
     * Rewrites the user's purchased shelf records from the server order list. It also merges each
     * order with its stored download record, upserts the book row, and keeps the previous per-book
     * isShow flag.
     */
    private void saveUserOrders(ArrayList<Book> userOrderList){
        // The isShow value of each book is captured before deleteUserBooks runs. Without this
        // snapshot, every rewritten entry would lose its previous visibility.
        Map<String, Integer> bookIDShowOrgMap = new HashMap<>();
        List<Book> purchasedBooks = BookShelfDao.getInstance().getUserBoughtBooks(UserSession.getUserId());
        if (!ListUtil.isEmpty(purchasedBooks)) {
            for (Book pb : purchasedBooks) {
                bookIDShowOrgMap.put(pb.getBookId(), pb.getIsShow());
            }
        }
        BookShelfDao.getInstance().deleteUserBooks(UserSession.getUserId(),"1");


        if (userOrderList != null && userOrderList.size() > 0) {
            for (int i = 0; i < userOrderList.size(); i++) {
                Book userOrder = userOrderList.get(i);

                // 把数据库中的下载数据合并到订单图书上
                DownLoadBook downLoadBook = BookDownloadDao.getInstance().queryBook(userOrder.getBookId(), UserSession.getUserId());
                // loadBuyBooksDownloadUrl saves the download records from the server before
                // calling this method, so this query can return them.
                copyDownloadInfo(userOrder, downLoadBook);
                Logger.info(tag , "updateBookByDownloadBook book: "+userOrder.toString());

                // Upsert: the book row is updated when it already exists and inserted otherwise,
                // so no duplicate book rows are created.
                if ( BookDao.getInstance().hasBook(userOrder.getBookId())) {
                    BookDao.getInstance().updateBook(userOrder);
                } else {
                    BookDao.getInstance().insertBook(userOrder);
                }

                String now = DateUtils2.format(new Date());
                // A record with this moment as its start time is inserted only when
                // EbookUtils.daysBetween(now, closeTime) returns a negative number.
                if (EbookUtils.daysBetween(now, userOrder.getCloseTime()) < 0) {
                    BookShelfDao.getInstance().insertBookRecord(userOrder.getIsBuy(), UserSession.getUserId(),
                            userOrder.getBookId(), now, userOrder.getCloseTime()
                    );
                }


                // Books absent from the earlier snapshot default to a show flag of 1. Known books
                // keep their old value.
                int showOrg = 1;
                if (bookIDShowOrgMap.containsKey(userOrder.getBookId())) {
                    showOrg = bookIDShowOrgMap.get(userOrder.getBookId());
                }

                // Upsert of the shelf entry for this book, passing the same show flag, purchase
                // state and close time whether the entry is updated or newly inserted.
                boolean exists = BookShelfDao.getInstance().existsOnShelf(userOrder.getBookId());
                if (exists) {
                    BookShelfDao.getInstance().updateShelfEntry(String.valueOf(showOrg), userOrder.getIsBuy(), UserSession.getUserId(), userOrder.getBookId(), userOrder.getCloseTime());
                } else {
                    BookShelfDao.getInstance().insertBookRecordFull(userOrder.getIsBuy(), String.valueOf(showOrg), UserSession.getUserId(),
                            userOrder.getBookId(), DateUtils2.format(new Date()), userOrder.getCloseTime());
                }

            }
        }
    }

    /**
     * Returns true, after calling handleDeletedBook, when a purchased book's folder <external
     * storage>/<book path>/<bookID> is missing or has no files. listFiles() returning null is
     * treated as empty. Non-purchased books always return false. openReader stops when this
     * returns true.
     */
    private boolean checkBookFileExists(String bookID, boolean isBuy) {
        if (isBuy) {
            String baseManagerFilePath = EbookUtils.getExternalStoragePath()+ File.separator + BookConfig.getBookPath() + File
                    .separator + bookID;
            File file = new File(baseManagerFilePath);
            if (!file.exists()) {
                // 图书文件夹不存在
                handleDeletedBook(bookID);
                return true;
            } else {
                File[] files = file.listFiles();
                if (files == null || files.length <= 0) {
                    handleDeletedBook(bookID);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the checks in order: storage space, then network. pendingBook is set between the two
     * checks, so a book that passes storage but is held at the network check can still be resumed
     * by the PersonalStub event.
     */
    private void startDownload(Book book) {
        boolean canDownload = DownloadCenter.getInstance().checkStorageAvailable();

        if (!canDownload) {
            return;
        }
        pendingBook = book;
        canDownload = DownloadCenter.getInstance().checkNetworkForDownload(getActivity());
        if (!canDownload) {
            return;
        }
        downloadBook(book);
    }

    /**
     * Fetches download URLs for the comma-separated ids. On success it stores them, then calls
     * saveUserOrders, which reads them back, and then rebuilds bookList from the database with
     * live download status. A failed request returns silently and leaves the shelf unchanged.
     */
    private void loadBuyBooksDownloadUrl(final String bookIDs, final ArrayList<Book> userOrderList) {
        CategoryBooksRequestFactory<S> request = new CategoryBooksRequestFactory(EbookApiType.GETSHLEFBUYBOOKDOWLOADURL, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (!result.getSuccess()) {
                    return;
                }

                ArrayList<DownLoadBook> downLoadBooks = (ArrayList<DownLoadBook>) result.getData();

                if (downLoadBooks != null && downLoadBooks.size() > 0) {
                    BookDownloadDao.getInstance().saveBooks(UserSession.getUserId(),downLoadBooks);
                }

                saveUserOrders(userOrderList);

                Logger.info(tag, "downLoadBook userOrderList size: " + userOrderList.size());
                bookList = (ArrayList<Book>) getUserBooks();
                Logger.info(tag, "downLoadBook selectBookDbList size: " + bookList.size()+" bookids: "+bookIDs);
                // The list is re-read from the database after saveUserOrders.
                // refreshDownloadStatus then replaces stale statuses with those of any running
                // download task.
                bookList = (ArrayList<Book>) refreshDownloadStatus(bookList);
                Logger.info(tag, "downLoadBook selectBookDbList size: " + bookList.size());

                updateBoughtCount();
                // A non-empty list reuses the adapter when refreshPending is set or an adapter
                // already exists. Otherwise it wraps a new ShelfAdapter in LRecyclerViewAdapter
                // and binds the click listeners once. An empty list shows the no-data message.
                if (!ListUtil.isEmpty(bookList)) {
                    errorLayout.setVisibility(View.GONE);
                    if (refreshPending) {
                        adapter.updateBooks(bookList, errorLayout);
                        refreshPending = false;
                    } else if (adapter == null) {
                        adapter = new ShelfAdapter(activity, bookList, errorLayout);
                        LRecyclerViewAdapter adapter1 = new LRecyclerViewAdapter(adapter);
                        bookRecycler.setAdapter(adapter1);
                        bindAdapterListeners(adapter, bookList);
                    } else {
                        adapter.updateBooks(bookList, errorLayout);
                    }

                } else {
                    titleText.hideView();
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data);
                }
                titleText.hideView();
            }
        });
        request.getRequest().addParam("ebookIDs", bookIDs);
        request.start();
    }
    /**
     * 清除没有订单的图书
     */
    private void removeUnorderedBooks(ArrayList<Book> bookList) {
        // Deletes book and shelf rows for stored purchases whose id is not in the server order
        // list. Ids are compared with TextUtils.equals. The parameter must not be null whenever
        // the database holds purchased books, because its size is read inside the loop.
        List<Book> bookDbList = BookShelfDao.getInstance().getUserBoughtBooks(UserSession.getUserId());
        if (bookDbList != null && bookDbList.size() > 0) {
            for (int i = 0; i < bookDbList.size(); i++) {
                boolean exists = false;
                for (int j = 0; j < bookList.size(); j++) {
                    if (TextUtils.equals(bookDbList.get(i).getBookId(), bookList.get(j).getBookId())) {
                        exists = true;
                    }
                }
                if (!exists) {
                    // 该图书没有订单,删除掉
                    BookShelfDao.getInstance().deleteBook(bookDbList.get(i).getBookId());
                    BookShelfDao.getInstance().deleteShelfBook(bookDbList.get(i).getBookId());
                }
            }
        }
    }

    /**
     * The pause happens only when a network is available. It is followed by message 15 so the item
     * redraws. Without a network only the offline toast is shown.
     */
    private void pauseDownload(Book book) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            DownloadManager.pauseBook(book);
            handler.sendEmptyMessage(15);
            EbookUtils.showToastResource(activity, R.drawable.tips_warning, R.string.bookshelf_pause);
        } else {

            // The toast is posted to the UI thread through the activity, so this works even when
            // the method runs off the main thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EbookUtils.showToastResource(activity, R.drawable.tips_warning, R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * The null check is there because pendingBook can still be null when the PersonalStub event
     * calls this method.
     */
    private void downloadBook(Book book) {
        if (book == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            DownloadManager.startBook(book);
            handler.sendEmptyMessage(15);
        } else {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EbookUtils.showToastResource(activity, R.drawable.tips_warning, R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * The panel is hidden when the fragment was opened with fromType 0 or after the user pressed
     * skip, which stores "first" = true. Otherwise recommended books are loaded. Without a
     * network, the bottom bar offers a retry that loads them once the network is back.
     */
    private void initRecommendView() {
        if (fromType == 0 || recommendPrefs.getBoolean("first", false)) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            titleText.showView();
            if (recommendLoader == null) {
                recommendLoader = new SubjectBookLoader(activity);
            }
            if (NetworkUtil.isNetworkAvailable(activity)) {
                recommendLoader.loadSubjectBooks(recommendLayout, recommendRecycler, recommendBookCount, recommendText);
                titleText.hideView();
            } else {
                titleText.hideView();
                bottomBar.showView();
                bottomBar.setRightTextRes(R.string.no_net);
                bottomBar.setRightEnabled(true);
                // The retry checks the network again on each tap and keeps showing a toast until a
                // connection exists.
                bottomBar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            bottomBar.hideView();
                            titleText.showView();
                            recommendLoader.loadSubjectBooks(recommendLayout, recommendRecycler, recommendBookCount, recommendText);
                            titleText.hideView();
                        } else {
                            EbookUtils.showShortToast(activity, "请连接网络!");
                        }
                    }
                });
            }

        }
    }

    /**
     * Chooses the data source. Online and logged in, it defers to the server request. Online and
     * logged out, it uses all locally purchased books. Offline, it uses the user's shelf when
     * logged in and all local books otherwise.
     */
    private void loadBookList() {

        titleText.showView();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (UserSession.isLogin()) {
                loadUserBoughtBooks();
                return;
            } else {
                bookList = (ArrayList<Book>) getAllLocalBooks();
                if (bookList != null && bookList.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new ShelfAdapter(activity, bookList, errorLayout);
                        LRecyclerViewAdapter adapter1 = new LRecyclerViewAdapter(adapter);
                        bookRecycler.setAdapter(adapter1);
                    } else {
                        adapter.updateBooks(bookList, errorLayout);
                    }
                    // The listeners are bound again on every reload. This replaces the previous
                    // listener on the same adapter.
                    bindAdapterListeners(adapter, bookList);
                } else {
                    if (adapter != null) {
                        adapter.updateBooks(bookList, errorLayout);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
                onLoadComplete();
            }

        } else {

            // With no network, the shelf is built only from the database. No server sync or status
            // refresh happens on this path.
            bookList = (ArrayList<Book>) (UserSession.isLogin() ? getUserBooks() : getAllLocalBooks());
            if (bookList != null && bookList.size() > 0) {
                errorLayout.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new ShelfAdapter(activity, bookList, errorLayout);
                    LRecyclerViewAdapter adapter1 = new LRecyclerViewAdapter(adapter);
                    bookRecycler.setAdapter(adapter1);
                } else {
                    adapter.notifyDataSetChanged();
                }
                bindAdapterListeners(adapter, bookList);
                updateBoughtCount();
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
            onLoadComplete();
        }
        titleText.hideView();
    }

    /**
     * The count is written only when the list is non-empty. When the user has no purchased books,
     * the label keeps whatever text it had before.
     */
    private void updateBoughtCount() {
        List<Book> res = BookShelfDao.getInstance().getUserBoughtBooks(UserSession.getUserId());
        if (!ListUtil.isEmpty(res)) {
            isBuyCount.setText(String.valueOf(ListUtil.size(res)));
        }
    }

    /**
     * Requests the user's purchased shelf. Only the first ShelfBook of the result is used, and it
     * goes to onShelfDataLoaded. An empty result falls back to all local books, and a failure
     * shows the error layout.
     */
    private void loadUserBoughtBooks() {
        ScreenBooksRequestFactory<S> buyBooksRequestFactory = new ScreenBooksRequestFactory<S>(EbookApiType.GETSHLEFUSERBUYBOOK,
                new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        if (!result.getSuccess()) {
                            EbookUtils.showShortToast(activity, "已购图书请求失败，请稍后再试！");
                            titleText.hideView();
                            errorLayout.setVisibility(View.VISIBLE);
                            return;
                        }

                        List<ShelfBook> selectBookDbList = (List<ShelfBook>) result.getData();

                        if (selectBookDbList != null && selectBookDbList.size() > 0) {
                            titleText.hideView();
                            errorLayout.setVisibility(View.GONE);
                            ShelfBook shelfData = selectBookDbList.get(0);
                            if (shelfData != null) {
                                shelfData.getRecommendList();
                                //展示已购图书
                                onShelfDataLoaded(shelfData);
                            }
                            onLoadComplete();

                        } else {
                            // With no server data, the shelf is filled from locally purchased
                            // books so it is not left empty.
                            bookList = (ArrayList<Book>) getAllLocalBooks();
                            if (bookList != null && bookList.size() > 0) {
                                errorLayout.setVisibility(View.GONE);
                                if (adapter == null) {
                                    adapter = new ShelfAdapter(activity, bookList, errorLayout);
                                    LRecyclerViewAdapter adapter1 = new LRecyclerViewAdapter(adapter);
                                    bookRecycler.setAdapter(adapter1);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                bindAdapterListeners(adapter, bookList);
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            onLoadComplete();
                            titleText.hideView();
                        }
                    }
                });
        buyBooksRequestFactory.start();
    }

    /**
     * Shelf entries for the current user id, read from the shelf database.
     */
    private List<Book> getUserBooks() {
        return BookShelfDao.getInstance().getShelfBooks(UserSession.getUserId());
    }

    /**
     * Purchased books from the database, not filtered by the current user id.
     */
    private List<Book> getAllLocalBooks() {
        return BookShelfDao.getInstance().getPurchasedBooks();
    }

    private void onLoadComplete() {
    }

    /**
     * The views must be found before initClickListeners runs, because it attaches listeners to
     * several of them.
     */
    private void initViews() {
        titleText.hideView();
        bookRecycler = (LRecyclerView) findView(R.id.book_shelf_LRecycler);
        // Three columns for the shelf grid. The recommendation list below uses the same span.
        bookRecycler.setLayoutManager(new DLGridLayoutManager(getActivity(), 3));

        bookRecycler.setRefreshProgressStyle(2);

        errorLayout = (RelativeLayout) findView(R.id.shelf_book_error_relative);
        errorText = (TextView) findView(R.id.error_tv);
        isBuyLayout = (RelativeLayout) findView(R.id.shelf_book_isbuy_Relative);
        isBuyCount = (TextView) findView(R.id.shelf_book_isbuy_count);
        recommendSkipText = (TextView) findView(R.id.shelf_recommend_skip_tv);
        recommendBookCount = (TextView) findView(R.id.recommend_book_count);
        recommendText = (TextView) findView(R.id.shelf_recommend_tv);
        recommendLayout = (RelativeLayout) findView(R.id.shelf_recommend_layout);
        recommendRecycler = (RecyclerView) findView(R.id.shelf_recommend_recycler);
        recommendRecycler.setLayoutManager(new DLGridLayoutManager(getActivity(), 3));

        bookRecycler.setPullRefreshEnabled(false);//禁止下拉刷新

        initClickListeners();

        // 设置Footer的提示文字和颜色
        bookRecycler.setFooterViewHint("拼命加载中", "已经全部为你呈现了",
                "网络不给力啊，点击再试一次吧");
        bookRecycler.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    private void initClickListeners() {
        recommendSkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                recommendLayout.setVisibility(View.GONE);
                // commit() writes the skip flag synchronously, so initRecommendView hides the
                // panel the next time it runs.
                recommendPrefs.edit().putBoolean("first", true).commit();
            }
        });

        recommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                reportNavButtonClick("立即体验");
            }
        });

        isBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    reportNavButtonClick("已购买的");
                    // Only logged-in users can open the purchased list. Others are sent to login,
                    // and no analytics event is sent for them.
                    Intent intent = new Intent(activity, BookShelfIsbuyActivity.class);
                    startActivity(intent);
                } else {
                    EbookUtils.launchLogin(activity);
                }
            }
        });
    }

    /**
     * Runs on message 15. When no adapter exists yet, it sets a bare ShelfAdapter on the recycler
     * without the LRecyclerViewAdapter wrapper or click listeners. Otherwise it hands bookList to
     * setBooks. An empty or null list does nothing.
     */
    private void refreshAdapter() {
        if (bookList != null && bookList.size() > 0) {
            if (adapter == null) {
                adapter = new ShelfAdapter(activity, bookList, errorLayout);
                bookRecycler.setAdapter(adapter);
            } else {
                adapter.setBooks(bookList);
            }
        }
    }

    /**
     * Starts every book in bookList, which must not be null here, and then posts one message 15 to
     * refresh the list.
     */
    private void startAllDownloads() {
        for (Book b : bookList) {
            DownloadManager.startBook(b);
        }
        handler.sendEmptyMessage(15);
    }

    /**
     * Changes the given books in place and returns the same list. Status 1 (finished) is kept. Any
     * other status is replaced by the status of the running task found by download index, or by 4
     * when there is no task. For example, a book saved with status 2 and no live task becomes 4,
     * which openBook then treats as not yet downloaded.
     */
    public List<Book> refreshDownloadStatus(List<Book> bookList) {
        if (!ListUtil.isEmpty(bookList)) {
            for (Book book : bookList) {
                if (1 == book.getDownloadStatus()) {
                    DownloadManager.setDownloadStatus(book, book.getDownloadStatus());
                } else {
                    if(DownloadCenter.getInstance().hasTask(book.getDownloadIndex())){

                        DownloadInfo task = DownloadCenter.getInstance().getTask(book.getDownloadIndex());
                        if (task != null) {
                            DownloadManager.updateProgress(book, task, task.getDownloadStatus());
                        }else{
                            DownloadManager.setDownloadStatus(book, 4);
                        }
                    }else {
                        DownloadManager.setDownloadStatus(book, 4);
                    }
                }
            }
        }
        return bookList;
    }


    /**
     * Order matters: the layout is set, then views are found, then the recommendation panel is
     * configured, and then the book list is loaded, because the last two use views found in
     * initViews.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.book_shelf_fragment_layout);
        buyHelper = new EbookUtils<>(activity);
        initViews();
        initRecommendView();
        loadBookList();
    }

    /**
     * 从书架打开图书
     */

    public void openBook(Book item) {

        // Checks are applied in order. A null item shows a warning. A free book (isBuy 2) opens
        // the text reader. A package entry, a preorder or an out-of-stock book is blocked with a
        // toast. A purchased book needs a download URL and then acts on its download status. Any
        // other book opens the reader directly.
        if(item==null){
            EbookUtils.showToastResource(activity, R.drawable.tips_warning, R.string.book_shelf_book_null);
            Logger.info(tag, "图书信息获取失败 请重试");
            return;
        }

        if (item.getIsBuy() == 2) {
            BookShelfDao.getInstance().markShown(item.getBookId());
            String bookMajorName = item.getBookMajorName();
            if (!StringUtils.isEmpty(bookMajorName)) {
                // The reader title is the last "/" segment of bookMajorName. For example,
                // "a/b/c.txt" gives "c.txt". An empty path opens nothing, and the method still
                // returns.
                String[] nameArr = bookMajorName.split("/");
                Intent intent = new Intent(activity, ReadTxtActivity.class);
                intent.putExtra("bookName", nameArr[nameArr.length - 1]);
                intent.putExtra("productID", item.getBookId());
                intent.putExtra("productName", item.getBookName());
                intent.putExtra("bookUrl", bookMajorName);
                intent.putExtra("book", item);
                startActivity(intent);
                reportBookClick("电子书", nameArr[nameArr.length - 1]);
            }
            return;
        }


        // An empty listNum or a value of "1" passes this check. A value such as "3" is treated as
        // a package and blocked.
        if (!StringUtil2.isEmpty(item.getListNum())&&!"1".equals(item.getListNum())) {
            EbookUtils.showToastResource(activity, R.drawable.tips_warning, R.string.book_shelf_click_taocan);
            Logger.info(tag, "套餐不能进行相关操作");
            return;
        }


        if ("1".equals(String.valueOf(item.getDestine()))) {
            EbookUtils.showToastResource(activity, R.drawable.tips_smile, R.string.book_oos_tip);
            Logger.info(tag, item.getDestine() + "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
            return;
        }

        if ("1".equals(String.valueOf( item.getBookOos()))) {
            EbookUtils.showToastResource(activity, R.drawable.tips_smile, R.string.book_oos_tip);
            Logger.info(tag, "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
            return;
        }
        boolean isBuy = item.getIsBuy() == 1 ? true : false;
        if (isBuy) {
            if (StringUtil2.isEmpty(item.getDownloadUrl())) {
                ToastUtil.showToast(activity, "该图书下载地址获取失败, 请重新进入程序尝试下载",Toast.LENGTH_LONG);
                Logger.info(tag, "该图书下载地址获取失败, 请重新进入程序尝试下载");
                return;
            }
            // Statuses 0, 4 and 5 start a download. Statuses 2 and 3 pause it. Status 1 opens the
            // reader. Any other status does nothing.
            switch (item.getDownloadStatus()) {
                case 0:
                case 4:
                case 5: {
                    Logger.info("BookshelfActivity", "没有下载");
                    startDownload(item);
                    break;
                }
                case 2:
                case 3: {
                    Logger.info("BookshelfActivity", "下载暂停");
                    pauseDownload(item);
                    break;
                }
                case 1: {
                    Logger.info("BookshelfActivity", "图书已经下载完成 点击进入阅读界面");
                    openReader(item, item.getBookId(), item.getBookName(), isBuy, item.getBookPrice());
                    reportBookClick("电子书", item.getBookName());
                    break;
                }
            }
        } else {
            reportBookClick("电子书", item.getBookName());
            openReader(item, item.getBookId(), item.getBookName(), isBuy, item.getBookPrice());
        }
    }

    /**
     * Stops when checkBookFileExists reports the purchased book's files missing. The price extra
     * comes from book.getBookPrice(), not from the bookPrice parameter, and Double.parseDouble
     * throws if it is null or not numeric. The book is marked shown after the reader starts.
     */
    public void openReader(Book book,String bookId, String bookName, boolean isBuy,String bookPrice) {
        boolean fileExists = checkBookFileExists(bookId, isBuy);
        if (fileExists) return;
        Logger.info(tag, book.getDestine() + "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookPrice", Double.parseDouble(book.getBookPrice()));
        intent.putExtra("isBuy", isBuy);
        intent.putExtra("bookName", bookName);

        startActivity(intent);
        BookShelfDao.getInstance().markShown(bookId);
    }

    /**
     * Prunes stored purchases that the server no longer lists, then passes the ids of purchased
     * orders on to the download-URL request.
     */
    public void onShelfDataLoaded(ShelfBook shelfData) {

        ArrayList<Book> userOrderList = shelfData.getUserOrderList();
        removeUnorderedBooks(userOrderList);

        if (!ListUtil.isEmpty(userOrderList)) {
            StringBuilder bookids = new StringBuilder();
            for (Book userOrder : userOrderList) {
                // Only orders with isBuy 1 contribute an id. For example, orders 12 (isBuy 1), 34
                // (isBuy 2) and 56 (isBuy 1) produce "12,56,".
                if (1 == userOrder.getIsBuy()) {
                    bookids.append(userOrder.getBookId());
                    bookids.append(",");
                }
                Log.i("BookShelfTag", "book "+userOrder.getBookId() + " url = " + userOrder.getBookUrl());
            }
            onBookIdsReceived(bookids.toString(), userOrderList);

        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reloads the shelf from the database with live download status. A new adapter is created only
     * once errorLayout exists, which means after initViews has run.
     */
    public void refreshBookList() {
        bookList = (ArrayList<Book>) getUserBooks();
        bookList = (ArrayList<Book>) refreshDownloadStatus(bookList);
        if (bookList != null && bookList.size() > 0) {
            if (adapter == null && errorLayout != null) {
                adapter = new ShelfAdapter(activity, bookList, errorLayout);
                LRecyclerViewAdapter adapter1 = new LRecyclerViewAdapter(adapter);
                bookRecycler.setAdapter(adapter1);
                bindAdapterListeners(adapter, bookList);
            } else {
                adapter.updateBooks(bookList, errorLayout);
            }
        } else {

                if (adapter != null && errorLayout != null) {
                    adapter.updateBooks(bookList, errorLayout);
                }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The field is filled from getActivity() and read in onCreate to open the preferences, so
        // onAttach must run before onCreate, as the fragment lifecycle guarantees.
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getArguments().getInt("from", defaultType);
        recommendPrefs = activity.getSharedPreferences("recommend", Context.MODE_PRIVATE);
        // Registration here pairs with unregister in onDestroy. Between the two, the @Subscriber
        // methods below receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy");
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "2")
    public void onEventMainThread(final DownloadItem downloadItem) {
        if(downloadItem==null){
            return;
        }
        Book baseBook = null;
        if (downloadItem.progress != 0) {
            if (downloadItem.download == null || downloadItem.download.getDownloadIndex() == null || ListUtil.isEmpty(bookList)) {
                return;
            }
            baseBook = DownloadManager.findBook(bookList, downloadItem.download.getDownloadIndex());
            if (baseBook==null){
                return;
            }
        }

        Logger.info(tag, "DownloadReceiver cmd:" + downloadItem.progress + " baseFile: " + (baseBook != null ? baseBook.toString() : baseBook));

        switch (downloadItem.progress) {
            case -1://下载失败
                Logger.info(tag, "DownloadBroadcastCMDConstants::下载失败");
                DownloadManager.setDownloadStatus(baseBook, 4);
                break;
            case 0:
                startAllDownloads();
                return;
            case 4:
                DownloadManager.setDownloadStatus(baseBook, 4);
                break;
            case 5://下载进度刷新
                // Progress ticks update only that book's percentage in the adapter and return
                // early, so no message 15 is posted and the whole list is not rebuilt on each
                // tick.
                DownloadManager.updateProgress(baseBook, downloadItem.download, 2);
                Logger.info(tag, "下载进度：：" + baseBook.getPercent());
                if (adapter != null) {
                    adapter.setBookProgress(baseBook.getBookId(), baseBook.getPercent());
                }
                return;
            case 6:
                DownloadManager.updateProgress(baseBook, downloadItem.download, 6);
                break;
            case 8:
                Logger.info(tag, "DownloadBroadcastCMDConstants::下载完成");
                DownloadManager.updateProgress(baseBook, downloadItem.download, 1);//下载完成
                break;
            default:
                return;
        }
        // Reached only by codes -1, 4, 6 and 8. It posts one full adapter refresh.
        handler.sendEmptyMessage(15);
    }


    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginUserEvent event) {
        // After a login the server's purchased list is fetched again, so the shelf shows the newly
        // logged-in user's books.
        loadUserBoughtBooks();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(tag, "onPause");
    }

    @Subscriber
    public void onEventMainThread(PersonalStub stub) {
        // Resumes the download that startDownload remembered, when DownloadConfig's download check
        // is off. downloadBook does nothing if no book is pending.
        if (!DownloadConfig.getInstance().isDownloadCheck()) {
            downloadBook(pendingBook);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shelf is always re-read from the database first. Logged-in users then only get their
        // purchased count updated, while logged-out users get a full loadBookList.
        refreshBookList();
        if (UserSession.isLogin()) {

            updateBoughtCount();
        } else {
            loadBookList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(tag, "onStop");
    }

    @Subscriber(tag = "joinSucssce")
    public void getMsg(int count) {
        // Applies to the book last long-pressed. When its price parses to exactly 0, its numeric
        // id is reported. A null selectedBook skips this, and a non-numeric price or id throws.
        if (selectedBook != null && Double.parseDouble(selectedBook.getBookPrice()) == 0) {
            EbookUtils.reportId(Integer.parseInt(selectedBook.getBookId()));
        }
    }
}
