/*
 * A ListView that wraps the supplied adapter so that each row becomes a horizontal scroll view.
 * That view holds the real row content, sized to the list's width, followed by menu buttons built
 * from the menu creator. Sliding the row left reveals the buttons. A tap on a button scrolls the
 * row closed first and then calls the menu listener. The creator and listener are read when rows
 * are bound and tapped, so they can be set before or after setAdapter.
 */
package com.obdera.accmobile.exam.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list whose rows slide left to show the buttons of a swipe menu (built per row by the menu
 * creator); a button tap reports row position, menu and button index and closes the row.
 */
public class SwipeMenuListView extends ListView {

    /**
     * The position is the adapter position without header views, and the index is the button's
     * order in the menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, and null is passed through so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** A row: the adapter's view as wide as the list, then the menu buttons. */
    private static class RowView extends HorizontalScrollView {
        final LinearLayout line;
        /**
         * The wrapped adapter's last view for this row, handed back to it as convertView when the
         * row is reused.
         */
        View content;

        RowView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            line = new LinearLayout(context);
            addView(line);
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passes the wrapped adapter's change and invalidation events through, so the list
            // refreshes when only the inner adapter is notified.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // The view types are passed through so that a reused row's content matches the type
            // the wrapped adapter expects.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RowView row = convertView instanceof RowView ? (RowView) convertView : new RowView(getContext());
            // The old content is passed back as convertView, so the wrapped adapter can recycle
            // its own view inside the reused row.
            View content = adapter.getView(position, row.content, parent);
            // The row is cleared and rebuilt, so no buttons from an earlier binding are left over.
            row.line.removeAllViews();
            row.content = content;
            // The content is as wide as the list, which pushes the buttons past the right edge
            // until the row is scrolled. Before the list is laid out getWidth() is 0.
            row.line.addView(content, new LinearLayout.LayoutParams(getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ListView positions include header views, so the count is added back; with
                    // one header, adapter position 3 is reported as 4.
                    performItemClick(row, position + getHeaderViewsCount(), getItemId(position));
                }
            });
            // A new menu is built for every binding, so the menu object given to the listener
            // belongs to this binding only.
            if (menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                List<SwipeMenuItem> items = menu.getMenuItems();
                // For example, two 200 px buttons let the row scroll up to 400 px beyond the
                // content.
                for (int i = 0; i < items.size(); i++) {
                    final int index = i;
                    View button = items.get(i).createView();
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is closed before the callback, so it is already back in
                            // place if the listener changes the data.
                            row.scrollTo(0, 0);
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(position, menu, index);
                            }
                        }
                    });
                    row.line.addView(button);
                }
            }
            // A reused row might have been scrolled open, so every binding starts closed.
            row.scrollTo(0, 0);
            return row;
        }
    }
}
