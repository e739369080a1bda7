/*
 * Shows recommended books as selectable tiles and keeps a counter text updated with how many are
 * selected. Selection state lives in a Boolean list that the caller passes in and shares; the
 * adapter only reads it to show each tile's state and to count selected items. On a click it calls
 * the listener first and counts afterward, so the count reflects any change the listener makes to
 * that list.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendBookAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SubjectBooks.BookListInfoBean> bookList;
    private OnBookSelectListener listener;
    private TextView countView;
    /**
     * Holds a value only while a click is being handled; it is reset to 0 as soon as the counter
     * text is set.
     */
    private int selectedCount;

    /**
     * Indexed by the same positions as bookList, so it needs at least as many entries as there are
     * books.
     */
    private ArrayList<Boolean> selectedFlags;

    public RecommendBookAdapter(Context context, List<SubjectBooks.BookListInfoBean> bookList,
                                ArrayList<Boolean> selectedFlags, TextView countView) {
        this.context = context;
        this.bookList = bookList;
        this.selectedFlags = selectedFlags;
        this.countView = countView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final ImageView selectIcon;
        private final TextView titleView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.recommend_book_cover_iv);
            selectIcon = (ImageView) itemView.findViewById(R.id.recommend_book_selelct_iv);
            titleView = (TextView) itemView.findViewById(R.id.recommend_book_title_tv);
        }
    }

    public RecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        // The inflated view has no parent, so the root's XML layout params are not applied to the
        // item.
        View inflate = View.inflate(context, R.layout.recommend_book_layout, null);
        return new RecommendViewHolder(inflate);
    }

    public interface OnBookSelectListener {
        void onItemSelected(int position);
    }

    public void setListener(OnBookSelectListener listener) {
        this.listener = listener;
    }

    public void bindHolder(final RecommendViewHolder holder, final int position) {
        EbookUtils.loadImage(context, holder.coverImage, bookList.get(position).getPicPath());
        holder.titleView.setText(bookList.get(position).getShortName());
        // The selected state lets a state-based drawable show whether this book is picked.
        holder.selectIcon.setSelected(selectedFlags.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // setListener must have been called before any click, because the listener is used
                // without a null check.
                listener.onItemSelected(position);
                int selectIndex = 0;
                // Recounts the whole list on each click; for example, flags [true, false, true]
                // make the counter show "2".
                for (int i = 0; i < selectedFlags.size(); i++) {
                    boolean selectFlag = selectedFlags.get(i);
                    if (selectFlag) {
                        selectIndex++;
                    }
                }
                selectedCount = selectIndex;
                countView.setText(String.valueOf(selectedCount));
                selectedCount = 0;
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((RecommendViewHolder) holder), position);
    }
}
