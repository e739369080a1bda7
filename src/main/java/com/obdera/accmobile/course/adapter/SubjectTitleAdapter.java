/*
 * Lists course subjects as title rows and shows the one at selectedIndex in the main colour.
 * Subject names are converted from full-width to half-width characters before display. With a null
 * subject list the adapter still reports one row, which is drawn as a single switch image instead
 * of a title.
 */
package com.obdera.accmobile.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.framework.util.AppStatus;

import java.util.List;

/**
 * 科目标题数据适配器
 */

public class SubjectTitleAdapter extends BaseAdapter {
    private List<CourseSubject> courseSubjects;
    private Context context;
    private int selectedIndex;

    public SubjectTitleAdapter(List<CourseSubject> courseSubjects,
                               Context context, int index) {
        super();
        this.courseSubjects = courseSubjects;
        this.context = context;
        this.selectedIndex = index;
    }

    // 全角字符转半角
    private String toHalfWidth(String src) {
        // Maps the ideographic space U+3000 to an ASCII space and shifts U+FF01 to U+FF5E down by
        // 65248 to U+0021 to U+007E, so full-width '１' (65297) becomes '1' (49); other characters
        // pass through unchanged.
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '　') {
                c[i] = ' ';
            } else if (c[i] > '＀' && c[i] < '｟') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Takes effect the next time rows are drawn; the adapter does not refresh itself.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        // A null list yields one row, which getView draws as the image row.
        return courseSubjects == null ? 1 : courseSubjects.size();
    }

    @Override
    public Object getItem(int position) {
        return courseSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused.
        View view = View.inflate(context, R.layout.indicator_title_dialog_item, null);
        if (courseSubjects != null && position < courseSubjects.size()) {
            // 科目列表
            TextView txtTitle = (TextView) view
                    .findViewById(R.id.tv_title);
            Resources resources;
            int colorId;
            if (position == selectedIndex) {
                resources = context.getResources();
                colorId = R.color.main_color;
            } else {
                resources = context.getResources();
                colorId = R.color.text_black1_color;
            }
            txtTitle.setTextColor(resources.getColor(colorId));
            txtTitle.setText(toHalfWidth(courseSubjects.get(position)
                    .getEduSubjectName()));
        } else {
            // Replaces the title layout's children with one image view that has 20 dp side margins
            // and 15 dp top and bottom margins.
            LinearLayout root = (LinearLayout) view.findViewById(R.id.ll_root);
            ImageView devide = new ImageView(context);
            devide.setImageResource(R.drawable.titile_switch_selector);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setMargins(AppStatus.dp2px(20), AppStatus.dp2px(15), AppStatus.dp2px(20), AppStatus.dp2px(15));
            devide.setLayoutParams(ll);
            root.removeAllViews();
            root.addView(devide);
        }
        return view;
    }

}
