/*
 * Shows FreeVideo entries in a RecyclerView, each with a subtitle, a learner count built from the
 * page views, and a thumbnail sized for two columns at a 16:9 ratio. onCreateViewHolder stores the
 * parent's Context, which onBindViewHolder reuses for image loading, dp conversion and the screen
 * width. A click is first reported to ViewClickTracker and then passed to the listener as the
 * adapter position.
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
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class FreeVideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FreeVideo> videos;

    private Context context;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.course_free_item_free, parent, false);
        return new FreeVideoViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the position
        // it was first made for.
        return position;
    }

    @Override
    public int getItemCount() {
        if (videos == null || videos.size() == 0) {
            return 0;
        } else {
            return videos.size();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FreeVideoViewHolder freeVideoViewHolder = (FreeVideoViewHolder) holder;
        freeVideoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // This is the position captured when the row was bound.
                    listener.onItemClick(position);
                }
            }
        });

        FreeVideo freeVideo = videos.get(position);
        try {
            freeVideoViewHolder.title.setText(freeVideo.getSubtitle());
            String valueOf = String.valueOf(freeVideo.getPageview());
            // The page view count is turned into text and suffixed, e.g. 1200 shows as 1200人已学习.
            freeVideoViewHolder.count.setText(valueOf + "人已学习");
            String image = freeVideo.getImage();
            if (!(TextUtils.isEmpty(image))) {
                GlideImageUtil.displayUrl(context, freeVideoViewHolder.image, image, R.drawable.p_mrt_bg1);
            } else {
                // An empty or null image URL falls back to a bundled placeholder instead of
                // loading.
                freeVideoViewHolder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // A failure while filling the texts or image is logged, and the sizing below still
            // runs.
            Logger.error("HPRclFreeVideoAdapter", "免费课程填充失败");

        }

        int padding = AppStatus.dp2px(5);
        //2列，每个左右间距10
        int imgWidth = (ScreenUtils.getScreenWidth(context) - padding * 4 - AppStatus.dp2px(10) * 2) / 2;
        // With a 1080 px screen and dp2px returning 15 for 5 and 30 for 10, the width is (1080 -
        // 60 - 60) / 2 = 480 px and the height is 480 * 9 / 16 = 270 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth * 9 / 16);
        freeVideoViewHolder.image.setLayoutParams(layoutParams);
    }

    public void setItems(List<FreeVideo> videos) {
        // Stores the reference as given and makes no notify call, so the caller must refresh the
        // view.
        this.videos = videos;
    }

    public static class FreeVideoViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        TextView count;

        FreeVideoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_free_course_name);
            image = itemView.findViewById(R.id.iv_course_img);
            count = itemView.findViewById(R.id.tv_free_course_num);
        }
    }
}
