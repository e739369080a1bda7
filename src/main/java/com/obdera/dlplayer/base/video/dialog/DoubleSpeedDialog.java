/*
 * Shows a popup from the double-speed layout 25 dp below the top of the screen, only after a
 * non-null parent view has been passed. The parent gates the call but does not decide the
 * position.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.PlayerLog;

public class DoubleSpeedDialog extends BasePlayerDialog {

	public DoubleSpeedDialog(Context context) {
		super(context);
	}

	@Override
	protected void inflateView() {
		rootView = inflater.inflate(R.layout.dlplayer_dialog_double_dialog,
				null);
	}

	/**
	 * @param args
	 *            index 0 is parent
	 */
	public void show(Object... args) {
		if (args == null) {
			PlayerLog
					.warn("DoubleSpeedDialog", "show args is null, return!");
			return;
		}
		View parent = (View) args[0];
		if (parent == null) {
			PlayerLog.warn("DoubleSpeedDialog", "show parent is null, return!");
			return;
		}
		// The window is anchored to its own content view, not to parent, and a repeat call while
		// it is showing does nothing.
		if (parent != null && !this.isShowing()) {
			this.showAtLocation(
					this.getContentView(),
					Gravity.TOP,
					0,
					PlayerUtil.dpToPx(this.getContentView().getContext(), 25));
		}
	}

}
