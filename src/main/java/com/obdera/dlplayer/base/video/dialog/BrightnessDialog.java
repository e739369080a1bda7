/*
 * Shows a brightness popup 25 dp below the top of the screen with the level as text and a progress
 * bar. show can be called repeatedly during an adjustment: it opens the popup only on the first
 * call and updates the text and bar on every call.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.PlayerLog;

public class BrightnessDialog extends BasePlayerDialog {
	private TextView valueText;
	private ProgressBar progressBar;

	public BrightnessDialog(Context context) {
		super(context);
	}

	@Override
	protected void inflateView() {
		rootView = inflater.inflate(R.layout.dlplayer_dialog_brightness,
				null);
		valueText = (TextView) rootView
				.findViewById(R.id.dlplayer_dialog_brightness_value);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.dlplayer_dialog_brightness_progress);
	}

	/**
	 * @param args
	 *            index 0 is value; index 1 is maxValue
	 */
	public void show(Object... args) {
		if (args == null) {
			PlayerLog.warn("BrightnessDialog", "show args is null, return!");
			return;
		}
		// args needs at least two Integer elements; only a null array is checked, so a shorter
		// array or another type throws here.
		int value = (Integer) args[0];
		int maxValue = (Integer) args[1];
		// The max is set before the progress so the bar scales the raw value against maxValue.
		progressBar.setMax(maxValue);
		if (!this.isShowing()) {
			this.showAtLocation(
					this.getContentView(),
					Gravity.TOP,
					0,
					PlayerUtil.dpToPx(this.getContentView().getContext(), 25));
		}
		// Unlike VolumeDialog, the text shows the raw value, for example 128, not a percentage.
		valueText.setText(value + "");
		progressBar.setProgress(value);
	}
}
