/*
 * Turns broadcasts that carry an integer "state" extra into player calls: 0 calls pausePlay and 1
 * calls resumePlay on the callback. Any other value, an intent without the extra, or no callback
 * set leaves playback untouched.
 */
package com.obdera.baseplayer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机插拔接收者
 */
public class HeadPhonePlugReceiver extends BroadcastReceiver {

	private HeadPhoneListener callback;

	public void setCallback(HeadPhoneListener callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0) {
				// 耳机拔出
				if (callback != null) {
					callback.pausePlay();
				}
			} else if (intent.getIntExtra("state", 0) == 1) {
				// 耳机插入
				if (callback != null) {
					callback.resumePlay();
				}
			}
		}
	}
}
