/*
 * Shows the user's submitted records in a list. Each row shows the title, apply time and operate
 * status straight from the record. A header block inside the row layout is made visible only on
 * the first row, so it appears once above the list. Only the look text reports its position to the
 * OnRecordClickListener when tapped.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.entity.ContinueStudyRecordBean;

import java.util.List;

public class ContinueStudyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContinueStudyRecordBean.ResultBean> records;
    private Context context;

    private OnRecordClickListener listener;


    public ContinueStudyRecordAdapter(List<ContinueStudyRecordBean.ResultBean> records) {
        this.records = records;
    }


    public interface OnRecordClickListener {
        void onRecordClick(int position);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference and redraws all rows; a null list shows nothing.
     */
    public void setRecords(List<ContinueStudyRecordBean.ResultBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;

        ContinueStudyRecordBean.ResultBean record = records.get(position);

        // Set on every bind, not only at position 0, because a holder recycled from the first row
        // would otherwise keep the header visible further down.
        viewHolder.topLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        viewHolder.courseNameText.setText(record.getTitle());
        viewHolder.submitTimeText.setText(record.getApplyTime());
        // The status string is shown as received, with no mapping to a label.
        viewHolder.reviewStatusText.setText(record.getOperateStatus());

        // Only the look text is clickable, and it passes on the position bound here.
        viewHolder.lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onRecordClick(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_continue_study_record, parent, false);
        return new RecordViewHolder(view);
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        LinearLayout topLayout;
        TextView courseNameText;
        TextView submitTimeText;
        TextView reviewStatusText;
        TextView lookText;

        RecordViewHolder(View view) {
            super(view);
            topLayout = view.findViewById(R.id.column_content_top);
            courseNameText = view.findViewById(R.id.course_name);
            submitTimeText = view.findViewById(R.id.submit_time);
            reviewStatusText = view.findViewById(R.id.review_status);
            lookText = view.findViewById(R.id.look);
        }
    }


}
