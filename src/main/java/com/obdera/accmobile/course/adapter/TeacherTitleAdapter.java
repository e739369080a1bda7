/*
 * Supplies rows for a title picker dialog listing teacher names. The row at selectedIndex is drawn
 * in the main colour and the others in black. Names are converted from full-width to half-width
 * characters before display. When the teacher list is null the adapter still reports one row,
 * drawn as an image instead of a name. setSelectedIndex only changes the stored index and does not
 * redraw by itself.
 */
package com.obdera.accmobile.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.Teacher;
import com.obdera.framework.util.AppStatus;

import java.util.List;

/**
 * 标题选择框Adapter
 */
public class TeacherTitleAdapter extends BaseAdapter {

    private List<Teacher> teachers;
    private Context context;

    private int selectedIndex;

    public TeacherTitleAdapter(List<Teacher> teachers, Context context,
                               int selectedIndex) {
        this.teachers = teachers;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Maps the ideographic space U+3000 to a plain space, and shifts each full-width character
     * from U+FF01 to U+FF5E down by 65248 (0xFEE0) to its ASCII form. For example, U+FF21,
     * full-width A, becomes 0x41, 'A'. All other characters pass through unchanged.
     */
    private String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);
        return returnString;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list still counts as one row, which is how the dialog gets the image row drawn in
        // getView.
        return teachers == null ? 1 : teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, which is why the lint warning is
        // suppressed.
        View view = View.inflate(context, R.layout.indicator_title_dialog_item,
                null);
        if (teachers != null && position < teachers.size()) {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            if (position == selectedIndex) {
                tv_title.setTextColor(context.getResources().getColor(
                        R.color.main_color));
            } else {
                tv_title.setTextColor(context.getResources().getColor(
                        R.color.text_black1_color));
            }
            tv_title.setText(toHalfWidth(teachers.get(position).getName()));
        } else {
            // A row with no name has all children of its root layout replaced by a single selector
            // image, with 20dp left and right margins and 15dp top and bottom margins.
            LinearLayout ll_root = (LinearLayout) view
                    .findViewById(R.id.ll_root);
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.titile_switch_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppStatus.dp2px(20), AppStatus.dp2px(15),
                    AppStatus.dp2px(20), AppStatus.dp2px(15));
            iv.setLayoutParams(params);
            ll_root.removeAllViews();
            ll_root.addView(iv);

        }
        return view;
    }

}
