/*
 * Lists news entries, each with a title colored by read state, an author, a formatted time and
 * either one picture or a strip of up to three. createItemViewHolder stores the parent's context
 * before building the NewsViewHolder, whose constructor and every bind rely on that field.
 * bindItem resets every optional view on each call, because RecyclerView reuses rows. A tap passes
 * the bound position and the title view to the registered OnItemClickListener.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ViewSizeUtils;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * Set in createItemViewHolder before the holder is constructed, so the holder constructor and
     * bindItem can use it.
     */
    private Context context;
    private List<InforBean> beans;
    private OnItemClickListener listener;

    /**
     * Makes the view visible first, since an earlier bind of this recycled row may have hidden it.
     */
    private void loadImage(InforBean bean, ImageView iv){
        iv.setVisibility(View.VISIBLE);
        GlideImageUtil.displayUrl(context,iv, bean.getImgUrl(), R.drawable.p_mrt_bg1);
    }

    /**
     * Treats the image URL as a comma-separated list and fills up to three views in order; URLs
     * after the third are ignored.
     */
    private void loadImages(InforBean bean, LinearLayout llRoot){
        llRoot.setVisibility(View.VISIBLE);
        ImageView iv1 = llRoot.findViewById(R.id.iv_first);
        ImageView iv2 = llRoot.findViewById(R.id.iv_second);
        ImageView iv3 = llRoot.findViewById(R.id.iv_third);
        ViewSizeUtils.sizeImageView(context,iv1);
        ViewSizeUtils.sizeImageView(context,iv2);
        ViewSizeUtils.sizeImageView(context,iv3);
        String imgUrl = bean.getImgUrl();
        // For "a,b", url has length 2: the first two views load a and b, while the third is
        // neither loaded nor hidden and keeps any earlier image.
        String[] url = imgUrl.split(",");
        if(url.length>=1){
            GlideImageUtil.displayUrl(context, iv1, url[0], R.drawable.p_mrt_bg1);
        }
        if(url.length>=2){
            GlideImageUtil.displayUrl(context, iv2, url[1], R.drawable.p_mrt_bg1);
        }
        if(url.length>=3){
            GlideImageUtil.displayUrl(context, iv3, url[2], R.drawable.p_mrt_bg1);
        }
    }

    public NewsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View holder = LayoutInflater.from(context).inflate(R.layout.home_child_item_new, parent,false);
        return new NewsViewHolder(holder);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void bindItem(final NewsViewHolder holder, final int position) {
        // Safe to index because getItemCount is zero while beans is null.
        final InforBean bean = beans.get(position);
        holder.blankView.setVisibility(View.GONE);
        // Both branches set a color, so a recycled row never keeps the previous item's read color:
        // text_black3_color for read items, text_black1_color for unread ones.
        if(bean.getIsRead()){
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black3_color));
        }else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black1_color));
        }
        holder.titleView.setText(bean.getNewsTitle());
        // The user name is skipped when empty or the literal text "null"; in that case the
        // recycled view's text is cleared.
        if(!StringUtil2.isEmpty(bean.getNewsUser())&&!"null".equals(bean.getNewsUser())){
            holder.userView.setText(bean.getNewsUser());
        }else {
            holder.userView.setText("");
        }
        holder.timeView.setText(DateFormatUtils.formatNewsTime(bean.getNewsUptime()));
        // An empty image URL hides both the single picture and the strip.
        if(!StringUtil2.isEmpty(bean.getImgUrl())){
            // Any image type other than "2" or "3" hides both image views, which the recycled
            // row may have left visible.
            if("2".equals(bean.getImgType())){
                // Type "2" shows only the single picture, while type "3" below shows only the
                // three-image strip.
                holder.rootLayout.setVisibility(View.GONE);
                loadImage(bean, holder.picView);
            }else if("3".equals(bean.getImgType())){
                holder.picView.setVisibility(View.GONE);
                loadImages(bean, holder.rootLayout);
            }else {
                holder.picView.setVisibility(View.GONE);
                holder.rootLayout.setVisibility(View.GONE);
            }
        }else {
            holder.picView.setVisibility(View.GONE);
            holder.rootLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // The position is the one captured when this row was bound, and the title view
                    // is passed along as is.
                    listener.onItemClick(position, holder.titleView);
                }
            }
        });
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped position and the title view of that row.
         */
        void onItemClick(int postion, TextView titleView);
    }

    public void setData(List<InforBean> beans) {
        // Kept by reference, with no change notification.
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView userView;
        TextView timeView;
        LinearLayout rootLayout;
        ImageView picView;
        View blankView;

        /**
         * Sizes the single picture once, when the holder is created, using the adapter's context.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_news_title);
            userView = itemView.findViewById(R.id.tv_news_user);
            timeView = itemView.findViewById(R.id.tv_time);
            rootLayout = itemView.findViewById(R.id.ll_root_layout);
            picView = itemView.findViewById(R.id.iv_pic);
            ViewSizeUtils.sizeImageView(context,picView);
            blankView = itemView.findViewById(R.id.v_blank);
        }
    }
}
