/*
 * Inflates a one-line layout and shows a given text in its TextView. The layout is inflated on its
 * own and is not added to this RelativeLayout, so callers must place getView() in their hierarchy.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class CourseFreeClassesLine extends RelativeLayout {

    private Context context;
    private View view;
    //子标题
    private TextView nameView;

    //名字
    private String text;


    public CourseFreeClassesLine(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
        // With a null parent and attach set to false, the inflated view is not a child of this
        // object.
        view = LayoutInflater.from(context).inflate(R.layout.coursefree_classes_line, null, false);
        bindViews();
        fillText();
    }

    private void bindViews() {
        nameView = (TextView) view.findViewById(R.id.line_name);
    }

    private void fillText() {
        // A null text leaves whatever text the layout already holds.
        if (text != null) {
            nameView.setText(text);
        }
    }

    public View getView() {
        return view;
    }
}
