/*
 * Maps telephony call states onto the player callback: ringing and off-hook both call pausePlay,
 * idle calls resumePlay, and any other state is ignored. resumePlay fires on every idle report,
 * whether or not a call paused playback first.
 */
package com.obdera.baseplayer.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话状态监听
 */
public class PhoneCallListener extends PhoneStateListener {

	private HeadPhoneListener callback;

	public void setCallback(HeadPhoneListener callback) {
		this.callback = callback;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// 挂断
		case TelephonyManager.CALL_STATE_IDLE:
			if (callback != null) {
				callback.resumePlay();
			}
			break;
		// 接听电话
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (callback != null) {
				callback.pausePlay();
			}
			break;
		// 响铃
		case TelephonyManager.CALL_STATE_RINGING:
			if (callback != null) {
				callback.pausePlay();
			}
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}

}
