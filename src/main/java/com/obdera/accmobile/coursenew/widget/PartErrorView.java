/*
 * Builds a centred message and retry label in code, with the retry text fixed at construction so
 * that only its visibility and click listener change later. Several methods are aliases that lead
 * into setErrorText and showRetry, so a change to those two reaches every caller.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Error state of a part of a screen: a message and, when asked for, a retry button.
 */
public class PartErrorView extends LinearLayout {

    private final TextView errorText;
    private final TextView retryText;

    public PartErrorView(Context context) {
        this(context, null);
    }

    public PartErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        errorText = new TextView(context);
        retryText = new TextView(context);
        retryText.setText("重试");
        addView(errorText);
        addView(retryText);
    }

    /**
     * Sets the text and the retry visibility but leaves the view's own visibility alone;
     * showErrorMessage adds the step that shows it.
     */
    public void setErrorText(String message, boolean showRetry) {
        errorText.setText(message);
        showRetry(showRetry);
    }

    public void showErrorMessage(String message, boolean showRetry) {
        setErrorText(message, showRetry);
        setVisibility(VISIBLE);
    }

    public void showMessage(String message, boolean showRetry) {
        showErrorMessage(message, showRetry);
    }

    public void showRetry(boolean visible) {
        retryText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRetryVisible(boolean visible) {
        showRetry(visible);
    }

    /**
     * Replaces any earlier listener, and with none set a tap on retry does nothing.
     */
    public void setTvRetryClick(View.OnClickListener listener) {
        retryText.setOnClickListener(listener);
    }
}
