/*
 * Sends every log call to Android's Log class at the matching priority.
 */
package com.obdera.logger;

public class LogcatLogger implements Logger {

	/**
	 * Nothing to set up or release, so open and close are empty.
	 */
	public void open() {}

	@Override
	public void debug(String tag, String msg) {
		android.util.Log.d(tag, msg);
		
	}

	@Override
	public void error(String tag, String msg) {
		android.util.Log.e(tag, msg);
		
	}

	@Override
	public void info(String tag, String msg) {
		android.util.Log.i(tag, msg);
		
	}

	@Override
	public void verboseFormatted(String tag, String fmt, Object... args) {
		// The formatted variants pass through LogUtil.format, so the text gains the thread id and
		// caller prefix while the plain variants log msg unchanged.
		android.util.Log.v(tag, LogUtil.format(fmt, args));
		
	}

	@Override
	public void warnFormatted(String tag, String fmt, Object... args) {
		android.util.Log.w(tag, LogUtil.format(fmt, args));
		
	}

	@Override
	public void debugFormatted(String tag, String fmt, Object... args) {
		android.util.Log.d(tag, LogUtil.format(fmt, args));
		
	}

	@Override
	public void errorFormatted(String tag, String fmt, Object... args) {
		android.util.Log.e(tag,  LogUtil.format(fmt, args));
		
	}

	@Override
	public void infoFormatted(String tag, String fmt, Object... args) {
		android.util.Log.i(tag, LogUtil.format(fmt, args));
		
	}

	@Override
	public void verbose(String tag, String msg) {
		android.util.Log.v(tag, msg);
		
	}

	@Override
	public void warn(String tag, String msg) {
		android.util.Log.w(tag, msg);
		
	}

	@Override
	public void close() {
	}

}
