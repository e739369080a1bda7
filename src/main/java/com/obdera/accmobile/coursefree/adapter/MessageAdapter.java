/*
 * Adapter for an image-and-text list: each row loads a stretched image through GlideImageUtil, or
 * shows a placeholder, and fills the title and description from a CourseMessage. Rows have no tap
 * handling. setMessages swaps the list reference and leaves notifying the RecyclerView to the
 * caller.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.home.utils.GlideImageUtil;

import java.util.List;

/**
 * 图文列表的适配器
 */

public class MessageAdapter extends RecyclerView.Adapter {

    private List<CourseMessage> messages;

    private Context context;

    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        // Kept for binding because the image loader needs a Context.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_image_text2, parent, false);
        return new MessageViewHolder(itemView);
    }

    public void bindViewHolder(MessageViewHolder holder, int position) {
        final CourseMessage message = messages.get(position);
        // An empty image URL cancels any pending load and shows the placeholder.
        if (!TextUtils.isEmpty(message.getContextImg())) {
            GlideImageUtil.displayUrlStretched(context, holder.imageView, message.getContextImg(), R.drawable.p_mrt_bg2_1);
        } else {
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.p_mrt_bg2_1);
        }
        // Title and description are set on every bind, so a recycled row never keeps the previous
        // message's text.
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getDescription());

    }

    public void setMessages(List<CourseMessage> messages) {
        this.messages = messages;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setMessages.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView, contentView;

        /**
         * The three views are looked up once per holder, so binding only sets content.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            imageView = (ImageView) itemView.findViewById(R.id.iv_title);
        }
    }

}
