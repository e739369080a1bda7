/*
 * Shows an ExitDialogView as a centered dialog three quarters as wide as the default display, and
 * exposes its title, message and buttons to callers. The views field is assigned only in onCreate,
 * so the accessors and setters depend on the dialog having been created first.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;

public class WarningDialog extends BaseDialog {

    public ExitDialogView views;

    public WarningDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built here, not in the constructor, so views is still null before
        // onCreate runs.
        views = new ExitDialogView(getContext());
        setContentView(views.getView());
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // For example, a display 1080 px wide gives a dialog width of 1080 * 3 / 4 = 810 px.
        // Integer division drops any fraction.
        setWidthAndGravity((d.getWidth() * 3) / 4, Gravity.CENTER);
    }

    /**
     *
     * @return 确认按钮
     */
    public TextView getMessageView() {
        // Returns the message TextView itself, for changes beyond the text that setMessageText
        // sets.
        return views.messageView;
    }

    public TextView getExitButton(){
       return views.exitButton;
    }

    /**
     *
     * @param stringId 标题
     */
    public void setTitleText(String stringId) {
      // The argument is applied as literal text to titleView.
      views.titleView.setText(stringId)  ;
    }

    /**
     *
     * @return 取消按钮
     */
    public TextView getCancelButton(){
       return views.cancelButton;
    }

    /**
     *
     * @param stringId 内容
     */
    public void setMessageText(String stringId) {
        // The argument is applied as literal text to messageView.
        views.messageView.setText(stringId)  ;
    }
}
