/*
 * Binds MallKsbbBean.ResultBean entries to cards with an image, a composed title and a price, and
 * reports taps by position to an OnItemClickListener. onCreateViewHolder inflates the card and
 * records the parent's Context, which onBindViewHolder later reads for resource strings, so a
 * holder must be created before any bind. Card size and spacing come from the inflated layout
 * alone, because binding sets no layout parameters. setItems only replaces the list reference and
 * does not notify the adapter.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * 模拟课程
 */
public class MnkcAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; a null list gives a count of zero.
     */
    private List<MallKsbbBean.ResultBean> items;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Assigned on each holder creation and used during binding to resolve the currency and
     * separator strings.
     */
    private Context context;

    public MnkcViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mall_mnkc_item_layout,
                parent, false);
        return new MnkcViewHolder(itemView);
    }

    public void bindViewHolder(final MnkcViewHolder holder, int position) {
        MallKsbbBean.ResultBean item = items.get(position);
        if (item != null) {
            EbookUtils.loadImageWithError(holder.image, item.getPicPath(), R.drawable.p_mrt_bg1);
            StringBuffer sb = new StringBuffer();
            // An empty subject or the literal text "null" counts as missing; the title check on
            // the next line works the same way.
            boolean isSubjectNotNull = !("null".equals(item.getEduSubjectName()) || StringUtil2.isEmpty(item.getEduSubjectName()));
            boolean isTitleNotNull = !("null".equals(item.getSelCourseTitle()) || StringUtil2.isEmpty(item.getSelCourseTitle()));
            if (isSubjectNotNull) {
                sb.append(item.getEduSubjectName());
            }
            // The hyphen joins the two parts only when both exist; for example, "Math" and "Unit
            // 1" give "Math-Unit 1", and a single part appears alone.
            if (isSubjectNotNull && isTitleNotNull) {
                sb.append("-");
            }
            if (isTitleNotNull) {
                sb.append(item.getSelCourseTitle());
            }
            String title = sb.toString().trim();
            // A flagged item with a description gets the title and description drawn by
            // PlaceholderText with a red rounded drawable; otherwise the plain title is shown.
            if (item.hasFlag() && !TextUtils.isEmpty(item.getDescription())) {
                PlaceholderText.setTextWithPlaceholder(
                        context,
                        holder.title,
                        title,
                        item.getDescription(),
                        R.drawable.rect_round_red
                );
            } else {
                holder.title.setText(title);
            }
            // An isShowQj value of "1" produces a low-to-high range with the currency prefix
            // before each bound; anything else shows the currency prefix and the single price.
            String showPrice = "1".equals(item.getIsShowQj()) ?
                    context.getString(R.string.mall_holder_money) + item.getLowFacePrice() + context.getString(R.string.mall_holder_division) +
                            context.getString(R.string.mall_holder_money) + item.getHighFacePrice() :
                    context.getString(R.string.mall_holder_money) + item.getPrice();
            holder.price.setText(showPrice);
        }
        // The tag carries the position from this bind, so a recycled view reports its current
        // position when tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int position = (int) v.getTag();
                // Every tap from this adapter reports type 0 and action 0.
                listener.onItemClick(position, 0, 0);
            }
        });
    }

    public void setItems(List<MallKsbbBean.ResultBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only MnkcViewHolder instances.
        bindViewHolder((MnkcViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {

        void onItemClick(int position, int type, int action);
    }

    class MnkcViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView price;

        public MnkcViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_show);
            title = itemView.findViewById(R.id.tv_title_content);
            price = itemView.findViewById(R.id.tv_current_price);
        }
    }
}
