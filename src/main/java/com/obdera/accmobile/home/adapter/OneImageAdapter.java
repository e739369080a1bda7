/*
 * Shows InforBean entries as full-width 16:9 images, each with a title. RecyclerView's create and
 * bind callbacks delegate to createItemHolder and bindItem. createItemHolder stores the parent's
 * Context, which bindItem needs for the screen width and image loading. Each bind first resizes
 * the image view and then fills in the title and picture.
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
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

public class OneImageAdapter extends RecyclerView.Adapter {
    private List<InforBean> items;

    private Context context;

    private OnItemClickListener listener;

    private String TAG = "HPRclHotLiveAdapter";

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public OneImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.hp_oneimg_item, parent, false);
        return new OneImageViewHolder(itemView);
    }

    public void bindItem(OneImageViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // This is the position captured when the row was bound.
                    listener.onItemClick(position);
                }
            }
        });

        // 图片宽高比为16:9  图片宽度等于屏幕宽度
        int itemWidth = ScreenUtils.getScreenWidth(context);
        // Reuses the params object from the inflated layout and overwrites only its width and
        // height, so any margins or rules it carries are kept.
        ViewGroup.LayoutParams imgParams = holder.image.getLayoutParams();
        imgParams.width = itemWidth;
        // For example, a 1080 px screen gives a height of 1080 * 9 / 16 = 607 px after integer
        // division.
        imgParams.height = itemWidth * 9 / 16;
        holder.image.setLayoutParams(imgParams);


        InforBean inforBean = items.get(position);
        String img = inforBean.getImg();
        try {
            // A null title, or the literal text "null", is shown as an empty title.
            if (inforBean.getNewsTitle() == null || "null".equals(inforBean.getNewsTitle())) {
                holder.title.setText("");
            } else {
                holder.title.setText(inforBean.getNewsTitle());

            }
            if (!(TextUtils.isEmpty(img))) {
                GlideImageUtil.displayUrl(context, holder.image, img, R.drawable.p_mrt_bg3);
            } else {
                // An empty or null URL shows a bundled icon instead of loading one.
                holder.image.setImageResource(R.drawable.main_class_icon);
            }
        } catch (Exception e) {
            // A failure is only printed as a stack trace, and the image size set above stays
            // applied.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never reused across positions.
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
        // Stores the reference as given and makes no notify call, so the caller must trigger a
        // refresh.
        this.items = items;
    }

    public class OneImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private RelativeLayout container;

        OneImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_hp_oneimg);
            title = itemView.findViewById(R.id.tv_video_name);
            container = itemView.findViewById(R.id.rl_oneimg);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OneImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
