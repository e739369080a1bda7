/*
 * Binds a list of MallKsbbBean.ResultBean entries to RecyclerView cards that show a cover image, a
 * composed title and a price, and reports taps by position to an OnItemClickListener. The
 * RecyclerView first calls onCreateViewHolder, which inflates the card and stores the parent's
 * Context in a field. It then calls onBindViewHolder, which fills and sizes the card using that
 * Context, so binding depends on a holder having been created first. setItems only swaps the list
 * reference, so the caller must refresh the adapter itself.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.PlaceholderText;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.mall.constants.MallDimens;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class KsbbAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied; getItemCount treats a null list as empty.
     */
    private List<MallKsbbBean.ResultBean> items;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshed from the parent on every holder creation and read during binding for strings,
     * dimensions and the screen width.
     */
    private Context context;

    public KsbbViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mall_ksbb_item_layout, parent, false);
        return new KsbbViewHolder(itemView);
    }

    public void bindViewHolder(final KsbbViewHolder holder, int position) {
        MallKsbbBean.ResultBean item = items.get(position);
        if (item != null) {
            EbookUtils.loadImageWithError(holder.image, item.getPicPath(), R.drawable.p_mrt_bg1);
            StringBuffer sb = new StringBuffer();
            // A subject counts as present only if it is neither empty nor the literal text "null";
            // the course title on the next line uses the same test.
            boolean isSubjectNotNull = !("null".equals(item.getEduSubjectName()) || StringUtil2.isEmpty(item.getEduSubjectName()));
            boolean isTitleNotNull = !("null".equals(item.getSelCourseTitle()) || StringUtil2.isEmpty(item.getSelCourseTitle()));
            if (isSubjectNotNull) {
                sb.append(item.getEduSubjectName());
            }
            // The hyphen is added only when both parts exist, so subject "Math" and title "Unit 1"
            // give "Math-Unit 1". If only one part exists it appears alone, and if neither exists
            // the title is empty.
            if (isSubjectNotNull && isTitleNotNull) {
                sb.append("-");
            }
            if (isTitleNotNull) {
                sb.append(item.getSelCourseTitle());
            }
            String title = sb.toString().trim();
            // When the item is flagged and has a description, the title is drawn through
            // PlaceholderText together with the description on a red rounded background drawable;
            // otherwise the plain title is set.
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
            // When getIsShowQj is "1", a range is shown as currency prefix, low price, separator
            // string, currency prefix, high price. Any other value, including null, shows the
            // currency prefix and the single price.
            String showPrice = "1".equals(item.getIsShowQj()) ?
                    context.getString(R.string.mall_holder_money) + item.getLowFacePrice() + context.getString(R.string.mall_holder_division) +
                            context.getString(R.string.mall_holder_money) + item.getHighFacePrice() :
                    context.getString(R.string.mall_holder_money) + item.getPrice();
            holder.price.setText(showPrice);
        }
        // The position is stored as a tag so the click handler reads the position from the latest
        // bind of this recycled view; the listener is replaced on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int position = (int) v.getTag();
                // Cards in this adapter always report type 0 and action 0.
                listener.onItemClick(position, 0, 0);
            }
        });

        //设置自身间距
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
        // Each card is half the screen width minus one margin; for example, a 1080-pixel screen
        // with a 45-pixel margin gives 540 - 45 = 495 pixels. The image height scales that width
        // by the ratio of two MallDimens constants.
        int itemWidth = ScreenUtils.getScreenWidth(context) * 1 / 2 - margin;
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(itemWidth,
                (int) (itemWidth * (MallDimens.ratioMedium / MallDimens.heightCompact)));
        holder.image.setLayoutParams(imgParams);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Even positions get the full margin on the left and half on the right, and odd positions
        // the reverse. With a 45-pixel margin, two neighbouring cards are separated by 22 + 22
        // pixels while the outer edges keep 45; the bottom margin is always the full margin.
        if (position % 2 == 0) {
            itemParams.setMargins(margin, 0, margin / 2, margin);
        } else {
            itemParams.setMargins(margin / 2, 0, margin, margin);
        }
        holder.itemView.setLayoutParams(itemParams);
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
        // The cast holds because every holder comes from createItemViewHolder.
        bindViewHolder((KsbbViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {

        void onItemClick(int position, int type, int action);
    }

    class KsbbViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView price;

        public KsbbViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_ksbb);
            title = itemView.findViewById(R.id.tv_ksbb_title);
            price = itemView.findViewById(R.id.tv_price);
        }
    }
}
