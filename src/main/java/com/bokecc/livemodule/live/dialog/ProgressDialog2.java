/*
 * A dialog without a title that shows a progress bar and a whole-number percentage while a gesture
 * adjusts a value; it is shown once and then updated in place.
 */
package com.bokecc.livemodule.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bokecc.livemodule.R;

/**
 * 手势调节时显示的进度框：进度条和百分比
 */
public class ProgressDialog2 extends Dialog {

    private final ProgressBar progressBar;
    private final TextView valueView;

    public ProgressDialog2(Activity activity) {
        super(activity);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_gesture_dialog);
        progressBar = (ProgressBar) findViewById(R.id.live_gesture_progress);
        valueView = (TextView) findViewById(R.id.live_gesture_value);
    }

    /** Shows progress out of max, e.g. 7 of 15 as 46%. */
    public void show(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // Integer division truncates the percentage; a max of 0 shows 0% instead of dividing by
        // zero.
        valueView.setText((max > 0 ? progress * 100 / max : 0) + "%");
        // Repeated calls while a gesture runs only update the values in the visible dialog.
        if (!isShowing()) {
            show();
        }
    }
}
