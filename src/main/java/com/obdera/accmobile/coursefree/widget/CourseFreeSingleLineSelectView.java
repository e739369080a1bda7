/*
 * Shows one selectable class row with a name, a description and an agreement line, and toggles its
 * highlight on each tap. Every tap on the row first tells ChooseClassBuyActivity which class id
 * was toggled and then flips a local flag. That flag starts false and decides the text colour,
 * background and check icon.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;

public class CourseFreeSingleLineSelectView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    //  名字
    private String name;
    //  描述
    private String descText;
    //  协议
    private TextView agreementText;
    //  名字
    private TextView nameText;
    //  描述
    private TextView descriptionText;
    //  布局
    private RelativeLayout rootLayout;
    private ImageView selectedIcon;
    //  当前的状态
    private boolean selected = false;
    private String classId;
    private View rootView;


    public CourseFreeSingleLineSelectView(Context context, String classId,String name,String descText) {
        super(context);
        this.context = context;
        this.classId = classId;
        this.name = name;
        this.descText = descText;
        rootView = LayoutInflater.from(context).inflate(R.layout.coursefree_classes_select_single_view, null, false);
        initViews();
        bindData();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select_root_view);
        agreementText = (TextView) rootView.findViewById(R.id.tv_agreement);
        descriptionText = (TextView) rootView.findViewById(R.id.tv_description);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        selectedIcon = (ImageView) rootView.findViewById(R.id.iv_selected);

        SpannableStringBuilder spannable = new SpannableStringBuilder("选中即同意延期保障协议");
        // The span runs from index 5 to 11, so the last six characters of the 11-character string
        // take the main colour.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannable);

        // Applies the unselected look before any tap, matching the initial false.
        updateSelection(selected);

        rootLayout.setOnClickListener(this);
        // Taps on the agreement text reach onClick and are tracked, but only the row id changes
        // selection.
        agreementText.setOnClickListener(this);
    }

    private void updateSelection(boolean selected) {
        if (selected){
            // Selected: blue description text, the selected background, and a visible check icon.
            // Unselected: grey text, the plain background, and the icon gone.
            descriptionText.setTextColor(Color.parseColor("#249ff6"));
            rootLayout.setBackgroundResource(R.drawable.mfx_selected_shape);
            selectedIcon.setVisibility(VISIBLE);
        } else {
            descriptionText.setTextColor(Color.parseColor("#555555"));
            rootLayout.setBackgroundResource(R.drawable.mfx_select_shape);
            selectedIcon.setVisibility(GONE);
        }
    }

    private void bindData() {
        if (name != null) {
            nameText.setText(name);
        }
        if (descText != null) {
            descriptionText.setText(descText);
        }
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.rl_select_root_view) {
            // The activity is told about the class before the local flag flips, so each tap
            // toggles both once.
            ChooseClassBuyActivity.toggleClassSelection(classId);
            selected = !selected;
            updateSelection(selected);
        }
    }
}
