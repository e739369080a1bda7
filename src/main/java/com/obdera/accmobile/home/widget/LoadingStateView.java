/*
 * A bottom-bar view reused as a status panel. initView inflates an error layout and keeps its
 * message text and retry button. The inherited setters are mapped onto these: the left setters
 * drive the message and the whole panel's visibility, and the right setters drive the button.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BottomBarView;

/** The state header of a home page: an error with a retry button, or an empty note. */
public class LoadingStateView extends BottomBarView {

    private TextView messageView;
    private Button retryButton;

    public LoadingStateView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.app_error_short_view, null);
        messageView = (TextView) view.findViewById(R.id.phone_error_textview);
        retryButton = (Button) view.findViewById(R.id.re_btj);
        return view;
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        // Needs initView to have run, since only initView assigns retryButton.
        retryButton.setOnClickListener(listener);
    }

    public void showError() {
        messageView.setText(R.string.get_data_error);
        // Makes the button visible again after showEmpty has hidden it.
        retryButton.setVisibility(View.VISIBLE);
        showView();
    }

    public void showEmpty() {
        messageView.setText(R.string.data_empty);
        // Uses GONE rather than INVISIBLE so the hidden button takes no space.
        retryButton.setVisibility(View.GONE);
        showView();
    }

    @Override
    public void setLeftClickListener(View.OnClickListener l) {
        setOnRetryListener(l);
    }

    @Override
    public void setLeftText(CharSequence text) {
        messageView.setText(text);
    }

    @Override
    public void setLeftEnabled(boolean bool) {
        // Here "left enabled" shows or hides the whole panel, not just the message.
        if (bool) {
            showView();
        } else {
            hideView();
        }
    }

    @Override
    public void setRightTextRes(int resid) {
        retryButton.setText(resid);
    }

    @Override
    public void setRightText(CharSequence text) {
        retryButton.setText(text);
    }

    @Override
    public void setRightEnabled(boolean bool) {
        retryButton.setVisibility(bool ? View.VISIBLE : View.GONE);
    }
}
