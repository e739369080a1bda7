/*
 * Shows an ActionDialogView as the dialog's content, built when the dialog is created, and exposes
 * its title, message and two button text views so callers can fill them in. Tapping cancel passes
 * the click to ViewClickTracker and then dismisses the dialog. The confirm button gets no listener
 * here.
 */
package com.obdera.accmobile.course.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;

public class ActionDialog extends BaseDialog {
    /**
     * Null until onCreate runs, so the getters below work only after the dialog has been created.
     */
    public ActionDialogView content;

    public ActionDialog(Context context) {
        super(context);

    }

    public TextView getTitleView() {
        return content.getTitleView();
    }

    public TextView getMessageView() {
        return content.getMessageView();
    }

    public TextView getConfirmView() {
        return content.confirmView;
    }

    public TextView getCancelView() {
        return content.cancelView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new ActionDialogView(getContext());
        setContentView(content.getRootView());
        setWidthAndGravity(FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        content.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dismiss();
            }
        });
    }
}
