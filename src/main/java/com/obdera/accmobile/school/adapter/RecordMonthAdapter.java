/*
 * Shows one year's months as selectable chips and highlights the month matching the year and month
 * held in SchoolRecordAdapter.selectedDate. The owner supplies data with setMonths and the tap
 * callback with setOnMonthClickListener. A tap only reports the month and its position; this
 * adapter never changes the selection itself. Context is taken from the parent in
 * onCreateViewHolder, which RecyclerView runs before any bind, and is later used for colours and
 * sizes in onBindViewHolder.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class RecordMonthAdapter extends RecyclerView.Adapter<RecordMonthAdapter.RecordMonthViewHolder> {
    private List<RecordDateEntity.DateEntity.MonthEntity> months;
    private Context context;


    private MonthClickListener listener;


    @Override
    public RecordMonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.school_record_month_item, parent, false);
        RecordMonthViewHolder holder = new RecordMonthViewHolder(view);
        return holder;
    }

    public void setOnMonthClickListener(MonthClickListener listener) {
            this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecordMonthViewHolder holder, final int position) {
        final RecordDateEntity.DateEntity.MonthEntity month = months.get(position);

        holder.monthText.setText(month.getMonthTime() + "月");

        // Both year and month must match, so the same month in another year stays unhighlighted;
        // the highlight changes only when the adapter is rebound after selectedDate changes.
        if (month.getYearTime().equals(SchoolRecordAdapter.selectedDate.getYear()) && month.getMonthTime().equals(SchoolRecordAdapter.selectedDate.getMonth())) {
            holder.monthLayout.setBackgroundResource(R.drawable.school_filter_selected_bg);
            holder.monthText.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            holder.monthLayout.setBackgroundResource(R.drawable.school_filter_normal_bg);
            holder.monthText.setTextColor(context.getResources().getColor(R.color.text_black2_color));

        }

        holder.monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener != null) {
                    // The position passed on is the one captured when this holder was bound.
                    listener.onMonthClick(month, position);
                }
            }
        });

        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_4dp);
        // Width is a quarter of the screen less four paddings. For example, a 1080 px screen with
        // a 12 px padding gives 270 − 48 = 222 px, which leaves room for the half-padding left
        // margin and full-padding right margin set next.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 4 - padding * 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding / 2, 0, padding, AppStatus.dp2px(10));
        holder.itemView.setLayoutParams(params);


    }




    @Override
    public int getItemCount() {
        return months == null ? 0 : months.size();
    }

    /**
     * Only stores the list and notifies no observers, so it must be set before the adapter is
     * attached or be followed by a refresh.
     */
    public void setMonths(List<RecordDateEntity.DateEntity.MonthEntity> months) {
        this.months = months;
    }

    class RecordMonthViewHolder extends RecyclerView.ViewHolder {

        TextView monthText;
        RelativeLayout monthLayout;

        public RecordMonthViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.tv_month_name);
            monthLayout = (RelativeLayout) itemView.findViewById(R.id.rl_month_root_layout);
        }
    }


    public interface MonthClickListener {
        void onMonthClick(RecordDateEntity.DateEntity.MonthEntity monthEntity, int positions);
    }
}
