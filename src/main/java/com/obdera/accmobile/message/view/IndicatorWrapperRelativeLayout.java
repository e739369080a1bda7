/*
 * Holds a reference to the title TextView of a tab alongside the layout itself.
 */
package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A tab of an indicator bar that keeps its title TextView, so the indicator can colour it.
 */
public class IndicatorWrapperRelativeLayout extends RelativeLayout {

    /**
     * Null until setTextView is called; nothing here fills it from the children.
     */
    private TextView textView;

    public IndicatorWrapperRelativeLayout(Context context) {
        super(context);
    }

    public IndicatorWrapperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
