/*
 * A centered confirmation dialog whose body, the inner CourseView, stacks a title, a divider, a
 * message, another divider and a row with confirm and cancel buttons. onCreate creates the view
 * and sets it as content. It then passes four fifths of the display width and center gravity to
 * setWidthAndGravity, and makes cancel pass the click to ViewClickTracker and dismiss. Confirm
 * gets no listener here; callers reach it through getCourseView once the dialog has been created,
 * since courseView stays null until then.
 */
package com.obdera.accmobile.course.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.ui.BaseLinearLayout;

public class CourseDialog extends BaseDialog {

    /**
     * An inner, non-static class, so each instance is tied to an enclosing CourseDialog; its text
     * views are public so the dialog and its callers can change texts and listeners.
     */
    public class CourseView extends BaseLinearLayout {
        public TextView cancelView;
        public TextView titleView;
        public TextView messageView;
        public TextView confirmView;

        public CourseView(Context context) {
            super(context);
        }

        private void addTitle(Context context) {
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setText("提示");
            titleView.setPadding(0, scale(15), 0, scale(15));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Side margins of scale(25) are applied to the title and the message alike.
            params.leftMargin = scale(25);
            params.rightMargin = scale(25);
            titleView.setLayoutParams(params);
            addView(titleView);
        }

        /**
         * 增加一个消息
         */
        private void addMessage(Context context) {
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.BLACK);
            messageView.setText("请确认是否删除？");
            // The message gets the largest vertical padding in the dialog, scale(45) above and
            // below.
            messageView.setPadding(0, scale(45), 0, scale(45));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = scale(25);
            params.rightMargin = scale(25);
            messageView.setLayoutParams(params);
            addView(messageView);
        }

        private void addDivider(Context context) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            addView(divider);
        }

        /**
         * Builds all children in order; onCreate reads cancelView right after constructing the
         * view, so it relies on this having run during construction.
         */
        @Override
        protected void init(Context context) {
            super.init(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.course_dialog_bg);
            addTitle(context);
            addDivider(context);
            addMessage(context);
            addDivider(context);
            // Adds the button row as the last child.
            setContext(context);
        }

        /**
         * Creates the horizontal button row: confirm on the left, then a 1-pixel-wide separator
         * scale(50) tall, then cancel; both buttons are weighted 1 to share the width.
         */
        protected void setContext(Context context) {
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            confirmView = new TextView(context);
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setTextColor(com.obdera.startup.theme.ThemeColors.primaryColor);
            confirmView.setText("确认删除");
            confirmView.setPadding(0, scale(12), 0, scale(12));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            confirmView.setLayoutParams(params);
            cancelView = new TextView(context);
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setTextColor(Color.parseColor("#000000"));
            cancelView.setText("取消");
            cancelView.setPadding(0, scale(12), 0, scale(12));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            cancelView.setLayoutParams(params1);
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
            divider.setLayoutParams(new LinearLayout.LayoutParams(1, scale(50)));
            buttonLayout.addView(confirmView);
            buttonLayout.addView(divider);
            buttonLayout.addView(cancelView);
            addView(buttonLayout);
        }
    }

    private CourseView courseView;

    public CourseView getCourseView() {
        return courseView;
    }

    public CourseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseView = new CourseView(getContext());
        this.setContentView(courseView);
        // Four fifths of the display width in integer pixels; for a 1080-pixel display, 1080 * 4 /
        // 5 = 864. The multiplication comes first because 4 / 5 alone would be 0 in integer math.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        setWidthAndGravity(width, Gravity.CENTER);
        // Only cancel gets a listener: it passes the click to ViewClickTracker and then dismisses.
        courseView.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		    	ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }
}
