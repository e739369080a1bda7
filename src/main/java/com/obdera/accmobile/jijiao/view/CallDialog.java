/*
 * Shows a centred confirmation dialog that asks the user to confirm a deletion, with "删除" and "取消"
 * buttons under the message. onCreate builds the content view, sizes the window and wires the
 * cancel button to dismiss. The delete button gets no listener here, so callers reach it through
 * getCourseView() once the dialog has been created.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.ui.BaseLinearLayout;

public class CallDialog extends BaseDialog {

    private CourseView courseView;

    public CallDialog(Context context) {
        super(context);
    }

    /**
     * Returns null until onCreate has run, because courseView is built there rather than in the
     * constructor.
     */
    public CourseView getCourseView(){
        return courseView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseView = new CourseView(getContext());
        setContentView(courseView);
        // Window width is three quarters of the display width, for example 1080 px gives 1080 * 3
        // / 4 = 810 px, and the window is centred.
        initWindow(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4,
                Gravity.CENTER);
        // Only the cancel button is wired here. The click is passed to the tracker before the
        // dialog closes.
        courseView.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }
    /**
     * Vertical content of the dialog, stacked top to bottom as message, divider, then button row.
     * Its views are public fields so the enclosing dialog and callers can attach listeners to
     * them.
     */
    public class CourseView extends BaseLinearLayout {
        public TextView deleteView;
        public TextView cancelView;

        public TextView messageView;

        public CourseView(Context context) {
            super(context);

        }

        /**
         * Side margins keep the text off the rounded background edges, and the vertical padding
         * gives the message most of the dialog's height.
         */
        private void addMessageView(Context  context){
            messageView=new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.parseColor("#3f3f3f"));
            messageView.setText("请确定要删除吗？");
            messageView.setPadding(0, scale(50), 0, scale(50));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = scale(25);
            layoutParams.rightMargin = scale(25);
            messageView.setLayoutParams(layoutParams);
            addView(messageView);
        }

        private void addDivider(Context context){
            View view=new View(context);
            view.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // The divider is a full-width line exactly 1 pixel high that separates the message
            // from the button row.
            android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
            view.setLayoutParams(layoutParams);
            addView(view);
        }

        @Override
        protected void init(Context context) {
            super.init(context);
            // Children are stacked in the order they are added, so the three add calls below fix
            // the visual order.
            setOrientation(VERTICAL);//设置垂直方向
            setBackgroundResource(R.drawable.ji_common_dailog_background);
            addMessageView(context);
            addDivider(context);
            setContext(context);
        }

        // 添加底部的“删除”和“取消”按钮行
        protected void setContext(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            LayoutParams layoutParams;
            linearLayout.setOrientation(HORIZONTAL);
            deleteView = new TextView(context);
            deleteView.setGravity(Gravity.CENTER);
            deleteView.setTextColor(Color.parseColor("#3f3f3f"));
            deleteView.setText("删除");
            deleteView.setPadding(0, scale(12), 0, scale(12));
            // The delete and cancel buttons both have weight 1, so they share the row width
            // equally on either side of the separator.
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            deleteView.setLayoutParams(layoutParams);
            cancelView = new TextView(context);
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setTextColor(Color.parseColor("#008de9"));
            cancelView.setText("取消");
            cancelView.setPadding(0, scale(12), 0, scale(12));
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            cancelView.setLayoutParams(layoutParams);

            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // Vertical separator, 1 pixel wide, drawn between the two buttons.
            view.setLayoutParams(new LayoutParams(1, scale(50)));

            // The add order puts the separator between delete on the left and cancel on the right.
            linearLayout.addView(deleteView);
            linearLayout.addView(view);
            linearLayout.addView(cancelView);
            addView(linearLayout);
        }
    }


}
