/*
 * Keeps an estimate of the server clock by fetching the server's time over HTTP and storing its
 * offset from the device clock in static state shared by every caller. serverTimeRequest starts
 * the fetch and calls the given listener once an offset is stored or retries stop; getServerTime
 * and getServerTimeSecond then add that offset to the current local time.
 */
package com.obdera.webcast.service;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.http.HttpUtil;

import java.util.Date;

import org.apache.http.Header;

public class ServerTimeService {
	private static IServerTimeCompleteEvent tcEvent;
	private static long timeGaps;
	private static boolean isGetSuccess = true;
	private static int getTimeNum;
	public static void serverTimeRequest(IServerTimeCompleteEvent tc) {
		tcEvent = tc;
		HttpUtil.get(UrlDefine.REQUEST + UrlDefine.GETSERVICETIME, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				// Only the text before the first '=' is parsed, so a body of "12345=abc" becomes
				// "12345"; an '=' at position 0 leaves the body unchanged.
				int index = content.indexOf("=");
				if (index > 0) {
					content = content.substring(0, index);
				}
				long serverTime;
				try {
					serverTime = Long.parseLong(content);
				} catch (Exception e) {
					e.printStackTrace();
					// Falling back to local time makes the stored offset zero instead of leaving
					// an older value.
					serverTime = getLocalTime();
				}
				// A positive offset means the server is ahead; with an offset of 2000 and a local
				// time of 10000, getServerTime returns 12000.
				timeGaps = serverTime - getLocalTime();
				getTimeNum = 0;
				isGetSuccess = true;
				tcEvent.getTimeComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				Log.i("getServiceTime", "onFailure");
				// The counter is reset once a request succeeds or gives up: the fourth
				// consecutive failure stops retrying.
				getTimeNum++;
				if (getTimeNum > 3) {
					// After that, callers get plain local time and the listener is notified.
					getTimeNum = 0;
					isGetSuccess = false;
					tcEvent.getTimeComplete();
				} else {
					// Each retry is a new request that reuses the same listener.
					serverTimeRequest(tcEvent);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("getServiceTime", "onFinish");

			}
		});

	}

	/**
	 * 获得本地时间
	 */
	public static long getLocalTime() {
		Date date = new Date(System.currentTimeMillis());
		return date.getTime();
	}

	public static long getServerTime() {
		long serverTime = getLocalTime();
		// The flag starts true and the offset starts at zero, so before any response these methods
		// return plain local time.
		if (isGetSuccess) {
			return timeGaps + serverTime;
		} else {
			return serverTime;
		}
	}

	public static Long getServerTimeSecond() {
		long serverTime = getLocalTime();
		if (isGetSuccess) {
			return (serverTime + timeGaps) / 1000;
		} else {
			return serverTime / 1000;
		}
	}

	public interface IServerTimeCompleteEvent {
		public void getTimeComplete();
	}
}
