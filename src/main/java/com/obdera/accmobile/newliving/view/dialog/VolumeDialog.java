/*
 * Volume overlay. showVolume shows the popup near the top on the first call, then turns the
 * current and maximum volume into a percentage capped at 100 and shows it as text and on the bar.
 */
package com.obdera.accmobile.newliving.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newliving.replay.ReplayUtil;

/**
 * 系统音量
 */

public class VolumeDialog extends BasePlayerDialog {
    protected TextView volumeText;
    protected ImageView volumeIcon;
    protected ProgressBar volumeBar;

    public VolumeDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent() {
        contentView = inflater.inflate(R.layout.new_live_replayer_dialog_volume, null);
        volumeIcon = (ImageView) contentView.findViewById(R.id.volume_image_tip);
        volumeText = (TextView) contentView.findViewById(R.id.tv_volume);
        volumeBar = (ProgressBar) contentView.findViewById(R.id.volume_progressbar);
    }

    public void showVolume(Object... params) {
        if (params == null) {
            return;
        }

        if (!isShowing()) {
            showAtLocation(getContentView(), Gravity.TOP, 0, ReplayUtil.dipToPx(getContentView().getContext(), 25.0F));
        }

        // The (int) casts unbox Integer params; at least two are needed.
        int volumeVal = (int) params[0];
        int maxVolume = (int) params[1];
        int volumePercent = 0;
        // Integer percentage: 7 of 15 gives 700/15 = 46. A maxVolume of 0 throws
        // ArithmeticException.
        volumePercent = volumeVal * 100 / maxVolume;
        if (volumePercent > 100) {
            volumePercent = 100;
        }
        volumeText.setText("" + volumePercent);
        volumeBar.setProgress(volumePercent);
    }
}
