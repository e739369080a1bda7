/*
 * Shows app icons in a horizontal RecyclerView and reports taps as an index into the item list.
 * With more than limit entries, the adapter claims Integer.MAX_VALUE rows and maps every position
 * back with position modulo the list size, so the strip repeats endlessly; otherwise each entry
 * appears once. Image loading goes through Glide with the Context captured when a holder is
 * created.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InforBean> items;
    private Context context;
    private String TAG = "HPRclLiveAdapter";
    /**
     * Above this many items the count switches to Integer.MAX_VALUE. Example: with 150 items,
     * position 302 binds item 302 % 150 = 2.
     */
    private int limit = 100;
    private int spareCount = 5;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<InforBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (null == items || items.size() == 0) {
            return 0;
        }
        if (items.size() > limit) {
            return Integer.MAX_VALUE;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a recycled holder is reused
        // only for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final AppViewHolder holder = (AppViewHolder) holder1;
        // The listener gets the wrapped index, so it always receives a value below items.size().
        // The listener field is read at click time, so one set after binding is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onItemClick(position % items.size());
                }
            }
        });
        InforBean infoBean = items.get(position % items.size());
        // A failure while loading the image is only logged, and the holder keeps whatever image it
        // showed before.
        try {
            String img = infoBean.getImg();
            if (!TextUtils.isEmpty(img)) {
                GlideImageUtil.displayUrl(context, holder.image, img, R.drawable.p_mrt_bg2_2);
            } else {
                holder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.log(TAG, "免费课程填充失败");
        }

        //调整间隙
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Every row gets a 10dp left margin. Only the position equal to items.size() - 1 also gets
        // a 15dp right margin.
        if (position == items.size() - 1) {
            lp.setMargins(AppStatus.dp2px(10), 0, AppStatus.dp2px(15), 0);
        } else {
            lp.setMargins(AppStatus.dp2px(10), 0, 0, 0);
        }
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.home_more_applition1_item, viewGroup, false);
        return new AppViewHolder(v);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        AppViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_app_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
