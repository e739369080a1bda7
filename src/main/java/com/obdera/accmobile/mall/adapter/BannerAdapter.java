/*
 * Shows a list of result beans as image tiles in two columns, each image loaded from the bean's
 * picture path with a fallback drawable. The host supplies data through setItems and a listener
 * through setOnItemClickListener. onCreateViewHolder stores the parent's context, which bindItem
 * later uses for the margin size and the screen width. Each tile keeps its list position as its
 * view tag and hands it back to the listener on a tap.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.mall.constants.MallDimens;
import com.obdera.accmobile.mall.entity.MallKsbbBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {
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
        // A null list counts as empty, so no rows are bound until setItems supplies data.
        return items == null ? 0 : items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BannerViewHolder) holder, position);
    }

    public void bindItem(BannerViewHolder holder, int position) {
        MallKsbbBean.ResultBean dataBean = items.get(position);

        EbookUtils.loadImageWithError(holder.ivShow, dataBean.getPicPath(), R.drawable.p_mrt_bg1);

        // The click handler reads this tag back, and rebinding a recycled view overwrites it with
        // the new position.
        holder.itemView.setTag(position);
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                int index = (int) view.getTag();
                // Course type and price type are passed as zero here, so only the index varies.
                itemClickListener.onItemClick(index, 0, 0);
            }
        });

        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
        int column = 2;//分两列
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Each image takes half the screen minus one margin; a 1080px screen with a 30px margin
        // gives 540 - 30 = 510.
        int width = screenWidth / column - margin;
        // Height is the width scaled by the quotient of two shared dimension constants, then
        // truncated to an int.
        int ratioWidth = (int) (width * (MallDimens.ratioSmall / MallDimens.itemHeightLarge));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ratioWidth);
        holder.ivShow.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Even positions sit in the left column and odd positions in the right. With a 30px margin
        // the left tile gets 30 left and 15 right, and the right tile gets 15 left and 30 right,
        // so the middle gap adds up to one full margin, like the outer edges.
        if (position % 2 == 0) {
            containerParams.setMargins(margin, 0, margin / 2, margin);
        } else {
            containerParams.setMargins(margin / 2, 0, margin, margin);

        }
        holder.itemView.setLayoutParams(containerParams);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BannerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mall_swzs_top_item_layout, parent, false);
        return new BannerViewHolder(view);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivShow;//图片

        public BannerViewHolder(View itemView) {
            super(itemView);
            ivShow = (ImageView) itemView.findViewById(R.id.iv_show);
        }
    }
}
