/*
 * Lists topics with an icon, name, follower count and follow button per row. Clicking the button
 * stores the row's position in the static selectedPosition and creates the AttentionHelper on
 * first use. It then either asks for confirmation (sourceMode 1 and already followed) or calls
 * requestFocusChange directly. That request shows a loading indicator; on success it toggles the
 * item's follow state, copies the server's follower count into the item, notifies
 * attentionListener when sourceMode is 1, and redraws the list. The callbacks read
 * selectedPosition when they run, so they act on the last clicked position.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.util.AttentionHelper;
import com.telnofen.questionlibray.common.util.ImageLoader2;
import com.telnofen.questionlibray.common.widget.ExitDialog;
import com.telnofen.questionlibray.mine.adapter2.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.adapter2.BaseViewHolder;
import com.telnofen.questionlibray.mine.adapter2.OnItemEventListener;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.TopicEntity;
import com.telnofen.questionlibray.topic.util.LoadingHelper;
import com.telnofen.questionlibray.topic.entity.FocusTopicBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 关注的话题适配器
 */

public class TopicFocusAdapter extends BaseRecyclerAdapter {

    private LoadingHelper loadingHelper;
    private AttentionHelper focusService;
    /**
     * Static, so the value is shared by every instance of this adapter, not only this list.
     */
    private static int selectedPosition;
    /**
     * Only the value 1 enables the unfollow confirmation and the attentionListener callbacks.
     */
    private int sourceMode;//来源，为1时取消关注前需确认
    private OnItemEventListener attentionListener;

    /**
     * One LoadingHelper is created per adapter from the same context.
     */
    public TopicFocusAdapter(Context context, List<TopicEntity.ExpertListBean> items, int sourceMode) {
        super(context, items);
        this.loadingHelper = new LoadingHelper(context);
        this.sourceMode = sourceMode;
    }

    /**
     * Optional. Without it, follow changes still update the list, but no removed or selected event
     * is sent.
     */
    public void setAttentionListener(OnItemEventListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(ResourceIds.Layout2.item_topic, parent, false);
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return createTopicHolder(view, viewType);
    }

    public TopicFocusHolder createTopicHolder(View view, int viewType) {
        return new TopicFocusHolder(view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        bindTopic((TopicFocusHolder) holder, position);
    }

    protected void bindTopic(TopicFocusHolder holder, final int position) {
        // Items are expected to be TopicEntity.ExpertListBean; the cast fails otherwise.
        TopicEntity.ExpertListBean topicBean = (TopicEntity.ExpertListBean) items.get(position);
        // A null or empty URL shows a local default image; otherwise the URL is loaded through
        // ImageLoader2.
        if (!TextUtils.isEmpty(topicBean.getHeadUrl())) {
            ImageLoader2.loadImage(context, holder.iconView, topicBean.getHeadUrl(),
                    ResourceIds.DrawableIds.p_mrt_bg2_2);
        } else {
            holder.iconView.setImageResource(ResourceIds.DrawableIds.sy_dzs_image_mr);
        }
        holder.titleView.setText(topicBean.getTopicName());
        // The count is followed by 人关注, so 12 shows 12人关注.
        holder.focusTimeView.setText(topicBean.getAttentionCount() + "人关注");

        //关注与未关注
        if (topicBean.getIsAttention() == 1) {
            //已关注
            holder.focusButton.setText("已关注");
            holder.focusButton.setTextColor(Color.parseColor("#ffffff"));
            holder.focusButton.setBackgroundColor(context.getResources().getColor(ResourceIds.Color2.acc_main_color));
            holder.focusButton.setClickable(false);
        } else {
            //未关注
            holder.focusButton.setText("+  关注");
            holder.focusButton.setTextColor(context.getResources().getColor(ResourceIds.Color2.acc_main_color));
            holder.focusButton.setBackgroundResource(ResourceIds.DrawableIds.expert_shape_add_attention);
        }

        // The bound position is stored on the button so the click handler reads it from the view.
        holder.focusButton.setTag(position);
        holder.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Written to the shared static field that requestFocusChange and its callback read
                // later.
                selectedPosition = (int) view.getTag();
                if (focusService == null) {
                    focusService = new AttentionHelper();
                }
                // The state comes from the item rather than the button text, so it reflects
                // updates made in onSuccess.
                boolean isAttention = ((TopicEntity.ExpertListBean) items.get(selectedPosition)).getIsAttention() == 1;
                // Only unfollowing in sourceMode 1 needs confirmation; following, or any action in
                // other modes, is requested immediately.
                if (sourceMode == 1 && isAttention) {
                    showUnfollowConfirm(isAttention);
                } else {
                    requestFocusChange(isAttention);
                }
            }
        });
    }

    /**
     * isAttention is the current state, sent with the topic ID and a weak reference to the
     * context. The item's state toggles only after a successful response.
     */
    private void requestFocusChange(boolean isAttention) {
        loadingHelper.show();
        focusService.focusTopic(isAttention, ((TopicEntity.ExpertListBean) items.get(selectedPosition)).getTopicID(), new WeakReference<>(context), new AttentionHelper.FocusCallback() {
            @Override
            public void onSuccess(FocusTopicBean bean) {
                loadingHelper.dismiss();
                // The flip uses the item's state at response time. 1 becomes 0 and sends
                // onItemRemoved(1); otherwise it becomes 1 and sends onItemSelected(1). Both
                // events are sent only in sourceMode 1.
                if (((TopicEntity.ExpertListBean) items.get(selectedPosition)).getIsAttention() == 1) {
                    ((TopicEntity.ExpertListBean) items.get(selectedPosition)).setIsAttention(0);
                    if (attentionListener != null && sourceMode == 1) {
                        attentionListener.onItemRemoved(1);
                    }
                } else {
                    ((TopicEntity.ExpertListBean) items.get(selectedPosition)).setIsAttention(1);
                    if (attentionListener != null && sourceMode == 1) {
                        attentionListener.onItemSelected(1);
                    }
                }
                ((TopicEntity.ExpertListBean) items.get(selectedPosition)).setAttentionCount(bean.getAttentionCount());
                // Redraws all rows after the item's follow state and the server-supplied follower
                // count have been updated.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // On failure only the loading indicator closes, and the item keeps its state.
                loadingHelper.dismiss();
            }
        });
    }

    /**
     * 展示取消关注的弹框
     */
    private void showUnfollowConfirm(final boolean attention) {
        final ExitDialog dialog = new ExitDialog(context);
        dialog.show();
        ExitDialog.ExitView exitView = dialog.getExitView();
        exitView.messageText.setText("是否消关注？");
        exitView.exitButton.setText("是");
        exitView.exitButton.setTextColor(Color.parseColor("#000000"));
        exitView.cancelButton.setText("否");
        // Only the confirm button is wired here. It closes the dialog, then sends the request with
        // the state captured when the follow button was clicked.
        dialog.setExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requestFocusChange(attention);
            }
        });
    }

    /**
     * Caches the row's icon, title, follower count and follow button views for binding.
     */
    static class TopicFocusHolder extends BaseViewHolder {
        private ImageView iconView;//头像
        private TextView titleView;//主题名称
        private TextView focusTimeView;//关注人数
        private TextView focusButton;//关注

        public TopicFocusHolder(View rootView) {
            super(rootView);
            iconView = (ImageView) rootView.findViewById(ResourceIds.Id.iv_topic_icon);
            titleView = (TextView) rootView.findViewById(ResourceIds.Id.tv_topic_title);
            focusTimeView = (TextView) rootView.findViewById(ResourceIds.Id.tv_topic_focus_time);
            focusButton = (TextView) rootView.findViewById(ResourceIds.Id.tv_topic_focus);
        }
    }
}
