/*
 * Reuses SubjectBookAdapter's list and binding and changes only its callbacks.
 * setOnItemClickListener wraps a ClassifyClickListener in the base class's BookActionListener, and
 * both setBooks forms forward to the base's updateBooks.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;

import com.obdera.accmobile.ebook.adapter.SubjectBookAdapter;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.baseui.activity.views.BottomBarView;

import java.util.List;

/**
 * 书城分类下的图书列表：科目图书列表的按钮回调换成分类页的名称
 */
public class ClassifyBooksAdapter extends SubjectBookAdapter {

    public interface ClassifyClickListener {
        void onItemClick(int position);

        void onJoinCartClick(int position);

        void onReadClick(int position);

        void onBuyNowClick(int position);

        void onWantReadClick(int position);
    }

    public ClassifyBooksAdapter(Context context, List<SubjectBooks.BookListInfoBean> books) {
        super(context, books);
    }

    public void setOnItemClickListener(final ClassifyClickListener listener) {
        // Buy goes to buy-now, reserve to join-cart and probation to want-read, while item and
        // read keep their names. The listener is used without a null check, so a null one throws
        // on the first click.
        setListener(new BookActionListener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position);
            }

            @Override
            public void onBuyClick(int position) {
                listener.onBuyNowClick(position);
            }

            @Override
            public void onReadClick(int position) {
                listener.onReadClick(position);
            }

            @Override
            public void onReserveClick(int position) {
                listener.onJoinCartClick(position);
            }

            @Override
            public void onProbationClick(int position) {
                listener.onWantReadClick(position);
            }
        });
    }

    /** page 1 换掉列表，其余页追加 */
    public void setBooks(List<SubjectBooks.BookListInfoBean> books, BottomBarView bottomBar, int page) {
        updateBooks(books, bottomBar, page);
    }

    /**
     * Always passes page 1, so each call is handled as a first page.
     */
    public void setBooks(List<SubjectBooks.BookListInfoBean> books, BottomBarView bottomBar) {
        updateBooks(books, bottomBar, 1);
    }
}
