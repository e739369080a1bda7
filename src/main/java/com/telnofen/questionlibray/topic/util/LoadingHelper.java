/*
 * A dialog with no title whose only content is a ProgressBar. Callers show and dismiss it like any
 * other Dialog.
 */
package com.telnofen.questionlibray.topic.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 关注、付费等操作进行中显示的加载框
 */
public class LoadingHelper extends Dialog {

    public LoadingHelper(Context context) {
        super(context);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
