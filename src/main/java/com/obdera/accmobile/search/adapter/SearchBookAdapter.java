/*
 * Lists book search results. Each row shows a cover, title, type text, current price and a
 * struck-through original price. Tapping a row opens DetailsActivity for that product and logs a
 * click event carrying the current search keyword and the card name. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindViewHolder. The context is taken from the
 * parent in createHolder and reused in binding and in the click handler, so a holder must be
 * created before any bind. cardName comes from setCardName and is null until that is called.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.accmobile.search.entity.BookListBean;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

    public class SearchBookAdapter extends RecyclerView.Adapter {
        /**
         * The constructor keeps the list it is given, so later changes the caller makes to that
         * list show up here.
         */
        private List<BookListBean> items;
        private Context context;
        /**
         * Overwritten on every bind; only the current bindViewHolder call uses it.
         */
        private BookListBean current;
        private String cardName;

        public SearchBookAdapter(List<BookListBean> items) {
            this.items = items;
        }

        public BookViewHolder createHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.search_book_item_layout, parent, false);
            return new BookViewHolder(itemView);
        }

        public void bindViewHolder(BookViewHolder holder, int pos) {
            current = items.get(pos);
            // A null entry skips the view updates but still gets the tag and click listener below.
            if (current != null) {
                GlideImageUtil.displayUrl(context, holder.coverView, current.getPicUrl(), R.drawable.p_mrt_bg1);
                holder.titleView.setText(current.getProductName());
                // An empty type text or the literal string "null" shows as blank.
                if (StringUtil2.isEmpty(current.getProductTypeDesc()) || "null".equals(current.getProductTypeDesc())) {
                    holder.descView.setText("");
                } else {
                    holder.descView.setText(current.getProductTypeDesc());
                }
                //设置现价
                String price = context.getString(R.string.mall_holder_money) + current.getPrice();
                holder.priceView.setText(price);
                //设置原价（划线）
                String oldPrice = context.getString(R.string.mall_holder_money) + current.getInitPrice();
                SpannableString spannableString = new SpannableString(oldPrice);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The strikethrough spans the whole string, prefix included.
                spannableString.setSpan(strikethroughSpan, 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.oldPriceView.setText(spannableString);
            }
            // The position is stored on the view at bind time, and the click handler reads it
            // back.
            holder.itemView.setTag(pos);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    int position = (int) v.getTag();
                    Intent intent = new Intent(context, DetailsActivity.class);
                    // isBook is 1 when the product type is "3", and 2 for any other type.
                    intent.putExtra("isBook", "3".equals(items.get(position).getProductType()) ? 1 : 2);
                    // The product id must be a decimal integer string; otherwise parseInt throws
                    // NumberFormatException.
                    intent.putExtra("productID", Integer.parseInt(items.get(position).getProductId()));
                    intent.putExtra("isbuy", 0);
                    context.startActivity(intent);
                    Map<String, String> maps = new HashMap<String, String>();
                    // The keyword is read from the singleton at click time, not at bind time.
                    maps.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                    maps.put("标题", items.get(position).getProductName());
                    // Null if setCardName was never called.
                    maps.put("卡片名称", cardName);
                    maps.put("URL", "");
                    //计数
                    ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", maps);
                }
            });
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return items == null ? 0 : items.size();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns BookViewHolder.
        bindViewHolder((BookViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);
    }

    class   BookViewHolder extends  RecyclerView.ViewHolder{
        private ImageView coverView;
        private TextView titleView;
        private TextView descView;
        private TextView priceView;
        private TextView oldPriceView;
        public BookViewHolder(View itemView) {
            super(itemView);
            coverView =(ImageView)itemView.findViewById(R.id.iv_show);
            titleView =(TextView)itemView.findViewById(R.id.tv_title);
            descView=(TextView)itemView.findViewById(R.id.tv_content);
            priceView =(TextView)itemView.findViewById(R.id.tv_price);
            oldPriceView =(TextView)itemView.findViewById(R.id.tv_old_price);
        }
    }
}
