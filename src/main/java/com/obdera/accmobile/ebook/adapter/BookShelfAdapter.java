/*
 * RecyclerView adapter that shows books with cover, title and close time, plus either a join
 * button or a remove button depending on whether BookShelfDao reports the book as shown on the
 * shelf. Button taps go to an OnBookActionListener along with both buttons and the position, so
 * the listener decides what to do and can swap the buttons itself. When a book's close time has
 * passed, markExpired grays the row, hides both buttons, shows the close-date label and writes the
 * expired state back through the DAO. The listener must be set before any button is tapped,
 * because the click handlers call it directly.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.bookmark.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 书籍列表适配器，可加入或移出书架
 */
public class BookShelfAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes the caller makes to this list show up after the next notify
     * call.
     */
    private List<Book> books;
    private Context context;
    /**
     * A DAO created for each adapter; it is asked for the shelf state on every bind.
     */
    private BookShelfDao bookHelper;

    public BookShelfAdapter(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
        bookHelper = new BookShelfDao(context);
    }

    /**
     * Looks up the item's child views once, so binding does not search the view tree again.
     */
    public class BookHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView title;
        private final TextView expireTime;
        private final TextView joinButton;
        private final TextView removeButton;
        private final TextView closeDate;

        public BookHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_book_cover);
            title = (TextView) itemView.findViewById(R.id.tv_title_content);
            expireTime = (TextView) itemView.findViewById(R.id.tv_expire_time);
            joinButton = (TextView) itemView.findViewById(R.id.tv_join_bookshelf);
            removeButton = (TextView) itemView.findViewById(R.id.tv_remove_bookshelf);
            closeDate = (TextView) itemView.findViewById(R.id.tv_closeDate_bookshelf);
        }

    }

    /**
     * Inflated without a parent, so the layout_ attributes on the item root are not applied.
     */
    public BookHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.bookshelf_isbuy_recyclerview_item, null);
        return new BookHolder(itemView);
    }

    /**
     * Both buttons are passed so the handler can switch which one is visible after it joins or
     * removes the book.
     */
    public interface OnBookActionListener {
        void onJoin(TextView joinButton, TextView removeButton, int position);

        void onRemove(TextView joinButton, TextView removeButton, int position);
    }

    private OnBookActionListener actionListener;

    public void setActionListener(OnBookActionListener onBookActionListener) {
        this.actionListener = onBookActionListener;
    }


    /**
     * Shelf state is read from the DAO on every bind, so a row shows the current stored state even
     * after it is recycled.
     */
    public void bindHolder(final BookHolder holder, final int position) {
        Book book = books.get(position);
        boolean inShelf = bookHelper.isShelfShown(book.getBookId());
        EbookUtils.loadRoundCornerImage(context, holder.cover, book.getBookUrl());
        holder.title.setText(book.getBookName());
        if (inShelf) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
            holder.joinButton.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the expiry
        // text.
        if (TextUtils.isEmpty(book.getCloseTime())) {
            holder.expireTime.setVisibility(View.GONE);
        } else {
            holder.expireTime.setText(book.getCloseTime() + "");
        }
        // Runs after the button visibility is set, so an expired book overrides the join or remove
        // choice made above.
        if (book.getCloseTime() != null) {
            markExpired(holder, book);
        }
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The position is the one captured when this row was bound.
                actionListener.onJoin(holder.joinButton, holder.removeButton, position);
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                actionListener.onRemove(holder.joinButton, holder.removeButton, position);
            }
        });

    }


    /**
     * 根据到期时间，做出相应的页面状态改变
     */
    void markExpired(BookHolder holder, Book book) {
        // The current time is formatted as a date-time string so EbookUtils.daysBetween can
        // compare it with the book's close time string.
        String nowTime = DateUtil.formatDateTime(new Date());
        long daysBetween = EbookUtils.daysBetween(nowTime, book.getCloseTime());
        // Only a negative day count is treated as expired; zero and positive counts leave the row
        // unchanged.
        if (daysBetween < 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.app_gray));
            holder.expireTime.setTextColor(context.getResources().getColor(R.color.app_gray));
            holder.removeButton.setVisibility(View.GONE);
            holder.joinButton.setVisibility(View.GONE);
            holder.closeDate.setVisibility(View.VISIBLE);
            // Writes "0" as the first field of the shelf entry, with the purchase flag, user id,
            // book id and close time. This runs on every bind of an expired row.
            bookHelper.updateShelfEntry("0", book.getIsBuy(), UserSession.getUserId(), book.getBookId(), book.getCloseTime());
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return books == null ? 0 : books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because every holder comes from createHolder.
        bindHolder((BookHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
