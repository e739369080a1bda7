/*
 * Title bar for the question screen with a left button, a right button and a title text. initView
 * inflates the layout and looks up the three views. The buttons are handed out through getters, so
 * the host sets their text and listeners itself. Both setTitle overloads set the title text and
 * make it visible.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class NewExamDoquesTitleView extends LinearLayout {
    private Button left_button;
    private Button right_button;
    private TextView title_text;

    public NewExamDoquesTitleView(Context context) {
        super(context);
        initView(context);
    }

    public NewExamDoquesTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NewExamDoquesTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_exam_title_view, this, true);
        left_button = (Button) findViewById(R.id.bar_left_btn);
        right_button = (Button) findViewById(R.id.bar_right_btn);
        title_text = (TextView) findViewById(R.id.bar_title);
        // Widens the touch area of both buttons by 100 on every side (AppStatus.expandTouchArea);
        // the drawn size stays.
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
    }

    /**
     * Returns the inflated button itself, so any change the caller makes shows in the bar.
     */
    public Button getLeftButton() {
        return left_button;
    }

    public Button getRightButton() {
        return right_button;
    }

    /**
     * Both overloads do nothing when title_text was not found in the layout. The int form takes a
     * string resource id.
     */
    public void setTitle(int resId) {
        if (null != title_text) {
            title_text.setText(resId);
            title_text.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String s) {
        if (null != title_text) {
            title_text.setText(s);
            title_text.setVisibility(View.VISIBLE);
        }
    }
}
