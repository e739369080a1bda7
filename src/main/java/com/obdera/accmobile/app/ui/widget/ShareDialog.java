/*
 * Builds a centred dialog whose content is an ExitView: a vertical stack of a title, a summary, a
 * source line naming the site, a divider, and a row holding a cancel text and a confirm text.
 * onCreate sets this view as the content, sizes the window to three quarters of the display width,
 * and makes the cancel text dismiss the dialog. The confirm text gets no handler here, and the
 * title and summary start empty. All five text views are public fields, so other code fills them
 * in and attaches actions through them.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.startup.ui.BaseLinearLayout;

/**
 * 退出对话框
 */
public class ShareDialog extends BaseDialog {

    private ExitView exitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitView = new ExitView(getContext());
        setContentView(exitView);
        // The width is three quarters of the display width in pixels, multiplied before the
        // integer division: a 1080 px display gives 810.
        initWindow(getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() * 3 / 4, Gravity.CENTER);
        // Only cancel is wired here; it passes the click to ViewClickTracker and then closes the
        // dialog.
        exitView.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
            	ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    protected ShareDialog() {
        super(null);
    }


    /**
     * Content view of the dialog; as an inner class, each instance belongs to a ShareDialog, and
     * its children are laid out top to bottom in the order init adds them.
     */
    public class ExitView extends BaseLinearLayout {

        public TextView titleView;
        public TextView summaryView;
        public TextView sourceView;
        public TextView cancelButton;
        public TextView confirmButton;

        public ExitView(Context context) {
            super(context);
        }

        private void initTitle(Context context) {
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            titleView.setText("");
            // The title is limited to two lines and ends with an ellipsis when the text is longer.
            titleView.setMaxLines(2);
            titleView.setTextSize(16f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setPadding(0, scale(15), 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = scale(25);
            params.rightMargin = scale(25);
            titleView.setLayoutParams(params);
            addView(titleView);
        }

        private void initSummary(Context context) {
            summaryView = new TextView(context);
            summaryView.setGravity(Gravity.LEFT);
            summaryView.setTextColor(Color.GRAY);
            summaryView.setMaxLines(2);
            summaryView.setTextSize(14f);
            summaryView.setEllipsize(TextUtils.TruncateAt.END);
            summaryView.setText("");
            summaryView.setPadding(0, scale(15), 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = scale(25);
            params.rightMargin = scale(25);
            summaryView.setLayoutParams(params);
            addView(summaryView);
        }

        private void initSource(Context context) {
            sourceView = new TextView(context);
            sourceView.setGravity(Gravity.LEFT);
            sourceView.setTextColor(Color.GRAY);
            sourceView.setMaxLines(1);
            sourceView.setSingleLine(false);
            sourceView.setTextSize(14f);
            // The source line reads the site name from AppPreferences each time the view is built,
            // so a later change shows only in a new dialog.
            sourceView.setText("源自："
                    + AppPreferences.getInstance2()
                            .getSiteName());
            sourceView.setPadding(0, scale(15), 0, scale(15));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = scale(25);
            params.rightMargin = scale(25);
            sourceView.setLayoutParams(params);
            addView(sourceView);
        }

        private void initDivider(Context context) {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // A 1 px high, full-width rule separates the text block from the button row.
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 1));
            addView(view);

        }

        @Override
        protected void init(Context context) {
            super.init(context);
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.exit_dialog_bg);
            initTitle(context);
            initSummary(context);
            initSource(context);
            initDivider(context);
            setContext(context);
        }

        /**
         * Builds the bottom button row despite its name: cancel and confirm each take weight 1, so
         * they split the row's width around a 1 px wide rule, scale(50) tall, placed between them.
         */
        protected void setContext(Context context) {
            LinearLayout buttonLinearLayout = new LinearLayout(context);
            buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            cancelButton = new TextView(context);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setTextColor(Color.parseColor("#666666"));
            cancelButton.setText("取消");
            cancelButton.setPadding(0, scale(12), 0, scale(12));
            LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    1.0f);
            cancelButton.setLayoutParams(cparams);

            confirmButton = new TextView(context);
            confirmButton.setGravity(Gravity.CENTER);
            confirmButton.setTextColor(ThemeColors.primaryColor);
            confirmButton.setText("退出");
            confirmButton.setPadding(0, scale(12), 0, scale(12));
            LinearLayout.LayoutParams eparams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    1.0f);
            confirmButton.setLayoutParams(eparams);
            View vtView = new View(context);
            vtView.setBackgroundColor(Color.parseColor("#666666"));
            vtView.setLayoutParams(new LinearLayout.LayoutParams(1, scale(50)));
            buttonLinearLayout.addView(cancelButton);
            buttonLinearLayout.addView(vtView);
            buttonLinearLayout.addView(confirmButton);
            addView(buttonLinearLayout);
        }

    }

}
