/*
 * Lists courses that can be upgraded and lets the user pick a target class for each from a bottom
 * dialog. Tapping a row with upgrade options stores that row's holder and bean as the current
 * target and shows one shared OutsideTouchDialog listing an UpgradeClassAdapter. Picking a class
 * calls applySelection, which writes the choice into the bean, restyles the stored holder and
 * reports the position to the UpgradeSelectListener. Each bean's selectPosition, with -1 meaning
 * none, is the state both adapters read when binding, so a rebound row shows the same choice.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.OutsideTouchDialog;
import com.obdera.accmobile.coursenew.entity.CourseUpgradeBean;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ListUtil;

import java.util.List;

/**
 * 功    能：课程升级
 */
public class CourseUpgradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The dialog's class list; created with the dialog and resized before every show.
     */
    RecyclerView recyclerView;
    private Context context;
    /**
     * Created on the first row tap and reused for every later one.
     */
    private OutsideTouchDialog dialog;
    private UpgradeSelectListener listener;
    private List<CourseUpgradeBean.ResultBean> beans;
    private UpgradeClassAdapter classAdapter;
    /**
     * Row holder and bean the open dialog belongs to; applySelection writes to these, so they are
     * set before the dialog is shown.
     */
    private UpgradeViewHolder selectedHolder;
    private CourseUpgradeBean.ResultBean selectedBean;

    public CourseUpgradeAdapter(List<CourseUpgradeBean.ResultBean> beans) {
        this.beans = beans;
    }

    /**
     * pos is the tapped class index and count the class list size; e.g. with count 4, positions 0
     * to 2 store pos and show that class title on a light red row, while 3 resets selectPosition
     * to -1 and restores the white style.
     */
    private void applySelection(int pos, int count) {
        // Does nothing until showUpgradeDialog has stored a holder and bean.
        if (selectedHolder != null && selectedBean != null) {
            // The listener gets the raw position, including the last one that cleared the
            // selection.
            int selPos = pos;
            // the last entry clears the selection
            if (pos != count - 1) {
                selectedBean.setSelectPosition(pos);
                selectedHolder.upgradeTipView.setVisibility(View.GONE);
                selectedHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_light_red));
                selectedHolder.lineView.setVisibility(View.GONE);
                selectedHolder.selectView.setVisibility(View.VISIBLE);
          selectedHolder.selectView.setText(selectedBean.getCanUpgradeClassesList().get(pos).getSelCourseTitle());
            } else {
                selectedBean.setSelectPosition(-1);
                selectedHolder.upgradeTipView.setVisibility(View.VISIBLE);
                selectedHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                selectedHolder.lineView.setVisibility(View.VISIBLE);
                selectedHolder.selectView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onPositionSelected(selPos);
            }
        }
    }

    /**
     * Builds the dialog once: the first call creates the list, cancel button and
     * UpgradeClassAdapter with its pick listener, and later calls only hand the new bean to that
     * adapter.
     */
    private void showUpgradeDialog(final UpgradeViewHolder holder, final CourseUpgradeBean.ResultBean bean) {
        if (dialog == null) {
            dialog = new OutsideTouchDialog(context, R.layout.dialog_course_upgrade, "bottom");
            recyclerView = (RecyclerView) dialog.findViewById(R.id.mRecyclerView);
            recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
            ImageView cancelView = (ImageView) dialog.findViewById(R.id.btn_dialog_cancel);
            // Enlarges the small cancel icon's touch area by 150 on every side.
            AppStatus.expandTouchArea(cancelView, 150, 150, 150, 150);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            classAdapter = new UpgradeClassAdapter(context, bean);
            classAdapter.setSelectListener(new UpgradeClassAdapter.ClassSelectListener() {
                @Override
                public void onPositionSelected(int position) {
                    // Passing the adapter's current count lets applySelection recognise the last
                    // entry; the dialog closes after every pick.
                    applySelection(position, classAdapter.getItemCount());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            recyclerView.setAdapter(classAdapter);
        } else {
            classAdapter.setBean(bean);
        }

        // The list is 50dp per class up to 7 classes and capped at 350dp beyond that; e.g. 3
        // classes give 150dp, while 10 classes get 350dp and scroll.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (bean.getCanUpgradeClassesList().size() > 7) {
            params.height = PhoneUtil.dpToPx(context, 350);
        } else {
            params.height = PhoneUtil.dpToPx(context, bean.getCanUpgradeClassesList().size() * 50);
        }
        recyclerView.setLayoutParams(params);
        // Stored on every show so the next pick applies to the row that opened this dialog.
        selectedHolder = holder;
        selectedBean = bean;
        dialog.show();
    }

    public void setListener(UpgradeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws all rows.
     */
    public void setBeans(List<CourseUpgradeBean.ResultBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (beans != null) {
            return beans.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding, applySelection and the dialog all use this Context, so it is set before any of
        // them runs.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_upgrade, parent, false);
        return new UpgradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder totalHolder, int position) {
        final UpgradeViewHolder holder = (UpgradeViewHolder) totalHolder;
        final CourseUpgradeBean.ResultBean bean = beans.get(position);

        holder.nameView.setText(bean.getSelEduSubjectName() + "-" + bean.getSelCourseTitle());
        holder.upgradeTipView.setTextColor(context.getResources().getColor(R.color.text_222222));
        // -1 means no class chosen: white background, tip and divider shown, selection label
        // hidden; any other value shows the chosen class title on a light red background.
        if (bean.getSelectPosition() == -1) {
            holder.upgradeTipView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.lineView.setVisibility(View.VISIBLE);
            holder.selectView.setVisibility(View.GONE);
        } else {
            holder.upgradeTipView.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_light_red));
            holder.lineView.setVisibility(View.GONE);
            // The title lookup is skipped for an empty class list; a non-empty list must contain
            // index selectPosition.
            if (!ListUtil.isEmpty(bean.getCanUpgradeClassesList())) {
                holder.selectView.setText(bean.getCanUpgradeClassesList().get(bean.getSelectPosition()).getSelCourseTitle());
            }
            holder.selectView.setVisibility(View.VISIBLE);
        }
        // Without upgrade options the row shows the top-class text, hides the arrow and clears the
        // click listener, so a recycled row cannot open the dialog.
        if (ListUtil.isEmpty(bean.getCanUpgradeClassesList())) {
            holder.upgradeTipView.setText(R.string.is_top_class);
            holder.upgradeTipView.setTextColor(context.getResources().getColor(R.color.cccccc));
            holder.arrowView.setVisibility(View.GONE);
            holder.rootLayout.setOnClickListener(null);
        } else {
            holder.upgradeTipView.setText(R.string.go_upgrade);
            holder.upgradeTipView.setTextColor(context.getResources().getColor(R.color.text_999999));
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    showUpgradeDialog(holder, bean);
                }
            });
        }
    }

    /**
     * Receives the class position picked in the dialog; the last position means the selection was
     * cleared.
     */
    public interface UpgradeSelectListener {
        void onPositionSelected(int position);
    }

    public static class UpgradeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView selectView;
        TextView upgradeTipView;
        LinearLayout rootLayout;
        ImageView arrowView;
        View lineView;

        UpgradeViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.root);
            nameView = (TextView) view.findViewById(R.id.course_name);
            selectView = (TextView) view.findViewById(R.id.select_course);
            upgradeTipView = (TextView) view.findViewById(R.id.upgrade_tip);
            arrowView = (ImageView) view.findViewById(R.id.right_arrow);
            lineView = view.findViewById(R.id.line);
        }
    }
}
