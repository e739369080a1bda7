/*
 * Feeds a RecyclerView with a teacher's class list, one row per entry showing the class name and a
 * rotating icon. RecyclerView calls onCreateViewHolder and onBindViewHolder, which delegate to
 * createHolder and bindItem, and getItemCount sizes the list from the current classes reference. A
 * listener given to setClickListener receives taps and long presses with the row position. It has
 * to be set before rows bind, because bindItem attaches handlers only when a listener is present.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学管理 课程列表适配器
 */

public class ClassListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts as an empty list so counting and binding work before any data arrives; setClasses may
     * replace it with null, which getItemCount treats as zero rows.
     */
    private List<TeacherClassList.ClassListEntity> classes = new ArrayList<>();
    private ClassItemListener clickListener;

    public ClassListAdapter(Context context) {
        this.context = context;
    }

    public ClassViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_class_item, parent, false);
        return new ClassViewHolder(view);
    }

    /**
     * 设置点击事件
     */
    public void setClickListener(ClassItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindItem(final ClassViewHolder holder, int position) {
        holder.name.setText(classes.get(position).getClassName());
        // Cycles three icons by position: rows 0, 3 and 6 get the first, row 4 (4 % 3 = 1) gets
        // the second and row 5 gets the third.
        switch (position % 3) {
            case 0:
                holder.icon.setBackgroundResource(R.drawable.msb_bjkm_image_cwgl);
                break;
            case 1:
                holder.icon.setBackgroundResource(R.drawable.msb_bjkm_image_jjf);
                break;
            case 2:
                holder.icon.setBackgroundResource(R.drawable.msb_bjkm_image_zjkjsw);
                break;
        }

        /*设置事件*/
        if (clickListener != null) {
            // Handlers are attached only when a listener exists, so rows bound before
            // setClickListener stay without handlers until they are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Reads the layout position at tap time rather than the position passed to
                    // bindItem, so the reported index follows the row's current place in the
                    // laid-out list.
                    int p = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.itemView, p);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = holder.getLayoutPosition();
                    clickListener.onItemLongClick(holder.itemView, p);
                    // Returning false leaves the long press unconsumed, so the view does not treat
                    // it as handled.
                    return false;
                }
            });
        }
    }

    /**
     * 设置数据
     */
    public void setClasses(List<TeacherClassList.ClassListEntity> classes) {
        // Swaps the list reference without asking for a redraw, so the rows change only after the
        // adapter is next notified.
        this.classes = classes;
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClassViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView name;

        public ClassViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_class_ic);
            name = (TextView) itemView.findViewById(R.id.tv_class_name);
        }
    }

    public interface ClassItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
