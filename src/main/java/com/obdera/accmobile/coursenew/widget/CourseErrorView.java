/*
 * Builds a centred vertical pair of text views in code, a message above a retry label, and
 * switches them between an error state and a no-data state. Both states make the whole view
 * visible and neither hides it, so the caller hides it when content arrives.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.coursenew.callback.RetryCallback;

/**
 * Error or empty state of a course list: a message, and a retry button that calls back.
 */
public class CourseErrorView extends LinearLayout {

    private final TextView messageText;
    private final TextView retryText;

    public CourseErrorView(Context context) {
        this(context, null);
    }

    public CourseErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageText = new TextView(context);
        retryText = new TextView(context);
        addView(messageText);
        addView(retryText);
    }

    /** Shows the error (a default text when empty) and, when asked, a retry button with its text. */
    public void showError(String message, String retryLabel, boolean showRetry, final RetryCallback callback) {
        // An empty or null message falls back to a fixed default text, and the retry label below
        // does the same.
        messageText.setText(TextUtils.isEmpty(message) ? "加载失败" : message);
        retryText.setText(TextUtils.isEmpty(retryLabel) ? "点击重试" : retryLabel);
        retryText.setVisibility(showRetry ? VISIBLE : GONE);
        // The listener is replaced on each call, so only the latest callback runs, and a null
        // callback makes the tap do nothing.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
        setVisibility(VISIBLE);
    }

    public void showNoData() {
        messageText.setText("暂无数据");
        // Hides the retry label that an earlier showError may have shown.
        retryText.setVisibility(GONE);
        setVisibility(VISIBLE);
    }
}
