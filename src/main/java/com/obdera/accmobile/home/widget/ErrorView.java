/*
 * Maps the BottomBarView left/right API onto an error panel: a message TextView and a retry
 * Button, both inflated in initView. Left calls set the message text and the retry button's click
 * handler. Right calls set the button's label and visibility. Every setter uses fields that only
 * initView assigns.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.framework.util.AppStatus;

public class ErrorView extends BottomBarView {

    private TextView errorText;
    private Button retryButton;

    public ErrorView(Context context) {
        super(context);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        // The left click handler goes to the retry button.
        retryButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setLeftText(CharSequence text) {
        errorText.setText(text);
    }

    @Override
    public void setLeftEnabled(boolean i) {
        if (i){
            // Shows or hides the whole view through BottomBarView's showView and hideView.
            showView();
        } else {
            hideView();
        }
    }

    @Override
    public void setRightTextRes(int resid) {
        // Resource text goes to the message, not the button, and is resolved through
        // AppStatus.getString4.
        errorText.setText(AppStatus.getString4(resid));
    }

    @Override
    public void setRightText(CharSequence text) {
        retryButton.setText(text);
    }

    @Override
    public void setRightEnabled(boolean i) {
        // INVISIBLE keeps the button's space in the layout while it is hidden.
        retryButton.setVisibility(i ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View initView() {
        View errorView = View.inflate(_context, R.layout.app_error_short_view, null);
        errorText = (TextView) errorView.findViewById(R.id.phone_error_textview);
        retryButton = (Button) errorView.findViewById(R.id.re_btj);
        return errorView;
    }
}
