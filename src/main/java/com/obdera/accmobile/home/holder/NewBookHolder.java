/*
 * Binds one e-book card: price, cover, title and description, plus a click that opens the book
 * detail page with the product id, the e-book flag and the purchase flag. Every field is written
 * on each bind, with fallbacks for empty values.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.report.sdk.util.TextUtil;

public class NewBookHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView priceView;
    private TextView descView;
    private ImageView picView;
    private LinearLayout itemLayout;
    private Context context;

    /**
     * Views are looked up once here and reused by every bind.
     */
    public NewBookHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        itemLayout = itemView.findViewById(R.id.home_new_book_item);
        titleView = itemView.findViewById(R.id.home_new_book_item_title);
        descView = itemView.findViewById(R.id.home_new_book_item_des);
        priceView = itemView.findViewById(R.id.home_new_book_item_price);
        picView = itemView.findViewById(R.id.home_new_book_item_pic);
    }

    public void bind(int pos, final SubjectBooks.BookListInfoBean bookListInfoBean) {
        // 是否免费
        if (bookListInfoBean.getInitPrice() == 0) {
            // Free is decided by the initial price being 0, while a non-free card shows
            // getPrice(), which is a separate field.
            priceView.setText(context.getString(R.string.feeds_tab_live_price_free));
        } else {
            priceView.setText(context.getString(R.string.feeds_tab_live_price_prefix) + bookListInfoBean.getPrice());
        }

        // 图片加载
        if (!TextUtil.isEmpty(bookListInfoBean.getPicPath())) {
            // A non-empty path is loaded with dzs_mr_bg as the error image; an empty path skips
            // loading and shows p_mrt_bg1 at once.
            EbookUtils.loadImageWithError(picView, bookListInfoBean.getPicPath(), R.drawable.dzs_mr_bg);
        } else {
            picView.setImageResource(R.drawable.p_mrt_bg1);
        }

        // Empty names clear the text, so a recycled view does not show another book's title or
        // description.
        if (!TextUtil.isEmpty(bookListInfoBean.getProductName())) {
            titleView.setText(bookListInfoBean.getProductName());
        } else {
            titleView.setText("");
        }

        if (!TextUtil.isEmpty(bookListInfoBean.getShortName())) {
            descView.setText(bookListInfoBean.getShortName());
        } else {
            descView.setText("");
        }

        // The listener is replaced on each bind, so the click opens the book bound last, not one
        // from an earlier use of this view.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (bookListInfoBean != null) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    // The e-book flag, the product id and the purchase flag travel as extras under
                    // these exact keys.
                    intent.putExtra("isBook", bookListInfoBean.getIsEbook());
                    intent.putExtra("productID", bookListInfoBean.getProductID());
                    intent.putExtra("isbuy", bookListInfoBean.getFlag());
                    context.startActivity(intent);
                }
            }
        });
    }
}
