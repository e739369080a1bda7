/*
 * Shows live-course entries in a RecyclerView: each row gets a title, a time range followed by the
 * teacher name, a status icon chosen by the play flag, an optional free label and a course image.
 * A tap on a row reports its bind-time position to the click listener. setWebCasts does not
 * notify, so callers must refresh after it.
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
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.accmobile.report.sdk.util.TimeUtil;

import java.util.List;

/**
 * 直播adapter
 */

public class WebCastAdapter extends RecyclerView.Adapter<WebCastAdapter.WebCastViewHolder> {

    /**
     * With a null list getItemCount returns 0, so rows are bound only after setWebCasts.
     */
    private List<WebCastBean> webCasts;
    private Context context;
    //设置点击监听
    private WebCastClickListener itemClickListener;

    @Override
    public WebCastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View webcast = LayoutInflater.from(context).inflate(R.layout.webcast_list_item, parent, false);
        WebCastViewHolder webCastViewHolder = new WebCastViewHolder(webcast);
        return webCastViewHolder;
    }

    @Override
    public void onBindViewHolder(WebCastViewHolder holder, final int position) {

        // Set before the null check and capturing the bind-time position, so the listener receives
        // the index the row had when last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        if (webCasts == null) return;
        WebCastBean webCastBean = webCasts.get(position);
        // 设置直播标题
        holder.titleText.setText(webCastBean.getCourseName());
        // 设置时间
        String timeStr = TimeUtil.formatTime(webCastBean.getStarttime(), true) + "-" + TimeUtil.formatTime(webCastBean.getEndtime(), false)
                + " . " + webCastBean.getTeacherName();
        holder.timeText.setText(timeStr);
        //根据直播状态设置标志图标
        int playflag = webCastBean.getPlayFlag();
        // Flags 1 to 4 each pick their own icon, and the play icon shows only for 1 and 3; any
        // other value leaves the icon and play visibility as the reused holder last had them.
        if (playflag == 1) {
            holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_zbz);
            holder.playIcon.setVisibility(View.VISIBLE);
        } else if (playflag == 2) {
            holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_yg);
            holder.playIcon.setVisibility(View.GONE);
        } else if (playflag == 3) {
            holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_lb);
            holder.playIcon.setVisibility(View.VISIBLE);
        } else if (playflag == 4) {
            holder.flagIcon.setImageResource(R.drawable.sy_zb_icon_zzz);
            holder.playIcon.setVisibility(View.GONE);
        }
        //是否是免费 1：是   2：不是
        int isFree = webCastBean.getIsFree();
        // 1 shows the free label and 2 hides it but keeps its space with INVISIBLE; other values
        // leave the label as it was.
        if (isFree == 1) {
            holder.chargeText.setText("免费");
            holder.chargeText.setVisibility(View.VISIBLE);
        } else if (isFree == 2) {
            holder.chargeText.setVisibility(View.INVISIBLE);
        }
        // 设置直播图片
        String courseImage = webCastBean.getImageurl();
        // An empty URL skips loading and keeps whatever image the holder showed; loading errors
        // are caught and printed.
        if (!TextUtil.isEmpty(courseImage)) {
            try {
                GlideImageUtil.displayUrl(context, holder.courseImage, courseImage, R.drawable.p_mrt_bg3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置条目点击监听
     */
    public void setItemClickListener(WebCastClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface WebCastClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置数据
     **/
    public void setWebCasts(List<WebCastBean> webCasts) {
        this.webCasts = webCasts;
    }

    @Override
    public int getItemCount() {
        return webCasts != null ? webCasts.size() : 0;
    }

    //内部类 viewholder
    class WebCastViewHolder extends RecyclerView.ViewHolder {
        ImageView courseImage;
        ImageView playIcon;
        ImageView flagIcon;
        TextView titleText;
        TextView timeText;
        TextView chargeText;
        //分割线
        LinearLayout divider;

        WebCastViewHolder(View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.courseimgView);
            playIcon = itemView.findViewById(R.id.play);
            flagIcon = itemView.findViewById(R.id.flagview);
            titleText = itemView.findViewById(R.id.wc_title);
            timeText = itemView.findViewById(R.id.wc_time);
            chargeText = itemView.findViewById(R.id.wc_charges);
            divider = itemView.findViewById(R.id.divider_line);
        }
    }
}
