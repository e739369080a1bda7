/*
 * Turns a list of Information entries into RecyclerView rows that show a name, a state text and an
 * image, and opens an entry when its row is tapped. onCreateViewHolder saves the parent's Context
 * in a field, and binding and navigation both use that field, so a holder must be created before
 * any bind. onBindViewHolder fills the holder and sets its margins. It also stores the position as
 * the view tag and attaches a click listener. The listener reads that tag back and hands the item
 * to openInformation, which uses the type flag to open either a web page activity or the course
 * player.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 免费专区
 */
public class InformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, because the position tags stored on item views index into this list when
     * a row is tapped.
     */
    private List<Information> items;
    /**
     * Set from the parent in onCreateViewHolder and stays null until the first holder is created.
     */
    private Context context;

    public InformationAdapter(List<Information> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException, and an empty list also
        // gives zero.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InformationViewHolder myViewHolder = (InformationViewHolder) holder;
        Information information = items.get(position);
        // Any exception while filling the name, state or image is logged and swallowed. The row
        // still gets its layout params and click listener below.
        try {
            // 名字
            myViewHolder.courseNameView.setText(information.getImgName());
            myViewHolder.courseNumView.setText(information.getImgState());
            // 课程图
            String imgUrl = information.getImgUrl();
            // A null or empty URL skips the Glide load and shows the default course image.
            if (!TextUtils.isEmpty(imgUrl)) {
                // 图片
                GlideImageUtil.displayUrl(context,
                        myViewHolder.courseImg,
                        imgUrl,
                        R.drawable.p_mrt_bg1);
            } else {
                // 课程默认图
                myViewHolder.courseImg.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            Logger.error("HPRclFreeVideoAdapter", "免费课程填充失败");
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources()
                .getDimensionPixelSize(R.dimen.padding_size_default);
        // The left margin is half the default padding and the right margin is the full padding.
        // For example, a 16px dimension gives 8px on the left and 16px on the right.
        layoutParams.setMargins(margin / 2, 0, margin, 0);
        myViewHolder.itemView.setLayoutParams(layoutParams);
        // The tag is rewritten on every bind, so a recycled view always carries the index of the
        // row it currently shows.
        myViewHolder.itemView.setTag(position);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is reported before navigation begins.
                ViewClickTracker.onClick(v);
                // Unboxes the Integer tag set during binding and uses it to look the item up in
                // the list.
                int position = (int) v.getTag();
                openInformation(items.get(position));

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the only place the context field is assigned. Binding and launching both depend
        // on it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.search_no_data_item, parent, false);
        return new InformationViewHolder(itemView);
    }

    /**
     * Holds the child views of one inflated row, looked up once so each bind avoids repeated
     * findViewById calls.
     */
    public static class InformationViewHolder extends RecyclerView.ViewHolder {
        ImageView courseFreeImg;// 免费课程标签
        ImageView courseImg;// 课程图
        TextView courseNameView;// 课程名
        TextView courseNumView;

        InformationViewHolder(View itemView) {
            super(itemView);
            courseFreeImg = (ImageView) itemView.findViewById(R.id.iv_course_free_img);
            courseImg = (ImageView) itemView.findViewById(R.id.iv_course_img);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_free_course_name);
            courseNumView = (TextView) itemView.findViewById(R.id.tv_free_course_num);
        }
    }
    /**
     * 处理资讯跳转
     */
    private void openInformation(Information information) {
        // A null entry is ignored.
        if (information == null) {
            return;
        } else {
            String type = information.getTypeFlag();
            // A null type flag is ignored, since switching on a null String would throw.
            if (type == null) {
                return;
            }
            // Only the flags "1" and "2" are handled, and any other value does nothing.
            switch (type) {
                case "1":
                    // 外链
                    Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                    // The link URL is passed under the extra key "url".
                    intent.putExtra("url", information.getLinkUrl());
                    context.startActivity(intent);
                    break;
                // Starts the course player with the course, courseware and subject IDs. The
                // remaining arguments are empty strings, followed by false.
                case "2":
                    // 课程
                    PlayerLauncher.startCourseWareAutoResume(context,
                            information.getCourseID(),
                            information.getCwareID(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            information.getEduSubjectID(),
                            "",
                            "",
                            "",
                            "",
                            false);
                    break;
            }
        }

    }
}
