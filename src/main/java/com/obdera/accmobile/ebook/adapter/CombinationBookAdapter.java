/*
 * Lists books offered for combined purchase, each row with a cover, title, price and selection
 * icon. The RecyclerView callbacks delegate to createItemHolder and bindItem. Taps on a row or on
 * its icon go to a CombinationListener with the row position. Selection comes from each bean's
 * selectState, which this adapter only reads. In mode 1 the selection icon is hidden.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.List;

/**
 * 组合购买的书
 */
public class CombinationBookAdapter extends RecyclerView.Adapter {

    private final int viewTypeItem = 0;

    private final int viewTypeFooter = 1;

    private Context context;

    private List<BookDetailsBean.LikeBookListBean> books;

    /**
     * A mode of 1 hides the selection icon. bindItem never makes it visible again, so a holder
     * hidden here stays hidden.
     */
    private int mode;

    /**
     * Both click handlers call this without a null check, so setListener must run before the user
     * can tap a row.
     */
    private CombinationListener listener;

    public CombinationBookAdapter(Context context, List<BookDetailsBean.LikeBookListBean> books, int mode) {
        this.context = context;
        this.books = books;
        this.mode = mode;
    }

    /**
     * Inflating with a null parent means the layout_ params of the root element in the XML are not
     * applied.
     */
    public CombinationViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.pbook_combination_layout, null);
        CombinationViewHolder holder = new CombinationViewHolder(itemView);
        return holder;
    }

    public void setListener(CombinationListener listener) {
        this.listener = listener;
    }

    /**
     * The select icon shows the selected image when the book is selected, and the layout's
     * original image otherwise.
     */
    public void bindItem(final CombinationViewHolder holder, final int position) {
        BookDetailsBean.LikeBookListBean like = books.get(position);
        if(like.isSelectState()){
            holder.selectIcon.setImageResource(R.drawable.dzs_xq_btn_xz);
        } else {
            holder.selectIcon.setImageDrawable(holder.defaultSelectDrawable);
        }
        EbookUtils.loadRoundCornerImage(context,holder.coverImage,like.getPicPath());
        holder.titleText.setText(like.getProductName());
        // The price is joined to the yuan sign exactly as the bean returns it, with no formatting.
        holder.priceText.setText("￥" + like.getPrice());
        if(mode == 1){
            holder.selectIcon.setVisibility(View.GONE);
        }

        // The handler keeps the position captured at this bind and reports that position when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(position);
            }
        });

        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The icon view itself is passed, so the listener can change its image directly.
                listener.onSelectClick(holder.selectIcon, position);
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
        bindItem((CombinationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class CombinationViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;

        private final ImageView selectIcon;

        private final Drawable defaultSelectDrawable;

        private final TextView titleText;

        private final TextView priceText;

        public CombinationViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.pbook_combination_iv_cover);
            selectIcon = (ImageView) itemView.findViewById(R.id.pbook_combination_iv_select);
            // Captured at creation, before any bind has changed the icon, so unselected rows can
            // restore the image from the layout.
            defaultSelectDrawable = selectIcon.getDrawable();
            titleText = (TextView) itemView.findViewById(R.id.pbook_combination_tv_title);
            priceText = (TextView) itemView.findViewById(R.id.pbook_combination_tv_price);
        }
    }

    /**
     * Receives row taps and icon taps, each with the row position from the last bind.
     */
    public interface CombinationListener{
        void onItemClick(int position);
        void onSelectClick(ImageView select,int position);
    }
}
