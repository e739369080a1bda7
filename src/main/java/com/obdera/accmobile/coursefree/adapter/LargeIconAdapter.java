/*
 * Binds course messages to rows showing a large icon, a title and a description. The list is set
 * from outside with setMessages, and the icon is loaded through GlideImageUtil with a default
 * drawable.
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
 *
 * 描述:大图标适配器
 */
public class LargeIconAdapter extends RecyclerView.Adapter {

    private List<CourseMessage> messages;
    private Context context;

    public LargeIconViewHolder createHolder(ViewGroup parent, int viewType) {
        // The context taken from the parent is reused in binding for image loading, so holders
        // must be created before binding.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_large_icon, parent, false);
        return new LargeIconViewHolder(view);
    }

    public void bindViewHolder(LargeIconViewHolder holder, final int position) {
        CourseMessage message = messages.get(position);
        // A null message binds nothing, so a reused holder keeps the previous row's text and
        // image.
        if (message != null) {
            holder.title.setText(message.getTitle());
            holder.description.setText(message.getDescription());
            // With no image URL any pending load is cancelled and the placeholder is shown.
            if (!TextUtils.isEmpty(message.getContextImg())) {
                GlideImageUtil.displayUrl(context, holder.icon, message.getContextImg(), R.drawable.p_mrt_bg2_1);
            } else {
                Glide.clear(holder.icon);
                holder.icon.setImageResource(R.drawable.p_mrt_bg2_1);
            }
        }
    }

    public void setMessages(List<CourseMessage> messages) {
        // Replacing the list does not notify the view; the caller must trigger a refresh.
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are always LargeIconViewHolder from createHolder, so the cast holds.
        bindViewHolder((LargeIconViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public class LargeIconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView description;

        public LargeIconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_mfx_ticon);
            title = itemView.findViewById(R.id.tv_mfx_tname);
            description = itemView.findViewById(R.id.tv_mfx_tinfo);
        }
    }


}
