/*
 * Update prompt dialog. onCreate builds an UpdateDialogView from the update_layout resource, makes
 * it the content and sizes the window to three quarters of the display width, centered. The view's
 * public fields expose the layout's message, version, close and two button views, so callers can
 * fill them in and attach listeners.
 */
package com.obdera.accmobile.app.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.startup.ui.BaseLinearLayout;
import com.obdera.startup.ui.LoadingDialog;

/**
 * 自定义的对话框
 */
public class UpdateDialog extends LoadingDialog {


    private UpdateDialogView dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogView = new UpdateDialogView(getContext());
        setContentView(dialogView);
        resizeDialog();
    }

    protected UpdateDialog() {
        super(null);
    }

    public class UpdateDialogView extends BaseLinearLayout {
        public TextView messageText;
        public ImageView closeButton;
        public TextView confirmButton;
        public TextView yybButton;
        public TextView versionText;

        public UpdateDialogView(Context context) {
            super(context);
        }

        @Override
        protected void init(Context context) {
            super.init(context);
            // The inflated layout is added as a single child, and the fields point into it.
            View v = View.inflate(context, R.layout.update_layout, null);
            messageText = (TextView) v.findViewById(R.id.update_message);
            closeButton = (ImageView) v.findViewById(R.id.update_close);
            confirmButton = (TextView) v.findViewById(R.id.update_btn);
            yybButton = (TextView) v.findViewById(R.id.update_btn_yyb);
            versionText = (TextView) v.findViewById(R.id.update_version);
            addView(v);
        }
    }

    private void resizeDialog() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // The cast truncates: a 1080-pixel-wide display gives 810, and a 1081-pixel one also gives
        // 810.
        int w = (int) (d.getWidth() * 0.75);
        setDialogLayout(w, Gravity.CENTER);

    }

}
