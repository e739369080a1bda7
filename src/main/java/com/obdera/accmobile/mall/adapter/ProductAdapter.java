/*
 * Shows a mixed list of MallKsbbBean.ResultBean products in two card styles chosen per item from
 * its product type. Type 1 uses the video-style card; any other type uses the book-style card,
 * which shows a struck-through original price. getItemViewType parses the type string,
 * onCreateViewHolder inflates the matching layout and records the parent's Context, and
 * onBindViewHolder picks its branch by holder class and reads that Context for strings. Taps reach
 * OnItemClickListener with the position plus type and action codes that tell which kind of card
 * and which view was tapped.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.PlaceholderText;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * 精品书籍
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference; getItemCount treats null as an empty list.
     */
    private List<MallKsbbBean.ResultBean> items;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set when a holder is created and read while binding to build price strings.
     */
    private Context context;

    public void setItems(List<MallKsbbBean.ResultBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item at the position is read when the list holds at least that many entries.
        if (items != null && items.size() >= position) {
            MallKsbbBean.ResultBean resultBean = items.get(position);
            if (resultBean == null) {
                // A null item or an empty type falls back to the default view type of
                // RecyclerView.Adapter, which is 0, so such items get the book card.
                return super.getItemViewType(position);
            }
            String type = resultBean.getProductType();
            if (StringUtil2.isEmpty(type)) {
                return super.getItemViewType(position);
            }
            // The product type text is parsed as an integer, so "1" selects the video card and "2"
            // the book card; text that is not a number makes Integer.valueOf throw
            // NumberFormatException.
            return Integer.valueOf(type);
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MallKsbbBean.ResultBean item = items.get(position);
        // The branch follows the holder class created for this position's view type, not the item
        // itself.
        if (holder instanceof VideoViewHolder) {
            if (item != null) {
                EbookUtils.loadImageWithError(((VideoViewHolder) holder).image, item.getPicPath(), R.drawable.p_mrt_bg1);
                StringBuffer sb = new StringBuffer();
                // A subject or course title that is empty or the literal text "null" is left out
                // of the composed title.
                boolean isSubjectNotNull = !("null".equals(item.getEduSubjectName()) || StringUtil2.isEmpty(item.getEduSubjectName()));
                boolean isTitleNotNull = !("null".equals(item.getSelCourseTitle()) || StringUtil2.isEmpty(item.getSelCourseTitle()));
                if (isSubjectNotNull) {
                    sb.append(item.getEduSubjectName());
                }
                // The hyphen is added only between two present parts; for example, "Math" and
                // "Unit 1" give "Math-Unit 1".
                if (isSubjectNotNull && isTitleNotNull) {
                    sb.append("-");
                }
                if (isTitleNotNull) {
                    sb.append(item.getSelCourseTitle());
                }
                String title = sb.toString().trim();

                // A flagged item with a description is titled through PlaceholderText with a red
                // rounded drawable; otherwise plain text is set.
                if (item.hasFlag() && !TextUtils.isEmpty(item.getDescription())) {
                    PlaceholderText.setTextWithPlaceholder(
                            context,
                            ((VideoViewHolder) holder).title,
                            title,
                            item.getDescription(),
                            R.drawable.rect_round_red
                    );
                } else {
                    ((VideoViewHolder) holder).title.setText(title);
                }

                // When isShowQj is "1" the price is shown as a low-to-high range with the currency
                // prefix before each bound; otherwise a single prefixed price is shown.
                String showPrice = "1".equals(item.getIsShowQj()) ?
                        context.getString(R.string.mall_holder_money) + item.getLowFacePrice() + context.getString(R.string.mall_holder_division) +
                                context.getString(R.string.mall_holder_money) + item.getHighFacePrice() :
                        context.getString(R.string.mall_holder_money) + item.getPrice();
                ((VideoViewHolder) holder).price.setText(showPrice);
                // The video icon is hidden only for status "0"; any other value, including null,
                // shows it.
                if ("0".equals(item.getAppShowStatus())) {
                    ((VideoViewHolder) holder).videoIcon.setVisibility(View.GONE);
                } else {
                    ((VideoViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                }
            }
            ((VideoViewHolder) holder).videoIcon.setTag(position);
            ((VideoViewHolder) holder).videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    int position = (int) v.getTag();
                    // The icon reports action 1, while a tap elsewhere on the same card reports
                    // action 0; both use type 0 for the video card.
                    listener.onItemClick(position, 0, 1);
                }
            });
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    int position = (int) v.getTag();
                    listener.onItemClick(position, 0, 0);
                }
            });
        } else {
            if (item != null) {
                // Book cards use a different fallback drawable and take their title and
                // description directly from the product name and type description.
                EbookUtils.loadImageWithError(((BookViewHolder) holder).image, item.getPicPath(), R.drawable.dzs_mr_bg);
                ((BookViewHolder) holder).title.setText(item.getProductName());
                ((BookViewHolder) holder).content.setText(item.getProductTypeDesc());
                // Book cards always show a single current price, never a range.
                String showPrice = context.getString(R.string.mall_holder_money) + item.getPrice();
                ((BookViewHolder) holder).price.setText(showPrice);
                String showOPrice = context.getString(R.string.mall_holder_money) + item.getInitPrice();
                SpannableString spString = new SpannableString(showOPrice);
                StrikethroughSpan span = new StrikethroughSpan();
                // The strikethrough covers the whole string from index 0 to its length, including
                // the currency prefix; exclusive bounds keep it from spreading to text inserted at
                // either end.
                spString.setSpan(span, 0, showOPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 中划线
                ((BookViewHolder) holder).oldPrice.setText(spString);
            }
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    int position = (int) v.getTag();
                    // Book cards report type 1 and action 0.
                    listener.onItemClick(position, 1, 0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Only view type 1 gets the video layout; every other value, including the default 0, gets
        // the book layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mall_rmsw_item_layout, parent, false);
            return new ProductAdapter.VideoViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mall_book_item_layout, parent, false);
            return new ProductAdapter.BookViewHolder(itemView);
        }
    }

    /**
     * In this adapter, type 0 means a video card and type 1 a book card; action 1 means the video
     * icon was tapped and action 0 the card itself.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, int type, int action);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView content;
        private TextView price;
        private ImageView videoIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_show);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            price = itemView.findViewById(R.id.tv_price);
            videoIcon = itemView.findViewById(R.id.iv_try_video);
        }
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView content;
        private TextView price;
        private TextView oldPrice;

        public BookViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_show);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            price = itemView.findViewById(R.id.tv_price);
            oldPrice = itemView.findViewById(R.id.tv_old_price);
        }
    }
}
