/*
 * Adapter for a horizontal strip of course cards. Each card is sized from the screen width and
 * shows a background image loaded by Picasso, with a title and teacher name. A tapped card passes
 * its CourseMessage to clickListener. Views are built and filled through createHolder and
 * bindViewHolder. setMessages swaps the list reference without notifying the RecyclerView.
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

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.listener.DataListener;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 横向列表的适配器
 */

public class LandscapeAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<CourseMessage> messages;

    private DataListener<CourseMessage> clickListener;

    public LandscapeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Saved for bindViewHolder, where Picasso needs it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_landspace_item, parent, false);
        int ww = ScreenUtils.getScreenWidth(context);
        //宽为屏幕宽度除以1.7，高为屏幕宽度三分之一的0.9倍
        itemView.setLayoutParams(new ViewGroup.LayoutParams((int) (ww / 1.7), (int) ((ww / 3) * 0.9)));
        return new LandscapeViewHolder(itemView);
    }

    public void bindViewHolder(LandscapeViewHolder holder, final int position) {
        final CourseMessage message = messages.get(position);

        // With no image URL, any pending load is cancelled and the placeholder is shown.
        if (!TextUtils.isEmpty(message.getContextImg())) {
            // The scale type changes only in the callbacks, so while an image loads the view keeps
            // the scale type from its previous binding.
            Picasso.with(context)
                    .load(message.getContextImg())
                    .into(holder.backgroundView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A loaded image is stretched to fill the card.
                            holder.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }


                        @Override
                        public void onError() {
                            // On a failed load the placeholder is fitted inside the card without
                            // being enlarged.
                            holder.backgroundView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            holder.backgroundView.setImageResource(R.drawable.p_mrt_bg1);
                        }
                    });
        } else {
            Picasso.with(context).cancelRequest(holder.backgroundView);
            // The scale type is reset too, since an earlier successful load on this recycled view
            // may have left FIT_XY.
            holder.backgroundView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.backgroundView.setImageResource(R.drawable.p_mrt_bg1);
        }


        if (!TextUtils.isEmpty(message.getTitle())) {
            holder.firstTitleView.setText(message.getTitle());
            holder.firstTitleView.setVisibility(View.VISIBLE);
        } else {
            //保留占位但不显示
            holder.firstTitleView.setVisibility(View.INVISIBLE);
        }

        //如果教师属性不为null,那么显示
        if (!TextUtils.isEmpty(message.getContextTeacher()) && !"null".equals(message.getContextTeacher())) {
            // The literal text "null" is treated like an empty value, so it never shows as a
            // teacher name.
            holder.secondTitleView.setText(message.getContextTeacher());
            holder.secondTitleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's space, so cards lay out the same with or without a
            // teacher.
            holder.secondTitleView.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each bind and reads clickListener at tap time, so it may be
        // set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    clickListener.onData(message);
                }
            }
        });

    }

    public void setMessages(List<CourseMessage> messages) {
        this.messages = messages;
    }

    public void setClickListener(DataListener<CourseMessage> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LandscapeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public class LandscapeViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundView;
        public TextView firstTitleView, secondTitleView;

        public LandscapeViewHolder(View itemView) {
            super(itemView);
            backgroundView = (ImageView) itemView.findViewById(R.id.land_iv_bg);
            firstTitleView = (TextView) itemView.findViewById(R.id.land_tv_frtitle);
            secondTitleView = (TextView) itemView.findViewById(R.id.land_tv_sctitle);
        }
    }

}
