/*
 * Binds InforBean entries to cards showing a teacher name, a title and a 16:9 image box half a
 * screen wide, less one padding. onCreateViewHolder and onBindViewHolder only delegate to
 * createItemHolder and bindItem, which hold the logic. createItemHolder has to run first because
 * it stores the Context that bindItem uses for resources, image loading and the screen width.
 * Margins alternate by position parity, so two neighbouring cards share one padding of gap between
 * them.
 */
package com.obdera.accmobile.home.adapter;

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
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;

import java.util.List;

public class HotVideoAdapter extends RecyclerView.Adapter{

    private List<InforBean> items;

    private Context context;

    private OnItemClickListener listener;

    private String TAG = "HPRclLiveAdapter";

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public HotVideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Stored for bindItem, which reads resources and the screen width through this Context.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.hp_hotvideo_item, parent, false);
        return new HotVideoViewHolder(itemView);
    }

    public void bindItem(HotVideoViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // This is the position captured when the card was bound.
                    listener.onItemClick(position);
                }
            }
        });
        InforBean inforBean = items.get(position);
        try {
            holder.teacher.setText(inforBean.getNewsUser());
            holder.title.setText(inforBean.getNewsTitle());
            String img = inforBean.getImg();
            if (!(TextUtils.isEmpty(img))) {
                GlideImageUtil.displayUrl(context, holder.image, img, R.drawable.p_mrt_bg1);
            } else {
                // An empty or null image URL shows a bundled default image instead of loading one.
                holder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error(TAG, "免费课程填充失败");

        }

        // The default padding, read from resources in pixels, drives both the image width and the
        // margins.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // 每个宽度占屏幕1/2
        int width = ScreenUtils.getScreenWidth(context) * 1 / 2 - padding;
        // For example, a 1080 px screen with 20 px padding gives a width of 540 - 20 = 520 px and
        // a height of 520 * 9 / 16 = 292 px after integer division.
        int height = width * 9 / 16;
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, height);
        holder.container.setLayoutParams(imgParams);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the padding goes on the top and half on the bottom, so stacked cards also end up
        // one padding apart.
        int top = padding / 2;

        // Even positions get the full padding on the left and half on the right, and odd positions
        // the mirror; the two halves add up to one padding between the pair, matching the outer
        // edges.
        if (position % 2 == 0) {
            itemParams.setMargins(padding, top, padding / 2, top);
        } else {
            itemParams.setMargins(padding / 2, top, padding, top);
        }

        holder.itemView.setLayoutParams(itemParams);

    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so holders are never shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setItems(List<InforBean> items) {
        // Stores the reference as given and makes no notify call, so the caller must trigger the
        // refresh.
        this.items = items;
    }

    public class HotVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView teacher;
        TextView title;
        RelativeLayout container;

        HotVideoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_video_img);
            teacher = itemView.findViewById(R.id.tv_video_teacher_name);
            title = itemView.findViewById(R.id.tv_video_name);
            container = itemView.findViewById(R.id.rl_video_img);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HotVideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
