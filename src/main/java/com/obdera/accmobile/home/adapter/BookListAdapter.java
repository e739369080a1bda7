/*
 * Shows a list of book entries in a RecyclerView: each row inflates item_feeds_tab_book into a
 * NewBookHolder, and binding hands the row's position and entry to that holder. The list is kept
 * by reference from the constructor or setBooks, and addBooks appends to it in place. No mutator
 * here notifies the view, so callers must request a refresh after changing data.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.home.holder.NewBookHolder;

import java.util.ArrayList;

/**
 * 类描述 ：电子书的adapter
 */

public class BookListAdapter extends RecyclerView.Adapter {
    private ArrayList<SubjectBooks.BookListInfoBean> books;

    public BookListAdapter(ArrayList<SubjectBooks.BookListInfoBean> books) {
        this.books = books;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewBookHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_tab_book, parent, false);
        return new NewBookHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewBookHolder) holder, position);
    }

    public void bindHolder(NewBookHolder holder, int position) {
        holder.bind(position, books.get(position));
    }

    public void addBooks(ArrayList<SubjectBooks.BookListInfoBean> books) {
        // Appends to the list currently held, so this throws if that list is null, for example
        // after setBooks(null).
        this.books.addAll(books);
    }

    public void setBooks(ArrayList<SubjectBooks.BookListInfoBean> books) {
        if (this.books != null) {
            // Clearing empties the old list object itself, so any other holder of that list sees
            // it emptied, and passing the same list back in leaves it empty.
            this.books.clear();
            this.books = null;
        }
        this.books = books;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return books == null ? 0 : books.size();
    }

}
