/*
 * Lists classes waiting for attendance and groups them by date. Each row shows a time range,
 * teacher, class name with an optional type, and room. A date header appears only at the start of
 * each run of equal dates. RecyclerView reaches createHolder and bindItem through the overridden
 * methods, and getItemCount follows whatever list setClasses last stored. Row taps are passed with
 * their bound position to a CheckClassItemListener set through setClickListener.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.gson.FaceSiginClassBean;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待考勤界面的列表适配器
 */

public class FaceCheckClassAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Empty by default, so the list is blank until setClasses runs; a null list also counts as
     * zero rows.
     */
    private List<FaceSiginClassBean.SignClassIDListBean> classes = new ArrayList<>();
    private CheckClassItemListener clickListener;

    public FaceCheckClassAdapter(Context context) {
        this.context = context;
    }

    public CheckClassViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.face_check_class_item, parent, false);
        return new CheckClassViewHolder(view);
    }

    /**
     * 设置点击事件
     */
    public void setClickListener(CheckClassItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindItem(final CheckClassViewHolder holder, int position) {
        FaceSiginClassBean.SignClassIDListBean bean = classes.get(position);
        // Both ends go through DateUtil.formatTime and are joined with a hyphen into a single
        // begin-end range.
        holder.timeText.setText(DateUtil.formatTime(bean.getBeginTime()) + "-" + DateUtil.formatTime(bean.getEndTime()));
        holder.teacherText.setText(bean.getTeacherName());
        holder.dateText.setText(bean.getClassDate());
        // With a non-empty type name a type T and class N read as [T]N; with a null or empty type
        // only the class name is shown.
        if (!StringUtils.isEmpty(bean.getTypeName())) {
            holder.typeText.setText("[" + bean.getTypeName() + "]" + bean.getClassName());
        } else {
            holder.typeText.setText(bean.getClassName());
        }
        holder.addressIcon.setImageResource(R.drawable.msb_list_icon_dz);
        holder.addressText.setText(bean.getScheduleRoom());
        // The date header is hidden only when this row and the one above are both non-null and
        // have equal non-null dates; e.g. dates A, A, B show headers at rows 0 and 2 but not at
        // row 1. The grouping therefore relies on the list already being ordered by date.
        if (position != 0) {
            FaceSiginClassBean.SignClassIDListBean bean1 = classes.get(position);
            FaceSiginClassBean.SignClassIDListBean bean2 = classes.get(position - 1);
            if (bean1 != null && bean2 != null && bean1.getClassDate() != null && bean2.getClassDate() != null && bean1.getClassDate().equals(bean2.getClassDate())) {
                holder.dateLayout.setVisibility(View.GONE);
            } else {
                holder.dateLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // The first row always shows its date header because there is no row above it.
            holder.dateLayout.setVisibility(View.VISIBLE);
        }

        //条目点击事件
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int p = (int) v.getTag();
                clickListener.onItemClick(v, p);
            }
        });
    }

    /**
     * 设置班级数据
     */
    public void setClasses(List<FaceSiginClassBean.SignClassIDListBean> classes) {
        // Stores the new list without requesting a redraw, so the rows change only when the
        // adapter is next notified.
        this.classes = classes;
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CheckClassViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class CheckClassViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView timeText;
        private TextView teacherText;
        private TextView typeText;
        private TextView addressText;
        private ImageView addressIcon;
        private RelativeLayout dateLayout;

        public CheckClassViewHolder(View itemView) {
            super(itemView);
            this.dateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_date);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_schedule_date);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_schedule_date_time);
            this.teacherText = (TextView) itemView.findViewById(R.id.tv_schedule_teacher);
            this.typeText = (TextView) itemView.findViewById(R.id.tv_schedule_type);
            this.addressText = (TextView) itemView.findViewById(R.id.tv_schedule_address);
            this.addressIcon = (ImageView) itemView.findViewById(R.id.iv_schedule_address);
        }
    }

    public interface CheckClassItemListener {
        void onItemClick(View view, int position);
    }

}
