/*
 * Brightness overlay. showBrightness takes the current and total brightness, sets the bar's max,
 * shows the popup near the top on the first call, then updates the number and the bar. Later calls
 * update the popup that is already showing.
 */
package com.obdera.accmobile.newliving.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newliving.replay.ReplayUtil;

/**
 * 屏幕亮度
 */

public class BrightnessDialog extends BasePlayerDialog {
    protected TextView valueText;
    protected ProgressBar progressBar;

    public BrightnessDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent() {
        contentView = inflater.inflate(R.layout.new_live_replayer_dialog_brightness, null);
        valueText = (TextView) contentView.findViewById(R.id.tv_brightness);
        progressBar = (ProgressBar) contentView.findViewById(R.id.brightness_progressbar);
    }

    public void showBrightness(Object... params) {
        if (params == null) {
            return;
        }
        // params must hold at least two Integers. The text shows the raw value, not a percentage.
        int brightness = (Integer) params[0];
        int totalBrightness = (Integer) params[1];
        progressBar.setMax(totalBrightness);

        if (!isShowing()) {
            // Anchored at the top, 25 dp down, converted to pixels.
            showAtLocation(getContentView(), Gravity.TOP, 0, ReplayUtil.dipToPx(getContentView().getContext(), 25.0F));
        }

        valueText.setText(brightness + "");
        progressBar.setProgress(brightness);
    }
}
