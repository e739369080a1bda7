/*
 * Binds result beans to tiles that show an image, a composed title and a price line, and reports
 * taps with the tapped position. Data arrives through setItems. onCreateViewHolder records the
 * parent's context, which bindItem needs for string resources and the title placeholder. A null
 * bean leaves the views as they were and only receives the click handler.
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

public class MockExamAdapter extends RecyclerView.Adapter {
    private List<MallKsbbBean.ResultBean> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(final int index, final int courseType, final int priceType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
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
        bindItem((MockExamViewHolder) holder, position);
    }

    public void bindItem(MockExamViewHolder holder, int position) {
        MallKsbbBean.ResultBean dataBean = items.get(position);

        if (dataBean != null) {
            EbookUtils.loadImageWithError(holder.ivShow, dataBean.getPicPath(), R.drawable.p_mrt_bg1);

            StringBuffer buffer = new StringBuffer();
            // A subject or course counts only when it is non-empty and not the literal text
            // "null". Subject "Math" with course "Algebra" gives "Math-Algebra", while either one
            // alone gives just that part with no hyphen.
            boolean subject = !"null".equals(dataBean.getEduSubjectName())&&!StringUtil2.isEmpty(dataBean.getEduSubjectName());
            boolean course = !"null".equals(dataBean.getSelCourseTitle())&&!StringUtil2.isEmpty(dataBean.getSelCourseTitle());
            if (subject) buffer.append(dataBean.getEduSubjectName());
            if (subject && course) buffer.append("-");
            if (course) buffer.append(dataBean.getSelCourseTitle());

            String title = buffer.toString().trim();
            // A flagged bean with a description has the description rendered alongside the title
            // through PlaceholderText with the red rounded drawable; any other bean gets plain
            // title text.
            if (dataBean.hasFlag() && !TextUtils.isEmpty(dataBean.getDescription())) {
                PlaceholderText.setTextWithPlaceholder(context, holder.tvTitleContent, title, dataBean.getDescription(), R.drawable.rect_round_red);
            } else {
                holder.tvTitleContent.setText(title);
            }

            String price;
            // isShowQj 为 "1" 时显示最低价到最高价的区间
            String isShowQj = dataBean.getIsShowQj();
            TextView currentPrice = holder.tvCurrentPrice;
            // Any value other than "1", including null, goes to the single-price branch.
            if ("1".equals(isShowQj)) {
                String lowFacePrice = dataBean.getLowFacePrice();
                String highFacePrice = dataBean.getHighFacePrice();
                String lowFaceUnit = context.getString(R.string.mall_holder_money);
                String lowDivision = context.getString(R.string.mall_holder_division);
                String highFaceUnit = context.getString(R.string.mall_holder_money);
                // With low "99" and high "199" this reads currency unit, 99, the division string,
                // currency unit, 199, with the unit and separator taken from string resources.
                price = lowFaceUnit + lowFacePrice + lowDivision + highFaceUnit + highFacePrice;
            } else {
                price = context.getString(R.string.mall_holder_money) + dataBean.getPrice();
            }
            currentPrice.setText(price);

        }

        // The position is stored as a tag so the shared listener reads the index from the tapped
        // view.
        holder.itemView.setTag(position);
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                int index = (int) view.getTag();
                // Both type arguments are zero for every tile in this adapter.
                itemClickListener.onItemClick(index, 0, 0);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MockExamViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mall_mnkc_item_layout, parent, false);
        return new MockExamViewHolder(view);
    }

    class MockExamViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivShow;//图片
        private TextView tvTitleContent;//title
        private TextView tvCurrentPrice;//price

        public MockExamViewHolder(View itemView) {
            super(itemView);
            ivShow = (ImageView) itemView.findViewById(R.id.iv_show);
            tvTitleContent = (TextView) itemView.findViewById(R.id.tv_title_content);
            tvCurrentPrice = (TextView) itemView.findViewById(R.id.tv_current_price);
        }
    }
}
