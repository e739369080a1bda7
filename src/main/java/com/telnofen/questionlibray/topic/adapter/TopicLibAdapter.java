/*
 * A list adapter for topics that shows each topic's name, follower count, icon and a follow
 * toggle. The toggle's tag carries the row position from bind to click. A tap shows a loading
 * dialog that cannot be cancelled and calls AttentionHelper.focusTopic with the topic's current
 * follow state. On success the callback flips the stored "1"/"0" flag, stores the follower count
 * returned, and rebinds that row. On failure it only closes the dialog.
 */
package com.telnofen.questionlibray.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.util.AttentionHelper;
import com.telnofen.questionlibray.common.util.ImageLoader2;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.topic.util.LoadingHelper;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class TopicLibAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private LoadingHelper loadingDialog;
    /**
     * A static field, so it is shared by every instance of this adapter. It holds the position of
     * the most recent tap, and the success callback reads it when the result arrives.
     */
    private static int clickedPosition;
    /**
     * The same list is passed to the base class. Changes made in onSuccess show up when
     * notifyItemChanged rebinds the row.
     */
    private List<TopicLibBean> topics;
    /**
     * Created on the first tap and reused for later taps.
     */
    private AttentionHelper focusHelper;

    /**
     * Bridges the base class to the typed bind. The cast holds because newViewHolder always builds
     * a TopicViewHolder.
     */
    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindTopic((TopicViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewId) {
        return createTopicViewHolder(view, viewId);
    }

    public TopicLibAdapter(List<TopicLibBean> topicLibBeans, Context context) {
        super(context, topicLibBeans);
        this.mContext = context;
        loadingDialog = new LoadingHelper(mContext);
        loadingDialog.setCancelable(false);
        topics = topicLibBeans;
    }

    private Context mContext;

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Inflates through mContext and ignores the inflater that is passed in.
        return LayoutInflater.from(mContext).inflate(ResourceIds.Layout2.item_topic, parent, false);
    }

    public TopicViewHolder createTopicViewHolder(View v, int viewType) {
        TopicViewHolder holder = new TopicViewHolder(v);
        return holder;
    }

    protected void bindTopic(TopicViewHolder holder, final int position) {
        holder.focusButton.setTag(position);
        holder.titleText.setText(topics.get(position).getTopicName());
        holder.focusCountText.setText("已有" + topics.get(position).getAttentionCount() + "人关注");
        // Only "1" counts as followed. Any other value, including null, shows the follow style.
        if ("1".equals(topics.get(position).getIsAttention())) {
            holder.focusButton.setText("已关注");
            holder.focusButton.setTextColor(mContext.getResources().getColor(ResourceIds.Color.main_bg_white_color));
            holder.focusButton.setBackgroundDrawable(mContext.getResources().getDrawable(ResourceIds.Drawable.home_unfocus));
        } else {
            holder.focusButton.setText("+ 关注");
            holder.focusButton.setTextColor((mContext.getResources().getColor(ResourceIds.Color.main_color)));
            holder.focusButton.setBackgroundDrawable(mContext.getResources().getDrawable(ResourceIds.Drawable.home_focus));
        }
        final String iconUrl = topics.get(position).getHeadUrl();
        // A non-empty URL is loaded with a placeholder image. A null or empty URL shows the
        // default image instead.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader2.loadImage(mContext, holder.iconView, iconUrl, ResourceIds.Drawable.p_mrt_bg2_2);
        } else {
            holder.iconView.setImageResource(ResourceIds.Drawable.sy_dzs_image_mr);
        }
        // Holders are recycled, so the position and listener are set again on every bind for
        // onClick to find the topic.
        holder.focusButton.setTag(position);
        holder.focusButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        loadingDialog.show();
        clickedPosition = (int) v.getTag();
        if (focusHelper == null) {
            focusHelper = new AttentionHelper();
        }
        // The follow state before the tap is passed to focusTopic.
        boolean hasFocus = "1".equals(topics.get(clickedPosition).getIsAttention());
        focusHelper.focusTopic(hasFocus, topics.get(clickedPosition).getTopicID(), new WeakReference<Context>(mContext), new AttentionHelper.FocusCallback() {
            @Override
            public void onSuccess(FocusTopicBean focusTopicBean) {
                loadingDialog.dismiss();
                // The flag is flipped locally, not read from the response, while the count comes
                // from the response. For example, "0" becomes "1" and a returned count of 12 is
                // stored as "12".
                if ("1".equals(topics.get(clickedPosition).getIsAttention())) {
                    topics.get(clickedPosition).setIsAttention("0");
                } else {
                    topics.get(clickedPosition).setIsAttention("1");
                }
                topics.get(clickedPosition).setAttentionCount(String.valueOf(focusTopicBean.getAttentionCount()));
                notifyItemChanged(clickedPosition);
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
            }
        });
    }

    static class TopicViewHolder extends BaseViewHolder {
        private TextView focusCountText;
        private TextView focusButton;
        private ImageView iconView;
        private TextView titleText;

        public TopicViewHolder(final View itemView) {
            super(itemView);
            this.focusButton = (TextView) itemView.findViewById(ResourceIds.Id.tv_topic_focus);
            this.titleText = (TextView) itemView.findViewById(ResourceIds.Id.tv_topic_title);
            this.iconView = (ImageView) itemView.findViewById(ResourceIds.Id.iv_topic_icon);
            this.focusCountText = (TextView) itemView.findViewById(ResourceIds.Id.tv_topic_focus_time);
        }
    }
}
