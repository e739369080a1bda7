/*
 * Shows the current user's bought books, read from the local book database, in a vertical list
 * with no network request. Each row can add the book to the shelf or remove it: the database entry
 * is updated with the flag "1" or "0", and the row's two buttons swap visibility. findViews binds
 * the list view first, then loads and displays the books.
 */
package com.obdera.accmobile.ebook.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.BookShelfAdapter;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架已购页面
 */
public class BookShelfIsbuyActivity<S> extends BaseModelFragmentActivity {
    private BookShelfAdapter bookAdapter;
    // 已购电子书信息
    private List<Book> books = new ArrayList<>();
    private RecyclerView bookList;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_book_shelf_isbuy
        );
    }

    @Override
    protected void findViews() {
        initScreenViews();
        loadBooks();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void initData() {
        // Resets the list, so loadBooks compares against an empty list.
        books = new ArrayList<>();
    }

    private void loadBooks() {
        //从本地数据库中获取图书
        List<Book> booklist = BookShelfDao.getInstance().getUserBoughtBooks(
                UserSession.getUserId());
        // The list is replaced only when the database returns more books than are held. Because
        // the list starts empty, any non-empty result is shown. A null or empty result shows the
        // no_buy_book error with its button disabled.
        if (booklist != null && booklist.size() > books.size()) {
            books.clear();
            books.addAll(booklist);
            updateList();
        } else {
            loadingView.hideView();
            errorView.showView();
            errorView.setRightTextRes(R.string.no_buy_book);
            errorView.setRightEnabled(false);
        }

    }

    private void updateList() {
        setupAdapter();
    }


    private void setupAdapter() {
        // The adapter is created once; later calls leave it unchanged.
        if (bookAdapter == null) {
            bookAdapter = new BookShelfAdapter(this, books);
            bookList.setAdapter(bookAdapter);

            bookAdapter.setActionListener(
                    new BookShelfAdapter.OnBookActionListener() {
                        // 添加书籍
                        @Override
                        public void onJoin(TextView add, TextView delete, int position) {
                            // Writes flag "1" while keeping the book's bought state, user ID, book
                            // ID and close time. The button swap only changes this row's views.
                            Book curBook = books.get(position);
                            // 更新数据库中书籍的状态
                            BookShelfDao.getInstance()
                                    .updateShelfEntry("1", curBook.getIsBuy(),
                                            UserSession.getUserId(),
                                            curBook.getBookId(), curBook.getCloseTime());
                            delete.setVisibility(View.VISIBLE);
                            add.setVisibility(View.GONE);
                        }

                        // 移除书籍
                        @Override
                        public void onRemove(TextView add, TextView delete, int position) {
                            // Same update with flag "0", then the add button is shown again.
                            Book curBook = books.get(position);
                            // 更新数据库中书籍的状态
                            BookShelfDao.getInstance()
                                    .updateShelfEntry("0", curBook.getIsBuy(),
                                            UserSession.getUserId(),
                                            curBook.getBookId(), curBook.getCloseTime());
                            delete.setVisibility(View.GONE);
                            add.setVisibility(View.VISIBLE);
                        }
                    });

        }

    }

    private void initScreenViews() {

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getTitle_text().setText("");
        bookList = (RecyclerView) findViewById(R.id.book_shelf_isbuy_recyclerView);
        // The layout manager is set here, before loadBooks attaches the adapter.
        bookList.setLayoutManager(new DLLinearLayoutManager(this));
    }

}
