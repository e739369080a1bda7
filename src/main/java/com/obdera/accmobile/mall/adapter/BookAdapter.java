/*
 * Feeds a RecyclerView with book items from a list set through setItems, each showing a cover,
 * title, type description, current price and a struck-through original price. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which pass straight to inflateHolder and bindHolder.
 * The context captured during inflation is later used in binding to read the currency string, so a
 * holder must be created before any bind. Taps are reported to the listener set through
 * setListener.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.entity.MallKsbbBean;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<MallKsbbBean.ResultBean> items;
    private OnBookClickListener listener;
    public BookAdapter(){
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    public BookViewHolder inflateHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mall_book_item_layout,parent,false);
        return new BookViewHolder(itemView);
    }

    public void bindHolder(BookViewHolder holder,int position){
        MallKsbbBean.ResultBean bean = items.get(position);
        // A null entry leaves the holder's views as they were, from an earlier bind if the holder
        // is recycled, yet it still gets a click handler below.
        if(bean != null){
            EbookUtils.loadImageWithError(holder.cover,bean.getPicPath(),R.drawable.dzs_mr_bg);
            holder.title.setText(bean.getProductName());
            holder.content.setText(bean.getProductTypeDesc());
            String price = context.getString(R.string.mall_holder_money)+bean.getPrice();
            holder.price.setText(price);
            // The original price gets the same prefix, and the strikethrough spans the whole
            // string, currency text included.
            String initPrice = context.getString(R.string.mall_holder_money)+bean.getInitPrice();
            SpannableString span = new SpannableString(initPrice);
            //删除线
            StrikethroughSpan sps = new StrikethroughSpan();
            span.setSpan(sps, 0, initPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.oldPrice.setText(span);
        }
        // The position is stored on the view at bind time and read back on click, so the listener
        // receives the position as of the last bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int pos = (int) v.getTag();
                // Book taps report type 1 and profession type 0.
                listener.onBookClick(pos,1,0);
            }
        });
    }

    public void setListener(OnBookClickListener listener){
        this.listener = listener;
    }

    public void setItems(List<MallKsbbBean.ResultBean> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setItems is called.
        return items == null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BookViewHolder)holder,position);
    }

    class BookViewHolder extends RecyclerView.ViewHolder{

        private ImageView cover;
        private TextView title;
        private TextView content;
        private TextView price;
        private TextView oldPrice;
        public BookViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView)itemView.findViewById(R.id.iv_show);
            title = (TextView)itemView.findViewById(R.id.tv_title);
            content = (TextView)itemView.findViewById(R.id.tv_content);
            price = (TextView)itemView.findViewById(R.id.tv_price);
            oldPrice = (TextView)itemView.findViewById(R.id.tv_old_price);
        }
    }

    public interface OnBookClickListener{
        void onBookClick(int position,int type,int professionType);
    }
}
