/*
 * Lists course subjects for switching and highlights the one whose id matches selectedSubject,
 * ignoring case, using the main color and a visible check icon. Each row caches its two child
 * views in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.obdera.accmobile.daytest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：切换课程科目适配器
 */
public class SubjectSelectAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount
     * treats null as zero rows.
     */
    private List<CourseSubject> subjects = new ArrayList<>();
    private Context context;
    private CourseSubject selectedSubject;
    /**
     * 内部私有类
     */
    private class ViewHolder {
        /** 课程名 */
        private TextView nameText;
        /** 选中标记 */
        private ImageView iconImage;
    }
    /**
     * 创建实例
     */
    public SubjectSelectAdapter(Context context,
                                List<CourseSubject> subjects,
                                CourseSubject selectedSubject) {
        this.context = context;
        this.selectedSubject = selectedSubject;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : (subjects.size());
    }

    @Override
    public Object getItem(int postion) {
        return subjects.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Only fresh rows are inflated and tagged with a holder; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.topic_selected_item, null);
            holder.nameText = (TextView) view
                    .findViewById(R.id.nameTextView);
            holder.iconImage = (ImageView) view
                    .findViewById(R.id.imageView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CourseSubject entity = subjects.get(position);
        // 课程名
        holder.nameText.setText(entity.getEduSubjectName());
        if (selectedSubject != null) {
            // Calls equalsIgnoreCase on the row's subject id, so every listed subject needs a
            // non-null id when a selection is set.
            if (entity.getEduSubjectID().equalsIgnoreCase(selectedSubject
                    .getEduSubjectID())) {
                holder.nameText.setTextColor(context.getResources().getColor(
                        R.color.main_color));
                // 选中标记
                holder.iconImage.setVisibility(View.VISIBLE);
            } else {
                // Both branches set the color and the icon, so a recycled row does not keep an
                // earlier highlight.
                holder.nameText.setTextColor(context.getResources().getColor(
                        R.color.text_black1_color));
                // 选中标记
                holder.iconImage.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }
}
