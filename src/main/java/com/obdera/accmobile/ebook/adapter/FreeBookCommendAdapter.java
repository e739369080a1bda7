/*
 * Shows recommended free books as rows with a cover and a title. The RecyclerView callbacks
 * delegate to createItemHolder and bindItem. Each row tap is recorded with ViewClickTracker and
 * then passed to a CommendListener with the row position.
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
import com.obdera.accmobile.ebook.entity.freebook.FreeBookDetailsAndCommend;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.List;

public class FreeBookCommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FreeBookDetailsAndCommend.FreeShopOtherBookListBean> books;
    private CommendListener listener;


    /**
     * The list is kept as given. A null list counts as no items.
     */
    public <S> FreeBookCommendAdapter(Context context, List<FreeBookDetailsAndCommend.FreeShopOtherBookListBean> books) {
        this.context = context;
        this.books = books;
    }

    public CommendViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ params of the root element in the XML are
        // not applied.
        View itemView = View.inflate(context, R.layout.free_bookdetails_commend_adapter, null);
        CommendViewHolder holder = new CommendViewHolder(itemView);
        return holder;
    }

    public void setListener(CommendListener listener) {
        this.listener = listener;
    }

    /**
     * The cover is loaded with rounded corners from the product image path, and the title comes
     * from the product name.
     */
    public void bindItem(CommendViewHolder holder, final int position) {
        FreeBookDetailsAndCommend.FreeShopOtherBookListBean freeShopOtherBookListBean = books.get(position);

        EbookUtils.loadRoundCornerImage(context, holder.coverImage, freeShopOtherBookListBean.getProductImage());
        holder.titleText.setText(freeShopOtherBookListBean.getProductName());

        // The listener is called without a null check, so setListener must run before rows can be
        // tapped. It receives the position captured at this bind.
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
        bindItem((CommendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public interface CommendListener {
        void onItemClick(int position);
    }

    public class CommendViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView titleText;

        public CommendViewHolder(View itemView) {
            super(itemView);
            // This row layout uses the same view id names as the combination purchase row.
            coverImage = (ImageView) itemView.findViewById(R.id.pbook_combination_iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.pbook_combination_tv_title);

        }
    }
}
