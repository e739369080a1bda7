/*
 * ListView adapter for bookmarks that groups rows under chapter headings. Chapter and section
 * names are looked up in the BookCatalog singleton by each bookmark's section index. A parallel
 * checkStates list holds a 0 or 1 for each bookmark, and a row's delete control is visible when
 * editMode is on or that row's state is 1. Callers keep the two lists aligned: call resetStates
 * after replacing the bookmarks and removeState when one is removed. Delete taps go to
 * OnBookmarkDeleteListener with the row position.
 */
package com.obdera.accmobile.ebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签列表适配器
 */
public class BookmarkAdapter extends BaseAdapter {


    /**
     * Read only in getView, so toggling it takes effect when the rows are redrawn.
     */
    public boolean editMode = false;
    private List<Bookmark> bookmarks;
    private List<Integer> checkStates;

    /**
     * The bookmarks list must be non-null here, because resetStates reads its size straight away.
     */
    public BookmarkAdapter(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        resetStates();
    }

    /**
     * Reuses the same list instance and fills it with one 0 for each bookmark; for example, 3
     * bookmarks give [0, 0, 0].
     */
    public void resetStates() {
        if (checkStates == null) {
            checkStates = new ArrayList<>();
        }
        checkStates.clear();
        for (int i = 0; i < bookmarks.size(); i++) {
            checkStates.add(0);
        }
    }

    /**
     * position is an int, so List.remove(int) removes by index rather than removing a matching
     * Integer value. Positions at or past the end are ignored.
     */
    public void removeState(int position) {
        if (checkStates != null && position < checkStates.size()) {
            checkStates.remove(position);
        }
    }

    public void setDeleteListener(OnBookmarkDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Removing and then inserting at the same index keeps the list length; [0, 0, 0] with position
     * 1 becomes [0, 1, 0]. Only resetStates sets a state back to 0.
     */
    public void markChecked(int position) {
        if (checkStates != null && position < checkStates.size()) {
            checkStates.remove(position);

            checkStates.add(position, 1);
        }
    }

    @Override
    public int getCount() {
        if (bookmarks != null) {
            return bookmarks.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    public interface OnBookmarkDeleteListener {
        void onDelete(int position);
    }

    /**
     * Package-private; it must be set before a delete control is tapped, because the click handler
     * calls it directly.
     */
    OnBookmarkDeleteListener deleteListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, so every field below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_read_bookmark, null);
        }
        TextView chapter_name_tv = (TextView) convertView
                .findViewById(R.id.chapterName);
        // Position 0 always shows its heading. Any later row hides it when its chapter name equals
        // the previous bookmark's, so grouping works only when bookmarks of the same chapter are
        // next to each other.
        if (position != 0
                && BookCatalog.getInstance().getAllSection().get(
                bookmarks.get(position).getSectionIndex()).ChapterName
                .equals(BookCatalog.getInstance().getAllSection().get(
                        bookmarks.get(position - 1).getSectionIndex())
                        .ChapterName)) {
            chapter_name_tv.setVisibility(View.GONE);
        } else {
            chapter_name_tv.setVisibility(View.VISIBLE);
            chapter_name_tv
                    .setText(BookCatalog.getInstance().getAllSection()
                            .get(bookmarks.get(position).getSectionIndex()).ChapterName);
        }

        TextView section_name_tv = (TextView) convertView
                .findViewById(R.id.section_name);
        section_name_tv.setText(BookCatalog.getInstance()
                .getAllSection().get(bookmarks.get(position).getSectionIndex()).name);

        TextView content_tv = (TextView) convertView.findViewById(R.id.content);
        TextView date_tv = (TextView) convertView.findViewById(R.id.date);
        content_tv.setText(bookmarks.get(position).getContent());
        // The progress string gets a percent sign appended, so "42" shows as "42%"; rows without
        // progress hide the field.
        if (StringUtil2.isNotEmpty(bookmarks.get(position).getProgressStr())) {
            date_tv.setVisibility(View.VISIBLE);
            date_tv.setText("" + bookmarks.get(position).getProgressStr() + "%");
        } else {
            date_tv.setVisibility(View.GONE);
        }
        // checkStates must hold at least as many entries as there are bookmarks, or this lookup
        // goes out of range.
        if (editMode || checkStates.get(position) == 1) {
            convertView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.delete).setVisibility(View.GONE);
        }

        // Set again on every call because the view is recycled, so the handler always reports this
        // row's current position.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                deleteListener.onDelete(position);
            }
        });

        return convertView;
    }
}
