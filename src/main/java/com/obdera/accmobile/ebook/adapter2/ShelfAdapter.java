/*
 * Holds its own copy of the book list and binds each book's name, cover and download percent to a
 * simple item layout. updateBooks refreshes both the list and the empty layout's visibility, while
 * setBooks changes only the list. setBookProgress edits a book in place and redraws just its row.
 * Clicks and long clicks go by position to one ShelfClickListener.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架列表：封面、书名与下载进度；列表为空时显示给定的空布局
 */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.ShelfHolder> {

    public interface ShelfClickListener {
        void onBookClick(int position);

        void onBookLongClick(int position);
    }

    private final Context context;
    private final List<Book> books = new ArrayList<>();
    private ShelfClickListener listener;

    public ShelfAdapter(Context context, List<Book> books, RelativeLayout emptyLayout) {
        this.context = context;
        // The constructor goes through updateBooks so that the empty layout has the right
        // visibility from the start.
        updateBooks(books, emptyLayout);
    }

    public void setOnShelfListener(ShelfClickListener listener) {
        this.listener = listener;
    }

    public void setBooks(List<Book> books) {
        // Copies into the owned list, so a null list leaves it empty and later changes to the
        // caller's list do not show until this is called again.
        this.books.clear();
        if (books != null) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    public void updateBooks(List<Book> books, RelativeLayout emptyLayout) {
        setBooks(books);
        if (emptyLayout != null) {
            // Visibility follows the copied list, so a null or empty input shows the empty layout,
            // and a null layout is skipped.
            emptyLayout.setVisibility(this.books.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** 更新某本书的下载进度（百分比） */
    public void setBookProgress(String bookId, int percent) {
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            // Every book with a matching id is updated, not just the first, and a null id matches
            // none.
            if (bookId != null && bookId.equals(book.getBookId())) {
                book.setPercent(percent);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public ShelfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShelfHolder(View.inflate(context, R.layout.ebook_simple_item, null));
    }

    @Override
    public void onBindViewHolder(ShelfHolder holder, final int position) {
        Book book = books.get(position);
        holder.name.setText(book.getBookName());
        // A percent of zero or less shows no text, so a book with no progress has no label; 45
        // shows as 45%.
        holder.progress.setText(book.getPercent() > 0 ? book.getPercent() + "%" : "");
        EbookUtils.loadRoundCornerImage(context, holder.cover, book.getBookUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onBookLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class ShelfHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView progress;

        ShelfHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.ebook_item_icon);
            name = (TextView) itemView.findViewById(R.id.ebook_item_text);
            progress = (TextView) itemView.findViewById(R.id.ebook_item_extra);
        }
    }
}
