/*
 * Shows WebCastBean entries as cards with a coloured status label, course name, teacher, start
 * time and an image. A SpeedScrollHelper sizes each item view when it is created and decorates it
 * on every bind with its position and the item count. The Context captured in createHolder is
 * reused during binding for screen width, colour and image loading. Clicks are forwarded as
 * positions to an optional OnLiveCardClickListener.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.SpeedRecyclerView.SpeedScrollHelper;
import com.obdera.framework.log.Logger;

import java.util.List;

public class LiveCardAdapter extends RecyclerView.Adapter {
    private List<WebCastBean> items;
    private Context context;
    private OnLiveCardClickListener listener;
    /**
     * One helper instance serves all the holders of this adapter.
     */
    private SpeedScrollHelper speedHelper = new SpeedScrollHelper();
   private String logTag="HPRclLiveAdapter";
    public LiveCardHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_live_card_item,parent, false);

        // Called once per created view, before the holder wraps it.
        speedHelper.setItemWidth(parent, v);
        LiveCardHolder holder=new LiveCardHolder(v);
        return holder;

    }
    public  void setOnItemClickListener(OnLiveCardClickListener listener){
        this.listener=listener;
    }
    public void bindHolder(LiveCardHolder holder, final int position) {
        // Runs on every bind with the current position and item count, since a recycled view may
        // now sit at a different position.
        speedHelper.decorateItem(holder.itemView, position, getItemCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
        // The image size comes from the screen width: two thirds wide and three eighths high, a
        // 16:9 box. On a 1080-wide screen that is 720 by 405.
        holder.image.getLayoutParams().width = ScreenUtils.getScreenWidth(context) * 2 / 3;
        holder.image.getLayoutParams().height = ScreenUtils.getScreenWidth(context) * 3 / 8;
        holder.image.setLayoutParams(holder.image.getLayoutParams());

        WebCastBean item = items.get(position);
        try {
            String image = item.getImageurl();
            int playFlag = item.getPlayFlag();
//               直播
            String status = "";
            // Flags outside 1 to 4 leave the label empty, so the coloured span covers nothing and
            // the name starts with two spaces.
            if (playFlag == 1) {//正在直播
                status = "正在直播";
            } else if (playFlag == 2) {//预告
                status = "预告";
            } else if (playFlag == 3) {//录播
                status = "录播";
            } else if (playFlag == 4) {//制作中
                status = "制作中";
            }
            int start=0;
            int end=status.length();
            // The label is put in front of the course name and only its characters are coloured;
            // for flag 2, the two-character label gets the span 0 to 2.
            String name=status + "  " + item.getCourseName();
            Spannable spannable=new SpannableString(name);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncoloured.
            spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.acc_main_color, null)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.name.setText(spannable);
            holder.teacher.setText(item.getTeacherName());
            holder.time.setText(item.getStarttime());
                if (!TextUtils.isEmpty(image)) {
                GlideImageUtil.displayUrl(context, holder.image,  image, R.drawable.p_mrt_bg1);
            } else {
                holder.image.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error(logTag, "免费课程填充失败");
        }

    }
    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter; its views
     * are looked up once here and reused across binds.
     */
    public class LiveCardHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView teacher;
        TextView time;

        public LiveCardHolder(View view) {
            super(view);
            image =  view.findViewById(R.id.iv_live_img);
            name =  view.findViewById(R.id.tv_home_live_name);
            teacher =  view.findViewById(R.id.tv_teache_name);
            time =  view.findViewById(R.id.tv_zb_time);
        }

    }

    public void setItems(List<WebCastBean> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((LiveCardHolder)viewHolder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public interface OnLiveCardClickListener{
        void onItemClick(int position);
    }
}
