/*
 * Shows a confirmation dialog before exit, with a message, a divider and a row of cancel and exit
 * buttons. onCreate builds the inner ExitView, passes three quarters of the display width and
 * centre gravity to initWindow, and wires cancel to dismiss. The exit action is left to the caller
 * through setExitClickListener. ExitView assembles its children in code, stacked top to bottom in
 * the order they are added.
 */
package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.startup.ui.BaseLinearLayout;
import com.telnofen.questionlibray.ResourceIds;

/**
 * 退出时的提示弹框
 */
public class ExitDialog extends BaseDialog {

    private ExitView exitView;


    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // exitView is created only here, so getExitView returns null and setExitClickListener
        // throws until the dialog has been created, which Dialog does on its first show or create
        // call.
        exitView = new ExitView(getContext());
        setContentView(exitView);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        // Integer math: on a display 1080 px wide, the width passed is 1080 * 3 / 4 = 810 px.
        initWindow(width * 3 / 4, Gravity.CENTER);

        exitView.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public ExitView getExitView() {
        return exitView;
    }

    public void setExitClickListener(View.OnClickListener clickListener) {
        // Replaces any earlier exit listener; call it only after the dialog has been created.
        exitView.exitButton.setOnClickListener(clickListener);
    }


    /**
     * An inner, non-static class, so each instance holds a reference to its enclosing dialog.
     */
    public class ExitView extends BaseLinearLayout {

        public TextView messageText;
        public TextView cancelButton;
        public TextView exitButton;


        public ExitView(Context context) {
            super(context);
        }

        @Override
        protected void init(Context context) {
            // The call order fixes the vertical stacking: message first, then the horizontal
            // divider, then the button row.
            super.init(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(ResourceIds.DrawableIds.exit_dialog_bg);
            addMessageText(context);
            addDivider(context);
            setContext(context);
        }

        private void addMessageText(Context context) {
            messageText = new TextView(context);
            messageText.setGravity(Gravity.CENTER);
            messageText.setTextColor(Color.BLACK);
            messageText.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
            // Padding and margins go through the base layout's scale helper rather than raw pixel
            // values.
            messageText.setPadding(0, scale(15), 0, scale(15));
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = scale(25);
            lp.rightMargin = scale(25);
            messageText.setLayoutParams(lp);
            addView(messageText);
        }

        private void addDivider(Context context) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // One pixel tall and full width, it draws a line between the message and the buttons.
            divider.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, 1
            ));
            addView(divider);
        }

        protected void setContext(Context context) {
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

            cancelButton = new TextView(context);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setTextColor(ThemeColors.primaryColor);
            cancelButton.setText("取消");
            cancelButton.setPadding(0, scale(12), 0, scale(12));
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            cancelButton.setLayoutParams(lp);

            exitButton = new TextView(context);
            exitButton.setGravity(Gravity.CENTER);
            exitButton.setTextColor(ThemeColors.primaryColor);
            exitButton.setText("退出");
            exitButton.setPadding(0, scale(12), 0, scale(12));
            LayoutParams lpExit = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            exitButton.setLayoutParams(lpExit);

            View dividerV = new View(context);
            dividerV.setBackgroundColor(Color.parseColor("#DEDEDE"));
            dividerV.setLayoutParams(new LayoutParams(
                    1, scale(50)
            ));

            // The add order puts cancel on the left and exit on the right.
            buttonLayout.addView(cancelButton);
            buttonLayout.addView(dividerV);
            buttonLayout.addView(exitButton);
            addView(buttonLayout);
        }

    }
}
