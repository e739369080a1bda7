/*
 * Shows the free books in a category as rows with a cover and a title. The RecyclerView callbacks
 * delegate to createItemHolder and bindItem. Row taps are recorded with ViewClickTracker and then
 * passed to a FreeBookListener with the row position.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassifyDetails;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.List;

public class FreeBookDetailsAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<FreeBookClassifyDetails.FreeShopListBean> books;

    private FreeBookListener listener;

    public <S> FreeBookDetailsAdapter(Context context, List<FreeBookClassifyDetails.FreeShopListBean> books) {
        this.context = context;
        this.books = books;
    }

    public FreeBookViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ params of the root element in the XML are
        // not applied.
        View itemView = View.inflate(context, R.layout.free_book_deails_adapter_item, null);
        FreeBookViewHolder holder = new FreeBookViewHolder(itemView);
        return holder;
    }

    public void setListener(FreeBookListener listener) {
        this.listener = listener;
    }

    /**
     * The title and cover are read from the list entry at this position on every bind.
     */
    public void bindItem(FreeBookViewHolder holder, final int position) {
        holder.titleText.setText(books.get(position).getProductName());
        EbookUtils.loadRoundCornerImage(context, holder.coverImage, books.get(position).getProductImage());
        // The listener is called without a null check, so setListener must run before rows can be
        // tapped. It gets the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no items.
        return books == null ? 0 : books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FreeBookViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class FreeBookViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;

        private final TextView titleText;

        public FreeBookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.free_book_cover_iv);
            titleText = (TextView) itemView.findViewById(R.id.free_book_title_tv);

        }
    }

    /**
     * Receives the row position of each tapped book.
     */
    public interface FreeBookListener{
        void onItemClick(int position);
    }

}
