/*
 * Shows the attendance schedule list, one row per lesson with a date header, time range, teacher,
 * class name, room, an optional questionnaire link and a sign-in status badge. bindItem sets
 * visibility from the schedule type, the questionnaire address, the user role and the isSuccess
 * code. It hides the date header when a row's date equals the one above it. The questionnaire row
 * starts ScheduleDescribeH5Activity with the address as the describeUrl extra. Whole-row taps
 * reach the ScheduleItemListener only for teachers, and only when the lesson status is not 3.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.school.entity.gson.FaceScheduleListBean;
import com.obdera.accmobile.school.ui.ScheduleDescribeH5Activity;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤签到列表的适配器
 */

public class FaceScheduleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Empty by default; a null list set later is treated as zero rows by getItemCount.
     */
    private List<FaceScheduleListBean> schedules = new ArrayList<>();
    private ScheduleItemListener clickListener;

    public FaceScheduleAdapter(Context context) {

        this.context = context;
    }

    public ScheduleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.face_schedule_itme, parent, false);
        return new ScheduleViewHolder(view);
    }

    /**
     * 设置点击事件
     */
    public void setClickListener(ScheduleItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindItem(final ScheduleViewHolder holder, final int position) {
        FaceScheduleListBean bean = schedules.get(position);
        // Start and end times each pass through DateUtil.formatTime and are joined with a hyphen.
        holder.timeText.setText(DateUtil.formatTime(bean.getBeginTime()) + "-" + DateUtil.formatTime(bean.getEndTime()));
        holder.teacherText.setText(bean.getTeacherName());
        holder.dateText.setText(bean.getClassDate());
        // A non-empty type name prefixes the class name in brackets, e.g. type T and class N give
        // [T]N.
        if (!StringUtils.isEmpty(bean.getTypeName())) {
            holder.typeText.setText("[" + bean.getTypeName() + "]" + bean.getClassName());
        } else {
            holder.typeText.setText(bean.getClassName());
        }
        // Schedule type 2 never shows the questionnaire row or divider and uses a different
        // address icon. Every other type, including null, shows the questionnaire only when its
        // address is non-empty.
        if ((bean.getScheduleTypeID() != null) && (bean.getScheduleTypeID().equals("2"))) {
            holder.questionLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.addressIcon.setImageResource(R.drawable.msb_list_icon_ms);
        } else {
            if (!StringUtils.isEmpty(bean.getQuestionnaireAddress())) {
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.questionLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            holder.addressIcon.setImageResource(R.drawable.msb_list_icon_dz);
        }
        holder.addressText.setText(bean.getScheduleRoom());
        // The date header is hidden only when this row and the previous one carry equal non-null
        // dates, so sorted dates A, A, B give headers at rows 0 and 2.
        if (position != 0) {
            FaceScheduleListBean bean1 = schedules.get(position);
            FaceScheduleListBean bean2 = schedules.get(position - 1);
            if (bean1 != null && bean2 != null && bean1.getClassDate() != null && bean2.getClassDate() != null && bean1.getClassDate().equals(bean2.getClassDate())) {
                holder.dateLayout.setVisibility(View.GONE);
            } else {
                holder.dateLayout.setVisibility(View.VISIBLE);
            }

        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
        }
        /*签到或考勤未签,已签全部*/
        final String isSuccess = bean.getIsSuccess() == null ? "" : bean.getIsSuccess();
        String haveNotSignState = bean.getHaveNotSignState();
        String notSignCount = bean.getNotSignCount();
        // Teachers and other users read different status codes: teachers get cases 2 and 3, others
        // get 1, 2 and 3. A code outside a branch's cases changes no badge view, so a recycled row
        // keeps whatever badge it showed before.
        if (UserSession.isTeacher()) {
            switch (isSuccess) {
                case "2":
                    holder.signText.setVisibility(View.VISIBLE);
                    holder.signIcon.setVisibility(View.VISIBLE);
                    // Within status 2, a haveNotSignState of 2 places the not-signed count between
                    // two resource strings in the missing color; any other value shows the
                    // all-signed text and icon.
                    if ("2".equals(haveNotSignState)) {
                        holder.signText.setVisibility(View.VISIBLE);
                        holder.signIcon.setVisibility(View.VISIBLE);
                        holder.signText.setText(context.getString(R.string.school_schelule_miss) + notSignCount + context.getString(R.string.school_schelule_person));
                        holder.signText.setTextColor(context.getResources().getColor(R.color.msb_schedule_list_sigin_wd));
                        holder.signIcon.setImageResource(R.drawable.msb_list_icon_wd_new);
                    } else {
                        holder.signText.setVisibility(View.VISIBLE);
                        holder.signIcon.setVisibility(View.VISIBLE);
                        holder.signText.setText(R.string.school_schelule_all);
                        holder.signText.setTextColor(context.getResources().getColor(R.color.msb_schedule_list_sigin_yd));
                        holder.signIcon.setImageResource(R.drawable.msb_list_icon_yd_new);
                    }
                    break;
                case "3":
                    holder.signText.setVisibility(View.GONE);
                    holder.signIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            // For non-teachers, 1 shows the signed text and icon, 2 shows the unsigned pair, and 3
            // hides the badge.
            switch (isSuccess) {
                case "1":
                    holder.signText.setVisibility(View.VISIBLE);
                    holder.signIcon.setVisibility(View.VISIBLE);
                    holder.signText.setText(R.string.school_schelule_yes);
                    holder.signText.setTextColor(context.getResources().getColor(R.color.msb_schedule_list_sigin_yd));
                    holder.signIcon.setImageResource(R.drawable.msb_list_icon_yd_new);
                    break;
                case "2":
                    holder.signText.setVisibility(View.VISIBLE);
                    holder.signIcon.setVisibility(View.VISIBLE);
                    holder.signText.setText(R.string.school_schelule_no);
                    holder.signText.setTextColor(context.getResources().getColor(R.color.msb_schedule_list_sigin_wd));
                    holder.signIcon.setImageResource(R.drawable.msb_list_icon_wd_new);
                    break;
                case "3":
                    holder.signText.setVisibility(View.GONE);
                    holder.signIcon.setVisibility(View.GONE);
                    break;
            }
        }

        //跳转到问卷调查界面
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, ScheduleDescribeH5Activity.class);
                intent.putExtra("describeUrl", schedules.get(position).getQuestionnaireAddress());
                context.startActivity(intent);
            }
        });

        //条目点击事件
        holder.itemView.setTag(position);
        // The tag carries the bound position, which the handler reads back as the index passed to
        // the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int p = (int) v.getTag();
                // Non-teachers never reach the listener, and neither do lessons whose status was 3
                // when the row was bound, since isSuccess is captured at that point.
                if (!UserSession.isTeacher()) {
                    return;
                }
                if ("3".equals(isSuccess)) {
                    return;
                }
                clickListener.onItemClick(v, p);
            }
        });

    }

    /**
     * 设置课表数据
     */
    public void setSchedules(List<FaceScheduleListBean> schedules) {
        // Replaces the list without requesting a redraw, so rows refresh only when the adapter is
        // next notified.
        this.schedules = schedules;
    }

    @Override
    public int getItemCount() {
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ScheduleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * bindItem uses the date, time, teacher, type, address, questionnaire, divider and sign views
     * from this set.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView timeText;
        private TextView teacherText;
        private TextView typeText;
        private TextView addressText;
        private ImageView teacherIcon;
        private ImageView typeIcon;
        private ImageView addressIcon;
        private RelativeLayout questionLayout;
        private RelativeLayout dateLayout;
        private RelativeLayout teacherLayout;
        private LinearLayout scheduleLayout;
        private View divider;
        private ImageView signIcon;
        private TextView signText;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            this.dateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_date);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_schedule_date);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_schedule_date_time);
            this.teacherText = (TextView) itemView.findViewById(R.id.tv_schedule_teacher);
            this.typeText = (TextView) itemView.findViewById(R.id.tv_schedule_type);
            this.addressText = (TextView) itemView.findViewById(R.id.tv_schedule_address);
            this.teacherIcon = (ImageView) itemView.findViewById(R.id.iv_schedule_teacher);
            this.typeIcon = (ImageView) itemView.findViewById(R.id.iv_schedule_type);
            this.addressIcon = (ImageView) itemView.findViewById(R.id.iv_schedule_address);
            this.questionLayout = (RelativeLayout) itemView.findViewById(R.id.rl_schedule_question);
            this.teacherLayout = (RelativeLayout) itemView.findViewById(R.id.rl_schedule_teacher);
            this.scheduleLayout = (LinearLayout) itemView.findViewById(R.id.ll_schedule);
            this.divider = itemView.findViewById(R.id.view_divider);
            this.signIcon = (ImageView) itemView.findViewById(R.id.iv_schedule_sigin);
            this.signText = (TextView) itemView.findViewById(R.id.tv_schedule_sigin);
        }
    }

    public interface ScheduleItemListener {
        void onItemClick(View view, int position);
    }
}
