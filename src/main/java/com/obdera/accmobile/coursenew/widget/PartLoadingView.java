/*
 * Centres a default-size ProgressBar in a FrameLayout built in code.
 */
package com.obdera.accmobile.coursenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading state of a part of a screen: a spinner in the middle.
 */
public class PartLoadingView extends FrameLayout {

    public PartLoadingView(Context context) {
        this(context, null);
    }

    public PartLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its own size, in the middle of any
        // frame size.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
