/*
 * Shows live-broadcast notices as fixed-width cards with a cover, speaker, title, start time and
 * status badge, and reports taps to OnWeChatClickListener. createHolder stores the parent's
 * Context, which bindHolder uses for image loading and dimension lookups. Each bind also rebuilds
 * the card's layout params and its click listener.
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
import com.obdera.accmobile.home.entity.WeChatZBEntity;
import com.obdera.accmobile.home.utils.DateFormatUtils;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.widget.RoundAngleImageView;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * 类描述 ：公众号直播通知的adapter类
 */

public class WeChatZbAdapter extends RecyclerView.Adapter {
    /**
     * Null until setEntities is called; getItemCount treats null as no rows, so nothing binds
     * before then.
     */
    List<WeChatZBEntity> entities;
    private Context context;
    private OnWeChatClickListener clickListener;

    public void setOnWeChatClickListener(OnWeChatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WeChatViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.we_chat_zb_item, parent, false);
        return new WeChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WeChatViewHolder) holder, position);
    }

    public void bindHolder(WeChatViewHolder holder, int position) {
        WeChatZBEntity entity = entities.get(position);
        // An empty header URL shows the bundled default cover; otherwise the URL is loaded, with
        // p_mrt_bg1 passed to both calls.
        if (StringUtil2.isEmpty(entity.getHeadImgUrl())) {
            GlideImageUtil.displayResource(context, holder.cover, R.drawable.wechat_default_bg, R.drawable.p_mrt_bg1);
        } else {
            GlideImageUtil.displayUrl(context, holder.cover, entity.getHeadImgUrl(), R.drawable.p_mrt_bg1);
        }
        holder.speakerView.setText(entity.getMainSpeaker());
        holder.titleView.setText(entity.getTitle());
        holder.timeView.setText(DateFormatUtils.formatDate("yyyy-MM-dd HH:mm", entity.getBeginTime()));
        // Only "1", "2" and "0" show an icon; any other value, including null, clears it.
        switch (entity.getIsOver() == null ? "" : entity.getIsOver()){
            case "1":
                holder.statusIcon.setImageResource(R.drawable.live_biaoqian_hf);
                break;
            case "2":
                holder.statusIcon.setImageResource(R.drawable.live_biaoqian_jxz);
                break;
            case "0":
                holder.statusIcon.setImageResource(R.drawable.live_biaoqian_jjks);
                break;
            default:
                // Clearing is needed because holders are recycled; without it a badge from an
                // earlier row would stay on this card.
                holder.statusIcon.setImageDrawable(null);
                break;
        }

        // Each card is 245dp wide with wrap-content height, half of btn_distance as left and right
        // margins and btn_distance_popwindow above and below. With btn_distance of 20px, for
        // example, each side gets 10px and neighbouring cards sit 20px apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppStatus.dp2px(245), ViewGroup.LayoutParams.WRAP_CONTENT);
        int btnDistance = context.getResources().getDimensionPixelSize(R.dimen.btn_distance);
        int btnDistancePopWindow = context.getResources().getDimensionPixelSize(R.dimen.btn_distance_popwindow);
        params.setMargins(btnDistance / 2, btnDistancePopWindow, btnDistance / 2, btnDistancePopWindow);
        holder.itemView.setLayoutParams(params);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    // Passes the entity and position captured at bind time.
                    clickListener.onItemClick(entity, position);
                }
            }
        });
    }

    /**
     * Kept by reference without notifying the view; call before the list is shown or refresh
     * afterwards.
     */
    public void setEntities(List<WeChatZBEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Looks up the card's views once per holder so that binding only sets content.
     */
    class WeChatViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView cover;
        TextView speakerView;
        TextView titleView, timeView;
        ImageView statusIcon;

        public WeChatViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.raiv_zb_img);
            statusIcon = itemView.findViewById(R.id.iv_status);
            titleView = itemView.findViewById(R.id.tv_zb_title);
            speakerView = itemView.findViewById(R.id.tv_teache_name);
            timeView = itemView.findViewById(R.id.tv_zb_time);
        }
    }

    /**
     * Receives the tapped notice and its position in the entity list.
     */
    public interface OnWeChatClickListener {
        void onItemClick(WeChatZBEntity weChatZBEntity, int position);
    }
}
