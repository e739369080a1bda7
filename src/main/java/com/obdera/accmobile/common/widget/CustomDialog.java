/*
 * Shows a centered purchase prompt. onCreate builds an ExitView in code: a bold message, a thin
 * divider, and a row with a cancel button on the left and a buy button on the right. It then sizes
 * the window to three quarters of the display width. The public setters change that view's text,
 * colors and click listeners afterwards. Each setter does nothing while exitView is still null,
 * and a dialog's onCreate runs only when the dialog is first created or shown, so customizing must
 * come after that point.
 */
package com.obdera.accmobile.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.startup.ui.BaseLinearLayout;

public class CustomDialog extends com.obdera.baseui.widget.BaseDialog {

    /**
     * Null until onCreate; every setter below checks it and silently skips its work otherwise.
     */
    private ExitView exitView;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitView = new ExitView(getContext());
        setContentView(exitView);
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        // Integer math multiplies before dividing, so a 1080-pixel-wide display gives 1080 * 3 / 4
        // = 810 pixels, which is passed to initWindow with centered gravity.
        int width = display.getWidth() * 3 / 4;
        initWindow(width, Gravity.CENTER);
    }

    /**
     * Builds the dialog body; the three TextView fields are public so the outer dialog's setters
     * can reach them directly.
     */
    public class ExitView extends BaseLinearLayout {
        public TextView messageView;
        public TextView cancelButton;
        public TextView buyButton;

        public ExitView(Context context) {
            super(context);
        }

        private void initMessage(Context context) {
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.parseColor("#222222"));
            messageView.setText("您需要购买课程后才能使用");
            messageView.getPaint().setFakeBoldText(true);
            // Large scaled vertical padding gives the message a tall area of its own, while the
            // side margins keep wrapped text inset from the dialog edges.
            messageView.setPadding(0, scale(50), 0, scale(50));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = scale(25);
            params.rightMargin = scale(25);
            messageView.setLayoutParams(params);
            addView(messageView);
        }

        private void initDivider(Context context) {
            View dividerView = new View(context);
            dividerView.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // A full-width line exactly 1 pixel tall separates the message from the button row.
            dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            addView(dividerView);
        }

        @Override
        protected void init(Context context) {
            super.init(context);

            // Children are added in call order, so the message, divider and button row stack top
            // to bottom in that sequence.
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.custom_dialog_bg);
            initMessage(context);
            initDivider(context);
            setContext(context);
        }

        protected void setContext(Context context) {
            LinearLayout rootRowView = new LinearLayout(context);
            rootRowView.setOrientation(LinearLayout.HORIZONTAL);

            /** 购买按钮，在右边*/
            buyButton = new TextView(context);
            buyButton.setGravity(Gravity.CENTER);
            buyButton.setTextColor(ThemeColors.primaryColor);
            buyButton.setText("立即购买");
            buyButton.setPadding(0, scale(23), 0, scale(23));
            // Both buttons use weight 1.0, so they take equal shares of the row on either side of
            // the 1-pixel divider.
            LayoutParams buyButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
            buyButton.setLayoutParams(buyButtonParams);

            /** 取消按钮，在左边*/
            cancelButton = new TextView(context);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setTextColor(Color.parseColor("#222222"));
            cancelButton.setText("取消");
            cancelButton.setPadding(0, scale(23), 0, scale(23));
            LayoutParams cancelButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
            cancelButton.setLayoutParams(cancelButtonParams);

            /** 中间分割线 */
            View verticalDiv = new View(context);
            verticalDiv.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // 1 pixel wide and a scaled 70 tall, it separates the two buttons.
            verticalDiv.setLayoutParams(new LayoutParams(1, scale(70)));

            // Add order fixes the left-to-right layout: cancel, then the divider, then buy.
            rootRowView.addView(cancelButton);
            rootRowView.addView(verticalDiv);
            rootRowView.addView(buyButton);

            addView(rootRowView);
        }
    }

    /**
     * Text rejected by StringUtil2.isNotEmpty is ignored, so the built-in default message stays.
     */
    public void setMessage(String message) {
        if (exitView != null && StringUtil2.isNotEmpty(message)) {
            exitView.messageView.setText(message);
        }
    }

    public void setCancelText(String cancelText) {
        if (exitView != null && StringUtil2.isNotEmpty(cancelText)) {
            exitView.cancelButton.setText(cancelText);
        }
    }

    /**
     * Replaces any listener set on the cancel button earlier.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (exitView != null) {
            exitView.cancelButton.setOnClickListener(listener);
        }
    }

    public void setCancelTextColor(int color) {
        if (exitView != null) {
            exitView.cancelButton.setTextColor(color);
        }
    }

    /**
     * Despite the parameter name, the text goes to the buy button; empty text keeps the default
     * label.
     */
    public void setBuyText(String cancelText) {
        if (exitView != null && StringUtil2.isNotEmpty(cancelText)) {
            exitView.buyButton.setText(cancelText);
        }
    }

    public void setBuyListener(View.OnClickListener listener) {
        if (exitView != null) {
            exitView.buyButton.setOnClickListener(listener);
        }
    }

    public void setBuyTextColor(int color) {
        if (exitView != null) {
            exitView.buyButton.setTextColor(color);
        }
    }

}
