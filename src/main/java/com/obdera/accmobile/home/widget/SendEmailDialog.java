/*
 * An AlertDialog with an email field and cancel/OK buttons. The page reads the address with
 * getEmail, may call showEmptyTip, and closes the dialog with dismiss, because the buttons' own
 * listeners replace AlertDialog's auto-dismiss when show runs.
 */
package com.obdera.accmobile.home.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.accmobile.R;

/** Asks for the mailbox the free data is sent to. */
public class SendEmailDialog {

    private final Context context;
    private final AlertDialog dialog;
    private final EditText emailView;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private SendEmailDialog(Context context) {
        this.context = context;
        emailView = new EditText(context);
        // The email variation asks the keyboard for an address layout.
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailView.setHint(R.string.home_send_mail_hint);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.home_send_mail_title)
                .setView(emailView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static SendEmailDialog create(Context context) {
        return new SendEmailDialog(context);
    }

    public SendEmailDialog setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public SendEmailDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public String getEmail() {
        return emailView.getText().toString().trim();
    }

    public void showEmptyTip() {
        // Reuses the hint text as the toast message.
        Toast.makeText(context, R.string.home_send_mail_hint, Toast.LENGTH_SHORT).show();
    }

    public void show() {
        dialog.show();
        // The buttons exist only once the dialog is shown, so the listeners are attached here and
        // must be set before show. A null listener leaves that button without an action.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirmListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
