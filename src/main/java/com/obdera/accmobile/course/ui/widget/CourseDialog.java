/*
 * Builds a delete-confirmation dialog entirely in code, with no layout file. The content is a
 * vertical panel holding a title, a divider, a message, another divider, and a row with a delete
 * button and a cancel button split by a thin line. onCreate builds the panel, sets the window to
 * four fifths of the screen width, and makes cancel close the dialog. No listener is attached to
 * the delete button here, so callers reach it through getCourseView().
 */
package com.obdera.accmobile.course.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.startup.ui.BaseLinearLayout;

/**
 * Description 课程dialog
 */
public class CourseDialog extends com.obdera.baseui.widget.BaseDialog {

    private CourseView mCourseView;

    public CourseDialog(Context context) {
        super(context);
    }

    /**
     * Returns null until onCreate has run, since the view is only created there.
     */
    public CourseView getCourseView() {
        return mCourseView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseView = new CourseView(getContext());
        // The content view is set before the window is sized, and the cancel listener is wired
        // after, once mCancelView exists.
        setContentView(mCourseView);
        // dialog width is 4/5 of the screen, centered
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display gives
        // 1080 * 4 / 5 = 864.
        int width = display.getWidth() * 4 / 5;
        setWidthAndGravity(width, Gravity.CENTER);

        mCourseView.mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the tracker before the dialog closes.
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * As an inner class, each CourseView belongs to one dialog instance. Its public text views are
     * filled in by init.
     */
    public class CourseView extends BaseLinearLayout {
        public TextView mTitleView;
        public TextView mCancelView;
        public TextView mDeleteView;
        public TextView mMessageView;


        public CourseView(Context context) {
            super(context);
        }

        private void initTitle(Context context) {
            mTitleView = new TextView(context);
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setTextColor(Color.BLACK);
            mTitleView.setText("提示");
            mTitleView.setPadding(0, scale(15), 0, scale(15));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = scale(25);
            layoutParams.rightMargin = scale(25);
            mTitleView.setLayoutParams(layoutParams);
            addView(mTitleView);
        }

        private void initMessage(Context context) {
            mMessageView = new TextView(context);
            mMessageView.setGravity(Gravity.CENTER);
            mMessageView.setTextColor(Color.BLACK);
            mMessageView.setText("请确认是否删除？");
            mMessageView.setPadding(0, scale(45), 0, scale(45));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = scale(25);
            layoutParams.rightMargin = scale(25);
            mMessageView.setLayoutParams(layoutParams);
            addView(mMessageView);
        }

        private void initDivider(Context context) {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // A full-width divider one pixel tall.
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(layoutParams);
            addView(view);
        }

        @Override
        protected void init(Context context) {
            super.init(context);
            // Children stack top to bottom in the order init adds them.
            this.setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.course_dialog_bg);
            // 标题
            initTitle(context);
            initDivider(context);

            initMessage(context);
            initDivider(context);

            // Adds the button row last so it sits at the bottom of the panel.
            setContext(context);
        }

        protected void setContext(Context context) {
            LinearLayout conLayout = new LinearLayout(context);
            conLayout.setOrientation(HORIZONTAL);
            mDeleteView = new TextView(context);
            mDeleteView.setGravity(Gravity.CENTER);
            // The delete action uses the theme's primary color, while cancel stays black.
            mDeleteView.setTextColor(ThemeColors.primaryColor);
            mDeleteView.setText("确认删除");
            mDeleteView.setPadding(0, scale(12), 0, scale(12));
            LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Both buttons carry weight 1, so they split the row width between them.
            layoutParam.weight = 1;
            mDeleteView.setLayoutParams(layoutParam);
            mCancelView = new TextView(context);
            mCancelView.setGravity(Gravity.CENTER);
            mCancelView.setTextColor(Color.BLACK);
            mCancelView.setText("取消");
            mCancelView.setPadding(0, scale(12), 0, scale(12));
            LayoutParams layoutParamopen = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParamopen.weight = 1;
            mCancelView.setLayoutParams(layoutParamopen);
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // A vertical separator one pixel wide between the two buttons.
            LayoutParams layoutpparamLine = new LayoutParams(1, scale(50));
            line.setLayoutParams(layoutpparamLine);
            conLayout.addView(mDeleteView);
            conLayout.addView(line);
            conLayout.addView(mCancelView);
            addView(conLayout);
        }
    }

}
