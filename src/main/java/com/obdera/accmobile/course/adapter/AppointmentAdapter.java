/*
 * Binds appointment call-back records to list rows for BaseRecyclerAdapter, reading each record
 * from the inherited dataList. Each row shows the reserved date and time, a call-type label, and a
 * remark line whose prefix and body use two grays. It also shows a status block whose label, color
 * and text come from the record's callStatus string. Status values not handled here, and status 2
 * without a reply, hide that block.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.AppointmentEntity;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class AppointmentAdapter extends BaseRecyclerAdapter<AppointmentEntity.ReCallListBean, AppointmentAdapter.AppointmentViewHolder> {

    public AppointmentAdapter(Context context, List<AppointmentEntity.ReCallListBean> data) {
        super(context, data);
    }

    /**
     * Only 1 and 2 map to labels; any other value returns null, which TextView shows as empty
     * text.
     */
    private String getCallTypeText(int callType) {
        switch (callType) {
            case 1:
                return "专业问题";
            case 2:
                return "客服问题";
            default:
                return null;

        }
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.course_item_appointment_record, parent, false);
    }

    @Override
    public AppointmentViewHolder createViewHolder(View contentView, int viewType) {
        return new AppointmentViewHolder(contentView);
    }

    @Override
    protected void bindViewHolder(final AppointmentViewHolder viewHolder, final int position) {
        AppointmentEntity.ReCallListBean appointmentBean = dataList.get(position);

        // Two spaces separate the date from the time string inside the single time view.
        String reservedDate = appointmentBean.getReservedDate() + "  ";
        String reservedTimeStr = appointmentBean.getReservedTimeStr();
        viewHolder.timeText.setText(reservedDate + reservedTimeStr);
        viewHolder.typeText.setText(getCallTypeText(appointmentBean.getCallType()));

        //预约说明
        String content = "预约说明:  " + appointmentBean.getReserveRemark();
        SpannableString spannableString = new SpannableString(content);
        // Index 7 is where the remark starts, because the four-character label, its colon and two
        // spaces make 7 characters. For a remark "abc" the content is 10 long, so range 0–7 is
        // light gray and 7–10 darker. A null remark is concatenated as the text "null".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 7, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.infoText.setText(spannableString);

        //状态
        String callStatus = appointmentBean.getCallStatus();
        // Reset on every bind because holders are recycled; a row hidden for an earlier record
        // would otherwise stay hidden.
        viewHolder.container.setVisibility(View.VISIBLE);
        // Status "0" and "1" always show the block and fall back to a fixed message when the reply
        // is empty. Each shown state sets its own label color, so a recycled row never keeps the
        // other state's color.
        if ("0".equals(callStatus)) {
            viewHolder.stateLabel.setText("回访失败：");
            viewHolder.stateLabel.setTextColor(Color.parseColor("#f93b3b"));
            //回复信息为空时显示默认提示
            if (StringUtil2.isNotEmpty(appointmentBean.getReplyContent())) {
                viewHolder.stateText.setText(appointmentBean.getReplyContent());
            } else {
                viewHolder.stateText.setText("电话未接通，老师会换个时间再与您沟通，您方便时也可以预约班主任回访。");
            }
        } else if ("1".equals(callStatus)) {
            viewHolder.stateLabel.setText("回访成功：");
            viewHolder.stateLabel.setTextColor(Color.parseColor("#249ff6"));
            //回复信息为空时显示默认提示
            if (StringUtil2.isNotEmpty(appointmentBean.getReplyContent())) {
                viewHolder.stateText.setText(appointmentBean.getReplyContent());
            } else {
                viewHolder.stateText.setText("有什么需要，请继续预约，我们将竭诚为您服务");
            }
        } else if ("2".equals(callStatus)) {
            if (StringUtil2.isNotEmpty(appointmentBean.getReplyContent())) {
                viewHolder.stateLabel.setText("预约成功：");
                viewHolder.stateLabel.setTextColor(Color.parseColor("#249ff6"));
                viewHolder.stateText.setText(appointmentBean.getReplyContent());
            } else {
                viewHolder.container.setVisibility(View.GONE);
            }
        } else {
            viewHolder.container.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the six views, looked up once per inflated row.
     */
    static class AppointmentViewHolder extends BaseViewHolder {

        private RelativeLayout container;
        private TextView timeText;
        private TextView typeText;
        private TextView stateLabel;
        private TextView stateText;
        private TextView infoText;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_content);
            typeText = (TextView) itemView.findViewById(R.id.tv_type_content);
            stateLabel = (TextView) itemView.findViewById(R.id.tv_state);
            stateText = (TextView) itemView.findViewById(R.id.tv_state_content);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
