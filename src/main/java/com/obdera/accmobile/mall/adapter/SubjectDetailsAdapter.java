/*
 * Renders a mixed list of two card kinds, recommended courses and books, chosen per row from the
 * bean's product type. getItemViewType turns that type string into the view type.
 * onCreateViewHolder inflates the course layout for type 1 and the book layout for every other
 * type, and it stores the parent's context for binding. onBindViewHolder fills whichever holder it
 * receives. All taps go to one listener, whose second argument tells a book from a course and
 * whose third argument tells a trial tap from a plain tap.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.obdera.accmobile.mall.entity.MallSubjectDetailsBean;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class SubjectDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MallSubjectDetailsBean.ResultBean> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * The list is kept as given, and no method in this adapter replaces it later.
     */
    public SubjectDetailsAdapter(List<MallSubjectDetailsBean.ResultBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * item type
     */

    @Override
    public int getItemViewType(int position) {

        // Missing data, a null bean or an empty product type falls back to the base adapter's
        // default type 0, which onCreateViewHolder maps to the book layout.
        if (items == null || items.size() < position) {
            return super.getItemViewType(position);
        }

        MallSubjectDetailsBean.ResultBean resultBean = items.get(position);
        if (resultBean == null) {
            return super.getItemViewType(position);
        }

        String productType = resultBean.getProductType();
        if (StringUtil2.isEmpty(productType)) {
            return super.getItemViewType(position);
        }

        // The product type string is parsed as a decimal integer, and "1" selects the course card.
        return Integer.valueOf(productType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MallSubjectDetailsBean.ResultBean dataBean = items.get(position);
        // The holder's class decides the branch, and it matches the layout onCreateViewHolder
        // picked for this view type.
        if (holder instanceof RecommendViewHolder) {
            // A null bean leaves the holder as it was last bound.
            if (dataBean == null) return;

            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            EbookUtils.loadImageWithError(recommendViewHolder.ivShow, dataBean.getPicPath(), R.drawable.p_mrt_bg1);

            StringBuffer buffer = new StringBuffer();
            // Parts that are empty or the literal text "null" are dropped, and the hyphen appears
            // only when both parts exist, as in "Math-Algebra".
            boolean subject = !"null".equals(dataBean.getEduSubjectName())&&!StringUtil2.isEmpty(dataBean.getEduSubjectName());
            boolean course = !"null".equals(dataBean.getSelCourseTitle())&&!StringUtil2.isEmpty(dataBean.getSelCourseTitle());
            if (subject) buffer.append(dataBean.getEduSubjectName());
            if (subject && course) buffer.append("-");
            if (course) buffer.append(dataBean.getSelCourseTitle());

            String title = buffer.toString().trim();
            if (dataBean.hasFlag() && !TextUtils.isEmpty(dataBean.getDescription())) {
                PlaceholderText.setTextWithPlaceholder(context, recommendViewHolder.tvTitle, title, dataBean.getDescription(), R.drawable.rect_round_red);
            } else {
                recommendViewHolder.tvTitle.setText(title);
            }

            String price;
            // isShowQj 为 "1" 时显示最低价到最高价的区间
            String isShowQj = dataBean.getIsShowQj();
            // The value "1" shows a range: low "99" and high "199" give unit, 99, division string,
            // unit, 199. Any other value, null included, shows one price.
            if ("1".equals(isShowQj)) {
                String lowFacePrice = dataBean.getLowFacePrice();
                String highFacePrice = dataBean.getHighFacePrice();
                String lowFaceUnit = context.getString(R.string.mall_holder_money);
                String lowDivision = context.getString(R.string.mall_holder_division);
                String highFaceUnit = context.getString(R.string.mall_holder_money);
                price = lowFaceUnit + lowFacePrice + lowDivision + highFaceUnit + highFacePrice;
            } else {
                price = context.getString(R.string.mall_holder_money) + dataBean.getPrice();
            }
            recommendViewHolder.tvPrice.setText(price);

            // The trial icon is hidden only when appShowStatus is exactly "0"; null or any other
            // value shows it.
            recommendViewHolder.ivTryVideo.setVisibility("0".equals(dataBean.getAppShowStatus()) ? View.GONE : View.VISIBLE);
            // The icon has its own tag and listener, so tapping it reports tryType 1 instead of
            // the card's 0.
            recommendViewHolder.ivTryVideo.setTag(position);
            recommendViewHolder.ivTryVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    // A tap made before a listener is set is tracked and then dropped.
                    if (itemClickListener == null) {
                        return;
                    }
                    int index = (int) view.getTag();
                    itemClickListener.onItemClick(index, 0, 1);
                }
            });

            holder.itemView.setTag(position);
            //设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (itemClickListener == null) {
                        return;
                    }
                    int index = (int) view.getTag();
                    // A course card reports type 0 and tryType 0.
                    itemClickListener.onItemClick(index, 0, 0);
                }
            });
        } else {
            if (dataBean == null) return;

            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            // Books use a different fallback drawable from courses.
            EbookUtils.loadImageWithError(bookViewHolder.ivShow, dataBean.getPicPath(), R.drawable.dzs_mr_bg);
            //商品名称
            bookViewHolder.tvTitle.setText(dataBean.getProductName());
            //商品类型描述
            bookViewHolder.tvContent.setText(dataBean.getProductTypeDesc());

            String currentBookPrice = context.getString(R.string.mall_holder_money) + dataBean.getPrice();
            bookViewHolder.tvPrice.setText(currentBookPrice);
            // The initial price gets a strikethrough span over its whole length, currency unit
            // included, and is shown beside the current price.
            String oldBookPrice = context.getString(R.string.mall_holder_money) + dataBean.getInitPrice();
            SpannableString spannableString = new SpannableString(oldBookPrice);
            spannableString.setSpan(new StrikethroughSpan(),0,oldBookPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bookViewHolder.tvOldPrice.setText(spannableString);

            holder.itemView.setTag(position);
            //设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (itemClickListener == null) {
                        return;
                    }
                    int index = (int) view.getTag();
                    // A book card reports type 1, which tells the listener that this index is a
                    // book.
                    itemClickListener.onItemClick(index, 1, 0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Only view type 1 gets the course layout; type 0 and any other parsed product type get
        // the book layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.mall_rmsw_item_layout, parent, false);
            return new RecommendViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.mall_book_item_layout, parent, false);
            return new BookViewHolder(view);
        }
    }

    /**
     * 推荐授课信息
     */

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivShow;//图片
        private ImageView ivTryVideo;//试听
        private TextView tvTitle;//title
        private TextView tvContent;//content
        private TextView tvPrice;//price

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ivShow = (ImageView) itemView.findViewById(R.id.iv_show);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivTryVideo = (ImageView) itemView.findViewById(R.id.iv_try_video);
        }
    }

    /**
     * 图书信息
     */

    class BookViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivShow;//图片
        private TextView tvTitle;//title
        private TextView tvContent;//content
        private TextView tvPrice;//price
        private TextView tvOldPrice;//oldPrice

        public BookViewHolder(View itemView) {
            super(itemView);
            ivShow = (ImageView) itemView.findViewById(R.id.iv_show);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
        }
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        /**
         * type is 1 for a book and 0 for a course, and tryType is 1 only when a course's trial
         * icon was tapped.
         */
        void onItemClick(final int index, final int type, int tryType);
    }
}
