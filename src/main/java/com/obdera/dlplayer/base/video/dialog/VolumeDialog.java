/*
 * Shows the volume as a percentage 25 dp below the top of the screen, with text and a progress
 * bar. show opens the popup on its first call, then converts value and maxValue to a 0-100 figure
 * on every call.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.PlayerLog;

public class VolumeDialog extends BasePlayerDialog {
	private ProgressBar progressBar;
	private TextView valueText;

	public VolumeDialog(Context context) {
		super(context);
	}

	@Override
	protected void inflateView() {
		rootView = inflater
				.inflate(R.layout.dlplayer_dialog_volume, null);
		ImageView volumeImg = (ImageView) rootView
				.findViewById(R.id.dlplayer_dialog_volume);
		valueText = (TextView) rootView
				.findViewById(R.id.dlplayer_dialog_volume_value);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.dlplayer_dialog_volume_progressbar);
	}

	/**
	 * @param args
	 *            index 0 is value; index 1 is maxValue
	 */
	public void show(Object... args) {
		if (args == null) {
			PlayerLog.warn("VolumeDialog", "show args is null, return!");
			return;
		}
		boolean isShowing = this.isShowing();
		if (!isShowing) {
			this.showAtLocation(
					this.getContentView(),
					Gravity.TOP,
					0,
					PlayerUtil.dpToPx(this.getContentView().getContext(), 25));
		}
		int value = (Integer) args[0];
		int maxValue = (Integer) args[1];
		int volume = 0;
		// Integer math truncates: value 7 with maxValue 15 gives 700 / 15 = 46. A maxValue of 0
		// leaves volume at 0 instead of dividing by zero.
		if (maxValue != 0) {
			volume = value * 100 / maxValue;
		}
		// Caps the figure at 100 when value exceeds maxValue; there is no lower bound.
		if (volume > 100) {
			volume = 100;
		}
		valueText.setText(volume + "");
		progressBar.setProgress(volume);
	}
}
