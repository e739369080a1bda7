/*
 * Static logging front end for the player code that tags each message with its call site as
 * "callSite|message". Each message goes either to an installed PlayerLogSink or to Android's Log
 * under the tag DL_Player.
 */
package com.obdera.player;

import android.util.Log;

public class PlayerLog {

	private static PlayerLogSink logger = null;
	private static boolean enabled = false;

	public static void setLogger(PlayerLogSink s) {
		logger = s;
		// Enabled state is read only once, here; if the sink later changes isEnabled, the change
		// is ignored until setLogger runs again. A disabled sink falls back to Android Log.
		enabled = logger != null && logger.isEnabled();
	}

	public static void reset() {
		logger = null;
		enabled = false;
	}

	private static void log(int priority, String message) {
		if (logger != null && enabled) {
			logger.log(priority, message);
		} else {
			// Any other priority, such as Log.VERBOSE, is dropped on this path.
			switch (priority) {
				case Log.DEBUG:
					Log.d("DL_Player", message);
					break;
				case Log.INFO:
					Log.i("DL_Player", message);
					break;
				case Log.WARN:
					Log.w("DL_Player", message);
					break;
				case Log.ERROR:
					Log.e("DL_Player", message);
					break;

				default:
					break;
			}
		}
	}

	public static void debug(String callSite, String message) {
		log(Log.DEBUG, callSite + "|" + message);
	}

	/**
	 * For example, info("Net", "start") logs "Net|start" at INFO priority.
	 */
	public static void info(String callSite, String message) {
		log(Log.INFO, callSite + "|" + message);
	}

	public static void warn(String callSite, String message) {
		log(Log.WARN, callSite + "|" + message);
	}

	public static void error(String callSite, String message) {
		log(Log.ERROR, callSite + "|" + message);
	}

}
