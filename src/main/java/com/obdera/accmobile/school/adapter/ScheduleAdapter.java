/*
 * Binds a list of day groups to an expandable list: each group row shows the day's date with its
 * weekday, and each child row shows one class entry's time range, teacher, type and class name,
 * and room. The caller hands over the data with setSchedules and may switch setResultMode. Both
 * only store values, so they take effect the next time the list asks for views. Group and child
 * rows are reused through a BaseViewHolder kept in the row's tag. Tapping a child's questionnaire
 * row opens ScheduleDescribeH5Activity with that entry's questionnaire address.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.ScheduleList;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.accmobile.school.ui.ScheduleDescribeH5Activity;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.framework.log.Logger;
import com.obdera.framework.adapter.BaseViewHolder;
import com.obdera.framework.util.StringUtils;

import java.util.List;

public class ScheduleAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate both row layouts, resolve text colors and start the questionnaire activity,
     * so it must be an object that can start activities.
     */
    private Context context;
    /**
     * Holds the caller's list reference as given. Each group's getStudentScheduleList supplies
     * that group's children.
     */
    private List<ScheduleList> schedules;
    // 结果模式下隐藏问卷入口
    private boolean resultMode = false;
    private String logTag = "SchoolScheduleAdapter";

    public ScheduleAdapter(Context context) {
        this.context = context;
    }

    public void setSchedules(List<ScheduleList> schedules) {
        this.schedules = schedules;
    }

    public void setResultMode(boolean resultMode) {
        this.resultMode = resultMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null only when no list has been set. Otherwise the positions go straight to
        // List.get, so out-of-range positions throw.
        return schedules == null ? null : schedules.get(groupPosition).getStudentScheduleList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position doubles as its id, and getGroupId likewise returns the group
        // position.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ScheduleChildViewHolder holder = null;
        // A recycled row is reused only if its tag is a BaseViewHolder. Otherwise a freshly
        // inflated holder replaces it, and the holder's root view is what gets returned.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof BaseViewHolder) {
            holder = (ScheduleChildViewHolder) convertView.getTag();
        } else {
            holder = new ScheduleChildViewHolder();
            convertView = holder.getRootView();
            convertView.setTag(holder);
        }
        final MonthSchedule.StudentScheduleListEntity entity = schedules.get(groupPosition).getStudentScheduleList().get(childPosition);
        if (entity != null) {
            // Any exception while binding is only logged, so the row keeps whatever was set before
            // the failure, including values left from a recycled entry.
            try {
                holder.timeView.setText(entity.getBeginTime() + "-" + entity.getEndTime());
                holder.teacherView.setText(entity.getTeacherName());
                // With type name "Live" and class name "Math", the label reads "[Live]Math". With
                // an empty type name, it reads just "Math".
                if(!StringUtils.isEmpty(entity.getTypeName())) {
                    holder.typeView.setText("["+entity.getTypeName()+"]"+entity.getClassName());
                }else {
                    holder.typeView.setText(entity.getClassName());
                }

                // Schedule type "2" always hides the questionnaire row and divider. Every other
                // type shows them only when a questionnaire address is present. Both branches set
                // visibility explicitly because a recycled row may carry the opposite state.
                if (entity.getScheduleTypeID() != null && entity.getScheduleTypeID().equals("2")) {
                    holder.questionLayout.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);
                    // 面授班
                    holder.typeIcon.setImageResource(R.drawable.msb_list_icon_ms);
                    holder.addressView.setText(entity.getScheduleRoom());
                } else {
                    if(StringUtils.isEmpty(entity.getQuestionnaireAddress())) { // 无问卷调查 问卷调查地址为空时控件隐藏
                        holder.questionLayout.setVisibility(View.GONE);
                        holder.dividerView.setVisibility(View.GONE);
                    }else {
                        holder.questionLayout.setVisibility(View.VISIBLE);
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                    // 电子课堂
                    holder.typeIcon.setImageResource(R.drawable.msb_list_icon_dz);
                    String address = entity.getScheduleRoom();
                    holder.addressView.setText(address);
                }
                // The listener is replaced on every bind and captures the final entity, so a
                // recycled row opens the address of the entry it now shows.
                holder.questionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        Intent intent = new Intent(context, ScheduleDescribeH5Activity.class);
                        intent.putExtra("describeUrl", entity.getQuestionnaireAddress());
                        context.startActivity(intent);
                    }
                });

                // Date sign "1" paints all four texts in the main color. The else branch restores
                // the normal colors, which is needed because a recycled highlighted row would
                // otherwise keep them.
                if(entity.getDateSign() != null && entity.getDateSign().equals("1")){
                   holder.timeView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                   holder.teacherView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                   holder.addressView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                   holder.typeView.setTextColor(context.getResources().getColor(R.color.acc_main_color));
                }else {
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.text_black1_color));
                    holder.teacherView.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                    holder.addressView.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                    holder.typeView.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                }

                // In result mode, the questionnaire row is hidden here after the earlier
                // visibility choice, so this wins over the address check. The divider keeps
                // whatever state was set above.
                if (resultMode) {
                    holder.questionLayout.setVisibility(View.GONE);
                    int successState;
                    // Switching on a String throws NullPointerException when getIsSuccess is null.
                    // The surrounding catch then logs it.
                    switch (entity.getIsSuccess()) {
                        case "1":
                            successState = 0;
                            break;
                        case "2":
                            successState = 1;
                            break;
                        case "3":
                            successState = 2;
                            break;
                        default:
                            successState = -1;
                            break;
                    }
                    if (successState == 0) {
                        holder.questionLayout.setVisibility(View.GONE);
                    }
                } else {
                    switch (entity.getIsSuccess()) {
                        case "1":
                            break;
                        case "2":
                            break;
                        case "3":
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, "数据显示错误");
            }
        }
        return holder.getRootView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when no list is set, when the list is empty, or when this group's entry list
        // is null or empty. Otherwise it returns that entry list's size.
        return schedules == null || schedules.isEmpty() || schedules.get(groupPosition).getStudentScheduleList() == null || schedules.get(groupPosition).getStudentScheduleList().isEmpty() ? 0 : schedules.get(groupPosition).getStudentScheduleList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schedules == null ? null : schedules.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return schedules.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ScheduleGroupViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof BaseViewHolder) {
            holder = (ScheduleGroupViewHolder) convertView.getTag();
        } else {
            holder = new ScheduleGroupViewHolder();
            convertView = holder.getRootView();
            convertView.setTag(holder);
        }
        // The date is formatted with its weekday by DateUtils2. A formatting failure is logged and
        // leaves the previous text on a recycled row.
        ScheduleList schedule = schedules.get(groupPosition);
        if (schedule != null) {
            try {
                holder.dateView.setText(DateUtils2.formatDateWithWeek(schedule.getDate()));
            } catch (Exception e) {
                Logger.error(logTag, "数据显示错误");
            }
        }
        return holder.getRootView();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Java runs these field initializers after the super constructor, so rootView already holds
     * the inflated child layout when each findViewById runs.
     */
    private class ScheduleChildViewHolder extends BaseViewHolder {

        TextView timeView = (TextView) rootView.findViewById(R.id.tv_schedule_date_time);//上课时间
        TextView teacherView = (TextView) rootView.findViewById(R.id.tv_schedule_teacher);//老师
        TextView typeView = (TextView) rootView.findViewById(R.id.tv_schedule_type);//课程类型
        TextView addressView = (TextView) rootView.findViewById(R.id.tv_schedule_address);//地址或教室
        ImageView teacherIcon = (ImageView) rootView.findViewById(R.id.iv_schedule_teacher);
        ImageView typeIcon = (ImageView) rootView.findViewById(R.id.iv_schedule_type);
        ImageView addressIcon = (ImageView) rootView.findViewById(R.id.iv_schedule_address);
        RelativeLayout questionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_schedule_question);
        RelativeLayout teacherLayout = (RelativeLayout) rootView.findViewById(R.id.rl_schedule_teacher);
        LinearLayout scheduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_schedule);
        View dividerView = rootView.findViewById(R.id.view_divider);//分隔线

        public ScheduleChildViewHolder() {
            // Inflated with no parent. The expandable list supplies layout params when it attaches
            // the row.
            super(View.inflate(ScheduleAdapter.this.context, R.layout.school_schedule_new_child_itme, null));
        }
    }

    /**
     * Works the same way as the child holder, but over the group layout with only the date text.
     */
    public class ScheduleGroupViewHolder extends BaseViewHolder {

        public TextView dateView = (TextView) rootView.findViewById(R.id.tv_schedule_date);

        public ScheduleGroupViewHolder() {
            super(View.inflate(ScheduleAdapter.this.context, R.layout.school_schedule_group_item, null));
        }
    }

}
