/*
 * Shows past-year exam papers as plain rows with name, difficulty, practice count and year, each
 * behind a fixed Chinese label. A tap on any part of a row sends the row's position to the
 * OnItemClickListener, which the host uses to open the paper. The list is handed in through
 * setBeans, and the host must refresh the adapter itself.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.OverYearListBean;

import java.util.List;

public class OverYearPaperAdapter extends RecyclerView.Adapter<OverYearPaperAdapter.OverYearViewHolder> {
    private List<OverYearListBean> beans;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class OverYearViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView difficultyText;
        public TextView timesText;
        public TextView yearText;

        public OverYearViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            difficultyText = itemView.findViewById(R.id.tv_hard);
            timesText = itemView.findViewById(R.id.tv_times);
            yearText = itemView.findViewById(R.id.tv_year);

        }
    }

    @NonNull
    @Override
    public OverYearPaperAdapter.OverYearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public OverYearViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_over_year_paper_item, parent, false);
        return new OverYearViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull OverYearPaperAdapter.OverYearViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Every text is rebuilt on each bind. Fields that are missing on the bean show as "null" after
     * the label, because plain string concatenation is used.
     */
    public void bindItem(@NonNull final OverYearViewHolder holder, final int position) {
        final OverYearListBean bean = beans.get(position);
        holder.nameText.setText(bean.getPaperViewName());
        holder.difficultyText.setText("难度:" + bean.getPaperDifficult());
        holder.timesText.setText("训练次数:" + bean.getPracticeNum());
        holder.yearText.setText("年份:" + bean.getPaperYear());
        // The whole row is clickable. The listener must be set before the first tap, because it is
        // called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The position captured at bind time is passed on, so the host indexes its own
                // copy of the list with it.
                listener.onItemClick(v, position);
            }
        });
    }

    /**
     * Only replaces the reference without calling notifyDataSetChanged, so the RecyclerView shows
     * the new list only after the caller refreshes it.
     */
    public void setBeans(List<OverYearListBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // Until setBeans is called the list is null, and the adapter reports zero rows instead of
        // failing.
        return beans == null ? 0 : beans.size();
    }

}
