/*
 * Renders report reasons as checkboxes and tracks which ones are checked. Checked state lives in
 * checkedReasons rather than in the views, so recycled rows are restored from that set on bind.
 * Each user toggle updates the set first; then, if a listener is set, it calls onItemAdded or
 * onItemRemoved with that reason.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnofen.questionlibray.faqcontent.callback.ItemEventListener;
import com.telnofen.questionlibray.faqcontent.model.ReportReason;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 举报原因列表：每个原因一个勾选框，勾上或取消时通知监听者。
 */
public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonHolder> {

    private List<ReportReason> reasons = new ArrayList<>();
    /**
     * HashSet membership relies on ReportReason equality, so equal reasons share one checked
     * state; replacing the reasons with setReasons does not clear this set.
     */
    private final Set<ReportReason> checkedReasons = new HashSet<>();
    private ItemEventListener listener;

    public void setReasons(List<ReportReason> reasons) {
        this.reasons = reasons;
    }

    public void setOnReasonCheckListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are bare CheckBox views created in code, with no layout inflated.
        return new ReasonHolder(new CheckBox(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        final ReportReason reason = reasons.get(position);
        // Detaching the old listener first stops the setChecked below from firing a recycled row's
        // previous callback, which would add or remove the wrong reason.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(reason.getReasonContent());
        holder.checkBox.setChecked(checkedReasons.contains(reason));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The set is updated even with no listener, so checks survive scrolling either
                    // way.
                    checkedReasons.add(reason);
                } else {
                    checkedReasons.remove(reason);
                }
                if (listener == null) {
                    return;
                }
                if (isChecked) {
                    listener.onItemAdded(reason);
                } else {
                    listener.onItemRemoved(reason);
                }
            }
        });
    }

    static class ReasonHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ReasonHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
