/*
 * Shows a mixed list of section titles (view type 10) and subject rows, and lets the user select
 * subjects that can still be opened. setData takes the caller's per-position selection flags by
 * reference. As a result, every toggle made here through a row click is visible to the caller
 * without a callback. Selecting consumes a shared quota and deselecting returns it, unless the
 * subject's canOpenNum is 0. Subjects that are already opened show an "added" label instead. They
 * may also show a tips icon that forwards its click to clickListener.
 */
package com.obdera.accmobile.coursejoint.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseJointSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseJointSubjectBean.Course> items = new ArrayList<>();
    /**
     * Keyed by adapter position. It must hold a value for every position whose subject state is
     * "0", because a missing key returns null, which cannot be unboxed into the boolean checks
     * below.
     */
    private SparseArray<Boolean> selectedStates = new SparseArray<>();
    /**
     * Selections still allowed. A click lowers it on select and raises it on deselect, only for
     * subjects whose canOpenNum is not 0.
     */
    private int openQuota;
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * If the two sizes differ, the whole update is dropped and the previous rows stay; for
     * example, 5 courses with 4 flags changes nothing. Only the counts are compared, not which
     * positions the flags are keyed by.
     */
    public void setData(List<CourseJointSubjectBean.Course> list, SparseArray<Boolean> list_states, int open) {
        if (list.size() != list_states.size()) {
            return;
        }
        items.clear();
        items.addAll(list);
        // Kept by reference, so the caller reads the user's toggles straight from its own
        // SparseArray.
        this.selectedStates = list_states;
        this.openQuota = open;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return ListUtil.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's recycleType decides the row kind: 10 is a section title, and any other value
        // is a subject row.
        return items.get(position).getRecycleType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CourseJointSubjectBean.Course course = items.get(position);
        if (course == null) {
            return;
        }
        if (holder.getItemViewType() != 10) { // 科目

            final SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
            // A divider appears only when the row above is also a subject. For [title, A, B], A
            // has no divider and B has one.
            if (position > 0 && items.get(position - 1).getRecycleType() != 10){
                subjectHolder.divider.setVisibility(View.VISIBLE);
            } else {
                subjectHolder.divider.setVisibility(View.GONE);
            }
            subjectHolder.nameText.setText(course.getSubname());

            // 科目开通状态 0为可开通, 其他为已开通
            if (!"0".equals(course.getState())) {
                // A state other than "0" means already opened: the select icon is hidden and the
                // row's click listener is removed, so the row cannot be selected.
                subjectHolder.addedText.setVisibility(View.VISIBLE);
                subjectHolder.selectIcon.setVisibility(View.GONE);
                subjectHolder.itemView.setOnClickListener(null);

                // The tips icon is shown and wired only when historyStatus is 1. The View passed
                // to clickListener is the icon, not the row.
                if (1 == course.getHistoryStatus()) {
                    subjectHolder.tipsIcon.setVisibility(View.VISIBLE);
                    subjectHolder.tipsIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                        }
                    });
                }
            } else { // 可开通

                subjectHolder.addedText.setVisibility(View.GONE);
                subjectHolder.tipsIcon.setVisibility(View.GONE);
                subjectHolder.selectIcon.setVisibility(View.VISIBLE);
                // The icon shows the stored flag for this position, which survives rebinding and
                // scrolling.
                if (selectedStates.get(position)) {
                    subjectHolder.selectIcon.setImageResource(R.drawable.list_dx_xz);
                } else {
                    subjectHolder.selectIcon.setImageResource(R.drawable.list_dx_wxz);
                }

                subjectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // Checked again at click time rather than relying only on the checks made
                        // while binding.
                        if (course == null || selectedStates == null) {
                            return;
                        }
                        if (!"0".equals(course.getState())) { // 不能开通了
                            return;
                        }
                        ImageView imageView = subjectHolder.selectIcon;
                        if (imageView == null) {
                            return;
                        }
                        // Example: quota 1 and canOpenNum 2. Selecting A drops the quota to 0.
                        // Selecting B then shows the max-error toast and returns, so B stays
                        // unselected. Deselecting A brings the quota back to 1. With canOpenNum 0
                        // the quota is neither checked nor changed.
                        boolean state = selectedStates.get(position);
                        if (course.getCanOpenNum() != 0) { // 0 不限制开通数量
                            if (!state) { // 未选 ->选中
                                if (openQuota > 0) {
                                    openQuota--;
                                } else {
                                    ToastUtil.showShort(ModelApplication.getAppContext(), R.string.course_joint_subject_max_error);
                                    return;
                                }

                            } else { // 已选->未选
                                openQuota++;
                            }
                        }
                        // The flag is written back into the shared SparseArray and the icon is
                        // updated directly, without notifying the adapter.
                        selectedStates.put(position, !state);
                        imageView.setImageResource(selectedStates.get(position) ? R.drawable.list_dx_xz : R.drawable.list_dx_wxz);
                    }
                });
            }
        } else { //小标题
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleText.setText(course.getRecycleTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder;
        // Any type other than 10 gets the subject layout, which matches the SubjectViewHolder cast
        // in onBindViewHolder.
        if (i != 10) {
            View itemRoot = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.course_joint_subject_adapter, viewGroup, false);
            viewHolder = new SubjectViewHolder(itemRoot);
        } else {
            View itemRoot = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.course_joint_subject_title_adapter, viewGroup, false);
            viewHolder = new TitleViewHolder(itemRoot);
        }
        return viewHolder;
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addedText;
        ImageView selectIcon;
        ImageView tipsIcon;
        View divider;
        SubjectViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_course_joint_subject_name);
            addedText = itemView.findViewById(R.id.tv_course_joint_subject_added);
            selectIcon = itemView.findViewById(R.id.iv_course_joint_subject_select);
            tipsIcon = itemView.findViewById(R.id.iv_coures_joint_tips);
            divider = itemView.findViewById(R.id.course_joint_line);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_course_joint_subject_title);
        }
    }


}
