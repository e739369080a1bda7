/*
 * Shows finished exam records, each with a date header, a title row and a collapsible block of
 * detail rows. onBindViewHolder fills the header and title, restores the open or closed state from
 * the record's state flag, and calls bindDetails. bindDetails rebuilds the block from addDetailRow
 * rows plus a view-details link. Opening or closing a row writes the new state back into the
 * record, so the state survives rebinding. A click on the link goes to the registered
 * OnItemClickListener with the bound position.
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
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.util.StringUtils;

import java.util.List;

public class DoQuesRecordAdapter extends RecyclerView.Adapter<DoQuesRecordAdapter.ResultViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before any bind, so
     * bindDetails and the click handler can use it.
     */
    private Context context;
    private List<NewExamResultBean> results;
    private OnItemClickListener listener;

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accomplish_fragment_adapter_item, parent, false);
        return new ResultViewHolder(view);
    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 提供外部调用的set方法
    public void setOnItemClickListener(OnItemClickListener onEnrollItemClickListener) {
        listener = onEnrollItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ResultViewHolder holder, final int position) {
        int positions = position;
        holder.dateText.setText(results.get(positions).getTime());
        // 第一个要显示，日期与上一个不同的也要显示
        if (positions == 0) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            // Neighbouring records with equal time strings share one header: for times A, A, B the
            // header shows at positions 0 and 2 only.
            if (!TextUtils.equals(results.get(positions - 1).getTime(), results.get(positions).getTime())) {
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }
        }
        holder.paperName.setText(results.get(positions).getTitle());
        holder.centerName.setText(results.get(positions).getSubtitle());
        // The flag lives in the record, not the holder, so a recycled holder shows the last state
        // of its new record.
        if (results.get(positions).isStateFlag()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.newexam_icon_open);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.newexam_icon_add);
        }
        bindDetails(holder, position);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The current visibility decides the toggle. Bind sets visibility from the flag,
                // and the flag is updated here, so the two stay in step.
                if (holder.contentLayout.getVisibility() == View.VISIBLE) {
                    holder.contentLayout.setVisibility(View.GONE);
                    EbookUtils.loadResourceImage(context, holder.statusIcon, R.drawable.newexam_icon_add);
                    results.get(position).setStateFlag(false);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    EbookUtils.loadResourceImage(context, holder.statusIcon, R.drawable.newexam_icon_open);
                    results.get(position).setStateFlag(true);
                }
            }
        });

    }

    /**
     * 绑定详情
     */
    private void bindDetails(ResultViewHolder holder, int position) {
        int positions = position;
        // A recycled holder still carries the previous record's rows, so they are cleared before
        // the new ones are added.
        if (holder.contentLayout.getChildCount() > 0) {
            holder.contentLayout.removeAllViews();
        }
        // Four rows are added in order: counts with code 0, correct rate and duration with code 1,
        // and score with code 3. The codes shape the connecting lines in addDetailRow.
        String totalNum = "共" + results.get(positions).getTotalNum() + "题,已做" + results.get(positions).getToDoNum() + "道,未做" + results.get(positions).getNotToDoNum() + "道";
        addDetailRow(holder, 0, totalNum);
        int correctNum = results.get(positions).getCorrectNum();
        int num = 0;
        // The total arrives as a string. An empty one leaves the divisor at 0, which
        // calculatePercent turns into 0%. A non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        if (!StringUtils.isEmpty(results.get(positions).getTotalNum())) {
            num = Integer.parseInt(results.get(positions).getTotalNum());
        }
        double percent = calculatePercent(num, correctNum);
        String content2 = "客观题答对" + results.get(positions).getCorrectNum() + "题,正确率" + percent + "%";
        addDetailRow(holder, 1, content2);

        String content3;
        // A duration of 0 shows only the text 00:00:00, without the duration label.
        if (results.get(positions).getSpendTime() != 0) {
            content3 = "做题时长：" + TimeUtils.formatHourMinuteSecond(results.get(positions).getSpendTime());
        } else {
            content3 = "00:00:00";
        }
        addDetailRow(holder, 1, content3);
        float score;
        // An empty total score shows as 0.0. A float concatenated into text keeps a decimal part,
        // so 85 appears as 85.0.
        if (StringUtils.isEmpty(results.get(positions).getTotalScore())) {
            score = 0;
        } else {
            score = Float.parseFloat(results.get(positions).getTotalScore());
        }

        String content4 = context.getString(R.string.do_question_score) + score + context.getString(R.string.submit_has_score);
        addDetailRow(holder, 3, content4);

        View lookDetailsView = View.inflate(holder.itemView.getContext(), R.layout.accomplish_look_details_layout, null);
        TextView lookDetailsText = lookDetailsView.findViewById(R.id.accomplish_tv_look_details);
        lookDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(v, positions);
            }
        });
        holder.contentLayout.addView(lookDetailsView);
    }

    /**
     * Returns correctNum as a percentage of num, rounded to two decimals, or 0 when num is not
     * positive. For num 3 and correctNum 2: 66.666… times 100 is 6666.67, which rounds to 6667 and
     * divides back to 66.67.
     */
    private double calculatePercent(int num, int correctNum) {
        double percent = 0;
        if (num > 0) {
            percent = correctNum * 100.0 / num;
        }
        double result = (int) Math.round(percent * 100);
        return result / 100;
    }

    /**
     * Inflates a fresh row, sets its text and appends it to the content block. Code 0 hides the
     * line above and code 3 hides the line below. Any other code, such as the 1 used for middle
     * rows, shows both lines. The line a code does not name keeps its layout default.
     */
    private void addDetailRow(ResultViewHolder holder, int viewCode, String content) {
        View detailsView = View.inflate(holder.itemView.getContext(), R.layout.accomplish_content_root_details_layout, null);
        View upline = detailsView.findViewById(R.id.accomplish_v_up);
        View downline = detailsView.findViewById(R.id.accomplish_v_down);
        switch (viewCode) {
            case 0:
                upline.setVisibility(View.INVISIBLE);
                break;
            case 3:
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
     * Stores the list by reference without notifying, so rows change only after the caller
     * notifies the adapter. Toggling a row writes into these same records.
     */
    public void setResults(List<NewExamResultBean> results) {
        this.results = results;
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout dateLayout;
        private final TextView dateText;
        private final RelativeLayout clickLayout;
        private final ImageView statusIcon;
        private final TextView paperName;
        private final TextView centerName;
        private final LinearLayout contentLayout;

        public ResultViewHolder(View view) {
            super(view);
            dateLayout = view.findViewById(R.id.accomplish_ll_date);
            dateText = view.findViewById(R.id.accomplish_tv_date);
            clickLayout = view.findViewById(R.id.accomplish_rl_click);
            statusIcon = view.findViewById(R.id.accomplish_iv);
            paperName = view.findViewById(R.id.accomplish_tv_paper_name);
            centerName = view.findViewById(R.id.accomplish_tv_center_name);
            contentLayout = view.findViewById(R.id.accomplish_ll_content_root);
        }
    }
}
