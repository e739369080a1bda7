/*
 * Shows StarTeacherBean entries as cells with the teacher's name and avatar, loading the avatar
 * from its URL or using a bundled placeholder when the URL is empty. onCreateViewHolder records
 * the parent's Context, which onBindViewHolder later uses for image loading and for reading the
 * default padding. Each cell gets half the default padding as its margin on all four sides.
 */
package com.obdera.accmobile.home.adapter;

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
import com.obdera.accmobile.home.entity.StarTeacherBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.log.Logger;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StarTeacherBean> teachers;

    private Context context;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    private String TAG="HPRclLiveAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which reads resources and loads images through this
        // Context.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.hp_teacher_item, parent, false);
        return new TeacherViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TeacherViewHolder freeLiveViewHolder = (TeacherViewHolder) holder;
        freeLiveViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // This is the position captured when the cell was bound.
                    listener.onItemClick(position);
                }
            }
        });

        StarTeacherBean starTeacherBean = teachers.get(position);
        try {
            freeLiveViewHolder.name.setText(starTeacherBean.getTeacherName());
            String teacherImage = starTeacherBean.getTeacherImage();
            if (!(TextUtils.isEmpty(teacherImage))) {
                GlideImageUtil.displayUrl(context, freeLiveViewHolder.avatar, teacherImage, R.drawable.p_mrt_bg2_2);
            } else {
                // An empty or null image URL shows the placeholder instead of loading one.
                freeLiveViewHolder.avatar.setImageResource(R.drawable.sy_dzs_image_mr);
            }
        } catch (Exception e) {
            // The failure is logged, and the margins below are still applied.
            Logger.error(TAG,"免费课程填充失败");

        }

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, a default padding of 20 px gives 10 px on each side, so neighbouring cells
        // end up 20 px apart.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default) / 2;
        itemParams.setMargins(margin, margin, margin, margin);
        freeLiveViewHolder.itemView.setLayoutParams(itemParams);

    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only reused for the position it was
        // made for.
        return position;
    }

    @Override
    public int getItemCount() {
        if (teachers == null || teachers.size() == 0) {
            return 0;
        } else {
            return teachers.size();
        }
    }

    public void setTeachers(List<StarTeacherBean> teachers) {
        // Stores the reference as given and makes no notify call, so the caller must trigger a
        // refresh.
        this.teachers = teachers;
    }

    public static class TeacherViewHolder extends RecyclerView.ViewHolder {
         ImageView avatar;
         TextView name;

        TeacherViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_teacher_img);

            name = itemView.findViewById(R.id.tv_home_teacher_name);

        }
    }

}
