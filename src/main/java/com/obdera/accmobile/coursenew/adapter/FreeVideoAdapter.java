/*
 * Shows free videos as square tiles sized to half the screen width left over after spacing.
 * Binding fills the subtitle, the learner count, and a cover loaded from the video's URL or a
 * default picture. A tap logs a tracking event with the tile position and subtitle, then passes
 * the video to the OnFreeVideoClickListener. The list comes from setVideos, and the context from
 * the parent when a holder is created.
 */
package com.obdera.accmobile.coursenew.adapter;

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
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.AppStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FreeVideo> videos;

    private OnFreeVideoClickListener listener;


    public FreeVideoViewHolder createFreeVideoHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.course_free_item, parent, false);
        // The tile side is half the screen width left after 45dp of spacing. For example, with a
        // 1080px screen and dp2px(45) returning 135, the side is (1080 - 135) / 2 = 472px after
        // integer division. Width and height are equal, so tiles are square.
        int size = (ScreenUtils.getScreenWidth(context) - AppStatus.dp2px(20 + 25)) / 2;
        itemView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new FreeVideoViewHolder(itemView);
    }

    public void bindViewHolder(FreeVideoViewHolder viewHolder, final int position) {
        try {
            final FreeVideo video = videos.get(position);
            viewHolder.titleText.setText(video.getSubtitle());
            viewHolder.viewCountText.setText(video.getPageview() + "人已学习");

            String imgUrl = video.getImage();
            // Without a URL the default cover is set directly; with one, the URL and the same
            // default picture go to GlideImageUtil.
            if (!TextUtils.isEmpty(imgUrl)) {
                GlideImageUtil.displayUrl(context, viewHolder.coverImage, imgUrl, R.drawable.p_mrt_bg1);
            } else {
                viewHolder.coverImage.setImageResource(R.drawable.p_mrt_bg1);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The event carries the position as a string and the subtitle, and it is sent
                    // before the listener is called.
                    Map<String, String> map = new HashMap<>();
                    map.put("位置", position + "");
                    map.put("名称", video.getSubtitle());
                    ZhuGeTracker.trackEventWithMap("点击-我的学习-免费视频", map);
                    if (listener != null) {
                        listener.onFreeVideoClick(video);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnFreeVideoClickListener(OnFreeVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference only; no notify call is made here.
     */
    public void setVideos(List<FreeVideo> videos) {
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FreeVideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFreeVideoHolder(parent, viewType);
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class FreeVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleText;
        TextView viewCountText;

        FreeVideoViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.iv_course_img);
            titleText = view.findViewById(R.id.tv_free_course_name);
            viewCountText = view.findViewById(R.id.tv_free_course_num);
        }

    }


    public interface OnFreeVideoClickListener {
        void onFreeVideoClick(FreeVideo video);
    }

}
