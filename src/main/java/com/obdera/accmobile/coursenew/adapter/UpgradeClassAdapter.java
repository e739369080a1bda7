/*
 * Shows the upgrade classes of one ResultBean in the upgrade dialog, each with name, price and a
 * checkbox marking the bean's selectPosition. A row tap reports its position to the
 * ClassSelectListener and then redraws every row, so the checkbox reflects whatever the listener
 * wrote into the bean. setBean swaps in another bean's classes when the dialog is reused.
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
import com.obdera.accmobile.coursenew.entity.CourseUpgradeBean;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class UpgradeClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the current bean; null shows no rows.
     */
    private List<CourseUpgradeBean.ResultBean.CanUpgradeClassesListBean> classes;
    private ClassSelectListener listener;
    private CourseUpgradeBean.ResultBean bean;
    private Context context;

    public UpgradeClassAdapter(Context context, CourseUpgradeBean.ResultBean bean) {
        this.context = context;
        this.bean = bean;
        // The bean must be non-null; its class list is cached in classes.
        classes = bean.getCanUpgradeClassesList();
    }

    public void setSelectListener(ClassSelectListener listener) {
        this.listener = listener;
    }

    public void setBean(CourseUpgradeBean.ResultBean bean) {
        this.bean = bean;
        classes = bean.getCanUpgradeClassesList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (classes != null) {
            return classes.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_upgrade_dialog, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ClassViewHolder classHolder = (ClassViewHolder) holder;
        CourseUpgradeBean.ResultBean.CanUpgradeClassesListBean classBean = classes.get(position);
        classHolder.nameView.setText(classBean.getSelCourseTitle());
        String priceStr = classBean.getPrice();
        // When StringUtil2 reports the price empty the label is cleared, so a recycled row does
        // not keep an old price.
        if (!StringUtil2.isEmpty(priceStr)) {
            classHolder.priceView.setText(classBean.getPrice() + "");
        } else {
            classHolder.priceView.setText("");
        }
        // Matches against the bean's selectPosition; -1 matches no row, so nothing is checked.
        if (bean.getSelectPosition() == position) {
            classHolder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.checkboxc_selected));
        } else {
            classHolder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.checkboxc_default));
        }

        // position is captured at bind time; the full redraw after each tap rebinds every row with
        // current positions.
        classHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
                // The redraw runs after the listener so the checkboxes show the selection it just
                // stored.
                notifyDataSetChanged();
            }
        });

    }

    public interface ClassSelectListener {
        void onPositionSelected(int position);
    }

    public static class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        LinearLayout rootLayout;
        ImageView checkBox;

        ClassViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.root);
            checkBox = (ImageView) view.findViewById(R.id.checkbox);
            nameView = (TextView) view.findViewById(R.id.name);
            priceView = (TextView) view.findViewById(R.id.price);
        }
    }
}
