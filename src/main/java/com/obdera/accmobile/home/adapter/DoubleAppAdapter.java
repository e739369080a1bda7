/*
 * Lays out app icons two per column in a RecyclerView: column n shows item 2n in the upper slot
 * and item 2n+1 in the lower slot. Each slot with an image stores its item index as a tag and
 * passes that index to the OnItemClickListener when tapped. The Context used by Glide is captured
 * when a holder is created, so binding relies on onCreateViewHolder having run.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class DoubleAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InforBean> items;
    private Context context;
    private String TAG = "HPRclLiveAdapter";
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
        // Two items per column, rounded up. For example, 5 items give ceil(2.5) = 3 columns, and a
        // null list gives 0.
        return items == null ? 0 : (int) Math.ceil(items.size() / 2d);
    }

    @Override
    public int getItemViewType(int position) {
        // Each column position is its own view type, so holders are reused only at the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final DoubleAppViewHolder holder = (DoubleAppViewHolder) holder1;
        // Index of the upper item; the lower slot then uses p + 1.
        int p = position * 2;
        try {
            // With an odd count, the last column has no lower item. For example, with 5 items
            // column 2 shows index 4 up top, and index 5 is not below the size, so the lower slot
            // is left untouched.
            if (p < items.size()) {
                InforBean bean = items.get(p);
                String img = bean.getImg();
                if (!TextUtils.isEmpty(img)) {
                    // The item index goes into the tag so the click handler can report which item
                    // was tapped without capturing p.
                    holder.layoutUp.setTag(p);
                    holder.layoutUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            int index = (int) v.getTag();
                            if (listener != null) {
                                listener.onItemClick(index);
                            }
                        }
                    });
                    GlideImageUtil.displayUrl(context, holder.imageUp, img, R.drawable.p_mrt_bg2_2);
                } else {
                    holder.imageUp.setImageResource(R.drawable.sy_dzs_image_mr);
                }
            }
            p += 1;
            if (p < items.size()) {
                InforBean bean = items.get(p);
                String img = bean.getImg();

                if (!TextUtils.isEmpty(img)) {
                    holder.layoutDown.setTag(p);
                    holder.layoutDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            int index = (int) v.getTag();
                            if (listener != null) {
                                listener.onItemClick(index);
                            }
                        }
                    });
                    GlideImageUtil.displayUrl(context, holder.imageDown, img, R.drawable.p_mrt_bg2_2);
                } else {
                    holder.imageDown.setImageResource(R.drawable.sy_dzs_image_mr);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "免费课程填充失败");
        }

        //调整间隙
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A 15dp right margin is added when the column position equals items.size() - 1; every
        // other column gets only the 10dp left margin.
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
        View v = LayoutInflater.from(context).inflate(R.layout.home_more_applition2_item, viewGroup, false);
        return new DoubleAppViewHolder(v);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class DoubleAppViewHolder extends RecyclerView.ViewHolder {
        ImageView imageUp;
        ImageView imageDown;
        RelativeLayout layoutUp;
        RelativeLayout layoutDown;

        DoubleAppViewHolder(View v) {
            super(v);
            imageUp = v.findViewById(R.id.iv_more_application_name_up);
            imageDown = v.findViewById(R.id.iv_more_application_name_down);
            layoutUp = v.findViewById(R.id.rl_up_layout);
            layoutDown = v.findViewById(R.id.rl_down_layout);
        }
    }
}
