/*
 * Shows a seek preview centred over the player view while the user drags. It shows the offset in
 * seconds, the target time, the total duration and a progress bar. Each show call takes position
 * plus delta as the target, opens the popup on the first call and refreshes every field. It also
 * moves the passed SeekBar to the same point when one is given. Any exception during an update is
 * caught and printed.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.PlayerLog;

public class ProgressDialog2 extends BasePlayerDialog {
	private TextView deltaText;
	private TextView positionText;
	private TextView durationText;
	private ProgressBar progressBar;

	public ProgressDialog2(Context context) {
		super(context);
	}

	@Override
	protected void inflateView() {
		rootView = inflater
				.inflate(R.layout.dlplayer_dialog_progress, null);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.dlplayer_dialog_progress_progressbar);
		positionText = (TextView) rootView
				.findViewById(R.id.dlplayer_dialog_progress_position);
		durationText = (TextView) rootView
				.findViewById(R.id.dlplayer_dialog_progress_duration);
		deltaText = (TextView) rootView
				.findViewById(R.id.dlplayer_dialog_progress_delta);
	}

	/**
	 * 
	 * @param args
	 *            index 0 is parent; index 1 is seekBar; index 2 is delta; index
	 *            3 is position; index 4 is duration
	 */
	public void show(Object... args) {
		try {
			if (args == null) {
				PlayerLog.warn("ProgressDialog", "show args is null, return!");
				return;
			}
			View parent = (View) args[0];
			if (parent == null) {
				PlayerLog.warn("ProgressDialog", "show parent is null, return!");
				return;
			}
			int delta = (Integer) args[2];
			SeekBar seekBar = (SeekBar) args[1];
			int position = (Integer) args[3];
			int duration = (Integer) args[4];
			
			int[] location = new int[2];
			int w = this.getWidth();
			int h = this.getHeight();
			if (parent != null) {
				parent.getLocationOnScreen(location);
				int width = parent.getWidth();
				int height = parent.getHeight();
				if (!this.isShowing()) {
					// Centres on parent: screen x plus half its width minus half the popup width.
					// For example, parent at x 0 with width 1080 and popup width 300 gives x 390;
					// y is computed the same way.
					this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
							+ (width / 2) - w / 2, location[1] + (height / 2)
							- h / 2);
				}
			} else {
				if (!this.isShowing()) {
					this.showAtLocation(this.getContentView(), Gravity.CENTER,
							0, 0);
				}
			}
			// delta is in milliseconds: 2500 shows as "+2.5" followed by the seconds string, -1000
			// as "-1.0", and 0 as "0.0" with no sign.
			deltaText.setText((delta > 0 ? "+" : "")
					+ (delta / 1000.0d)
					+ parent.getContext().getResources()
							.getString(R.string.dlplayer_dialog_progress_second));
			positionText.setText(PlayerUtil.formatDuration(position + delta)
					+ "/");
			durationText.setText(PlayerUtil.formatDuration(duration));
			// Computed in double so multiplying millisecond values cannot overflow int before the
			// division. It gives a 0-100 figure: position 30000, delta 15000 and duration 90000
			// give 50.
			progressBar.setProgress((int) (100d * (position + delta) / duration));
			if (seekBar != null) {
				// The SeekBar uses a scale ten times finer, 0-1000; the same example gives 500.
				seekBar.setProgress((int) (1000d * (position + delta) / duration));
			}
		} catch (Exception e) {
			// Bad casts, short arrays and null views all end here, so a malformed call prints a
			// stack trace instead of propagating to the caller.
			e.printStackTrace();
		}
	}
}
