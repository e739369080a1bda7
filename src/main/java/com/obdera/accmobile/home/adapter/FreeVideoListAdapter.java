/*
 * Shows FreeVideo items as cards with a title, a view count and an image, loading the image URL
 * through GlideImageUtil or falling back to a fixed drawable. Each position gets its own view
 * type, so RecyclerView creates one holder per position instead of reusing holders across
 * positions. The Context captured when a holder is created is used later during binding, for image
 * loading and screen width. Clicks are forwarded as positions to an optional OnItemClickListener.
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

public class FreeVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FreeVideo> items;
    private Context context;
   private  OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    public void setItems(List<FreeVideo> mycourse) {
        this.items = mycourse;
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct type. onCreateViewHolder then receives
        // that position as its type argument and ignores it.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FreeVideoHolder freeVideoHolder = (FreeVideoHolder) holder;
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position is the one captured at this bind.
        freeVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
        FreeVideo item = items.get(position);
        // Any failure while filling the text or the image is logged and skipped, and the sizing
        // below still runs.
        try {
            freeVideoHolder.name.setText(item.getSubtitle());
            freeVideoHolder.num.setText(item.getPageview() + "人已学习");
            String image = item.getImage();
            if (!TextUtils.isEmpty(image)) {
                GlideImageUtil.displayUrl(context, freeVideoHolder.image, image, R.drawable.p_mrt_bg1);
            } else {
                freeVideoHolder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error("HPRclFreeVideoAdapter", "免费课程填充失败");
        }


        int margin = AppStatus.dp2px(5);

        //中间分割线的宽度
        int centerLineWidth = margin * 4;


        //左右两侧的边距
        int lefPagingright = AppStatus.dp2px(10);

        // Lays out two cards per row: the screen width minus four margins between them and the
        // side padding on both edges, halved. If dp2px(5) is 15 and dp2px(10) is 30 on a 1080-wide
        // screen, the width is (1080 - 60 - 60) / 2 = 480.
        int itemWidth = (ScreenUtils.getScreenWidth(context) - centerLineWidth - lefPagingright * 2) / 2;


        // The height keeps a 16:9 ratio, 480 * 9 / 16 = 270 in the example, and these new params
        // replace the image's previous layout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 9 / 16);

        freeVideoHolder.image.setLayoutParams(layoutParams);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
       // Stored here for binding, which only happens to holders this method has created.
       context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.course_free_activity_item_free, viewGroup, false);
        return new FreeVideoHolder(view);
    }
    public interface  OnItemClickListener{
        void  onItemClick(int pos);
    }

    public static class FreeVideoHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        TextView num;

        FreeVideoHolder(View itemView) {
            super(itemView);


            name = itemView.findViewById(R.id.tv_free_course_name);
            image = itemView.findViewById(R.id.iv_course_img);
            num = itemView.findViewById(R.id.tv_free_course_num);
        }
    }
}
