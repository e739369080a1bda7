/*
 * Overlay for a seek gesture that shows the jump in seconds, the target time against the total, a
 * percentage bar and a direction icon. showProgress expects params in this order: anchor View,
 * SeekBar, deltaMs, currentPositionMs, durationMs. On the first show it centres the popup over the
 * anchor. Later calls only refresh the contents, so the position stays fixed while the popup is
 * showing.
 */
package com.obdera.accmobile.newliving.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newliving.replay.TimeFormatUtil2;

/**
 * 跳转
 */

public class SeekProgressDialog extends BasePlayerDialog {
    private TextView currentText;
    private TextView durationText;
    private TextView deltaText;
    private ImageView tipImage;
    private ProgressBar durationBar;

    public SeekProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent() {
        contentView = inflater.inflate(R.layout.player_dialog_progress, null);
        durationBar = (ProgressBar) contentView.findViewById(R.id.duration_progressbar);
        currentText = (TextView) contentView.findViewById(R.id.tv_current);
        durationText = (TextView) contentView.findViewById(R.id.tv_duration);
        deltaText = (TextView) contentView.findViewById(R.id.tv_delta);
        tipImage = (ImageView) contentView.findViewById(R.id.duration_image_tip);
    }

    public void showProgress(Object... params) {
        if (params == null) {
            return;
        }

        View mFinder = (View) params[0];
        // With no anchor, nothing is shown or updated.
        if (mFinder == null) {
            return;
        }

        // The Integer casts fix the order of params; a different type throws ClassCastException.
        int deltaMs = (Integer) params[2];
        SeekBar seekBar = (SeekBar) params[1];
        int currentPositionMs = (Integer) params[3];
        int durationMs = (Integer) params[4];
        final int[] position = new int[2];

        int width = getWidth();
        int height = getHeight();

        if (mFinder != null) {
            mFinder.getLocationOnScreen(position);

            int offestWidth = mFinder.getWidth();
            int offestHeight = mFinder.getHeight();

            // Centres the popup on the anchor. For example, an anchor at (0,100) sized 1080x600
            // with a 300x200 popup gives x = 0+540-150 = 390 and y = 100+300-100 = 300.
            int x = position[0] + offestWidth / 2 - width / 2;
            int y = position[1] + offestHeight / 2 - height / 2;

            if (!isShowing()) {
                showAtLocation(mFinder, Gravity.NO_GRAVITY, x, y);
            }
        } else {
            if (!isShowing()) {
                showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
            }
        }

        // Integer division truncates toward zero, so -2500 ms shows "-2". Only positive deltas get
        // "+", and zero shows "0".
        deltaText.setText((deltaMs > 0 ? "+" : "") + (deltaMs / 1000) + mFinder.getContext().getResources().getString(R.string.progress_second));

        currentText.setText(TimeFormatUtil2.formatTime(currentPositionMs + deltaMs) + "/");
        durationText.setText(TimeFormatUtil2.formatTime(durationMs));
        // The target as a percentage of the duration: (30000+10000)*100/200000 gives 20. A
        // durationMs of 0 throws ArithmeticException, and the int product overflows beyond about
        // 21,474,836 ms.
        durationBar.setProgress((currentPositionMs + deltaMs) * 100 / durationMs);
        // A zero delta shows the backward icon.
        if (deltaMs > 0) {
            tipImage.setBackgroundResource(R.drawable.new_live_replayer_forward_icon);
        } else {
            tipImage.setBackgroundResource(R.drawable.new_live_replayer_backward_icon);
        }
    }
}
