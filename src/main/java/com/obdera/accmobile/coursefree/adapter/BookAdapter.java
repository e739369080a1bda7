/*
 * RecyclerView adapter for textbook cards: onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindViewHolder. These size each card from the screen width and fill its cover,
 * name and price from a CourseBook. Taps on the cover go to clickListener and taps on the buy area
 * go to buyListener, each with the card's book; either listener may be null. setBooks keeps the
 * caller's list by reference and does not notify the RecyclerView.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.entity.CourseBook;
import com.obdera.accmobile.coursefree.listener.DataListener;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

/**
 * 教材适配器
 */

public class BookAdapter extends RecyclerView.Adapter {

    private List<CourseBook> books;

    private Context context;

    private DataListener<CourseBook> clickListener;

    private ItemListener<CourseBook> buyListener;

    public BookViewHolder createHolder(ViewGroup parent, int viewType) {
        // The Context comes from the parent and is reused when binding, where the image loader
        // needs it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_item, parent, false);
        //宽为屏幕宽度的三分之一减50，高宽比为19:9
        int w = (ScreenUtils.getScreenWidth(context)) / 3 - 50;
        // Integer arithmetic: a 1080 px screen gives w = 1080 / 3 - 50 = 310 and a height of (310
        // / 9) * 19 = 34 * 19 = 646.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(w, (w / 9) * 19));
        return new BookViewHolder(itemView);
    }

    public void bindViewHolder(BookViewHolder holder, int position) {
        final CourseBook book = books.get(position);
        // Without a picture path any pending load is cancelled and the placeholder is shown.
        if (!TextUtils.isEmpty(book.getPicPath())) {
            GlideImageUtil.displayUrl(context, holder.coverImage, book.getPicPath(), R.drawable.mfx_image_mrt_xiao);
        } else {
            Glide.clear(holder.coverImage);
            holder.coverImage.setImageResource(R.drawable.mfx_image_mrt_xiao);
        }
        holder.nameView.setText(book.getShortName());
        holder.priceView.setText("¥" + book.getPrice());

        // Listeners are set again on every bind, so a recycled holder reports the book it now
        // shows. The null checks run at tap time, so listeners set after binding still take
        // effect.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    clickListener.onData(book);
                }
            }
        });

        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (buyListener != null) {
                    buyListener.onItem(book);
                }
            }
        });

    }

    public void setBuyListener(ItemListener<CourseBook> buyListener) {
        this.buyListener = buyListener;
    }

    public void setClickListener(DataListener<CourseBook> clickListener) {
        this.clickListener = clickListener;
    }

    public void setBooks(List<CourseBook> books) {
        // Only the reference is replaced; the caller must notify the adapter before the list
        // redraws.
        this.books = books;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setBooks.
        return books == null ? 0 : books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BookViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameView, priceView;
        public RelativeLayout buyLayout;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_fmx_book);
            nameView = (TextView) itemView.findViewById(R.id.tv_mfx_book_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_mfx_book_price);
            buyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_mfx_book_buy);
        }
    }

}
