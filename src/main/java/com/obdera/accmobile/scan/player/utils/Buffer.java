/*
 * Progress bar used as the buffering spinner. startLoading switches it to indeterminate mode, so
 * it animates without needing a progress value.
 */
package com.obdera.accmobile.scan.player.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The player's buffering indicator.
 */
public class Buffer extends ProgressBar {

    public Buffer(Context context) {
        super(context);
    }

    public Buffer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setIndeterminate(true);
    }
}
