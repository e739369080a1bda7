/*
 * Shows a centered, non-cancelable dialog three quarters of the screen wide holding a list and a
 * cancel label; callers fill the list and wire up the cancel label through the two getters.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.widget.BaseDialog;

public class AccountChooseDialog extends BaseDialog {

    private TextView titleView, cancelView;

    private ListView accountList;

    public AccountChooseDialog(Context context) {
        super(context);
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The width passed in is three quarters of the display width, so a 1080 px display gives
        // an 810 px window.
        initWindow(width * 3 / 4, Gravity.CENTER);
        setContentView(R.layout.ji_account_choose_layout);

        titleView = (TextView) findViewById(R.id.account_title);
        accountList = (ListView) findViewById(R.id.account_list);
        cancelView = (TextView) findViewById(R.id.account_cancel);
        setCancelable(false);
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public ListView getAccountList() {
        return accountList;
    }

}
