/*
 * Feeds a RecyclerView with InforBean entries, each showing a title and an image loaded from a URL
 * or taken from a bundled default, in a cell two ninths of the screen wide. setItems stores the
 * list and setOnItemClickListener stores the callback. onCreateViewHolder records the parent's
 * Context, which onBindViewHolder later reads for image loading and screen width. Every position
 * is mapped onto the list with a modulo, so when the count is inflated past the list size the
 * entries repeat and clicks still report a real list index.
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
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private OnItemClickListener listener;

    private String TAG = "HPRclLiveAdapter";

    /**
     * List size above which getItemCount switches to the inflated count; a list of exactly 100
     * entries is still shown once, with no repeats.
     */
    private int maxCount = 100;

    private int spacing = 5;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    private List<InforBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which only runs on holders created here, so the field is set
        // before any bind reads it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.hp_app_item, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;

        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // The index is reduced into the list, e.g. position 250 with 120 items reports
                    // 10, and for lists at or below the limit the modulo leaves the position
                    // unchanged.
                    listener.onItemClick(position % items.size());
                }
            }
        });

        InforBean inforBean = items.get(position % items.size());
        try {
            appViewHolder.title.setText(inforBean.getNewsTitle());

            String img = inforBean.getImg();
            if (!(TextUtils.isEmpty(img))) {
                GlideImageUtil.displayUrl(context, appViewHolder.image, img, R.drawable.p_mrt_bg2_2);
            } else {
                appViewHolder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error(TAG, "免费课程填充失败");

        }

        // 每一个都占9分之2
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(context) * 2) / 9, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On a 1080 px wide screen this gives a 240 px wide item (1080 * 2 / 9); the height
        // follows the content.
        appViewHolder.itemView.setLayoutParams(itemParams);

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder bound for one position is only ever
        // reused for that same position.
        return position;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            // 超过上限时返回极大值，配合取余实现循环滚动
            if (items.size() > maxCount) {
                return Integer.MAX_VALUE;
            } else {
                return items.size();

            }
        }
    }

    public void setItems(List<InforBean> items) {
        // Stores the reference as given and makes no notify call, so the caller must trigger a
        // refresh for the new list to appear.
        this.items = items;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        AppViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_app_img);
            title = itemView.findViewById(R.id.tv_home_app_name);

        }
    }


}
