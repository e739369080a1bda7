/*
 * Builds two-button CustomDialog prompts that ask the user to log in or to buy before playing, and
 * passes the confirm tap to a caller-supplied listener. The context and listener are fixed at
 * construction. Each show call builds a new dialog, records both button clicks with
 * ViewClickTracker, and dismisses on either button. Only the confirm button reaches the listener.
 */
package com.obdera.accmobile.hlsplayer.player;

import android.content.Context;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.common.widget.CustomDialog;

/**
 * 播放前的登录、购买提示框
 */

public class LoginPromptDialog {

    private Context context;
    public DialogListener listener;

    public interface DialogListener {

        void onPurchase(Context mContext);

        void onLogin(Context mContext);
    }

    public LoginPromptDialog(Context mContext, DialogListener listener) {
        this.listener = listener;
        this.context = mContext;
    }

    /**
     * Returns without showing anything when no context was given. The listener is called directly,
     * so it must be non-null by the time the confirm button is tapped.
     */
    public void showLoginDialog() {
        if (context == null)
            return;
        final CustomDialog dialog = new CustomDialog(context);

        // The dialog is shown before its text, colors and listeners are set, so every setter below
        // acts on an already visible dialog.
        dialog.show();
        dialog.setMessage("您暂未登录");
        dialog.setCancelText("取消");
        dialog.setCancelTextColor(context.getResources().getColor(R.color.text_black1_color));
        dialog.setBuyText("立即登录");
        dialog.setBuyTextColor(context.getResources().getColor(R.color.main_color));
        dialog.setBuyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                dialog.dismiss();
                // The dialog is dismissed first, then the stored construction context, not the
                // clicked view's, is handed to onLogin.
                listener.onLogin(context);
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                dialog.dismiss();
            }
        });
        // Touches outside the dialog do not cancel it, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same layout as the login prompt, but the message is the caller's text and the confirm button
     * calls onPurchase.
     */
    public void showPurchaseDialog(String tittle) {
        if (context == null)
            return;
        final CustomDialog dialog = new CustomDialog(context);

        dialog.show();
        dialog.setMessage(tittle);
        dialog.setCancelText("取消");
        dialog.setCancelTextColor(context.getResources().getColor(R.color.text_black1_color));
        dialog.setBuyText("立即购买");
        dialog.setBuyTextColor(context.getResources().getColor(R.color.main_color));
        dialog.setBuyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                dialog.dismiss();
                listener.onPurchase(context);
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

}
