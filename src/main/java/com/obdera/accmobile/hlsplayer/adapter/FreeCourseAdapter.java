/*
 * RecyclerView adapter that shows a list of Information records as course cards, each with the
 * image name, the image state text and a picture loaded from a URL. The caller supplies the list
 * through setInfos and a click listener through setListener, and taps report only the adapter
 * position. The Context is captured from the parent in onCreateViewHolder and reused in
 * onBindViewHolder, so binding relies on a holder having been created first.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.Information;
import com.obdera.accmobile.home.adapter.FreeVideoAdapter2;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.log.Logger;

import java.util.List;

public class FreeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Information> infos;
    private Context context;

    private FreeVideoAdapter2.OnItemClickListener listener;

    public FreeCourseAdapter() {

    }

    public void setListener(FreeVideoAdapter2.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setInfos(List<Information> infos) {
        this.infos = infos;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 items; otherwise the count is the list size.
        return null != infos ? (infos.size() != 0 ? infos.size() : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemFreeVideo = LayoutInflater.from(context).inflate(R.layout.course_free_item_new, parent, false);
        return new FreeCourseViewHolder(itemFreeVideo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FreeCourseViewHolder freeCourseViewHolder = (FreeCourseViewHolder) holder;
        // The listener is attached on every bind so it captures this bind's position; with no
        // listener set, the tap reaches only the click tracker.
        freeCourseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) listener.onItemClick(position);
            }
        });
        // This read is outside the try block, so a position past the list end throws instead of
        // being logged.
        Information information = infos.get(position);
        try {
            freeCourseViewHolder.nameView.setText(information.getImgName());
            freeCourseViewHolder.numView.setText(information.getImgState());
            String courseImgUrl = information.getImgUrl();
            // An empty or null URL sets a fixed local drawable directly; otherwise the URL goes to
            // the image helper together with a different drawable resource.
            if (!TextUtils.isEmpty(courseImgUrl)) {
                GlideImageUtil.displayUrl(context,freeCourseViewHolder.courseImageView, courseImgUrl, R.drawable.p_mrt_bg1);
            } else {
                freeCourseViewHolder.courseImageView.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // Any failure while filling the text or image is only logged, and the card keeps what
            // it showed before; the layout params below are still applied.
            Logger.error("HPRclFreeVideoAdapter", "\u514d\u8d39\u8bfe\u7a0b\u586b\u5145\u5931\u8d25");
        }
        // New params are built on every bind: full width, wrapped height, a left margin of half
        // the default padding and a right margin of the full padding. For example, 16 px of
        // padding gives an 8 px left margin and a 16 px right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        layoutParams.setMargins(padding / 2, 0, padding, 0);
        freeCourseViewHolder.itemView.setLayoutParams(layoutParams);
    }


    /**
     * Looks up the card's text and image views once for each inflated card.
     */
    public static class FreeCourseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, numView;
        ImageView freeImageView, courseImageView;

        FreeCourseViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_free_course_name);
            freeImageView = (ImageView) view.findViewById(R.id.iv_course_free_img);
            courseImageView = (ImageView) view.findViewById(R.id.iv_course_img);
            nameView = (TextView) view.findViewById(R.id.tv_free_course_name);
            numView = (TextView) view.findViewById(R.id.tv_free_course_num);
        }
    }
}
