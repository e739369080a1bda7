/*
 * Shows unfinished exam records with the same item layout and date grouping as
 * DoQuesRecordAdapter, plus an unfinished label that is always visible. Each record has a
 * collapsible block holding a counts row, a duration row and a 继续做题 link. A click on the link
 * calls the AccomplishAdapter.OnDetailClickListener with the bound position. Opening or closing a
 * record writes its state flag back, so the state survives recycling.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.exam.api.TimeUtils;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;

import java.util.List;

public class RecordUnDoneAdapter extends RecyclerView.Adapter<RecordUnDoneAdapter.UnDoneViewHolder> {

    /**
     * Set in onCreateViewHolder, which runs before binding, and used by the click handler to load
     * the status icon.
     */
    private Context context;
    private List<RecordUnDoneBean> records;
    private AccomplishAdapter.OnDetailClickListener listener;

    @Override
    public UnDoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accomplish_fragment_adapter_item, parent, false);
        return new UnDoneViewHolder(view);
    }

    public void setOnItemClickListener(AccomplishAdapter.OnDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final UnDoneViewHolder holder, final int position) {
        int positions = position;
        holder.dateText.setText(records.get(positions).getTime());
        // 第一个要显示，日期与上一个不同的也要显示
        if (positions == 0) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            // For times A, A, B the header shows at positions 0 and 2 only.
            if (!TextUtils.equals(records.get(positions - 1).getTime(), records.get(positions).getTime())) {
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }
        }
        // Set on each bind rather than left to the layout default.
        holder.unCompleteText.setVisibility(View.VISIBLE);
        holder.paperName.setText(records.get(positions).getTitle());
        holder.centerName.setText(records.get(positions).getSubtitle());
        // 试卷状态
        if (records.get(positions).isStateFlag()) {
            // The flag is stored in the record, so a recycled holder takes the open state of its
            // new record.
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.newexam_icon_open);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.newexam_icon_add);
        }
        /***绑定试卷详情*/
        bindDetails(holder, position);
        // 每次考试展开关闭
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Visibility decides the toggle. Bind keeps it equal to the flag, and the flag is
                // updated here, so a later bind restores the same state.
                if (holder.contentLayout.getVisibility() == View.VISIBLE) {
                    holder.contentLayout.setVisibility(View.GONE);
                    EbookUtils.loadResourceImage(context, holder.statusIcon, R.drawable.newexam_icon_add);
                    records.get(position).setStateFlag(false);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    EbookUtils.loadResourceImage(context, holder.statusIcon, R.drawable.newexam_icon_open);
                    records.get(position).setStateFlag(true);
                }
            }
        });
    }

    /**
     * 绑定详情
     */
    private void bindDetails(UnDoneViewHolder holder, final int position) {
        int positions = position;
        // Rows from the record this holder showed before are cleared first; without this they
        // would pile up above the new ones.
        if (holder.contentLayout.getChildCount() > 0) {
            holder.contentLayout.removeAllViews();
        }
        // Counts are joined as the record returns them, then shown as the first row with code 0,
        // which hides its upper line.
        String totalNum = "共" + records.get(positions).getTotalNum() + "题,已做" + records.get(positions).getToDoNum() + "道,未做" + records.get(positions).getNotToDoNum() + "道";
        addDetailRow(holder, 0, totalNum);
        String content3;
        // Duration is a string here. A non-null value goes through Integer.parseInt, which throws
        // NumberFormatException for an empty or non-numeric value. Null shows only 00:00:00,
        // without the label.
        if (records.get(positions).getSpendTime() != null) {
            content3 = "做题时长：" + TimeUtils.formatHourMinuteSecond(Integer.parseInt(records.get(positions).getSpendTime()));
        } else {
            content3 = "00:00:00";
        }
        // Here code 1 hides the lower line and closes the two-row block. In DoQuesRecordAdapter
        // code 1 shows both lines and code 3 closes the block.
        addDetailRow(holder, 1, content3);
        View lookDetailsView = View.inflate(holder.itemView.getContext(), R.layout.accomplish_look_details_layout, null);
        TextView lookDetailsText = lookDetailsView.findViewById(R.id.accomplish_tv_look_details);
        // The shared link layout is relabelled, and its click reports this record's position to
        // the listener.
        lookDetailsText.setText("继续做题");
        lookDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onDetailClick(v, position);
            }
        });
        holder.contentLayout.addView(lookDetailsView);

    }

    /**
     * Code 0 hides the line above the row and code 1 the line below; other codes show both. Each
     * call inflates a fresh row, so the line a code does not name keeps its layout default.
     */
    private void addDetailRow(UnDoneViewHolder holder, int viewCode, String content) {
        View detailsView = View.inflate(holder.itemView.getContext(), R.layout.accomplish_content_root_details_layout, null);
        View upline = detailsView.findViewById(R.id.accomplish_v_up);
        View downline = detailsView.findViewById(R.id.accomplish_v_down);
        switch (viewCode) {
            case 0:
                upline.setVisibility(View.INVISIBLE);
                break;
            case 1:
                downline.setVisibility(View.INVISIBLE);
                break;
            default:
                upline.setVisibility(View.VISIBLE);
                downline.setVisibility(View.VISIBLE);
                break;
        }
        TextView contentText = detailsView.findViewById(R.id.accomplish_tv_content);
        contentText.setText(content);
        holder.contentLayout.addView(detailsView);
    }

    /**
     * Stores the list by reference without notifying, so the screen changes only once the caller
     * notifies the adapter.
     */
    public void setRecords(List<RecordUnDoneBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public class UnDoneViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout dateLayout;
        private final TextView dateText;
        private final RelativeLayout clickLayout;
        private final ImageView statusIcon;
        private final TextView paperName;
        private final TextView centerName;
        private final LinearLayout contentLayout;
        private final TextView unCompleteText;

        public UnDoneViewHolder(View view) {
            super(view);
            dateLayout = view.findViewById(R.id.accomplish_ll_date);
            dateText = view.findViewById(R.id.accomplish_tv_date);
            clickLayout = view.findViewById(R.id.accomplish_rl_click);
            statusIcon = view.findViewById(R.id.accomplish_iv);
            paperName = view.findViewById(R.id.accomplish_tv_paper_name);
            centerName = view.findViewById(R.id.accomplish_tv_center_name);
            contentLayout = view.findViewById(R.id.accomplish_ll_content_root);
            unCompleteText = view.findViewById(R.id.accomplish_tv_un_complete);
        }
    }
}
